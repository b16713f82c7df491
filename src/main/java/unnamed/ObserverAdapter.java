/*
 * Routes observed values to one of four owners, chosen by kind. Kind 0 schedules a task on a
 * CallFragment, kind 1 derives the incoming-calls banner text, and kind 2 passes non-null values
 * to a ValueObserver. Any other kind publishes the call-in-progress pill state. The owner must be
 * the type its kind casts to, otherwise onChanged throws ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvalin.freshcaller.R;
import com.dorvalin.freshcaller.calls.calling.CallFragment;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel;
import com.dorvalin.phoneprovider.calls.session.CallSession;

import java.util.Objects;

public final class ObserverAdapter implements Observer3 {
	public final int kind;
	public final Object owner;

	public ObserverAdapter(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value) {
		boolean hasCalls = true;
		switch (kind) {
			case 0: {
				Fragment fragment = (CallFragment) owner;
				Triple triple = (Triple) value;
				Boolean first = (Boolean) triple.l;
				Boolean second = (Boolean) triple.m;
				CallSession.CallUiState callUiState = (CallSession.CallUiState) triple.n;
				// Acts only once all three values are present and the fragment has a view.
				if (first != null && second != null && callUiState != null) {
					View view = fragment.getView();
					if (view != null) {
						// The task is posted through the view to run 100 ms later, carrying the
						// second Boolean.
						view.postDelayed(new FragmentTask(fragment, second, 1), 100L);
					}
				}
				return;
			}
			case 1: {
				CallSessionViewModel viewModel = (CallSessionViewModel) owner;
				Pair2 pair = (Pair2) value;
				MutableValue bannerText = viewModel.bannerText;
				Object onPostCall = viewModel.onPostCall.getValue();
				// onPostCall must already hold a value; an unset value throws NullPointerException
				// here.
				Objects.requireNonNull(onPostCall);
				// The post-call check takes precedence: if onPostCall is true the cannot-answer
				// text is used, else a true pair.first selects the park-limit text formatted with
				// pair.second, else the default banner.
				bannerText.setValue(((Boolean) onPostCall).booleanValue()
						? viewModel.context.getString(R.string.cannot_answer_when_on_post_call)
						: ((Boolean) pair.first).booleanValue()
						? viewModel.context.getString(R.string.incoming_calls_tab_park_limit_reached, pair.second)
						: viewModel.context.getString(R.string.incoming_calls_tab_banner_default));
				return;
			}
			case 2: {
				ValueObserver observer = (ValueObserver) owner;
				if (value != null) {
					observer.onValue(value);
				}
				return;
			}
			default: {
				HomeFragmentViewModel viewModel = (HomeFragmentViewModel) owner;
				MutableValue pillState = viewModel.callInProgressPillState;
				HomeFragmentViewModel.CallInProgressPill pill = viewModel.callInProgressPill.getValue();
				// With no pill the comparison is null == VISIBILE, so visible is false and never
				// null.
				Boolean visible = (pill == null ? null : pill.visibility) == CallSession.Visibility.VISIBILE;
				// The pill counts calls if either count in the triple is positive.
				Triple counts = viewModel.callCounts.getValue();
				int firstCount;
				Integer firstValue;
				if (counts != null && (firstValue = (Integer) counts.l) != null) {
					firstCount = firstValue;
				} else {
					firstCount = 0;
				}
				// Example: counts (0, 2, …) give firstCount 0 and secondCount 2, so hasCalls stays
				// true; a null triple or null entries count as 0.
				if (firstCount <= 0) {
					Triple latestCounts = viewModel.callCounts.getValue();
					int secondCount;
					Integer secondValue;
					if (latestCounts != null && (secondValue = (Integer) latestCounts.m) != null) {
						secondCount = secondValue;
					} else {
						secondCount = 0;
					}
					if (secondCount <= 0) {
						hasCalls = false;
					}
				}
				Boolean anyCalls = hasCalls;
				pillState.setValue(new Pair2<>(visible, anyCalls));
				return;
			}
		}
	}
}
