/*
 * Extends the generated binder stub and defines a zero state constant.
 */
package unnamed;

public class AccountBase extends AccountAccessorBinder.Stub {

  public static final int STATE_NONE = 0;

}
