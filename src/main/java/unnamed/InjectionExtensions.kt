package unnamed

import android.app.Service
import android.content.ContextWrapper
import dagger.android.AndroidInjection

/**
 * Components of the logged-in scope can be injected only while a user is logged in; when the
 * application is not this app's own (as during a restore), nothing can be.
 */
fun ContextWrapper.isInjectable(): Boolean =
    (applicationContext as? InjectorHost)?.loginScopeManger?.getLoginHandler()?.isInProgress() == true

@JvmName("isInjectableContext")
fun isInjectable(context: ContextWrapper): Boolean = context.isInjectable()

fun Service.inject() {
    if (isInjectable()) AndroidInjection.inject(this)
}
