/*
 * Runs one of six posted actions chosen by the constructor's kind value, treating target as the
 * object that action works on. Kinds 0 to 4 each have a case. Every other value reaches the
 * default, which runs an ExecutableTask and absorbs its failures. A target of the wrong class for
 * its kind fails with a ClassCastException.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton;
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.views.PlaybackIconView;

import java.util.Collections;

import com.heapanalytics.android.internal.HeapBailer;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch ( this.kind )
        {
            case 0:
            {
                CursorQueryTask cursorQueryTask = (CursorQueryTask) this.target;
                // Reports a finished transaction to the query callback with a fixed message and an
                // empty, immutable result list.
                cursorQueryTask.callback.onQuery("TRANSACTION SUCCESSFUL", Collections.emptyList());
                return;
            }
            case 1:
            {
                SaveContactFragment saveContactFragment = (SaveContactFragment) this.target;
                Intrinsics.checkNotNullParameter((Object) saveContactFragment, "this$0");
                View view = saveContactFragment.getView();
                AppCompatEditText appCompatEditText = (AppCompatEditText) ((View) null);
                // getView() is null before the fragment's view exists or after it is destroyed;
                // the field lookup and the focus request are then skipped instead of throwing.
                if ( view != null )
                {
                    appCompatEditText = view.findViewById( R.id.etContactName );
                }
                if ( appCompatEditText != null )
                {
                    appCompatEditText.requestFocus();
                }
                return;
            }
            case 2:
            {
                DialPadKeyButton dialPadKeyButton = (DialPadKeyButton) this.target;
                DialPadKeyButton.onPostedAction( dialPadKeyButton );
                return;
            }
            case 3:
            {
                PlaybackIconView playbackIconView = (PlaybackIconView) this.target;
                Intrinsics.checkNotNullParameter( (Object) playbackIconView, "this$0" );
                AnimatedDrawableController animatedDrawableController = playbackIconView.playbackLoadingDrawable;
                // The loading drawable must be assigned before this runs; otherwise the
                // uninitialized-property exception is raised and nothing starts.
                if ( animatedDrawableController == null )
                {
                    Intrinsics.throwUninitializedPropertyAccessException( "playbackLoadingDrawable" );
                    throw null;
                }
                animatedDrawableController.start();
                return;
            }
            case 4:
            {
                RefreshDelayController refreshDelayController = (RefreshDelayController) this.target;
                // Shows the refreshing state first, then records the start time from uptimeMillis,
                // a clock that wall-clock changes do not move.
                refreshDelayController.getViewRefreshingToggle().invoke( Boolean.TRUE );
                refreshDelayController.setStartTime(SystemClock.uptimeMillis());
                return;
            }
            default:
                ExecutableTask executableTask = (ExecutableTask) this.target;
                try
                {
                    executableTask.execute();
                    return;
                }
                catch ( ThreadDeath threadDeath )
                {
                    // ThreadDeath is rethrown so a stopping thread still unwinds. Any other
                    // Throwable goes to bail, and run returns normally, so the thread or handler
                    // running it sees no failure.
                    throw threadDeath;
                }
                catch ( Throwable th )
                {
                    HeapBailer.bail( th );
                    return;
                }
        }
    }
}
