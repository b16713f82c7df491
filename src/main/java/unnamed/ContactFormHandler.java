/*
 * Reacts to values sent from SaveContactFragment, with kind choosing the reaction: 0 redraws the
 * avatar placeholder from typed text, and any other value submits the contact form. The submit
 * path reads the name, email and phone rows from the fragment's views and adapter and builds a
 * CreateContactForm. It then runs viewModel.contactsRepository.createContact on the IO scheduler
 * and pushes the results into viewModel.createContactResult. Both paths find views through
 * getView(), so they need the fragment's view to exist when they run.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.backend.model.Contact;
import com.dorvalin.freshcaller.backend.model.ContactNumber;
import com.dorvalin.freshcaller.backend.model.CreateContactForm;
import com.dorvalin.freshcaller.backend.model.CreateContactResponse;
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class ContactFormHandler implements ValueConsumer {
    /**
     * 0 selects the avatar update, and every other value selects form submission.
     */
    public final int kind;
    public final SaveContactFragment owner;

    public ContactFormHandler(final SaveContactFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(final Object o) {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                final Fragment saveContactFragment = this.owner;
                final TextChangeEvent textChangeEvent = (TextChangeEvent)o;
                final int defaultIndex = SaveContactFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(saveContactFragment, "");
                final CharSequence text = textChangeEvent.getText();
                // Null or empty text falls back to "#"; otherwise the full text is handed to the
                // placeholder view.
                final String placeholder = (text == null || text.length() == 0) ? "#" : String.valueOf(textChangeEvent.getText());
                final View rootView = saveContactFragment.getView();
                ((DualCharsPlaceholderLetterView)((rootView == null) ? null : rootView.findViewById(R.id.plvAddContactAvatar))).setPlaceHolderFromText(placeholder, true);
                break;
            }
            default: {
                final SaveContactFragment saveContactFragment2 = this.owner;
                final Pair2 pair = (Pair2)o;
                final int defaultIndex2 = SaveContactFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(saveContactFragment2, "");
                // pair.first is carried into the form unchanged. pair.second gates the whole
                // submit, so a false value does nothing at all.
                final String firstValue = (String)pair.first;
                if ((Boolean)pair.second) {
                    // In step 2 the contact id, or null when no contact is set, is logged, but
                    // only when phoneNumber is non-empty.
                    if (saveContactFragment2.getViewModel().step == 2) {
                        final String phoneNumber = saveContactFragment2.getViewModel().phoneNumber;
                        if (phoneNumber != null && phoneNumber.length() > 0) {
                            final Timber.Tree log = Timber.Forest;
                            final Contact contact = saveContactFragment2.getViewModel().contact;
                            log.log(Intrinsics.stringPlus("Update contact Id : ", contact == null ? null : contact.id));
                        }
                    }
                    final CreateContactViewModel viewModel = saveContactFragment2.getViewModel();
                    final Object formAdapter = CreateContactForm.ADAPTER;
                    String contactId;
                    // The form's first field is the contact's id in step 2, or null if no contact
                    // is set, and the view model's phoneNumber in every other step.
                    if (saveContactFragment2.getViewModel().step == 2) {
                        final Contact contact2 = saveContactFragment2.getViewModel().contact;
                        if (contact2 == null) {
                            contactId = null;
                        }
                        else {
                            contactId = contact2.id;
                        }
                    }
                    else {
                        contactId = saveContactFragment2.getViewModel().phoneNumber;
                    }
                    final View nameRoot = saveContactFragment2.getView();
                    final String name = TextHelpers.trim(String.valueOf(((AppCompatEditText)((nameRoot == null) ? null : nameRoot.findViewById(R.id.etContactName))).getText())).toString();
                    final View emailRoot = saveContactFragment2.getView();
                    final String email = TextHelpers.trim(String.valueOf(((AppCompatEditText)((emailRoot == null) ? null : emailRoot.findViewById(R.id.etContactEmail))).getText())).toString();
                    // Phone rows with an empty number are dropped and the rest are trimmed.
                    // Example: rows "  555 1234 " and "" yield the single entry "555 1234".
                    final Iterable numbers = saveContactFragment2.getPhoneNumbersAdapter().items;
                    final ArrayList filledNumbers = new ArrayList<>();
                    for (final Object next : numbers) {
                        final String phone_number = ((ContactNumber)next).phone_number;
                        Intrinsics.checkNotNullExpressionValue(phone_number, "it.phone_number");
                        if (phone_number.length() > 0) {
                            filledNumbers.add(next);
                        }
                    }
                    final ArrayList<String> trimmedNumbers = new ArrayList<String>(CollectionHelpers.sizeOrDefault(filledNumbers, 10));
                    for (final ContactNumber contactNumber : (ArrayList<ContactNumber>) filledNumbers) {
                        final String phone_number2 = contactNumber.phone_number;
                        Intrinsics.checkNotNullExpressionValue(phone_number2, "it.phone_number");
                        trimmedNumbers.add(TextHelpers.trim(phone_number2).toString());
                    }
                    final String number = saveContactFragment2.getNumber();
                    // The same empty-number filter runs again so the form also carries the
                    // non-empty ContactNumber objects themselves.
                    final Iterable numbers2 = saveContactFragment2.getPhoneNumbersAdapter().items;
                    final ArrayList filledNumbers2 = new ArrayList<>();
                    for (final Object next2 : numbers2) {
                        final String phone_number3 = ((ContactNumber)next2).phone_number;
                        Intrinsics.checkNotNullExpressionValue(phone_number3, "it.phone_number");
                        if (phone_number3.length() > 0) {
                            filledNumbers2.add(next2);
                        }
                    }
                    final ArrayList<ContactNumber> contactNumbers = new ArrayList<ContactNumber>(CollectionHelpers.sizeOrDefault(filledNumbers2, 10));
                    for (final ContactNumber contactNumber2 : (ArrayList<ContactNumber>) filledNumbers2) {
                        final String phone_number4 = contactNumber2.phone_number;
                        Intrinsics.checkNotNullExpressionValue(phone_number4, "it.phone_number");
                        TextHelpers.trim(phone_number4).toString();
                        contactNumbers.add(contactNumber2);
                    }
                    // Arguments in order: id, name, email, an empty string, pair.first, the
                    // trimmed numbers, the fragment's getNumber(), and the filtered ContactNumber
                    // objects.
                    final CreateContactForm createContactForm = new CreateContactForm(contactId, name, email, "", firstValue, trimmedNumbers, number, contactNumbers);
                    Objects.requireNonNull(viewModel);
                    // The repository call is subscribed on the IO scheduler, turned into a stream,
                    // and composed with RxCallbackDispatcher. The dispatcher is seeded with the
                    // Idle resource's data when it has any, and with null otherwise.
                    final SingleResult<CreateContactResponse> createContact = viewModel.contactsRepository.createContact(createContactForm).subscribeOn(viewModel.schedulerProvider.getIoScheduler());
                    final Resource idle = new Resource.Idle<>();
                    final FlowStream flowable = createContact.toStream();
                    final Object initialValue = idle.hasData() ? idle.getDataOrThrow() : null;
                    final FlowStream composed = flowable.compose(new RxCallbackDispatcher(initialValue, 0));
                    Intrinsics.checkNotNullExpressionValue(composed, "toFlowable().compose(Result.applyToFlowable(initialResult))");
                    final RefreshableList<Resource<CreateContactResponse>> createContactResult = viewModel.createContactResult;
                    // Each emitted value is forwarded into createContactResult through
                    // ForwardingConsumer with code 2.
                    final SubscriptionHandle disposable = composed.subscribe(new ForwardingConsumer(createContactResult, 2), ErrorWrapper.ERROR_HANDLER, ErrorWrapper.EMPTY_ACTION, RequestAll.INSTANCE);
                    final DisposableBag disposables = viewModel.disposables;
                    Intrinsics.n(disposables, "compositeDisposable");
                    // The subscription joins viewModel.disposables, so it is managed together with
                    // the view model's other subscriptions.
                    disposables.add(disposable);
                }
                break;
            }
        }
    }
}
