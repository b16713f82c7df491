/*
 * An enum of value kinds, each holding a default: zero, false, an empty string, ByteData.EMPTY, or
 * null for ENUM and MESSAGE.
 */
package unnamed;

public enum ValueType {
    INT(0),
    LONG(0L),
    FLOAT(0F),
    DOUBLE(0D),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(ByteData.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    ValueType(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
