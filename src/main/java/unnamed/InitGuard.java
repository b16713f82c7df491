/*
 * Allows one initialization per component and keeps counts on the shared host of components made
 * and components initialized.
 */
package unnamed;

public abstract class InitGuard extends ScopedComponent {

  public boolean initialized;

  public InitGuard(ServiceHost initializer) {

    super(initializer);

    host.componentCount++;

  }

  public abstract boolean performInit();

  public final void checkInitialized() {

    if (!initialized) {

      throw new IllegalStateException("Not initialized");

    }
  }

  public final void initialize() {

    if (initialized) {

      throw new IllegalStateException("Can't initialize twice");

    }

    performInit();

    // The count and flag change only after performInit returns without throwing; its boolean
    // result is not checked.
    host.initializedCount++;

    initialized = true;

  }
}
