package com.dorvalin.freshcaller.di.user

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorvalin.freshcaller.dialpad.DialPadFragment
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel
import com.dorvalin.freshcaller.lifecycle.RxActivityLifecycle
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.ActiveCallsFragment
import unnamed.ActiveCallsTabsController
import unnamed.BackendApi
import unnamed.CallDurationViewModel
import unnamed.CallViewModel
import unnamed.HomeViewModel
import unnamed.IncomingCallsBottomSheet
import unnamed.SchedulerProvider
import unnamed.ViewModelKey

/**
 * The home screen of the logged-in scope: the home activity and its fragment, the calls sheets it
 * opens, and their view models.
 */
@Module
abstract class HomeModule {

    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    abstract fun homeActivity(): HomeActivity

    @ContributesAndroidInjector(modules = [HomeFragmentModule::class])
    abstract fun homeFragment(): HomeFragment

    @ContributesAndroidInjector(modules = [ActiveCallsFragmentModule::class])
    abstract fun activeCallsFragment(): ActiveCallsFragment

    @ContributesAndroidInjector
    abstract fun incomingCallsBottomSheet(): IncomingCallsBottomSheet

    @ContributesAndroidInjector
    abstract fun dialPadFragment(): DialPadFragment

    @Binds
    @IntoMap
    @ViewModelKey(CallViewModel::class)
    abstract fun callViewModel(viewModel: CallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun homeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeFragmentViewModel::class)
    abstract fun homeFragmentViewModel(viewModel: HomeFragmentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallDurationViewModel::class)
    abstract fun callDurationViewModel(viewModel: CallDurationViewModel): ViewModel
}

/** The home activity as the activity and lifecycle its recording playback and call session follow. */
@Module
abstract class HomeActivityModule {

    @Binds
    abstract fun activity(activity: HomeActivity): AppCompatActivity

    @Binds
    abstract fun lifecycleOwner(activity: HomeActivity): LifecycleOwner

    companion object {
        @Provides
        fun rxActivityLifecycle(activity: HomeActivity) = RxActivityLifecycle(activity)
    }
}

/**
 * The sheet that picks an existing contact for a number, over the home fragment: its clicks open
 * the contact's edit form, and its list pages the account's contacts. It is asked for once the
 * fragment's view exists.
 */
@Module
class HomeFragmentModule {

    @Provides
    fun existingContactSelection(
        fragment: HomeFragment,
        schedulerProvider: SchedulerProvider,
        contactsRepository: BackendApi,
        viewModelFactory: ViewModelProvider.Factory
    ) = ExistingContactSelectionBottomSheetFragment(
        fragment,
        fragment.view,
        schedulerProvider,
        fragment.onContactCallClick,
        fragment.onContactCallSummaryClick,
        contactsRepository.getContactsPage()
    ).also { it.viewModelFactory = viewModelFactory }
}

/** The calls sheet's tabs, on the sheet's view; asked for (lazily) once that view exists. */
@Module
class ActiveCallsFragmentModule {

    @Provides
    fun activeCallsTabsController(fragment: ActiveCallsFragment, application: Application) =
        ActiveCallsTabsController(fragment.view, fragment, application)
}
