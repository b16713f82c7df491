package unnamed;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
* A Runnable that resets {@link FragmentStateAdapter#j} to {@code false}
* and then calls {@link FragmentStateAdapter#w()}.
*/
public class AdapterStateUpdater implements Runnable {
	public final FragmentStateAdapter adapter;

	public AdapterStateUpdater(FragmentStateAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// The flag is cleared before w() runs, so w() already sees false.
		adapter.j = false;
		adapter.w();
	}
}
