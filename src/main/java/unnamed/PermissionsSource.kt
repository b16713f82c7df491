/*
 * Asks for runtime permissions through a fragment that has no view. Each permission that is not
 * yet granted gets a PublishSubject in the fragment's pendingRequests map, keyed by the
 * permission's name. The result is a single Boolean that comes only after every answer stream has
 * completed.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Runtime permissions as Rx streams: request asks for the permissions not granted yet, through
 * a headless PermissionsFragment, and emits whether all of them are granted.
 */
class PermissionsSource(private val activity: FragmentActivity) {

    /**
     * Created on first use. An existing fragment under TAG is reused; otherwise one is added with
     * commitNow, so it is attached before requestPermissions is called on it.
     */
    private val fragment: PermissionsFragment by lazy {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as PermissionsFragment?) ?: PermissionsFragment().also {
            manager.beginTransaction().add(it, TAG).commitNow()
        }
    }

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val answers = mutableListOf<Observable<Permission>>()
        val unrequested = mutableListOf<String>()
        for (permission in permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(Permission(permission, true)))
            } else {
                // A permission that is already pending reuses its subject and is not asked for
                // again; only newly created subjects go into unrequested.
                val subject = fragment.pendingRequests[permission] ?: PublishSubject.create<Permission>().also {
                    fragment.pendingRequests[permission] = it
                    unrequested.add(permission)
                }
                answers.add(subject)
            }
        }
        // Before API 23, isGranted counts every permission as granted, so unrequested stays empty
        // there.
        if (unrequested.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(unrequested.toTypedArray(), REQUEST_CODE)
        }
        // Example: CAMERA is granted and RECORD_AUDIO is pending, which gives just(true) and then
        // the subject. toList waits for both to complete, and the result is true only if both
        // answers are granted.
        Observable.concat(answers).toList().map { list -> list.all { it.granted } }.toObservable()
    }

    private fun isGranted(permission: String): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        const val TAG = "PermissionsSource"

        /**
         * The request code PermissionsFragment answers to.
         */
        const val REQUEST_CODE = 42
    }
}
