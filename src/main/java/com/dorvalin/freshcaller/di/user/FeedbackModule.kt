package com.dorvalin.freshcaller.di.user

import androidx.lifecycle.ViewModel
import com.dorvalin.freshcaller.feedback.FeedbackActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.FeedbackSubmitter
import unnamed.FeedbackSubmitter2
import unnamed.FeedbackViewModel
import unnamed.UserScope
import unnamed.ViewModelKey

/**
 * The feedback screen of the logged-in scope, its view model, and the one submitter that answers
 * the feedback requests on the event bus.
 */
@Module
abstract class FeedbackModule {

    @ContributesAndroidInjector
    abstract fun feedbackActivity(): FeedbackActivity

    @Binds
    @IntoMap
    @ViewModelKey(FeedbackViewModel::class)
    abstract fun feedbackViewModel(viewModel: FeedbackViewModel): ViewModel

    @Binds
    @UserScope
    abstract fun feedbackSubmitter(submitter: FeedbackSubmitter2): FeedbackSubmitter
}
