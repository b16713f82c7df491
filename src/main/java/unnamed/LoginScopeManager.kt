package unnamed

import android.app.Application
import android.os.Trace
import dagger.android.DispatchingAndroidInjector
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class LoginScopeManager(
    @JvmField var loginHandler: LoginHandler,
    @JvmField val appScopeAndroidInjector: DispatchingAndroidInjector<Any>
) : ApplicationComponentHolder {

    override fun getAndroidInjector(): DispatchingAndroidInjector<Any> {
        // Checked on every call: while logged in the login handler's injector is used, otherwise
        // the app-scope one, so the result can change between calls.
        return if (getLoginHandler().isInProgress()) getLoginHandler().androidInjector else getAppScopeInjector()
    }

    override fun initialize(application: Application) {
        // Begin and end must pair on the same thread; only the subscription is traced, not the
        // token work it starts. Token errors are logged.
        Trace.beginSection("LoginScopeManager.initialize")
        loginHandler.observeState().subscribeBy(onError = Timber.Forest::e)
        Trace.endSection()
    }

    override fun getLoginHandler(): LoginHandler {
        return loginHandler
    }

    fun getAppScopeInjector(): DispatchingAndroidInjector<Any> {
        return appScopeAndroidInjector
    }
}
