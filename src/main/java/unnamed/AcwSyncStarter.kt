/*
 * Works as an active-call UI transform: as a side effect it queues AcwSyncService work, then
 * returns the UI state unchanged.
 */
package unnamed

import android.content.Intent
import androidx.core.app.JobIntentService
import com.dorvalin.phoneprovider.calls.actions.AcwSyncService
import com.dorvalin.phoneprovider.calls.session.CallSession

class AcwSyncStarter(private val owner: CallSessionImpl) : (CallSession.ActiveCallUi) -> CallSession.ActiveCallUi {

    override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        // JobIntentService expects one job ID per service class, so every enqueue of this service
        // should use 567; the Intent carries no extras.
        JobIntentService.enqueueWork(
            owner.application, AcwSyncService::class.java,
            567, Intent()
        )
        return callUi
    }
}
