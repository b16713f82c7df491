/*
 * Packs many small callbacks into one class: the constructor captures two objects and a kind
 * number, and each interface method casts first and second to the types its branch expects, then
 * runs the branch that kind selects. Kind numbers are read per method, so the same number means
 * different work in execute, accept, get and subscribe, and onComplete ignores kind altogether.
 * Each kind must be paired with objects of the matching types, or the casts throw
 * ClassCastException. The branches range from database queries and cache writes to UI updates,
 * event-bus posts and network requests whose replies reach an Rx emitter.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.backend.model.AttestationResult;
import com.dorvalin.freshcaller.backend.model.CallSummary;
import com.dorvalin.freshcaller.backend.model.Companies;
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm;
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse;
import com.dorvalin.freshcaller.backend.model.Logs;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.backend.model.User;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.contacts.home.ContactsListView;
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackServiceController;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider;
import com.dorvalin.phoneprovider.calls.session.CallSession;
import com.heapanalytics.android.internal.HeapInternal;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import melbevia.Melbevia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Deferred;
import kotlin.Unit;
import timber.log.Timber;
import androidx.core.content.ContextCompat;

public final class CallbackAdapter implements SqlCallback, EmitterSubscriber, Resolver.Supplier,
    EventStore.Callback, Consumer {
  /**
   * Selects the branch in each method; a value with no case of its own falls to that method's
   * default branch, so the switch itself never fails on an unknown kind.
   */
  public final int kind;

  /**
   * Captured values, typed only at use: the cast in each branch decides what they must be, for
   * example the SQL text and bind arguments for execute kind 0.
   */
  public final Object first;
  public final Object second;

  public CallbackAdapter(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onComplete(Exception exception) {
    // Completes the task source with the stored result when the operation succeeded and with the
    // exception otherwise, so exactly one of the two setters runs.
    TaskCompletionSource SinkCompletionSource = (TaskCompletionSource) this.first;
    TaskResult SINK_EOS = (TaskResult) this.second;
    ReportEncoder encoder = ReportSender.ENCODER;
    if (exception != null) {
      SinkCompletionSource.setException(exception);
    } else {
      SinkCompletionSource.setResult(SINK_EOS);
    }
  }

  @Override
  public Object execute(Object databaseAccessor) {
    // Kind 0 runs one statement with bind arguments and returns null; every other kind loads the
    // stored events of one transport context and attaches their metadata.
    switch (this.kind) {
      case 0: {
        String sql = (String) this.first;
        Object[] array = (Object[]) this.second;
        SqlDatabase db = (SqlDatabase) databaseAccessor;
        db.execSQL(sql, array);
        return null;
      }
      default: {
        EventStore eventStore = (EventStore) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        SQLiteDatabase db = (SQLiteDatabase) databaseAccessor;
        Monitor startTime1 = EventStore.monitor;
        // Fails fast with NullPointerException before any query if the captured store is null.
        Objects.requireNonNull(eventStore);
        List<EventRecord> result = new ArrayList<>();
        // With no matching context id the event list stays empty, but the metadata query below
        // still runs.
        Long aLong = eventStore.findContextId(db, transportContext);
        if (aLong != null) {
          // Reads the events of that context, at most getMaxRows rows, passed as the query's limit
          // argument; each row goes to a CallApiSubscriber that is handed the store, the result
          // list and the context.
          Cursor variable = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms",
                  "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?",
              new String[]{aLong.toString()
              }, null, null, null, String.valueOf(eventStore.config.getMaxRows()));
          EventStore.forEachCursorRow(variable,
              new CallApiSubscriber(eventStore, result, transportContext, 3));
        }

        HashMap map = new HashMap();
        // Builds a comma-separated id list: ids 4, 7 and 9 give event_id IN (4,7,9), with no comma
        // after the last id. With no events the clause is event_id IN (), which SQLite accepts and
        // which matches no rows.
        StringBuilder selectionBuilder = new StringBuilder("event_id IN (");

        for (int i = 0; i < result.size(); ++i) {
          selectionBuilder.append(((EventRecord) result.get(i)).getId());
          if (i < result.size() - 1) {
            selectionBuilder.append(',');
          }
        }

        StringBuilder selection = selectionBuilder.append(')');
        Cursor metadataCursor =
            db.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
                null, null, null, null);

        // Group the metadata rows by the id of the event they belong to.
        try {
          while (metadataCursor.moveToNext()) {
            long eventId = metadataCursor.getLong(0);
            Set metadataSet = (Set) map.get(eventId);
            if (metadataSet == null) {
              metadataSet = new HashSet();
              map.put(eventId, metadataSet);
            }
            metadataSet.add(new EventStore.EventMetadata(metadataCursor.getString(1),
                metadataCursor.getString(2), null));
          }
        } finally {
          // Closing in finally releases the cursor even when a read throws.
          metadataCursor.close();
        }

        // Rewrites the list in place through the iterator: an event with no metadata rows keeps
        // its loaded record, and one with metadata is replaced by a PersistedEvent with the same
        // id and transport context, whose event is rebuilt with each name and value added.
        ListIterator startTime = result.listIterator();

        while (startTime.hasNext()) {
          EventRecord annotatedBatch = (EventRecord) startTime.next();
          if (!map.containsKey(annotatedBatch.getId())) {
            continue;
          }
          EventEntity Event = annotatedBatch.getEvent();
          EventEntity.Builder eventBuilder = Event.toBuilder();

          for (EventStore.EventMetadata annotatedDatum
              : (Set<EventStore.EventMetadata>) map.get(annotatedBatch.getId())) {
            eventBuilder.addMetadata(annotatedDatum.name, annotatedDatum.value);
          }

          startTime.set(new PersistedEvent(annotatedBatch.getId(),
              annotatedBatch.getTransportContext(), eventBuilder.build()));
        }

        return result;
      }
    }
  }

  @Override
  public void accept(Object any) {
    // Shared by the UI branches; it stays null when a root view is missing, so the not-null check
    // after the lookup throws NullPointerException.
    View view = null;
    // Empty fallback name for a user without one in the default branch.
    String keyword = "";
    switch (this.kind) {
      case 0: {
        ValueProvider2 cancel = (ValueProvider2) this.first;
        CallFragment fragment = (CallFragment) this.second;
        Unit unit = (Unit) any;
        CallFragment companion = CallFragment.Companion;
        Intrinsics.checkNotNullParameter(cancel, "$cancel");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Runs the cancel action before dismissing the transfer-failed dialog; the field is
        // cleared either way, so later code sees no open dialog.
        cancel.invoke();
        AppDialog dialog = fragment.transferFailedDialog;
        if (dialog != null) {
          dialog.dismiss();
        }

        fragment.transferFailedDialog = null;
        break;
      }
      case 1: {
        CallViewModel3 viewModel = (CallViewModel3) this.first;
        EventBus2 eventBus = (EventBus2) this.second;
        CallViewModel3.UiEvent.CloseAction closeAction = (CallViewModel3.UiEvent.CloseAction) any;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(eventBus, "$eventBus");
        CallSession callSession = viewModel.callSession;

        CallParams callParams = closeAction.callParams;
        // Asks the call session to close the parked call described by the close action's
        // parameters, and only after dispatch returns posts Utils.INSTANCE_L on the event bus.
        callSession.dispatch(new CallSession.Action.UiAction.ParkedCallClose(callParams));
        eventBus.post(Utils.INSTANCE_L);
        break;
      }
      case 2: {
        SaveContactFragment fragment = (SaveContactFragment) this.first;
        View contactView = (View) this.second;
        Result result = (Result) any;
        int index = SaveContactFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(contactView, "$view");
        // Resets the company field once a result arrives: the error text's visibility changes, the
        // border line takes the accent color and the view model's loading flag is cleared.
        View fragmentView = fragment.rootView;
        if (fragmentView != null) {
          view = fragmentView.findViewById(R.id.tvContactCompanyError);
        }
        // Throws NullPointerException when the fragment has no root view or the layout lacks the
        // error text.
        Intrinsics.checkNotNullExpressionValue(view, "tvContactCompanyError");
        view.setVisibility(8);
        contactView.findViewById(R.id.vCompanyNameBorderLine)
            .setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorAccent));
        fragment.getViewModel().isLoading = false;

        break;
      }
      case 3: {
        ContactsListView listView = (ContactsListView) this.first;
        ContactsFragment fragment = (ContactsFragment) this.second;
        String query = (String) any;
        int initialState = ContactsFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null query does nothing, an empty one only changes the result text's visibility, and
        // any other text starts a search and updates the search UI.
        if (query != null) {
          boolean isEmpty = query.length() == 0;

          if (isEmpty) {
            View rootView = listView.rootView;
            if (rootView != null) {
              view = rootView.findViewById(R.id.searchResultText);
            }

            Intrinsics.checkNotNullExpressionValue(view, "searchResultText");
            view.setVisibility(8);
          } else {
            ContactsViewModel.Action.ContactSearchQuery searchQuery =
                new ContactsViewModel.Action.ContactSearchQuery(query);
            // The query reaches the view model's action subject before any view is touched, so the
            // search starts even if a later view check throws.
            fragment.getViewModel().actionSubject.onNext(searchQuery);
            View rootView = listView.rootView;
            View cancelView;
            if (rootView == null) {
              cancelView = null;
            } else {
              cancelView = rootView.findViewById(R.id.textSearchCancel);
            }

            Intrinsics.checkNotNullExpressionValue(cancelView, "textSearchCancel");
            cancelView.setVisibility(0);
            // The cancel text is looked up again after its visibility changes and invalidated so
            // it redraws.
            View cancelRoot = listView.rootView;
            ((TextView) (cancelRoot == null ? null : cancelRoot.findViewById(R.id.textSearchCancel)))
                .invalidate();
            View resultRoot = listView.rootView;
            View resultView;
            if (resultRoot == null) {
              resultView = null;
            } else {
              resultView = resultRoot.findViewById(R.id.searchResultText);
            }

            Intrinsics.checkNotNullExpressionValue(resultView, "searchResultText");
            resultView.setVisibility(0);
            View contextRoot = listView.rootView;
            // The title is set only when the root view and its context exist; otherwise this step
            // is skipped without error.
            if (contextRoot != null) {
              Context context = contextRoot.getContext();
              if (context != null) {
                View titleRoot = listView.rootView;
                AppCompatTextView titleView =
                    (AppCompatTextView) (titleRoot == null ? null : titleRoot.findViewById(R.id.searchResultText));

                String title = context.getString(R.string.search_result_title);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.search_result_title)");
                // The search title resource is the pattern and the query is its only argument.
                String format = String.format(title, Arrays.copyOf(new Object[]{query}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                HeapInternal.suppress_android_widget_TextView_setText(titleView, format);
              }
            }

            // analyticsPublisher is a late-initialised property: reading it before assignment
            // throws UninitializedPropertyAccessException, and the throw null after that call is
            // not reached.
            ResultCallback2 analyticsPublisher = fragment.analyticsPublisher;
            if (analyticsPublisher == null) {
              Intrinsics.throwUninitializedPropertyAccessException("analyticsPublisher");
              throw null;
            }

            // Records a contact search with no entry source for each non-empty query.
            analyticsPublisher.onResult(AnalyticsEvent.CONTACT_SEARCH, EntrySource.NONE);
          }
        }
        break;
      }
      case 4: {
        CallSummaryFragment fragment = (CallSummaryFragment) this.first;
        CallSummary callSummary = (CallSummary) this.second;
        Unit unit = (Unit) any;
        CallSummaryFragment companion = CallSummaryFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(callSummary, "$callSummary");
        // With adding to contacts enabled, posts a lookup for the caller's number and contact id
        // tagged as coming from the call summary; otherwise shows a custom toast with the
        // not-connected message.
        if (fragment.addToContactEnabled) {
          RxEventBus eventBus = fragment.getEventBus();
          String callerNumber = callSummary.Caller_number;
          Intrinsics.checkNotNullExpressionValue(callerNumber, "callSummary.Caller_number");
          EntrySource source = EntrySource.FROM_CALL_SUMMARY;
          String contactId = callSummary.contact_id;
          eventBus.post(new PhoneLookupResult(callerNumber, source, contactId));
        } else {
          Context context = fragment.requireContext();
          Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
          toast.setView(View.inflate(context, R.layout.toast_custom_layout, null));
          View toastView = toast.getView();
          // getView can return null, and then the toast shows without its message text being set.
          if (toastView != null) {
            HeapInternal.suppress_android_widget_TextView_setText(
                (AppCompatTextView) toastView.findViewById(R.id.toastMessage),
                R.string.network_not_connected_card_message);
          }

          // Converts 72 dp to pixels as densityDpi / 160 * 72 in float arithmetic and then
          // truncates: 480 dpi gives 3.0 * 72 = 216 px, 420 dpi gives 2.625 * 72 = 189 px.
          float offsetDp = 72;
          toast.setGravity(81, 0,
              (int) ((float) context.getResources().getDisplayMetrics().densityDpi / 160 * offsetDp));
          toast.show();
        }
        break;
      }
      case 5: {
        Uri sourceUri = (Uri) this.first;
        CallRecordingPlaybackServiceController controller =
            (CallRecordingPlaybackServiceController) this.second;
        Uri resolvedUri = (Uri) any;
        Intrinsics.checkNotNullParameter(sourceUri, "$sourceUri");
        Intrinsics.checkNotNullParameter(controller, "this$0");
        // Caches the resolved URI only when it differs from the source, so an unchanged URI adds
        // no entry; areEqual also treats two nulls as equal.
        if (!Intrinsics.areEqual(sourceUri, resolvedUri)) {
          controller.uriCache.put(sourceUri, resolvedUri);
        }
        break;
      }
      default: {
        AbstractStateMachineCallingProvider provider = (AbstractStateMachineCallingProvider) this.first;
        AbstractStateMachineCallingProvider.Event.TransferToFlow TransferToFlow =
            (AbstractStateMachineCallingProvider.Event.TransferToFlow) this.second;
        Pair2 pair = (Pair2) any;
        Intrinsics.checkNotNullParameter(provider, "this$0");
        Intrinsics.checkNotNullParameter(TransferToFlow, "$flow");
        // The pair carries the transfer result first and the user second; a user whose name is
        // null is reported with the empty fallback name.
        Resource result1 = (Resource) pair.first;
        String name = ((User) pair.second).name;
        String userName = name != null ? name : keyword;

        String flowName = TransferToFlow.flowName;
        // Describes the transfer target as a queue named after the flow, then sends that entity,
        // the user name and the result to the provider as one status event.
        CallState.InProgress.Transfer.EntityType entityType = CallState.InProgress.Transfer.EntityType.QUEUE;
        CallState.InProgress.Transfer.TransferredEntity transferredEntity =
            new CallState.InProgress.Transfer.TransferredEntity(flowName, 3, entityType);
        Intrinsics.checkNotNullExpressionValue(result1, "result");
        provider.sendEvent(
            new AbstractStateMachineCallingProvider.Event.TransferringStatus(userName, transferredEntity, result1));
      }
    }

  }

  @Override
  public Object get() {
    // Kind 6 loads the repository's data for a transport context and returns it; any other kind
    // saves the captured events and returns null.
    switch (this.kind) {
      case 6: {
        AppServices services = (AppServices) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        return services.repository.load(transportContext);
      }
      default: {
        AppServices services = (AppServices) this.first;
        Iterable events = (Iterable) this.second;
        services.repository.save(events);
        return null;
      }
    }
  }

  /**
   * Each kind sends one request through Melbevia. The success callback decodes the reply with
   * the given proto adapter and emits it. Failures go to an error callback that also gets the
   * owner's event bus.
   */
  @Override
  public void subscribe(Emitter2 emitter1) {
    switch (this.kind) {
      case 1: {
        Feature feature = (Feature) this.first;
        ApiSession session = (ApiSession) this.second;
        Intrinsics.checkNotNullParameter(feature, "$feature");
        Intrinsics.checkNotNullParameter(session, "this$0");
        Intrinsics.checkNotNullParameter(emitter1, "emitter");
        // The PRIMITIVE feature emits Success(TRUE) at once and sends no request.
        if (feature == Feature.PRIMITIVE) {
          ((SingleCreator.SafeEmitter) emitter1).emitSuccess(new Success(Boolean.TRUE));
        } else {
          // Other features ask whether their category and key are enabled; here the success path
          // wraps a SuccessCallback rather than a decoding one.
          String category = feature.category;
          String key = feature.key;
          ResponseCallbacksKt.SuccessCallback successCallback =
              new ResponseCallbacksKt.SuccessCallback(emitter1);
          ErrorCallback onSuccess = new ErrorCallback(successCallback, 6);
          Callback onError = ResponseCallbacksKt.errorCallback(emitter1, session.eventBus);
          Melbevia.hasFeatureEnabled(category, key, onSuccess, new ResponseForwarder(onError, 5));
        }
        break;
      }
      case 2: {
        String jwsAttestationResult = (String) this.first;
        ApiSession session = (ApiSession) this.second;
        // Sends the JWS attestation string as given and decodes the reply as an AttestationResult.
        Intrinsics.checkNotNullParameter(jwsAttestationResult, "$jwsAttestationresult");
        Intrinsics.checkNotNullParameter(session, "this$0");
        Intrinsics.checkNotNullParameter(emitter1, "emitter");
        ProtoAdapter<AttestationResult> adapter = AttestationResult.ADAPTER;
        Intrinsics.checkNotNullExpressionValue(adapter, "ADAPTER");
        ResponseCallbacksKt.DecodingCallback decodingCallback =
            new ResponseCallbacksKt.DecodingCallback(emitter1, adapter);
        ErrorCallback onSuccess = new ErrorCallback(decodingCallback, 8);
        Callback onError = ResponseCallbacksKt.errorCallback(emitter1, session.eventBus);
        Melbevia.validateAttestation(jwsAttestationResult, onSuccess, new ResponseForwarder(onError, 6));
        break;
      }
      case 3: {
        Message createCompanyForm = (CreateCompanyForm) this.first;
        FreshcallerApiClient client = (FreshcallerApiClient) this.second;
        Intrinsics.checkNotNullParameter(createCompanyForm, "$createCompanyForm");
        Intrinsics.checkNotNullParameter(client, "this$0");
        Intrinsics.checkNotNullParameter(emitter1, "emitter");
        // Sends the form as encoded proto bytes and decodes the reply as a CreateCompanyResponse.
        byte[] encodedForm = createCompanyForm.encode();
        ProtoAdapter<CreateCompanyResponse> adapter = CreateCompanyResponse.ADAPTER;
        Intrinsics.checkNotNullExpressionValue(adapter, "ADAPTER");
        ResponseCallbacksKt.DecodingCallback decodingCallback =
            new ResponseCallbacksKt.DecodingCallback(emitter1, adapter);
        ResultWrapper onSuccess = new ResultWrapper(decodingCallback, 2);
        Callback onError = ResponseCallbacksKt.errorCallback(emitter1, client.eventBus);
        Melbevia.createOrUpdateCompany(encodedForm, onSuccess, new CallbackWrapper(onError, 4));
        break;
      }
      case 4: {
        String query = (String) this.first;
        FreshcallerApiClient client = (FreshcallerApiClient) this.second;
        Intrinsics.checkNotNullParameter(query, "$query");
        Intrinsics.checkNotNullParameter(client, "this$0");
        Intrinsics.checkNotNullParameter(emitter1, "emitter");
        // Logs the query at debug level through Timber before the search, whose reply is decoded
        // as Companies.
        Timber.d(Intrinsics.stringPlus("Searching for company :", query),
            new Object[0]);
        ProtoAdapter<Companies> adapter = Companies.ADAPTER;
        Intrinsics.checkNotNullExpressionValue(adapter, "ADAPTER");
        ResponseCallbacksKt.DecodingCallback decodingCallback =
            new ResponseCallbacksKt.DecodingCallback(emitter1, adapter);
        CallbackWrapper onSuccess = new CallbackWrapper(decodingCallback, 5);
        Callback onError = ResponseCallbacksKt.errorCallback(emitter1, client.eventBus);
        Melbevia.searchCompanies(query, onSuccess, new ResponseForwarder(onError, 29));
        break;
      }
      default: {
        // Any kind other than 1 to 4 lands here: the logs are encoded with Logs.ADAPTER and the
        // reply is decoded as Success.
        Logs logs = (Logs) this.first;
        LogsRepository repository = (LogsRepository) this.second;
        Intrinsics.checkNotNullParameter(logs, "$logs");
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(emitter1, "emitter");
        byte[] encodedLogs = Logs.ADAPTER.encode(logs);
        ProtoAdapter<Success> adapter = Success.ADAPTER;
        Intrinsics.checkNotNullExpressionValue(adapter, "ADAPTER");
        ResponseCallbacksKt.DecodingCallback decodingCallback =
            new ResponseCallbacksKt.DecodingCallback(emitter1, adapter);
        ResultWrapper onSuccess = new ResultWrapper(decodingCallback, 8);
        Callback onError = ResponseCallbacksKt.errorCallback(emitter1, repository.eventBus);
        Melbevia.postLogs(encodedLogs, onSuccess, new CallbackWrapper(onError, 11));
      }
    }
  }
}
