/*
 * Abstract activity base that holds a field-injected dispatching injector and returns it as its
 * Android injector; onCreate passes itself to CallNameFormatter.inject before running the base
 * class's onCreate.
 */
package unnamed

import android.os.Bundle
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

abstract class InjectableActivity : BaseActivity(), HasAndroidInjector {
  @Inject
  lateinit var androidInjector: DispatchingAndroidInjector<Any?>

  override fun androidInjector(): AndroidInjector<Any?> = androidInjector

  override fun onCreate(savedInstanceState: Bundle?) {
    CallNameFormatter.inject(this)
    super.onCreate(savedInstanceState)
  }
}
