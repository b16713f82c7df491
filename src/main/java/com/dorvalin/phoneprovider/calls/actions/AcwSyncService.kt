package com.dorvalin.phoneprovider.calls.actions

import android.content.Intent
import androidx.core.app.JobIntentService
import javax.inject.Inject
import timber.log.Timber
import unnamed.AgentRepository
import unnamed.inject

/**
 * After-call work: once a call's post-call part is closed (AcwSyncStarter enqueues the work), the
 * backend is told that the agent's after-call work starts.
 */
class AcwSyncService : JobIntentService() {

    @Inject
    lateinit var agentRepository: AgentRepository

    override fun onCreate() {
        inject()
        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        // Without a logged-in user there is no agent to sync.
        if (!::agentRepository.isInitialized) return
        try {
            agentRepository.syncAgentState().blockingAwait()
        } catch (e: Exception) {
            Timber.e(e, "After-call work sync failed")
        }
    }
}
