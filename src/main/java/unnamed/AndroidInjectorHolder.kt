/*
 * Exposes a Dagger dispatching injector that accepts targets of any type.
 */
package unnamed

import dagger.android.DispatchingAndroidInjector

interface AndroidInjectorHolder {
    fun androidInjector(): DispatchingAndroidInjector<Any>
}
