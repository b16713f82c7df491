/*
 * Resource with a single release action. Guard allows one release and throws IllegalStateException
 * on the second.
 */
package unnamed;

public abstract class Releasable {

  /**
   * The private constructor means only nested classes can extend this type.
   */
  private Releasable() {}

  public abstract void release();

  public static class Guard extends Releasable {
    public volatile boolean released;

    public Guard() {
      super();
    }

    @Override
    public void release() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
      released = true;
    }
  }
}
