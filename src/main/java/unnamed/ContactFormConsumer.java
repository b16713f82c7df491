/*
 * Reacts to values emitted for a contact form fragment, and the case id given at construction
 * picks one of four reactions. These are starting loading when something becomes visible while the
 * company field has focus, hiding the add-number row at a limit, chaining a delayed follow-up for
 * a cleared company, and showing or clearing an email error. Every case reads the owning
 * fragment's root view or shared fields, so the fragment's view must exist when a view is looked
 * up.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.util.views.CustomEditTextSkin;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

public final class ContactFormConsumer implements Consumer {
    /**
     * Selects the branch in accept; 0, 1 and 2 have their own cases and any other value, including
     * the 3 used by case 2, runs the default branch.
     */
    public final int caseId;
    public final SaveContactFragment owner;

    public ContactFormConsumer(SaveContactFragment saveContactFragment, int i) {
        this.caseId = i;
        this.owner = saveContactFragment;
    }

    @Override
    public final void accept(Object obj) {
        View view = null;
        switch (this.caseId) {
            case 0: {
                SaveContactFragment this$0 = this.owner;
                Boolean isVisible = (Boolean) obj;
                int index = SaveContactFragment.DEFAULT_INDEX;
                Intrinsics.l(this$0, "this$0");
                Intrinsics.k(isVisible, "isVisible");
                // Only a true visibility value while the company autocomplete field has focus
                // pushes TRUE into the fragment's loading subject; any other combination does
                // nothing.
                if (isVisible.booleanValue()) {
                    View rootView = this$0.mView;
                    if (((AppCompatAutoCompleteTextView) (rootView == null ? null : rootView.findViewById(R.id.autoCompleteCompanyView))).isFocused()) {
                        this$0.loadingSubject.accept(Boolean.TRUE);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                SaveContactFragment this$0 = this.owner;
                Boolean hasLimitReached = (Boolean) obj;
                int index = SaveContactFragment.DEFAULT_INDEX;
                Intrinsics.l(this$0, "this$0");
                // Stays null when the fragment has no root view.
                View rootView = this$0.mView;
                if (rootView != null) {
                    view = rootView.findViewById(R.id.llAddNumber);
                }
                Intrinsics.k(view, "llAddNumber");
                Intrinsics.k(hasLimitReached, "hasLimitReached");
                // 8 and 0 are View.GONE and View.VISIBLE: a reached limit removes the add-number
                // row from layout, otherwise it is shown.
                view.setVisibility(hasLimitReached.booleanValue() ? 8 : 0);
                return;
            }
            case 2: {
                SaveContactFragment this$0 = this.owner;
                Boolean isCompanyCleared = (Boolean) obj;
                int index = SaveContactFragment.DEFAULT_INDEX;
                Intrinsics.l(this$0, "this$0");
                Objects.requireNonNull(isCompanyCleared, "The item is null");
                // Builds a chain from the single value with a 1500 millisecond argument and the io
                // scheduler, ending in a consumer of case 3, so the value reaches the email branch
                // below.
                Disposable disposable = new JustObservable<>(isCompanyCleared).p(1500L, TimeUnit.MILLISECONDS).H(this$0.getSchedulerProvider().getIoScheduler()).S(new ContactFormConsumer(this$0, 3), ErrorWrapper.e, ErrorWrapper.c, ErrorWrapper.d);
                CompositeDisposable compositeDisposable = this$0.disposables;
                Intrinsics.n(compositeDisposable, "compositeDisposable");
                // Keeping the subscription in the fragment's disposables ties its release to the
                // fragment rather than leaving it running.
                compositeDisposable.a(disposable);
                return;
            }
            default: {
                SaveContactFragment this$0 = this.owner;
                Boolean isValid = (Boolean) obj;
                int index = SaveContactFragment.DEFAULT_INDEX;
                Intrinsics.l(this$0, "this$0");
                View rootView = this$0.mView;
                if (rootView != null) {
                    view = rootView.findViewById(R.id.cetContactEmail);
                }
                Intrinsics.k(view, "cetContactEmail");
                CustomEditTextSkin customEditTextSkin = (CustomEditTextSkin) view;
                String errorText = null;
                // A valid value leaves the error text null, so setError clears any earlier
                // message.
                if (!isValid.booleanValue()) {
                    errorText = customEditTextSkin.getContext().getString(R.string.error_invalid_email);
                }
                final String shownError = errorText;
                // View.post queues the change on the view's UI thread, which is needed because
                // case 2 hands values over on the io scheduler.
                customEditTextSkin.post(() -> customEditTextSkin.setError(shownError));
                return;
            }
        }
    }
}
