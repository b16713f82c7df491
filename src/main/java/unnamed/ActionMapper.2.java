/*
 * Converts one input value into one output using the mapping picked by the instance's case index,
 * so each shared static instance acts as a separate single-purpose function. The method d casts
 * its input to the type that case expects, checks it through d80, and returns the derived value
 * with an unchecked cast to R. The mappings unwrap lists from backend response objects, turn UI
 * and device events into call session actions, test calls, agent status, edition and text, and
 * convert Throwables into fallback results. An input of the wrong type fails with
 * ClassCastException at the cast.
 */
package unnamed;

import androidx.work.ListenableWorker;

import com.dorvalin.freshcaller.backend.model.Agent;
import com.dorvalin.freshcaller.backend.model.AttestationRequisite;
import com.dorvalin.freshcaller.backend.model.AvailableAgents;
import com.dorvalin.freshcaller.backend.model.Calls;
import com.dorvalin.freshcaller.backend.model.Contact;
import com.dorvalin.freshcaller.backend.model.Contacts;
import com.dorvalin.freshcaller.backend.model.Numbers;
import com.dorvalin.freshcaller.backend.model.RecentCallFlows;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment;
import com.dorvalin.freshcaller.feedback.FeedbackActivity;
import com.dorvalin.freshcaller.home.HomeActivity;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel;
import com.dorvalin.freshcaller.login.LoginActivity;
import com.dorvalin.freshcaller.util.exceptions.GoException;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.session.CallSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import timber.log.Timber;

/**
 * Shared mapping function; the mapping applied is selected by {@code caseIndex}.
 */
public final class ActionMapper<T, R> implements xh0<T, R> {
    /**
     * Each instance's constructor argument is its case in d, counting from 0 in declaration order
     * up to 29; the names only label those cases, so a new mapping needs both a new index here and
     * a matching branch in d.
     */
    public static final ActionMapper
            attestationRequest = new ActionMapper(0),
            recentFlows = new ActionMapper(1),
            availableAgents = new ActionMapper(2),
            silenceRingerAction = new ActionMapper(3),
            callFromCallBox = new ActionMapper(4),
            callFromCalls = new ActionMapper(5),
            mapDefaultError = new ActionMapper(6),
            mapDefaultErrorSuccess = new ActionMapper(7),
            numbersOf = new ActionMapper(8),
            dismissTransferAction = new ActionMapper(9),
            endCallAction = new ActionMapper(10),
            textOf = new ActionMapper(11),
            allNotQueued = new ActionMapper(12),
            parkedCalls = new ActionMapper(13),
            innerValueOf = new ActionMapper(14),
            mapErrorResult = new ActionMapper(15),
            alwaysTrue = new ActionMapper(16),
            discardError = new ActionMapper(17),
            wrapQuery = new ActionMapper(18),
            contactsOf = new ActionMapper(19),
            identityList = new ActionMapper(20),
            alwaysFalse = new ActionMapper(21),
            alwaysTrueAck = new ActionMapper(22),
            isVisibleCall = new ActionMapper(23),
            isAfterCallWork = new ActionMapper(24),
            mapCallAction = new ActionMapper(25),
            isCrmProduct = new ActionMapper(26),
            isBlankText = new ActionMapper(27),
            emptyString = new ActionMapper(28),
            logPushFailure = new ActionMapper(29);
    /**
     * Fixed at construction and read on every call to d to pick the branch; instances with equal
     * indices behave identically.
     */
    public final int caseIndex;

    /**
     * Any int is accepted; an index with no explicit case, such as 29 or a negative value, runs
     * the default branch, which expects a Throwable.
     */
    public ActionMapper(int caseIndex){
        this.caseIndex = caseIndex;
    }

