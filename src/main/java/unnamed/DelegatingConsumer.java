package unnamed;

import com.dorvalin.freshcaller.calls.calling.CallFragment;

/** Runs one of two observer bodies, chosen by {@code kind}. */
public final class DelegatingConsumer implements Observer3 {
	public final int kind;
	public final Object target;
	public final Object argument;

	public DelegatingConsumer(Object target, Object argument, int kind) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void accept(Object value) {
		// Kind 0 ignores the incoming value. Any other kind treats target as SingleEventLiveData
		// and argument as its observer.
		switch (kind) {
			case 0:
				CallFragment.applyMediatorData((CallFragment) target, (MediatorData) argument);
				break;
			
			default:
				SingleEventLiveData liveData = (SingleEventLiveData) target;
				Observer3 observer = (Observer3) argument;
				// Deliver the value only once per pending event
				if (liveData.pending.compareAndSet(true, false)) {
					observer.accept(value);
				}
				break;
		}
	}
}
