/*
 * Handles toolbar navigation clicks. Each click is first reported to Heap analytics, then passed
 * to the toolbar's window callback as a prebuilt home menu item.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ToolbarWidgetWrapper;

import com.heapanalytics.android.internal.HeapInternal;

public class HomeNavigationListener implements View.OnClickListener {

  public final ToolbarWidgetWrapper navigationOwner;

  public final SimpleMenuItem homeItem;

  public HomeNavigationListener(ToolbarWidgetWrapper navigationOwner) {

    this.navigationOwner = navigationOwner;

    Context context = navigationOwner.mToolbar.getContext();

    // Built once in the constructor from the toolbar's title, so every click reuses the same item
    // with id android.R.id.home.
    this.homeItem = new SimpleMenuItem(context, 0, android.R.id.home, 0,
        navigationOwner.mTitle);

  }

  @Override
  public void onClick(View v) {

    HeapInternal.capture_android_view_View_OnClickListener_onClick(v);

    Window.Callback callback = navigationOwner.mWindowCallback;

    // Nothing is passed on when no window callback is set or the menu is not yet prepared.
    if (callback != null && navigationOwner.mMenuPrepared) {

      callback.onMenuItemSelected(0, homeItem);

    }
  }
}
