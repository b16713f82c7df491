/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor stores a
 * target object and a switchId. onClick records the click with HeapInternal, then calls the
 * handler chosen by switchId, and that handler casts target to the one type it works on. The
 * handlers end a call-list search, add a phone number field, reset a contact search, forward
 * adapter-row clicks to callbacks, dismiss sheets and dialogs, show a recording player, open the
 * app's package and forward a search view's back press. A switchId paired with a target of another
 * type makes the handler's cast throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.contacts.home.ContactsListView;
import com.heapanalytics.android.internal.HeapInternal;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import timber.log.Timber;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the handler: each of 0 to 10 has its own, and any other value, negatives included,
     * falls to dynamicEleven.
     */
    public final int switchId;
    /**
     * The object the chosen handler acts on; its runtime type must match that handler's cast, for
     * example AllCallsFragment for 0 or ContactsListView for 2.
     */
    public final Object target;

    /**
     * The target comes first and the handler id second, so a caller writing new
     * ClickDispatcher(fragment, 6) wires the fragment to dynamicSix.
     */
    public ClickDispatcher(Object instanceImpl, int i) {
        this.switchId = i;
        this.target = instanceImpl;
    }

    @Override
    public final void onClick(View view) {
        int switchId = this.switchId;
        switch (switchId) {
            case 0:
                // Every branch records the click with HeapInternal before its handler runs, so the
                // click is captured even if the handler later throws.
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamic();
                return;
            case 1:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicOne();
                return;
            case 2:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicTwo();
                return;
            case 3:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicThree();
                return;
            case 4:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicFour();
                return;
            case 5:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicFive();
                return;
            case 6:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicSix();
                return;
            case 7:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicSeven();
                return;
            case 8:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicEight();
                return;
            case 9:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicNine();
                return;
            case 10:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicTen();
                return;
            // Reached for every id outside 0 to 10, so an id such as 11 or -1 still runs the
            // search view back-press handler.
            default:
                HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
                dynamicEleven();
                return;
        }
    }

    /**
     * Ends an active search on the calls list: it resets view-model and query state, clears the
     * search text, hides the no-results and cancel views and the keyboard, then restores the
     * inactive look. Each step looks the views up again in fragment.mView. Where a lookup is cast
     * and used directly, the view must exist. The checkNotNullExpressionValue calls throw if
     * tvNoRecordsFoundSearch or textSearchCancel is missing.
     */
    private void dynamic() {
        AllCallsFragment fragment = (AllCallsFragment) target;
        AllCallsFragment companion = AllCallsFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Searching is switched off and an empty string is pushed to searchQuerySubject, so
        // anything subscribed to the query sees it blank.
        fragment.getViewModel().setSearching(false);
        fragment.searchQuerySubject.onNext("");
        View rootView = fragment.mView;
        SearchView searchView = (SearchView) (rootView == null ? null : rootView.findViewById(R.id.searchEditText));
        if (searchView != null) {
            // Passing false sets the text without submitting it as a query.
            searchView.setQuery("", false);
        }
        View rootView2 = fragment.mView;
        ((SearchView) (rootView2 == null ? null : rootView2.findViewById(R.id.searchEditText))).clearFocus();
        View rootView3 = fragment.mView;
        View searchDisplay;
        if (rootView3 == null) {
            searchDisplay = null;
        } else {
            searchDisplay = rootView3.findViewById(R.id.tvNoRecordsFoundSearch);
        }
        Intrinsics.checkNotNullExpressionValue(searchDisplay, "tvNoRecordsFoundSearch");
        // 8 is View.GONE, so the no-results message takes no layout space.
        searchDisplay.setVisibility(8);
        Context context = fragment.getContext();
        // "input_method" is the input method service name; a fragment with no context skips the
        // keyboard step.
        InputMethodManager inputMethodManager = (InputMethodManager) (context == null ? null
                : context.getSystemService("input_method"));
        if (inputMethodManager != null) {
            View rootView4 = fragment.mView;
            // Hides the keyboard attached to the search view's window; flag 2 is HIDE_NOT_ALWAYS,
            // so a keyboard the user opened explicitly stays up.
            inputMethodManager.hideSoftInputFromWindow(((SearchView) (rootView4 == null ? null
                    : rootView4.findViewById(R.id.searchEditText))).getWindowToken(), 2);
        }
        View rootView5 = fragment.mView;
        View cancelView;
        if (rootView5 == null) {
            cancelView = null;
        } else {
            cancelView = rootView5.findViewById(R.id.textSearchCancel);
        }
        Intrinsics.checkNotNullExpressionValue(cancelView, "textSearchCancel");
        cancelView.setVisibility(8);
        View rootView6 = fragment.mView;
        SearchView searchView2 = (SearchView) (rootView6 == null ? null : rootView6.findViewById(R.id.searchEditText));
        if (searchView2 != null) {
            searchView2.setQuery("", false);
        }
        View rootView7 = fragment.mView;
        View cancelView2;
        if (rootView7 == null) {
            cancelView2 = null;
        } else {
            cancelView2 = rootView7.findViewById(R.id.textSearchCancel);
        }
        Intrinsics.checkNotNullExpressionValue(cancelView2, "textSearchCancel");
        cancelView2.setVisibility(8);
        // After the system UI is restored, the search view gets its inactive background drawable
        // and its magnifier icon is set back to ic_search_icon.
        fragment.restoreSystemUi();
        View rootView8 = fragment.mView;
        ViewGroup searchGroup = (SearchView) (rootView8 == null ? null : rootView8.findViewById(R.id.searchEditText));
        View rootView9 = fragment.mView;
        searchGroup.setBackground(((SearchView) (rootView9 == null ? null : rootView9.findViewById(R.id.searchEditText)))
                .getContext().getDrawable(R.drawable.search_view_background_inactive));
        View rootView10 = fragment.mView;
        ((ImageView) ((SearchView) (rootView10 != null ? rootView10.findViewById(R.id.searchEditText) : null))
                .findViewById(R.id.search_mag_icon)).setImageResource(R.drawable.ic_search_icon);
    }

    /**
     * Logs the action, then puts the phone numbers adapter into its adding-field state.
     */
    private void dynamicOne() {
        SaveContactFragment fragment = (SaveContactFragment) target;
        int staticInit = SaveContactFragment.STATIC_INIT;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Timber.d("Adding field");
        fragment.getPhoneNumbersAdapter().setAddingField(true);
    }

    /**
     * Clears the contacts search text without submitting it and resets the magnifier icon. A null
     * rootView only skips the clearing step; the icon step casts and dereferences the lookup, so
     * it needs the view.
     */
    private void dynamicTwo() {
        ContactsListView contactsListView = (ContactsListView) target;
        int staticInit = ContactsFragment.STATIC_INIT;
        View rootView = contactsListView.rootView;
        SearchView searchView = (SearchView) (rootView == null ? null : rootView.findViewById(R.id.searchEditText));
        if (searchView != null) {
            searchView.setQuery("", false);
        }
        View rootView2 = contactsListView.rootView;
        ((ImageView) ((SearchView) (rootView2 != null ? rootView2.findViewById(R.id.searchEditText) : null))
                .findViewById(R.id.search_mag_icon)).setImageResource(R.drawable.ic_search_icon);
    }

    /**
     * Runs the holder's onAddNumber callback with no arguments.
     */
    private void dynamicThree() {
        ContactNumberAdapter.ContactNumberViewHolder holder = (ContactNumberAdapter.ContactNumberViewHolder) target;
        int staticInit = ContactNumberAdapter.ContactNumberViewHolder.STATIC_INIT;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.onAddNumber.invoke();
    }

    private void dynamicFour() {
        AttachmentAdapter.AttachmentViewHolder holder = (AttachmentAdapter.AttachmentViewHolder) target;
        int staticInit = AttachmentAdapter.AttachmentViewHolder.STATIC_INIT;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // The row position comes from getAdapterPosition at click time. RecyclerView reports
        // NO_POSITION (-1) for a holder that is no longer bound.
        holder.onDeleteClick.invoke(holder.getAdapterPosition());
    }

    private void dynamicFive() {
        InAppReviewBottomSheet inAppReviewBottomSheet = (InAppReviewBottomSheet) target;
        InAppReviewBottomSheet companion = InAppReviewBottomSheet.Companion;
        Intrinsics.checkNotNullParameter(inAppReviewBottomSheet, "this$0");
        // The review state in the view model is dismissed before the sheet itself closes.
        inAppReviewBottomSheet.viewModel.getReviewState().dismiss();
        inAppReviewBottomSheet.dismiss();
    }

    private void dynamicSix() {
        ActionBottomSheet bottomSheet = (ActionBottomSheet) target;
        ActionBottomSheet companion = ActionBottomSheet.Companion;
        Intrinsics.checkNotNullParameter(bottomSheet, "this$0");
        // If a result callback is set, it receives DismissEvent before the sheet is dismissed;
        // with none set, the sheet just closes.
        ResultCallback resultCallback = bottomSheet.resultCallback;
        if (resultCallback != null) {
            resultCallback.onResult(DismissEvent.INSTANCE);
        }
        bottomSheet.dismiss();
    }

    private void dynamicSeven() {
        CallDetailsBottomSheet bottomSheet = (CallDetailsBottomSheet) target;
        CallDetailsBottomSheet.Companion companion = CallDetailsBottomSheet.FACTORY;
        Intrinsics.checkNotNullParameter(bottomSheet, "this$0");
        // Switches the sheet to its player: the call details and notes layouts go to 8 (GONE) and
        // the recorder layout to 0 (VISIBLE), then playback is toggled.
        View rootView = bottomSheet.mView;
        ((LinearLayout) (rootView == null ? null : rootView.findViewById(R.id.laycalldetails))).setVisibility(8);
        View rootView2 = bottomSheet.mView;
        ((LinearLayout) (rootView2 == null ? null : rootView2.findViewById(R.id.layviewnotes))).setVisibility(8);
        View rootView3 = bottomSheet.mView;
        ((LinearLayout) (rootView3 != null ? rootView3.findViewById(R.id.layplayrecoder) : null)).setVisibility(0);
        bottomSheet.togglePlayback();
    }

    private void dynamicEight() {
        CountryCodeAdapter.CountryViewHolder holder = (CountryCodeAdapter.CountryViewHolder) target;
        int staticInit = CountryCodeAdapter.CountryViewHolder.STATIC_INIT;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // The holder's current adapter position indexes countryList, and the country found there
        // goes to onCountrySelected.
        holder.onCountrySelected.invoke(holder.countryList.get(holder.getAdapterPosition()));
    }

    private void dynamicNine() {
        BaseDialog dialog = (AppMigrationDialog) target;
        int staticInit = AppMigrationDialog.STATIC_INIT;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // Closes the migration dialog through BaseDialog.close.
        dialog.close();
    }

    private void dynamicTen() {
        Fragment fragment = (AppMigrationFragment) target;
        int staticInit = AppMigrationFragment.STATIC_INIT;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The app_migration_reinstall event is logged only when an analytics listener is
        // registered. After that, openPackage is called with the app's own package name.
        AnalyticsHolder.EventListener eventListener = AnalyticsHolder.listener;
        if (eventListener != null) {
            eventListener.logEvent("app_migration_reinstall", null);
        }
        Context context = fragment.requireContext();
        String packageName = fragment.requireContext().getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "requireContext().packageName");
        PackageUtils.openPackage(context, packageName);
    }

    private void dynamicEleven() {
        com.dorvalin.ui.components.SearchView searchView = (com.dorvalin.ui.components.SearchView) target;
        int staticInit = com.dorvalin.ui.components.SearchView.STATIC_INIT;
        Intrinsics.checkNotNullParameter(searchView, "this$0");
        Timber.Tree logger = Timber.Forest;
        Objects.requireNonNull(logger);
        // Tag the next log message on every sink
        Logger.Sink[] sinks = Logger.sinks;
        int length = sinks.length;
        int index = 0;
        // Sets each sink's tag to "SearchView" before the single "backPressed" log call.
        while (index < length) {
            Logger.Sink sink = sinks[index];
            index++;
            sink.tag.set("SearchView");
        }
        logger.log("backPressed");
        // The back-press callback is optional; when it is null, the click only logs.
        Function0<Unit> onBackPressed = searchView.getOnBackPressed();
        if (onBackPressed != null) {
            onBackPressed.invoke();
        }
    }
}
