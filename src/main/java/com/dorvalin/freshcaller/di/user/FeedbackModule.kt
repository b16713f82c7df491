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
import unnamed.ViewModelKey

/**
 * The feedback screen of the logged-in scope, its view model, and the submitter it sends with (the
 * app's one FeedbackSubmitter2).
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
    abstract fun feedbackSubmitter(submitter: FeedbackSubmitter2): FeedbackSubmitter
}
