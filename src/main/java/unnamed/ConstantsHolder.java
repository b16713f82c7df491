package unnamed;

/**
 * Holds one constant, which the static initializer always sets to 0.
 */
public class ConstantsHolder {

    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
        // touches the class loader while the class initialises
        ConstantsHolder.class.getClassLoader();
    }
}
