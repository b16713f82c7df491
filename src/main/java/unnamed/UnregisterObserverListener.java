/*
 * Detaches an adapter-change observer from the adapter of the screen that registered it, serving
 * as the cancel action of a Cancellable. kind picks the screen type held in view. Kind 0 and any
 * value other than 1 or 2 unregister from a call-log adapter and log it, kind 1 unregisters from a
 * contacts list, and kind 2 from a feedback screen's attachments adapter. The view must be of the
 * type its kind expects, or the cast in cancel fails.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalin.freshcaller.allcalls.AllCallsLogView;
import com.dorvalin.freshcaller.contacts.home.ContactsListView;
import com.dorvalin.freshcaller.feedback.FeedbackActivity;
import com.dorvalin.freshcaller.mycalls.MyCallsLogView;
import timber.log.Timber;

public final class UnregisterObserverListener implements Cancellable {
    public final int kind;
    public final Object view;
    public final AdapterChangeObserver observer;

    public UnregisterObserverListener(AdapterChangeObserver adapterChangeObserver, Object obj, int i) {
        this.kind = i;
        this.observer = adapterChangeObserver;
        this.view = obj;
    }

    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
                AdapterChangeObserver adapterChangeObserver = this.observer;
                AllCallsLogView allCallsLogView = (AllCallsLogView) this.view;
                d80.l(adapterChangeObserver, "$changeObserver");
                d80.l(allCallsLogView, "this$0");
                Logger logger = Timber.Forest;
                logger.log(d80.B("AllCallsLogView: Unregistered ", adapterChangeObserver));
                allCallsLogView.callsAdapter.mObservable.unregisterObserver(adapterChangeObserver);
                return;
            case 1:
                AdapterChangeObserver adapterChangeObserver2 = this.observer;
                ContactsListView contactsListView = (ContactsListView) this.view;
                d80.l(adapterChangeObserver2, "$changeObserver");
                d80.l(contactsListView, "this$0");
                Logger logger2 = Timber.Forest;
                logger2.log(d80.B("ContactsLogView: Unregistered ", adapterChangeObserver2));
                RecyclerView.Adapter adapter = contactsListView.adapter;
                // The contacts adapter may be absent; then there is nothing to unregister and
                // cancel just returns.
                if (adapter != null) {
                    adapter.mObservable.unregisterObserver(adapterChangeObserver2);
                    return;
                }
                return;
            case 2:
                // Unlike the other branches, this one writes no log line.
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.view;
                AdapterChangeObserver adapterChangeObserver3 = this.observer;
                int i = FeedbackActivity.DEFAULT_STATE;
                d80.l(feedbackActivity, "this$0");
                d80.l(adapterChangeObserver3, "$changeObserver");
                feedbackActivity.attachmentsAdapter.mObservable.unregisterObserver(adapterChangeObserver3);
                return;
            // Handles every kind other than 0, 1 and 2, so an unexpected kind ends in a cast to
            // the personal call-log view.
            default:
                AdapterChangeObserver adapterChangeObserver4 = this.observer;
                MyCallsLogView myCallsLogView = (MyCallsLogView) this.view;
                d80.l(adapterChangeObserver4, "$changeObserver");
                d80.l(myCallsLogView, "this$0");
                Logger logger3 = Timber.Forest;
                logger3.log(d80.B("MyCallLogView: Unregistered ", adapterChangeObserver4));
                myCallsLogView.callsAdapter.mObservable.unregisterObserver(adapterChangeObserver4);
                return;
        }
    }

    /**
     * Fixes kind 2, so view must be the feedback activity.
     */
    public UnregisterObserverListener(FeedbackActivity feedbackActivity, AdapterChangeObserver adapterChangeObserver) {
        this.kind = 2;
        this.view = feedbackActivity;
        this.observer = adapterChangeObserver;
    }
}
