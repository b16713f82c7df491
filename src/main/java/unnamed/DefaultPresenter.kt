/*
 * Open ListFilters subclass with only an empty no-argument constructor.
 */
package unnamed

public open class DefaultPresenter : ListFilters {
  public constructor() {}
}