    /**
     * Keeps no state between calls, so one instance can be reused for any number of inputs; every
     * branch returns or throws directly, so cases never fall through into each other.
     */
    @Override
    public R d(T t) {
        switch (this.caseIndex){
             case 0:{
                 final AttestationRequisite it = (AttestationRequisite)t;
                 d80.l(it, "it");
                 final String requestNonce = it.requestNonce;
                 d80.k(requestNonce, "it.requestNonce");
                 final String apiKey = it.apiKey;
                 d80.k(apiKey, "it.apiKey");
                 // Both strings are copied into an AttestationPreRequisite and wrapped in oq1 with
                 // flag 1, the same flag the error cases below use for a non-failure value.
                 return (R)new oq1(new AttestationPrerequisites.AttestationPreRequisite(requestNonce, apiKey), 1);
             }
             case 1:{
                 final RecentCallFlows it2 = (RecentCallFlows)t;
                 d80.l(it2, "it");
                 return (R)it2.flows;
             }
             case 2:{
                 final AvailableAgents it3 = (AvailableAgents)t;
                 d80.l(it3, "it");
                 return (R)it3.agents;
             }
             case 3:{
                 d80.l((DeviceEvents.Event.SilenceRequested)t, "it");
                 return (R)CallSession.Action.DeviceAction.SilenceRinger.INSTANCE;
             }
             case 4:{
                 final Calls it4 = (Calls)t;
                 d80.l(it4, "it");
                 return (R)it4.call;
             }
             case 5:{
                 final Calls it5 = (Calls)t;
                 d80.l(it5, "it");
                 return (R)it5.call;
             }
             case 6:{
                 final Throwable it6 = (Throwable)t;
                 d80.l(it6, "it");
                 // Only a GoException whose code equals the DEFAULT error type value counts as a
                 // non-failure and yields oq1 holding i70.l with flag 1; any other Throwable,
                 // including a GoException with another code, is wrapped in qi0.l with flag 0.
                 if (it6 instanceof GoException && ((GoException)it6).getCode() == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.getValue()) {
                     return (R)new oq1(i70.l, 1);
                 }
                 return (R)new oq1(new qi0.l<>(it6), 0);
             }
             case 7:{
                 final Throwable it7 = (Throwable)t;
                 d80.l(it7, "it");
                 // Same test as case 6, but the accepted DEFAULT error yields Success(true)
                 // instead of i70.l, so a caller expecting a Success still receives one.
                 if (it7 instanceof GoException && ((GoException)it7).getCode() == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.getValue()) {
                     return (R)new oq1(new Success(true), 1);
                 }
                 return (R)new oq1(new qi0.l<>(it7), 0);
             }
             case 8:{
                 final Numbers it8 = (Numbers)t;
                 d80.l(it8, "it");
                 return (R)it8.numbers;
             }
             case 9:{
                 final Integer it9 = (Integer)t;
                 final CallFragment companion = CallFragment.Companion;
                 d80.l(it9, "it");
                 // The integer's value does not affect the result; every input becomes the same
                 // DismissTransferFlow singleton.
                 return (R)CallSession.Action.UiAction.DismissTransferFlow.INSTANCE;
             }
             case 10:{
                 final l12 it10 = (l12)t;
                 final CallFragment companion2 = CallFragment.Companion;
                 d80.l(it10, "it");
                 // Likewise, any l12 input becomes the EndCall singleton.
                 return (R)CallSession.Action.UiAction.EndCall.INSTANCE;
             }
             case 11:{
                 final kw1 textHolder = (kw1)t;
                 final QueueTransferBottomSheet companion3 = QueueTransferBottomSheet.Companion;
                 d80.l(textHolder, "it");
                 // The text is turned into a String with String.valueOf, passed through qt1.J0,
                 // and the toString of that result is returned.
                 return (R)qt1.J0(String.valueOf(textHolder.a())).toString();
             }
             case 12:{
                 final List it11 = (List)t;
                 d80.l(it11, "it");
                 // An empty list counts as all queued and gives TRUE; otherwise the loop returns
                 // FALSE at the first record whose state is not Queued, so [Queued, Parked] gives
                 // FALSE and [Queued, Queued] gives TRUE.
                 if (!it11.isEmpty()) {
                     final Iterator iterator = it11.iterator();
                     while (iterator.hasNext()) {
                         if (!(((CallRecord)iterator.next()).callState instanceof CallState.Queued)) {
                             return (R)Boolean.FALSE;
                         }
                     }
                     return (R)Boolean.TRUE;
                 }
                 return (R)Boolean.TRUE;
             }
             case 13:{
                 final List activeCalls = (List)t;
                 d80.l(activeCalls, "activeCalls");
                 // Builds a new list rather than filtering in place, so the caller's list is left
                 // unchanged; matches keep their order, e.g. [Parked A, Queued B, Parked C] gives
                 // [A, C].
                 final ArrayList c = new ArrayList();
                 for (final Object e : activeCalls) {
                     if (((CallRecord)e).callState instanceof CallState.InProgress.Parked) {
                         c.add(e);
                     }
                 }
                 return (R)c;
             }
             case 14:{
                 final gb1 it12 = (gb1)t;
                 d80.l(it12, "it");
                 // Returns the l field of the gb1 input cast to wz1; a value of any other type
                 // fails at the cast.
                 return (R)((wz1)it12.l);
             }
             case 15:{
                 final Throwable it13 = (Throwable)t;
                 d80.l(it13, "it");
                 if (it13 instanceof GoException && ((GoException)it13).getCode() == com.dorvalin.freshcaller.backend.model.Error.ErrorType.DEFAULT.getValue()) {
                     return (R)new oq1(i70.l, 1);
                 }
                 return (R)new oq1(new qi0.l<>(it13), 0);
             }
             case 16:{
                 final kw1 textHolder2 = (kw1)t;
                 final int marker = SearchFragment.initMarker;
                 d80.l(textHolder2, "it");
                 // Returns TRUE for every input; the text is never inspected.
                 return (R)Boolean.TRUE;
             }
             case 17:{
                 final Throwable it14 = (Throwable)t;
                 final int marker2 = SearchFragment.Results.Empty.initMarker;
                 d80.l(it14, "it");
                 // The error is discarded and every Throwable maps to the same i70.l value.
                 return (R)i70.l;
             }
             case 18:{
                 final String it15 = (String)t;
                 final ExistingContactSelectionBottomSheetFragment companion4 = ExistingContactSelectionBottomSheetFragment.Companion;
                 d80.l(it15, "it");
                 // The query string is passed through unchanged, with no trimming or empty check.
                 return (R)new ContactSearchViewModel.SearchAction.SearchQuery(it15);
             }
             case 19:{
                 final Contacts it16 = (Contacts)t;
                 d80.l(it16, "it");
                 final List<Contact> contacts = it16.contacts;
                 // A null contacts field is replaced by i70.l, so this case never returns null.
                 return (R)((contacts != null) ? contacts : i70.l);
             }
             case 20:{
                 final ArrayList it17 = (ArrayList)t;
                 final int marker3 = FeedbackActivity.initMarker;
                 d80.l(it17, "it");
                 // The same list instance is returned, not a copy, so later changes to it are seen
                 // by both sides.
                 return (R)it17;
             }
             case 21:{
                 final l12 it18 = (l12)t;
                 final HomeActivity.Companion companion5 = HomeActivity.companion;
                 d80.l(it18, "it");
                 // Returns FALSE for every input.
                 return (R)Boolean.FALSE;
             }
             case 22:{
                 final l12 it19 = (l12)t;
                 final int companion6 = FilterDialogFragment.Companion;
                 d80.l(it19, "it");
                 // Returns TRUE for every input.
                 return (R)Boolean.TRUE;
             }
             case 23:{
                 final CallSession.ActiveCallUi callUi = (CallSession.ActiveCallUi)t;
                 d80.l(callUi, "callUi");
                 // TRUE only when the call UI's visibility equals the VISIBILE constant; every
                 // other visibility gives FALSE.
                 return (R)Boolean.valueOf(callUi.state.visibility == CallSession.Visibility.VISIBILE);
             }
             case 24:{
                 final Agent.AvailabilityStatus it20 = (Agent.AvailabilityStatus)t;
                 d80.l(it20, "it");
                 // TRUE only for the ACW status; every other availability status gives FALSE.
                 return (R)Boolean.valueOf(it20 == Agent.AvailabilityStatus.ACW);
             }
             case 25:{
                 final HomeFragmentViewModel.ViewEvent.CallAction action = (HomeFragmentViewModel.ViewEvent.CallAction)t;
                 d80.l(action, "action");
                 // AcceptCall and RejectCall events map to session actions built with a null
                 // argument; any other CallAction subtype throws NoWhenBranchMatchedException, so
                 // a new subtype needs its own branch here.
                 if (action instanceof HomeFragmentViewModel.ViewEvent.CallAction.AcceptCall) {
                     return (R)new CallSession.Action.CallAction.AcceptCall(null);
                 }
                 if (action instanceof HomeFragmentViewModel.ViewEvent.CallAction.RejectCall) {
                     return (R)new CallSession.Action.CallAction.RejectCall(null);
                 }
                 throw new NoWhenBranchMatchedException();
             }
             case 26:{
                 final AppEdition it21 = (AppEdition)t;
                 d80.l(it21, "it");
                 // TRUE only when the edition is one of the five CRM editions in the array; every
                 // other edition gives FALSE.
                 return (R)Boolean.valueOf(CollectionUtils.contains(it21, new AppEdition[] { AppEdition.CRM_SALES, AppEdition.CRM_SALES_SUITE, AppEdition.CRM_MESSAGING, AppEdition.CRM_TELEPHONY, AppEdition.CRM_CXSUITE }));
             }
             case 27:{
                 final kw1 textHolder3 = (kw1)t;
                 final int companion7 = LoginActivity.initMarker;
                 d80.l(textHolder3, "it");
                 // true when the text is missing or empty
                 boolean b = false;
                 if (textHolder3.a() != null) {
                     final CharSequence text = textHolder3.a();
                     d80.j(text);
                     // Length is checked without trimming, so text " " has length 1 and gives
                     // FALSE, while "" gives TRUE.
                     if (text.length() == 0) {
                         b = true;
                     }
                 } else {
                     b = true;
                 }
                 return (R)Boolean.valueOf(b);
             }
             case 28:{
                 final Throwable it22 = (Throwable)t;
                 d80.l(it22, "it");
                 // Every Throwable yields the same constant string result, dropping the error.
                 return (R)"";
             }
             default:{
                 final Throwable t2 = (Throwable)t;
                 d80.l(t2, "it");
                 // Reached for index 29 and any index without its own case; the error is logged
                 // through Timber at error level with a fixed message, then a new
                 // ListenableWorker.Result.a_2 is returned.
                 Timber.e(t2, "pushing logs failed");
                 return (R)new ListenableWorker.Result.a_2();
             }
        }
    }
}
