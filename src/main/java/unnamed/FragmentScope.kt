package unnamed

import javax.inject.Scope

/**
 * Lives as long as one fragment: what a screen's fragment injects more than once is the same
 * instance each time.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
