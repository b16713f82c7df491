/*
 * Dispatches a view click to one of six behaviours chosen by the constructor's type value, reading
 * target and extra as the objects that behaviour needs. Every branch first reports the click to
 * the analytics capture hook, then null-checks both objects before acting. Types 0 to 4 each have
 * their own case. Any other value, including a negative one, falls through to default, and a type
 * paired with objects of the wrong class fails with a ClassCastException at the cast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvalin.freshcaller.backend.model.Call;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.migration.views.AppMigrationActivity;
import com.dorvalin.phoneprovider.calls.session.CallSession;
import com.heapanalytics.android.internal.HeapInternal;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the casts of target and extra are valid only for the pairing
     * that this type expects.
     */
    public final int type;
    public final Object target;
    public final Object extra;

    public ClickHandler(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch ( this.type ) {
            case 0:
                CallFragment callFragment = (CallFragment) this.target;
                CallParams.IncomingCallParams incomingCallParams = (CallParams.IncomingCallParams) this.extra;
                HeapInternal.capture_android_view_View_OnClickListener_onClick( view);
                NullChecks.checkNotNullParameter( (Object)callFragment, "this$0" );
                NullChecks.checkNotNullParameter( (Object)incomingCallParams, "$params" );
                ResultCallback2 resultCallback2 = callFragment.analyticsTracker;
                // The tracker must be set before an incoming call is accepted. The START_CALL
                // event is published before the AcceptCall action is emitted. When the tracker is
                // unset, no action is emitted.
                if ( resultCallback2 != null ) {
                    resultCallback2.publish( AnalyticsEvent.START_CALL, EntrySource.FROM_INCOMING );
                    callFragment.actionSubject.emit( new CallSession.Action.CallAction.AcceptCall( incomingCallParams ) );
                    return;
                } else {
                    // If the helper returns instead of throwing, throw null still ends the branch,
                    // with a NullPointerException.
                    NullChecks.throwUninitializedPropertyAccessException( "analyticsPublisher" );
                    throw null;
                }
            case 1:
                CallActionsAdapter.CallActionViewHolder actionViewHolder = (CallActionsAdapter.CallActionViewHolder) this.target;
                CallActionsAdapter actionsAdapter = (CallActionsAdapter) this.extra;
                HeapInternal.capture_android_view_View_OnClickListener_onClick( view);
                NullChecks.checkNotNullParameter( (Object)actionViewHolder, "this$0" );
                NullChecks.checkNotNullParameter( (Object)actionsAdapter, "this$1" );
                // An adapter position of -1 means the holder is not bound to a row, for example
                // during a layout change; indexing actions with it would throw, so the click is
                // dropped.
                if ( actionViewHolder.getAdapterPosition() != -1 ) {
                    actionsAdapter.onActionSelected.invoke( actionsAdapter.actions[actionViewHolder.getAdapterPosition()] );
                    return;
                } else {
                    return;
                }
            case 2:
                BottomSheetActionAdapter bottomSheetActionAdapter = (BottomSheetActionAdapter) this.target;
                BottomSheetActionAdapter.ActionViewHolder actionViewHolder2 = (BottomSheetActionAdapter.ActionViewHolder) this.extra;
                HeapInternal.capture_android_view_View_OnClickListener_onClick( view);
                NullChecks.checkNotNullParameter( (Object)bottomSheetActionAdapter, "this$0" );
                NullChecks.checkNotNullParameter( (Object)actionViewHolder2, "this$1" );
                // Same guard as type 1, applied to the bottom sheet's action list.
                if ( actionViewHolder2.getAdapterPosition() != -1 ) {
                    bottomSheetActionAdapter.onActionClick.invoke( bottomSheetActionAdapter.actions[actionViewHolder2.getAdapterPosition()] );
                }
                return;
            case 3:
                CallDetailsBottomSheet callDetailsBottomSheet = (CallDetailsBottomSheet) this.target;
                Call call = (Call) this.extra;
                HeapInternal.capture_android_view_View_OnClickListener_onClick( view);
                NullChecks.checkNotNullParameter( (Object)callDetailsBottomSheet, "this$0" );
                NullChecks.checkNotNullParameter( (Object)call, "$this_run" );
                CallDetailsBottomSheet.Listener listener = callDetailsBottomSheet.listener;
                // Unlike types 2 and 4, a missing listener is an error here rather than a silent
                // no-op. On success the call is reported with the label "Callernumber", and only
                // then is U0() called on the sheet.
                if ( listener != null ) {
                    listener.onCallAction( call, "Callernumber" );
                    callDetailsBottomSheet.U0();
                    return;
                } else {
                    NullChecks.throwUninitializedPropertyAccessException( "mListener" );
                    throw null;
                }
            case 4:
                NumberSelectionAdapter numberSelectionAdapter = (NumberSelectionAdapter) this.target;
                NumberSelectionAdapter.NumberViewHolder holder = (NumberSelectionAdapter.NumberViewHolder) this.extra;
                HeapInternal.capture_android_view_View_OnClickListener_onClick( view);
                NullChecks.checkNotNullParameter( (Object)numberSelectionAdapter, "this$0" );
                NullChecks.checkNotNullParameter( (Object)holder, "this$1" );
                SelectionListener selectionListener = numberSelectionAdapter.onNumberSelected;
                // A missing listener is tolerated here: the click is ignored when no listener is
                // set or the holder has no position, since a lookup at -1 would fail.
                if ( selectionListener != null && holder.getAdapterPosition() != -1 ) {
                    Object obj = numberSelectionAdapter.numbers.get( holder.getAdapterPosition() );
                    NullChecks.checkNotNullExpressionValue( obj, "numbers[adapterPosition]" );
                    selectionListener.invoke( obj );
                    return;
                }
                return;
            default:
                MyCallsFragment myCallsFragment = (MyCallsFragment) this.target;
                Context context = (Context) this.extra;
                HeapInternal.capture_android_view_View_OnClickListener_onClick( view);
                NullChecks.checkNotNullParameter( (Object)myCallsFragment, "this$0" );
                NullChecks.checkNotNullParameter( (Object)context, "$context" );
                // Opens the migration screen with EXTRA_IS_DISMISSIBLE set to true, using the
                // context passed as extra to build the intent and the fragment to start it.
                Intent intent = new Intent( context, AppMigrationActivity.class );
                intent.putExtra( "EXTRA_IS_DISMISSIBLE", true );
                myCallsFragment.startActivity( intent );
                return;
        }
    }
}
