package unnamed

import javax.inject.Scope

/** One instance per logged-in session. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UserScope
