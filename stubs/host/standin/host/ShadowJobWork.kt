/*
 * The device's job scheduler, as Robolectric plays it, with the part it leaves out: Robolectric's scheduler keeps an
 * enqueued job but never runs it. Here work enqueued for a JobIntentService (androidx.core's enqueueWork) runs as
 * Android runs it once the app's main thread is free: the service is created, handed the work's intent (onHandleWork)
 * and destroyed. Registered in src/test/resources/robolectric.properties.
 */
package standin.host

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class ShadowJobWork : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        val result = super.enqueue(job, work)
        Handler(Looper.getMainLooper()).post { run(job, work.intent) }
        return result
    }

    private fun run(job: JobInfo, intent: Intent) {
        val type = Class.forName(job.service.className).asSubclass(Service::class.java)
        val controller = Robolectric.buildService(type).create()
        val onHandleWork = generateSequence<Class<*>>(type) { it.superclass }
            .mapNotNull { runCatching { it.getDeclaredMethod("onHandleWork", Intent::class.java) }.getOrNull() }
            .first()
        onHandleWork.isAccessible = true
        onHandleWork.invoke(controller.get(), intent)
        controller.destroy()
        cancel(job.id)
    }
}
