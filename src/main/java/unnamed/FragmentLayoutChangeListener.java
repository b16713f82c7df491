/*
 * One-shot layout listener that defers placing a ViewPager2 fragment until its container frame is
 * attached to a parent.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentLayoutChangeListener implements View.OnLayoutChangeListener {

   public final FragmentStateAdapter adapter;
   public final FrameLayout layout;
   public final ItemHolder itemHolder;


   public FragmentLayoutChangeListener(FragmentStateAdapter adapter, FrameLayout layout, ItemHolder itemHolder) {
      this.adapter = adapter;
      this.layout = layout;
      this.itemHolder = itemHolder;
   }

   @Override
   public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
      // Layouts before the frame has a parent are ignored and the listener stays registered for
      // the next one.
      if (this.layout.getParent() != null) {
         // Unregistering first makes the placement run at most once.
         this.layout.removeOnLayoutChangeListener(this);
         this.adapter.placeFragmentInViewHolder(this.itemHolder);
      }
   }
}
