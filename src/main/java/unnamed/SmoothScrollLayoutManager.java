package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    /**
     * The context argument is unused; only orientation and reverse layout reach the superclass.
     */
    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return (100f / displayMetrics.densityDpi);
            }
        };

        smoothScroller.a = position;
        startSmoothScroll(smoothScroller);
    }
}
