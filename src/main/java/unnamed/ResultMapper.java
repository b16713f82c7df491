/*
 * Maps one value to another, with the behaviour fixed by the kind given at construction. The
 * public constants are the only instances built here, one for each kind from 0 to 29. The error
 * kinds take a Throwable and return a FlowResult. A GoException whose code equals the value of
 * Error.ErrorType.DEFAULT becomes tag 1 carrying a fallback value; anything else becomes tag 0
 * with the throwable wrapped in ConstantSupplier. Other kinds unwrap model fields, test or count
 * call lists, turn UI events into CallSession actions, or wrap values in Resource.Success2. Each
 * case casts its input, so an input of the wrong type throws ClassCastException.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.AttestationResult;
import com.dorvalin.freshcaller.backend.model.AvailableAgent;
import com.dorvalin.freshcaller.backend.model.Calls;
import com.dorvalin.freshcaller.backend.model.Companies;
import com.dorvalin.freshcaller.backend.model.Company;
import com.dorvalin.freshcaller.backend.model.Integrations;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment;
import com.dorvalin.freshcaller.util.exceptions.GoException;
import com.dorvalin.freshcaller.util.exceptions.OperationFailedException;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import timber.log.Timber;

public final class ResultMapper implements Transform {

    /**
     * These instances are shared and stateless. Their names are only labels; behaviour depends
     * solely on the number passed in.
     */
    public static final ResultMapper mapSecureState = new ResultMapper(0);
    public static final ResultMapper mapErrorToIntegrations = new ResultMapper(1);
    public static final ResultMapper mapErrorToFailedSuccess = new ResultMapper(2);
    public static final ResultMapper mapSuccessField = new ResultMapper(3);
    public static final ResultMapper mapErrorToAttestation = new ResultMapper(4);
    public static final ResultMapper mapErrorToEmptyList = new ResultMapper(5);
    public static final ResultMapper mapErrorToEmptyListRetry = new ResultMapper(6);
    public static final ResultMapper hasQueuedCalls = new ResultMapper(7);
    public static final ResultMapper hasParkedCall = new ResultMapper(8);
    public static final ResultMapper toMicrophoneAccess = new ResultMapper(9);
    public static final ResultMapper countList = new ResultMapper(10);
    public static final ResultMapper mapErrorToEmptyListB = new ResultMapper(11);
    public static final ResultMapper mapErrorToEmptyListC = new ResultMapper(12);
    public static final ResultMapper extractCall = new ResultMapper(13);
    public static final ResultMapper mapErrorToEmptyListD = new ResultMapper(14);
    public static final ResultMapper mapErrorToSuccessTrue = new ResultMapper(15);
    public static final ResultMapper mapErrorToSuccessTrueB = new ResultMapper(16);
    public static final ResultMapper toUiAction = new ResultMapper(17);
    public static final ResultMapper toTransferToAgent = new ResultMapper(18);
    public static final ResultMapper toStartTransferFlow = new ResultMapper(19);
    public static final ResultMapper toTrimmedString = new ResultMapper(20);
    public static final ResultMapper countListB = new ResultMapper(21);
    public static final ResultMapper parkingCheck = new ResultMapper(22);
    public static final ResultMapper extractBoolean = new ResultMapper(23);
    public static final ResultMapper wrapDeferred = new ResultMapper(24);
    public static final ResultMapper wrapDeferredB = new ResultMapper(25);
    public static final ResultMapper extractCompanies = new ResultMapper(26);
    public static final ResultMapper alwaysTrue = new ResultMapper(27);
    public static final ResultMapper extractCompanyNames = new ResultMapper(28);
    public static final ResultMapper toTrimmedStringB = new ResultMapper(29);
    /**
     * Any value other than 0 to 28 falls into the default branch, which treats the input as a
     * contact search event.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean isSecure = (Boolean) obj;

                d80.l(isSecure, "isSecure");
                // The Boolean is unboxed: true gives SECURE and false gives COMPROMISED.
                return isSecure ? DeviceIntegrityStatus.SECURE : DeviceIntegrityStatus.COMPROMISED;

            case 1:
                Throwable throwable = (Throwable) obj;

                d80.l(throwable, "it");
                FlowResult result1;
                if (throwable instanceof GoException) {
                    final int errorType = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    // Only the DEFAULT code is absorbed, into an Integrations built from i70.l.
                    // Any other code keeps the original throwable under tag 0.
                    if (((GoException) throwable).getCode() == errorType) {
                        result1 = new FlowResult(new Integrations(i70.l), 1);
                    } else {
                        result1 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable), 0);
                    }
                } else {
                    // A throwable that is not a GoException is never absorbed; it is wrapped
                    // unchanged as tag 0.
                    result1 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable), 0);
                }

                return result1;
            case 2:
                Throwable throwable2 = (Throwable) obj;

                d80.l(throwable2, "it");
                FlowResult result2;
                if (throwable2 instanceof GoException) {
                    final int errorType = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable2).getCode() == errorType) {
                        // Here the absorbed DEFAULT error becomes Success(false), so the stream
                        // carries a failed result instead of an error.
                        result2 = new FlowResult(new Success(false), 1);
                    } else {
                        result2 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable2), 0);
                    }
                } else {
                    result2 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable2), 0);
                }

                return result2;
            case 3:
                Success success1 = (Success) obj;

                d80.l(success1, "it");
                // Returns only the success field and drops the rest of the Success message.
                return success1.success;
            case 4:
                Throwable throwable3 = (Throwable) obj;

                d80.l(throwable3, "it");
                FlowResult result4;
                if (throwable3 instanceof GoException) {
                    final int errorType2 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable3).getCode() == errorType2) {
                        // The DEFAULT code is absorbed as an AttestationResult(false). Other codes
                        // and other throwables stay wrapped errors under tag 0.
                        result4 = new FlowResult(new AttestationResult(false), 1);
                    } else {
                        result4 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable3), 0);
                    }
                } else {
                    result4 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable3), 0);
                }

                return result4;
            case 5:
                Throwable throwable5 = (Throwable) obj;

                d80.l(throwable5, "it");
                FlowResult result5;
                if (throwable5 instanceof GoException) {
                    final int errorType3 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable5).getCode() == errorType3) {
                        // Kinds 5, 6, 11, 12 and 14 behave identically: the DEFAULT code yields
                        // i70.l itself as the value, under tag 1.
                        result5 = new FlowResult(i70.l, 1);
                    } else {
                        result5 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable5), 0);
                    }
                } else {
                    result5 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable5), 0);
                }

                return result5;
            case 6:
                Throwable throwable6 = (Throwable) obj;

                d80.l(throwable6, "it");
                FlowResult result6;
                if (throwable6 instanceof GoException) {
                    final int errorType4 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable6).getCode() == errorType4) {
                        result6 = new FlowResult(i70.l, 1);
                    } else {
                        result6 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable6), 0);
                    }
                } else {
                    result6 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable6), 0);
                }

                return result6;
            case 7:
                List list21 = (List) obj;

                d80.l(list21, "calls");
                // True only for two or more calls that are all Queued. For example, one queued
                // call gives false and [Queued, Queued] gives true. [Queued, InProgress] stops at
                // the second call and gives false.
                if (list21.size() > 1) {
                    boolean allQueued = true;
                    // Elements are cast to CallRecord as they are read, so a list holding other
                    // types throws during the loop.
                    for (CallRecord call : (Iterable<CallRecord>) list21) {
                        if (!(call.callState instanceof CallState.Queued)) {
                            allQueued = false;
                            break;
                        }
                    }
                    if (allQueued)
                        return true;
                }
                return false;
            case 8:
                List list20 = (List) obj;

                d80.l(list20, "activeCallsList");
                // Returns true at the first Parked call. An empty list, or one with no Parked
                // state, gives false.
                if (!list20.isEmpty()) {
                    for (CallRecord base :(Iterable<CallRecord>) list20) {
                        if (base.callState instanceof CallState.InProgress.Parked) return true;

                    }

                }
                return false;
            case 9:
                AudioDeviceEvents.Event.MicrophoneAccessChanged accessEvent = (AudioDeviceEvents.Event.MicrophoneAccessChanged) obj;

                d80.l(accessEvent, "it");
                // The hasAccess flag is copied into a MicrophoneAccess device action.
                return new CallSession.Action.DeviceAction.MicrophoneAccess(accessEvent.hasAccess);
            case 10:
                List list18 = (List) obj;

                d80.l(list18, "it");
                // Kinds 10 and 21 both return the list size, boxed as an Integer. For example, an
                // empty list gives 0.
                return list18.size();
            case 11:
                Throwable throwable7 = (Throwable) obj;

                d80.l(throwable7, "it");
                FlowResult result11;
                if (throwable7 instanceof GoException) {
                    final int errorType5 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable7).getCode() == errorType5) {
                        result11 = new FlowResult(i70.l, 1);
                    } else {
                        result11 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable7), 0);
                    }
                } else {
                    result11 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable7), 0);
                }

                return result11;
            case 12:
                Throwable throwable8 = (Throwable) obj;

                d80.l(throwable8, "it");
                FlowResult result12;
                if (throwable8 instanceof GoException) {
                    final int errorType6 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable8).getCode() == errorType6) {
                        result12 = new FlowResult(i70.l, 1);
                    } else {
                        result12 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable8), 0);
                    }
                } else {
                    result12 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable8), 0);
                }

                return result12;
            case 13:
                Calls calls9 = (Calls) obj;

                d80.l(calls9, "it");
                // Returns the call field of the Calls message.
                return calls9.call;
            case 14:
                Throwable throwable9 = (Throwable) obj;

                d80.l(throwable9, "it");
                FlowResult result14;
                if (throwable9 instanceof GoException) {
                    final int errorType7 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable9).getCode() == errorType7) {
                        result14 = new FlowResult(i70.l, 1);
                    } else {
                        result14 =
                                new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable9), 0);
                    }
                } else {
                    result14 = new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable9), 0);
                }

                return result14;
            case 15:
                Throwable throwable10 = (Throwable) obj;

                d80.l(throwable10, "it");
                FlowResult result15;
                if (throwable10 instanceof GoException) {
                    final int errorType8 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    // Kinds 15 and 16 treat the DEFAULT code as success and return Success(true)
                    // under tag 1.
                    if (((GoException) throwable10).getCode() == errorType8) {
                        result15 = new FlowResult(new Success(true), 1);
                    } else {
                        final int errorType9 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.UNKNOWN_ERROR
                                .getValue();
                        // An UNKNOWN_ERROR code is replaced by a new OperationFailedException. The
                        // original GoException and its message are not passed on.
                        if (((GoException) throwable10).getCode() == errorType9) {
                            result15 = new FlowResult(
                                    new ErrorWrapper.ConstantSupplier<>(
                                            new OperationFailedException()),
                                    0);
                        } else {
                            result15 = new FlowResult(
                                    new ErrorWrapper.ConstantSupplier<>(throwable10), 0);
                        }
                    }
                } else {
                    // Throwables that are not GoException instances skip both code checks and are
                    // wrapped unchanged.
                    result15 =
                            new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable10), 0);
                }

                return result15;
            case 16:
                Throwable throwable11 = (Throwable) obj;

                d80.l(throwable11, "it");
                FlowResult result16;
                if (throwable11 instanceof GoException) {
                    final int errorType10 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT
                            .getValue();
                    if (((GoException) throwable11).getCode() == errorType10) {
                        result16 = new FlowResult(new Success(true), 1);
                    } else {
                        final int errorType11 = com.dorvalin.freshcaller.backend.model.Error.ErrorType.UNKNOWN_ERROR
                                .getValue();
                        if (((GoException) throwable11).getCode() == errorType11) {
                            result16 = new FlowResult(
                                    new ErrorWrapper.ConstantSupplier<>(
                                            new OperationFailedException()),
                                    0);
                        } else {
                            result16 = new FlowResult(
                                    new ErrorWrapper.ConstantSupplier<>(throwable11), 0);
                        }
                    }
                } else {
                    result16 =
                            new FlowResult(new ErrorWrapper.ConstantSupplier<>(throwable11), 0);
                }

                return result16;
            case 17:
                TransferOption transferOption = (TransferOption) obj;

                CallFragment companion4 = CallFragment.Companion;
                d80.l(transferOption, "action");
                final int ordinal = transferOption.ordinal();
                CallSession.Action.UiAction uiAction;

                // Ordinal 0 gives ColdTransfer, 1 gives WarmTransfer and 2 gives QueueTransfer.
                // Any other ordinal throws NoWhenBranchMatchedException, so new TransferOption
                // values need a case here.
                switch (ordinal) {
                    case 0:
                        uiAction = CallSession.Action.UiAction.ColdTransfer.INSTANCE;
                        break;
                    case 1:
                        uiAction = CallSession.Action.UiAction.WarmTransfer.INSTANCE;
                        break;
                    case 2:
                        uiAction = CallSession.Action.UiAction.QueueTransfer.INSTANCE;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                return uiAction;
            case 18:
                Pair2 pair1 = (Pair2) obj;

                CallFragment companion5 = CallFragment.Companion;
                d80.l(pair1, "pair");
                // The pair's first value must be an AvailableAgent and its second a TransferType;
                // otherwise the casts throw.
                return new CallSession.Action.UiAction.TransferToAgent((AvailableAgent) pair1.first,
                        (CallState.InProgress.Transfer.TransferType) pair1.second);
            case 19:
                l12 unit = (l12) obj;

                CallFragment companion6 = CallFragment.Companion;
                d80.l(unit, "it");
                // Every input maps to the same StartTransferFlow instance, and the value is not
                // read beyond the check above.
                return CallSession.Action.UiAction.StartTransferFlow.INSTANCE;
            case 20:
                kw1 searchEvent = (kw1) obj;

                AvailableAgentsSheet companion7 = AvailableAgentsSheet.Companion;
                d80.l(searchEvent, "it");
                CharSequence searchQuery = searchEvent.a();
                // String.valueOf turns a null query into the four letters null before qt1.J0 runs,
                // and the result is returned as a String.
                return qt1.J0(String.valueOf(searchQuery)).toString();
            case 21:
                List list13 = (List) obj;

                d80.l(list13, "it");
                return list13.size();
            case 22:
                Pair2 pair3 = (Pair2) obj;

                d80.l(pair3, "$dstr$maxParkLimit$currentParkedCalls");
                Integer maxParkLimit = (Integer) pair3.first;
                // Returns whether the limit is reached, paired with the count. For example, a
                // limit of 3 with 3 parked calls gives (true, 3), and with 2 parked calls gives
                // (false, 2). The count is logged before the comparison.
                final int currentParkedCount = ((Number) pair3.second).intValue();
                Timber.d(
                        d80.B("CALL_PARKING Current parked calls count : ",
                                currentParkedCount));
                d80.k(maxParkLimit, "maxParkLimit");
                return new Pair2(
                        currentParkedCount >= maxParkLimit.intValue(),
                        currentParkedCount);
            case 23:
                wz1 triple1 = (wz1) obj;

                d80.l(triple1, "it");
                // The l field of the wz1 is cast to Boolean and throws ClassCastException for any
                // other type.
                return (Boolean) triple1.l;
            case 24:
                // Kinds 24 and 25 wrap the input, of any type, in Resource.Success2 without
                // casting it.
                return new Resource.Success2(obj);
            case 25:
                return new Resource.Success2(obj);
            case 26:
                Companies companies1 = (Companies) obj;

                d80.l(companies1, "it");
                // Returns the companies field of the Companies message.
                return companies1.companies;
            case 27:
                kw1 textEvent = (kw1) obj;
                int code = SaveContactFragment.CODE;
                d80.l(textEvent, "it");
                // Returns true for every event, and the event's text is not read.
                return true;
            case 28:
                Iterable iterable;
                iterable = (List)obj;

                d80.l(iterable, "companyList");
                // The list is presized from pn.z(iterable, 10). One name per company is added, in
                // list order, with duplicates kept.
                ArrayList arrayList = new ArrayList(pn.z(iterable, 10));
                for (final Company company : (Iterable<Company>) iterable) {
                    arrayList.add(company.name);
                }

                return arrayList;
            default:

                kw1 contactSearchEvent = (kw1) obj;

                ExistingContactSelectionBottomSheetFragment companion8 =
                        ExistingContactSelectionBottomSheetFragment.Companion;
                d80.l(contactSearchEvent, "it");
                CharSequence searchQuery2 = contactSearchEvent.a();
                // Works like kind 20, but for search events from the existing-contact sheet.
                return qt1.J0(String.valueOf(searchQuery2)).toString();
        }
    }
}
