/*
 * Contract for a one-time setup step that receives the Application.
 */
package unnamed

import android.app.Application

interface ApplicationInitializer {
    fun initialize(application: Application)
}
