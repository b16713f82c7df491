/*
 * Single consumer class that serves several home-screen event streams, where the kind fixed at
 * construction decides what an incoming item does. Kind 0 refreshes the view model's events, 1
 * shows the in-app review sheet, 2 runs a task on the io executor, 3 opens the contact detail
 * screen, and any other kind closes the save-contact dialog. Each branch casts the item to the
 * payload type of its stream, so a consumer must be attached only to a stream of the matching
 * type.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.backend.model.Contact;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment;

public final class HomeFragmentConsumer implements br {
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentConsumer(HomeFragment homeFragment, int kind) {
        this.kind = kind;
        this.fragment = homeFragment;
    }

    @Override
    public final void g(Object obj) {
        switch (this.kind) {
            case 0:
                l12 it = (l12) obj;
                HomeFragment homeFragment = this.fragment;
                HomeFragment nullHome = HomeFragment.NULL_HOME;
                d80.l(homeFragment, "this$0");
                // The payload is ignored here, and only the refresh is triggered.
                homeFragment.getViewModel().state.events.refresh();
                return;
            case 1:
                StateEvent it2 = (StateEvent) obj;
                HomeFragment homeFragment2 = this.fragment;
                HomeFragment nullHome2 = HomeFragment.NULL_HOME;
                d80.l(homeFragment2, "this$0");
                // Without a network connection the event is dropped and no sheet is created.
                if (homeFragment2.isNetworkAvailable) {
                    InAppReviewBottomSheet inAppReviewBottomSheet = new InAppReviewBottomSheet(homeFragment2.getMiscellaneousStore(), null, 2);
                    inAppReviewBottomSheet.R0(false);
                    androidx.fragment.app.q fragmentManager = homeFragment2.y();
                    d80.k(fragmentManager, "childFragmentManager");
                    InAppReviewBottomSheet companion = InAppReviewBottomSheet.Companion;
                    InAppReviewBottomSheet companion2 = InAppReviewBottomSheet.Companion;
                    String tag = InAppReviewBottomSheet.TAG;
                    // The tag check guards only the show step, so the event bus and review
                    // callback are still attached to the new sheet, and it is stored on the
                    // fragment either way.
                    if (fragmentManager.I(tag) == null) {
                        inAppReviewBottomSheet.T0(fragmentManager, tag);
                    }
                    inAppReviewBottomSheet.binding = homeFragment2.getEventBus();
                    inAppReviewBottomSheet.reviewCallback = new ReviewRequestAction(homeFragment2, inAppReviewBottomSheet);
                    // The new sheet replaces whatever the fragment held in addToContactBottomSheet
                    // before.
                    homeFragment2.addToContactBottomSheet = inAppReviewBottomSheet;
                    return;
                }
                return;
            case 2:
                ContactDialogParams contactDialogParams = (ContactDialogParams) obj;
                BaseFragment3 baseFragment3 = this.fragment;
                HomeFragment nullHome3 = HomeFragment.NULL_HOME;
                d80.l(baseFragment3, "this$0");
                // The dialog parameters and the fragment are handed to a TaskRunnable on the
                // scheduler provider's io executor, so this branch returns at once without waiting
                // for that work.
                baseFragment3.getSchedulerProvider().io().execute(new TaskRunnable(contactDialogParams, baseFragment3, 2));
                return;
            case 3:
                ContactItem contactItem = (ContactItem) obj;
                Fragment parentFragment = this.fragment;
                HomeFragment nullHome4 = HomeFragment.NULL_HOME;
                d80.l(parentFragment, "this$0");
                Contact contact = contactItem.contact;
                d80.l(contact, "contact");
                Fragment fragment = new ContactDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("contact_key", contact);
                fragment.B0(bundle);
                // The tab position and the selected flag are added only when the fragment's r
                // bundle is non-null, and otherwise the contact is the only argument passed.
                Bundle args = fragment.r;
                if (args != null) {
                    args.putInt("from_tab_key", contactItem.position);
                    args.putBoolean("is_from_callSummary", contactItem.selected);
                }
                androidx.fragment.app.q fragmentManager2 = parentFragment.H();
                androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager2);
                // The same ViewContactFragment string appears both here and as the tag next to
                // flContactContainer, and the four fade resources are given in a fixed order.
                transaction.c("ViewContactFragment");
                transaction.i(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                transaction.f(R.id.flContactContainer, fragment, "ViewContactFragment", 1);
                transaction.l();
                return;
            default:
                l12 it3 = (l12) obj;
                HomeFragment homeFragment4 = this.fragment;
                HomeFragment nullHome5 = HomeFragment.NULL_HOME;
                d80.l(homeFragment4, "this$0");
                androidx.appcompat.app.b dialog = homeFragment4.saveContactDialog;
                // The dialog is dismissed only if it exists and is showing, so a missing or hidden
                // dialog makes this event a no-op.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
