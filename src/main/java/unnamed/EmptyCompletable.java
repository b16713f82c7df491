/*
 * Singleton source whose subscribe step makes two immediate calls on the observer and emits
 * nothing else.
 */
package unnamed;

public final class EmptyCompletable extends co {

	public static final co INSTANCE = new EmptyCompletable();

	@Override
	public void m(ro observer) {
		observer.c(g70.INSTANCE);
		observer.a();
	}
}
