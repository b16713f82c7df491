package unnamed

import android.app.Activity
import dagger.android.DispatchingAndroidInjector
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * The logged-in session: its injector, its teardown (on logout or when the stored session ends),
 * and the way back to the login screen.
 */
interface CallSheetController {
    var androidInjector: DispatchingAndroidInjector<Any>
    fun observeState(): Completable
    fun hideSheet()
    fun attachActivity(activity: Activity?)
    fun isSheetVisible(): Observable<Boolean>
    fun isInProgress(): Boolean
    /** One item each time the session is torn down (logout or an ended session). */
    val logoutEvents: Flowable<Any>
}

typealias LoginHandler = CallSheetController
