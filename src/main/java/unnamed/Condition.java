/*
 * A check that callers query for whether something currently holds.
 */
package unnamed;

public interface Condition
{
  boolean isSatisfied();
}
