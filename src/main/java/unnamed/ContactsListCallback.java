/*
 * Consumes values from an RxJava stream and routes them to a ContactsListView according to the
 * integer given at construction. Mode 0 takes a nested kotlin.Pair and reports a list-item click.
 * Any other mode takes a Boolean, stores it as the latch value, then shows either the empty-state
 * view or the recycler view before refreshing the overall visibility.
 */
package unnamed;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.contacts.home.ContactsListView;

public final class ContactsListCallback
implements io.reactivex.functions.Consumer<Object> {
    /**
     * Chooses the branch in accept: 0 handles item clicks, and every other value handles the
     * has-items flag.
     */
    public final int classId;
    public final ContactsListView contactsListView;

    public ContactsListCallback(ContactsListView contactsListView, int n) {
        this.classId = n;
        this.contactsListView = contactsListView;
    }

    @Override
    public final void accept(Object object) {
        int n;
        switch (this.classId) {
            case 0: {
                ContactsListView contactsListView = this.contactsListView;
                kotlin.Pair pair = (kotlin.Pair)object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactsListView, "this$0");
                kotlin.Pair rest = (kotlin.Pair)pair.getSecond();
                // The object must be a Pair whose first value is a Contact and whose second value
                // is a Pair of two Strings, otherwise the casts throw.
                contactsListView.getListItemClick().invoke((com.dorvalin.freshcaller.backend.model.Contact)pair.getFirst(), (String)rest.getFirst(), (String)rest.getSecond());
                return;
            }
            default: {
                ContactsListView contactsListView = this.contactsListView;
                Boolean hasItems = (Boolean)object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactsListView, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hasItems, "hasItems");
                // Stored before the views change, because updateVisibility below reads it back
                // through getTimeLatchValue.
                contactsListView.setTimeLatchValue(hasItems);
                View view = contactsListView.getRootView();
                View emptyState = view == null ? null : view.findViewById(R.id.contactsEmptyState);
                // Throws if the root view is null or lacks this child.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(emptyState, "contactsEmptyState");
                // Android visibility codes: 4 is INVISIBLE and 0 is VISIBLE. For example, true
                // hides the empty state and shows the list.
                if (hasItems.booleanValue()) {
                    n = 4;
                } else {
                    n = 0;
                }
                emptyState.setVisibility(n);
                view = contactsListView.getRootView();
                View recyclerView = view == null ? null : view.findViewById(R.id.contactsRecyclerView);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerView, "contactsRecyclerView");
                // Mirrors the choice above, so exactly one of the two views is visible.
                n = 0;
                if (!hasItems.booleanValue()) {
                    n = 4;
                }
                recyclerView.setVisibility(n);
                boolean latchValue = contactsListView.getTimeLatchValue();
                view = contactsListView.getRootView();
                // The shimmer view is looked up again and cast without a null check.
                contactsListView.updateVisibility(latchValue, ((ShimmerFrameLayout)(view == null ? null : view.findViewById(R.id.shimmer_contacts_list))).isShimmerStarted(), contactsListView.isSearchEnabled());
                return;
            }
        }
    }
}
