/*
 * Runs one of four actions on a HomeFragment when a result arrives, chosen by the kind given at
 * construction. accept casts its argument to the type that action expects, so a mismatched object
 * fails with ClassCastException. Kind 0 builds a CallSummaryFragment carrying the token's value as
 * its call id and places it in the summary container. Kind 1 moves the pager and bottom bar to the
 * contacts tab and sets the summary container's visibility. Kind 2 requires the
 * SaveContactFragment to be present and hands it to a new transaction. Any other kind wires click
 * subscriptions on the back-press dialog's buttons.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment;
import com.dorvalin.freshcaller.util.views.NonSwipableViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import timber.log.Timber;

public final class HomeFragmentConsumer2 implements ResultListener {
    public final HomeFragment fragment;
    public final int kind;

    public HomeFragmentConsumer2(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void accept(Object obj) {
        // i stays 0, the value used below to make the summary container visible.
        int i = 0;
        switch (this.kind) {
            case 0: {
                // Opens the call summary for the selected call on top of the home screen
                Fragment homeFragment = this.fragment;
                Token token = (Token) obj;
                String callId = token.value;
                Fragment summaryFragment = new CallSummaryFragment();
                Bundle bundle = new Bundle();
                // The token's value travels under the key call_summary_key_call_id in the bundle
                // handed to the new fragment.
                bundle.putString("call_summary_key_call_id", callId);
                summaryFragment.B0(bundle);
                androidx.fragment.app.q manager = homeFragment.H();
                androidx.fragment.app.a transaction = new androidx.fragment.app.a(manager);
                String tag = CallSummaryFragment.TAG;
                transaction.c(tag);
                transaction.i(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                transaction.f(R.id.flCallSummaryContainer, summaryFragment, tag, 1);
                transaction.l();
                return;
            }
            case 1: {
                // Switches to the contacts tab
                HomeFragment homeFragment = this.fragment;
                Endpoint endpoint = (Endpoint) obj;
                // An enabled endpoint clears the view model's callSummaryShown flag as well as
                // hiding the container below; a disabled one leaves the flag untouched.
                if (endpoint.enabled) {
                    homeFragment.getViewModel().callSummaryShown = false;
                }
                View view = homeFragment.getView();
                View container = null;
                NonSwipableViewPager pager =
                        (NonSwipableViewPager) (view == null ? null : view.findViewById(R.id.callsViewPager));
                CallsPagerAdapter adapter = homeFragment.callsViewPagerStateAdapter;
                // getTabPosition maps adapter index 1 to the pager position to switch to.
                pager.setCurrentItem(adapter.getTabPosition(1), false);
                // The bottom bar selection is set to the contacts item so it matches the page just
                // selected.
                View view2 = homeFragment.getView();
                ((BottomNavigationView) (view2 == null ? null : view2.findViewById(R.id.bottomNavigationBar)))
                        .setSelectedItemId(R.id.contactsMenuId);
                View view3 = homeFragment.getView();
                if (view3 != null) {
                    container = view3.findViewById(R.id.flCallSummaryContainer);
                }
                // Android's View constants make 4 INVISIBLE and 0 VISIBLE. So enabled true hides
                // the summary container while keeping its layout space, and enabled false shows
                // it.
                container.setVisibility(endpoint.enabled ? 4 : i);
                return;
            }
            case 2: {
                // Closes the save-contact screen once the contact is stored
                Fragment homeFragment = this.fragment;
                ContactLookupResult result = (ContactLookupResult) obj;
                Timber.d("Contact saved : " + result.contact);
                Fragment found = homeFragment.H().I("SaveContactFragment");
                // A missing SaveContactFragment throws here instead of being silently skipped.
                if (found == null) {
                    throw new RuntimeException("Fragment with SaveContactFragment was not found");
                }
                SaveContactFragment saveContactFragment = (SaveContactFragment) found;
                androidx.fragment.app.q manager = homeFragment.H();
                androidx.fragment.app.a transaction = new androidx.fragment.app.a(manager);
                transaction.g(saveContactFragment);
                transaction.l();
                return;
            }
            default: {
                // Wires the buttons of the back-press dialog
                HomeFragment homeFragment = this.fragment;
                Dialog dialog = homeFragment.backPressDialog;
                // With no dialog created yet, nothing is wired and the call just returns.
                if (dialog != null) {
                    TextView cancelButton = (TextView) dialog.findViewById(R.id.tvBackPressDialogButtonCancel);
                    TextView okButton = (TextView) dialog.findViewById(R.id.tvBackPressDialogButtonOk);
                    // Each button is wired only if the dialog layout contains it. Cancel gets a
                    // HomeFragmentAction and ok gets a HomeFragmentCallback, both with kind 4.
                    if (cancelButton != null) {
                        ClickObservable clicks = new ClickObservable(cancelButton);
                        ClickOperator operator = ClickOperator.INSTANCE;
                        ResourceHandle handle = new OperatorObservable<>(clicks, operator).subscribe(
                                new HomeFragmentAction(homeFragment, 4),
                                RxDefaults.DEFAULT_ERROR, RxDefaults.EMPTY_ACTION, RxDefaults.EMPTY_CONSUMER);
                        DisposableBag disposables = homeFragment.compositeDisposable;
                        // Keeping the handle in the fragment's DisposableBag lets the click
                        // subscription be released along with the fragment's other subscriptions.
                        disposables.add(handle);
                    }
                    if (okButton != null) {
                        ClickObservable clicks = new ClickObservable(okButton);
                        ClickOperator operator = ClickOperator.INSTANCE;
                        ResourceHandle handle = new OperatorObservable<>(clicks, operator).subscribe(
                                new HomeFragmentCallback(homeFragment, 4),
                                RxDefaults.DEFAULT_ERROR, RxDefaults.EMPTY_ACTION, RxDefaults.EMPTY_CONSUMER);
                        DisposableBag disposables = homeFragment.compositeDisposable;
                        disposables.add(handle);
                    }
                }
                return;
            }
        }
    }
}
