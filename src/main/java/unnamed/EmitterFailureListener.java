/*
 * Failure callback that passes an exception to a wrapped emitter; the kind given at construction
 * decides which exception is sent and whether the incoming one is logged.
 */
package unnamed;

import timber.log.Timber;

public final class EmitterFailureListener implements Callback2 {
	public final int kind;
	public final Emitter2 emitter;

	public EmitterFailureListener(Emitter2 emitter, int kind) {
		this.kind = kind;
		this.emitter = emitter;
	}

	@Override
	public final void onFailure(Exception it) {
		// Kind 0 logs the received exception and forwards it, while any other kind ignores it and
		// builds a new "Token not available" error instead.
		switch (this.kind) {
			case 0:
				Emitter2 emitter1 = this.emitter;
				d80.l(emitter1, "$emitter");
				Timber.e(it);
				iq1.a safeEmitter = (iq1.a) emitter1;
				if (!safeEmitter.a()) {
					if (!safeEmitter.c(it)) {
						// If the emitter does not take the error, it goes to the global
						// ReactiveErrors handler so that it is not lost.
						ReactiveErrors.onError(it);
						return;
					}
					return;
				}
				return;
			default:
				Emitter2 emitter2 = this.emitter;
				d80.l(emitter2, "$emitter");
				iq1.a safeEmitter2 = (iq1.a) emitter2;
				if (!safeEmitter2.a()) {
					RuntimeException runtimeException = new RuntimeException("Token not available");
					if (!safeEmitter2.c(runtimeException)) {
						ReactiveErrors.onError(runtimeException);
						return;
					}
					return;
				}
				// When the emitter check passes in this branch, nothing is delivered and only a
				// debug log is written.
				Timber.d(new Throwable("Token not available yet. Exception undelivered downstream!"));
				return;
		}
	}
}
