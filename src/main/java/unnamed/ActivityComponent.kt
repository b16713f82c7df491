/*
 * Declares a component interface that exposes one AnimatedDrawableController property.
 */
package unnamed

interface ActivityComponent : dagger.android.a {
    val component: AnimatedDrawableController
}
