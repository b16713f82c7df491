package com.dorvalin.freshcaller.di.user

import android.app.Application
import com.dorvalin.freshcaller.calls.CallActivity
import com.dorvalin.freshcaller.home.HomeActivity
import dagger.Module
import dagger.Provides
import unnamed.CallNotificationIntents

/**
 * The screens the call notifications open: the call screen, and the home screen.
 */
@Module
class CallNotificationsModule {
    @Provides
    fun callNotificationIntents(application: Application) =
        CallNotificationIntents(application, CallActivity::class.java, HomeActivity::class.java)
}
