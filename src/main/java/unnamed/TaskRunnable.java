/*
 * Runs one deferred task, chosen by the type code, on the target and params captured at
 * construction. Each branch casts both objects to the types its task needs, so a caller must pair
 * the type with matching objects or a ClassCastException follows. Types 0 to 7 cover these tasks
 * in order: delivering an empty query result, completing a cancellation emitter, switching the
 * home screen to contacts, ignoring a busy incoming call, dropping a pending call by id, applying
 * a state-machine event, showing an error toast and queuing a supplier. Every other type code
 * posts a gzip-compressed JSON telemetry event over HTTP.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment;
import com.dorvalin.freshcaller.util.views.NonSwipableViewPager;
import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.heapanalytics.android.core.HeapException;
import com.heapanalytics.android.internal.HeapInternal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import timber.log.Timber;

public final class TaskRunnable implements Runnable {

    /**
     * Values 0 to 7 pick a specific branch in run, and any other value falls to the telemetry
     * branch.
     */
    public final int type;
    public final Object target;
    public final Object params;

    public TaskRunnable(Object target, Object params, int type) {
        this.type = type;
        this.target = target;
        this.params = params;
    }

    @Override
    public final void run() {
        // Each type runs a different task on the captured target and params.
        switch (type) {
            case 0: {
                final CursorQueryTask task = (CursorQueryTask) target;
                final String lastHeaderText = (String) params;
                // The callback gets the header text with an empty list, so this path always
                // reports zero items.
                task.callback.onResult(lastHeaderText, Collections.emptyList());
                return;
            }
            case 1: {
                final CancellableEmitter cancellableEmitter = (CancellableEmitter) target;
                final String tag = (String) params;
                d80.l(cancellableEmitter, "$emitter");
                d80.l(tag, "$tag");

                final Cancellable cancellableEmitter2 = (Cancellable) cancellableEmitter;
                // Completes the emitter, then logs which tag's work was cancelled.
                cancellableEmitter2.complete();

                final String message = "Cancelled all work with tag '" + tag + "'";
                Timber.d(message);
                return;
            }
            case 2: {
                final ContactDialogParams DialPadTabFragment = (ContactDialogParams) target;
                final HomeFragment sortList = (HomeFragment) params;
                final HomeFragment nullHome = HomeFragment.NULL_HOME;
                d80.l(sortList, "this$0");
                // When the flag is set, the view model stops showing the call summary before the
                // views change.
                if (DialPadTabFragment.enabled) {
                    sortList.getViewModel().showCallSummary = false;
                }
                final NonSwipableViewPager callsViewPager;
                View view = sortList.getView();
                callsViewPager = view == null ? null : (NonSwipableViewPager) view.findViewById(R.id.callsViewPager);

                final CallPagerAdapter callsViewPagerStateAdapter = sortList.callsViewPagerStateAdapter;

                // A missing adapter is reported through d80.E, and then throw null raises a
                // NullPointerException.
                if (callsViewPagerStateAdapter == null) {
                    d80.E("callsViewPagerStateAdapter");
                    throw null;
                }
                // The adapter turns index 1 into a pager position, and that position is handed to
                // callsViewPager.w.
                callsViewPager.w(callsViewPagerStateAdapter.getPosition(1), false);

                final BottomNavigationView bottomNavigationBar;
                View view2 = sortList.getView();
                bottomNavigationBar = view2 == null ? null : (BottomNavigationView) view2.findViewById(R.id.bottomNavigationBar);
                // Selecting the contacts item keeps the bottom bar in step with the pager.
                bottomNavigationBar.setSelectedItemId(R.id.contactsMenuId);

                final View callSummaryContainer;
                View view3 = sortList.getView();
                callSummaryContainer = view3 == null ? null : view3.findViewById(R.id.flCallSummaryContainer);
                d80.k(callSummaryContainer, "flCallSummaryContainer");
                // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the container keeps its layout
                // space but is hidden while the flag is set.
                callSummaryContainer.setVisibility(DialPadTabFragment.enabled ? 4 : 0);
                return;
            }
            case 3: {
                final CallManagerImpl callManagerImpl = (CallManagerImpl) target;
                final CallParams.IncomingCallParams callParams = (CallParams.IncomingCallParams) params;
                d80.l(callManagerImpl, "this$0");
                d80.l(callParams, "$callParams");

                final CallActions callActions;
                // When no actions exist for these params, nothing is ignored, but the call is
                // still taken off the pending stack below.
                callActions = callManagerImpl.callingProviderManager.getCallActions(callParams);
                if (callActions != null) {
                    callActions.ignore(CallState.Done.Ignored.IgnoreType.BUSY);
                }
                callManagerImpl.pendingIncomingCallStack.removeCall(callParams.callId);
                return;
            }
            case 4: {
                final CallActionDispatcher callActionDispatcher = (CallActionDispatcher) target;
                final String string = (String) params;
                d80.l(callActionDispatcher, "this$0");
                d80.l(string, "$callId");

                final Iterator<CallParams.IncomingCallParams> iterator;
                iterator = callActionDispatcher.pendingActions.iterator();

                Object o4 = null;

                // Linear search for the first pending entry whose callId matches by d80.f. If none
                // matches, o4 stays null.
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    CallParams.IncomingCallParams callParams3 = (CallParams.IncomingCallParams) o;

                    boolean f;
                    f = d80.f(callParams3.callId, string);

                    if (f) {
                        o4 = o;
                        break;
                    }
                }

                final CallParams.IncomingCallParams callParams2;
                callParams2 = (CallParams.IncomingCallParams) o4;
                // An unknown id is dropped silently, with no log line and no event.
                if (callParams2 != null) {
                    final boolean b;

                    final StringBuilder sb;
                    sb = new StringBuilder();
                    sb.append("Removed call id ");
                    sb.append(string);

                    final StringBuilder sb2;
                    sb2 = sb.append(" from stack : ");

                    // The removal happens while the message is built, so the log shows whether the
                    // collection changed, e.g. "Removed call id 42 from stack : true".
                    b = callActionDispatcher.pendingActions.remove(callParams2);
                    final StringBuilder sb3;
                    sb3 = sb2.append(b);
                    final String toString;
                    toString = sb3.toString();
                    Timber.d(toString);

                    // Listeners are notified only after a removal.
                    callActionDispatcher.events.emit(0);
                }
                return;
            }
            case 5: {
                final AbstractStateMachineCallingProvider abstractStateMachineCallingProvider = (AbstractStateMachineCallingProvider) target;
                final AbstractStateMachineCallingProvider.Event event = (AbstractStateMachineCallingProvider.Event) params;
                d80.l(abstractStateMachineCallingProvider, "this$0");
                d80.l(event, "$event");

                final ns1 stateMachine;
                stateMachine = abstractStateMachineCallingProvider.stateMachine;

                Objects.requireNonNull(stateMachine);

                final ns1.d b;
                // Reading the state, computing the result and storing the new state all happen
                // under the machine's lock, so concurrent events are applied one at a time.
                synchronized (stateMachine) {
                    final Object state;
                    state = stateMachine.a.get();
                    d80.i(state, "fromState");

                    b = stateMachine.b(state, event);

                    // Only an ns1.d.b result carries a new state in c, and every other result
                    // leaves the stored state unchanged.
                    if (b instanceof ns1.d.b) {
                        stateMachine.a.set(((ns1.d.b) b).c);
                    }
                }

                // Each listener in stateMachine.b.c gets every result, transitions and
                // non-transitions alike, and these calls run outside the lock.
                final Iterator iterator2;
                iterator2 = stateMachine.b.c.iterator();
                while (iterator2.hasNext()) {
                    final Object next;
                    next = iterator2.next();
                    final nh0 function1 = (nh0) next;
                    function1.i(b);
                }

                // On a transition, handlers from the source state's b list run first with the old
                // state, then handlers from the target state's a list run with the new state, each
                // also given the event.
                if (b instanceof ns1.d.b) {
                    final Object a;
                    a = ((ns1.d.b) b).a;

                    final Iterator iterator3 = stateMachine.a(a).b.iterator();
                    while (iterator3.hasNext()) {
                        final bi0 f;
                        f = (bi0) iterator3.next();
                        f.h(a, event);
                    }

                    final Object c;
                    c = ((ns1.d.b) b).c;

                    final Iterator iterator4 = stateMachine.a(c).a.iterator();
                    while (iterator4.hasNext()) {
                        final bi0 f2;
                        f2 = (bi0) iterator4.next();
                        f2.h(c, event);
                    }
                }
                return;
            }
            case 6: {
                final CallSessionImpl callSessionImpl = (CallSessionImpl) target;
                final String errorMessage = (String) params;
                d80.l(callSessionImpl, "this$0");
                d80.l(errorMessage, "$errorMessage");

                final Context application;
                application = callSessionImpl.application;

                // Duration 0 is Toast.LENGTH_SHORT, and the empty text is shown through the custom
                // layout's message view instead.
                final Toast makeText = Toast.makeText(application, "", 0);
                final View inflate = View.inflate(application, R.layout.toast_custom_layout, null);
                makeText.setView(inflate);
                final View view4 = makeText.getView();
                // The message is filled in only if the toast ended up with a view.
                if (view4 != null) {
                    final View viewById = view4.findViewById(R.id.toastMessage);
                    final AppCompatTextView appCompatTextView = (AppCompatTextView) viewById;

                    HeapInternal.suppress_android_widget_TextView_setText(appCompatTextView, errorMessage);
                }

                final float n;
                n = 72;

                final Resources resources;
                resources = application.getResources();

                final DisplayMetrics displayMetrics;
                displayMetrics = resources.getDisplayMetrics();

                final int densityDpi;
                densityDpi = displayMetrics.densityDpi;

                final float n2;
                // Converts 72 dp to pixels by scaling with densityDpi / 160. For example, 480 dpi
                // gives 3 × 72 = 216, and the int cast truncates any fraction.
                n2 = (float) densityDpi / 160 * n;
                final int toastYOffset;
                toastYOffset = (int) n2;

                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1), so the toast is
                // centred and raised from the bottom by that offset.
                makeText.setGravity(81, 0, toastYOffset);
                makeText.show();
                return;
            }
            case 7: {
                final ut0 pendingQueue;
                pendingQueue = (ut0) target;

                final ue1 supplier;
                supplier = (ue1) params;

                // Under the queue's lock, a null b means the supplier itself waits in a. Once b
                // exists, the supplier is invoked immediately and its value goes into b.
                synchronized (pendingQueue) {
                    if (pendingQueue.b == null) {
                        pendingQueue.a.add(supplier);
                    } else {
                        pendingQueue.b.add(supplier.get());
                    }
                }
                return;
            }
            default: {
                // Reached for every type code outside 0 to 7.
                final AppConfig appConfig = (AppConfig) target;
                final JSONObject payload = (JSONObject) params;

                com.heapanalytics.android.internal.c heapState = com.heapanalytics.android.internal.p.a_4;
                String TAG = "Heap";

                Log.i(TAG, "Sending a telemetry event");

                String configKey = "heap.endpoint.telemetry";
                String defaultValue;
                try {
                    final String packageName;
                    String key;
                    packageName = appConfig.getPackageName();
                    defaultValue = "https://heapanalytics.com/api/mobile_telemetry";

                    // The dotted key becomes heap_endpoint_telemetry, the BuildConfig field name
                    // looked up in the app's package.
                    key = configKey.replace('.', '_');

                    // An endpoint field in the app's BuildConfig overrides the default.
                    try {
                        try {
                            defaultValue = (String) Class.forName(packageName + ".BuildConfig").getField(key).get(null);
                        } catch (ClassNotFoundException e) {
                            throw new HeapException(e);
                        }
                    } catch (HeapException | NoSuchFieldException | IllegalAccessException e) {
                        // No override; the default endpoint stays.
                    }
                } catch (Exception e) {
                    // If the package name cannot be read, the event is not sent.
                    return;
                }

                URL u;
                try {
                    // A property under the dotted key takes precedence over the BuildConfig or
                    // default endpoint. A malformed URL ends the task without sending.
                    u = new URL(PropertyReader.getOrDefault(configKey, defaultValue));
                } catch (Exception e) {
                    return;
                }

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) u.openConnection();
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    // Declares the gzip body that the GZIPOutputStream below produces.
                    conn.setRequestProperty("Content-Encoding", "gzip");
                    conn.setDoOutput(true);
                    OutputStream unzippedStream = conn.getOutputStream();
                    // Closing the writer and then the gzip stream writes the gzip trailer, which
                    // the server needs to decode the body.
                    try (OutputStream zippedStream = new GZIPOutputStream(unzippedStream)) {
                        try (OutputStreamWriter writer = new OutputStreamWriter(zippedStream, "UTF-8")) {
                            writer.write(payload.toString());
                            writer.flush();
                        }
                    }
                    // The response is read to its end and discarded. An error status surfaces here
                    // as an IOException from getInputStream.
                    try (InputStream is = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        while (is.read(buffer) != -1);
                    }
                } catch (IOException e) {
                    // Network and HTTP failures are only logged and never rethrown.
                    Log.w(TAG, "Error sending telemetry to " + u + ": " + e);
                } finally {
                    // Runs on every path once openConnection has succeeded.
                    if (conn != null) conn.disconnect();
                }
            }
        }
    }
}
