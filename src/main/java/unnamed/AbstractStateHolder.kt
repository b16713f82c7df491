/*
 * Abstract observable base whose two constructors do nothing; the Helpers argument is ignored.
 */
package unnamed

public abstract class AbstractStateHolder : SimpleObservable {
  public constructor(helpers: Helpers) {}

  public constructor() {}
}
