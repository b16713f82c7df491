package unnamed

import javax.inject.Inject

/**
 * When to prompt for moving to the replacement app (see AppMigration): the prompt once the alert
 * date is reached, and the migration screen itself once the deadline has passed.
 */
class AppMigrationManager @Inject constructor(private val appMigration: AppMigration) {

    /** No data is moved to the replacement app by this build, so there is nothing to sync. */
    val migrationSync: MigrationSync? = null

    fun isMigrationReminderDue(): Boolean = appMigration.isDeadlinePassed()

    fun isMigrationAvailable(): Boolean = appMigration.shouldShowAlert()
}

/** Moves the app's data to the replacement app and forgets the saved migration reminders. */
interface MigrationSync {
    fun removeSavedMigrationTasks()
    fun migrateData()
}
