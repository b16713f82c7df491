package unnamed

import android.app.Application

/**
 * Initializer Interface for Application.
 *
 */
interface AppInitializer {

  /**
   * Gets the Application so implementations can set up app-wide state.
   */
  fun initialize(application: Application)
}
