/*
 * Holds a FragmentStateAdapter, a Fragment and a FrameLayout for a fragment-library callback type;
 * the shown code only stores these three references and adds no behaviour.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentAdapterCallback extends androidx.fragment.app.q.k {
    public final FragmentStateAdapter adapter;
    public final Fragment fragment;
    public final FrameLayout layout;

    public FragmentAdapterCallback(
            FragmentStateAdapter adapter, Fragment fragment, FrameLayout layout) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.layout = layout;
    }
}
