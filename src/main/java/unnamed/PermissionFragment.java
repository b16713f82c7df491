package unnamed;

/** Permission callback interfaces. */
public class PermissionFragment extends ContextUtils {

  /**
   * This is a zero mask: ANDing any request code with it gives 0.
   */
  public static final int REQUEST_CODE_MASK;

  static {
    REQUEST_CODE_MASK = 0;
  }

  /** An object for listening to when a permissions result has been delivered. */
  public interface PermissionResultListener {
    /**
     * permissions and grantResults are parallel arrays, with one grant result per permission.
     */
    void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults);
  }

  /** An object that receives a permission request code. */
  public interface RequestCodeListener {
    void onRequestCodeChanged(int reqCode);
  }
}
