/*
 * Handles a dialog button click for one of three screens, chosen by the kind passed in with the
 * target object. Kind 0 emits the EndCall action on the home activity's view model. Kind 1 marks
 * the home activity's update check as done. Any other kind starts a logout through the home
 * fragment's view model and feeds the resulting states into that model's logout live value. Every
 * branch first records the click with the Heap capture call and ends by dismissing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorvalin.freshcaller.backend.model.LogoutResponse;
import com.dorvalin.freshcaller.home.HomeActivity;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel;
import com.heapanalytics.android.internal.HeapInternal;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // target must be a HomeActivity for kinds 0 and 1 and a HomeFragment for any other
                // kind, or the cast throws ClassCastException.
                HomeActivity homeActivity = (HomeActivity) target;
                HomeActivity.Companion companion = HomeActivity.companion;
                HeapInternal.capture_android_content_DialogInterface_OnClickListener_onClick(dialog, which);
                NullChecks.checkParameter(homeActivity, "this$0");
                HomeViewModel homeViewModel = homeActivity.getViewModel();
                CallActionsViewModel.CallAction.EndCall endCall = CallActionsViewModel.CallAction.EndCall.INSTANCE;
                homeViewModel.actionSubject.emit(endCall);
                dialog.dismiss();
                break;
            case 1:
                homeActivity = (HomeActivity) target;
                companion = HomeActivity.companion;
                HeapInternal.capture_android_content_DialogInterface_OnClickListener_onClick(dialog, which);
                NullChecks.checkParameter(homeActivity, "this$0");
                homeActivity.isUpdateCheckDone = true;
                dialog.dismiss();
                break;
            default:
                HomeFragment homeFragment = (HomeFragment) target;
                HomeFragment fragmentCompanion = HomeFragment.NULL_HOME;
                HeapInternal.capture_android_content_DialogInterface_OnClickListener_onClick(dialog, which);
                NullChecks.checkParameter(homeFragment, "this$0");
                HomeFragmentViewModel viewModel = homeFragment.getViewModel();
                SingleStream<LogoutResponse> logoutCall = viewModel.accountRepository.logout();
                Resource resource = new Resource.Idle<>();
                Object dataOrThrow;
                FlowableStream flowable = logoutCall.toFlowable();
                // The initial value handed to the dispatcher is the idle resource's data when it
                // has any, and null otherwise.
                if (resource.hasData()) {
                    dataOrThrow = resource.getDataOrThrow();
                } else {
                    dataOrThrow = null;
                }
                FlowableStream observableOne = flowable.compose(new RxCallbackDispatcher(dataOrThrow, 0));
                NullChecks.checkExpressionValue(observableOne, "toFlowable().compose(Result.applyToFlowable(initialResult))");
                FlowableStream observableTwo = observableOne.compose(viewModel.schedulers.applySchedulers());
                LiveValue<Resource<LogoutResponse>> liveData = viewModel.logoutState;
                // Each emitted Resource goes to a ValueConsumer built over logoutState. Errors go
                // to the default handler, completion runs the empty action, and demand is
                // unbounded.
                StreamSubscription subscription = observableTwo.subscribe(new ValueConsumer(liveData, 3), StreamDefaults.ERROR_HANDLER, StreamDefaults.EMPTY_ACTION, UnboundedRequest.INSTANCE);
                SubscriptionGroup compositeDisposable = viewModel.compositeDisposable;
                NullChecks.checkNotNull(compositeDisposable, "compositeDisposable");
                // The subscription is held in the view model's group, not in this listener.
                compositeDisposable.add(subscription);
                dialog.dismiss();
        }
    }
}
