package com.dorvalin.migration.views

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.AppMigrationFragment

/**
 * Shows the app-migration screen. With EXTRA_IS_DISMISSIBLE false (the deadline has passed) back
 * does not leave it.
 */
class AppMigrationActivity : AppCompatActivity() {

    private val isDismissible: Boolean by lazy { intent.getBooleanExtra(EXTRA_IS_DISMISSIBLE, true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // The screen shows its close button only when it may be dismissed.
            val fragment = AppMigrationFragment().apply {
                arguments = Bundle().apply { putBoolean(EXTRA_IS_DISMISSIBLE, isDismissible) }
            }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }

    override fun onBackPressed() {
        if (isDismissible) super.onBackPressed()
    }

    companion object {
        const val EXTRA_IS_DISMISSIBLE = "EXTRA_IS_DISMISSIBLE"
    }
}
