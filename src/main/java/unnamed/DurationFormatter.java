/*
 * Every public method passes its arguments unchanged to replaceAndAppend, so all seven give the
 * same string for the same input, and each one changes the caller's builder in place.
 */
package unnamed;

/**
 * String helpers shared by the generated messages' toString(): the builder holds ", a=1, b=2";
 * its leading ", " is replaced with "Name{" and the closing brace appended.
 */
public final class DurationFormatter {
    /**
     * The private constructor means the class is only used through its static methods.
     */
    private DurationFormatter() {
    }

    /**
     * StringBuilder.replace swaps the characters from start up to end with prefix, and then close
     * is appended. For example, ", a=1" with start 0, end 2, prefix "Name{" and close '}' gives
     * "Name{a=1}". A start below 0, a start past the length, or a start greater than end throws
     * StringIndexOutOfBoundsException.
     */
    public static String replaceAndAppend(StringBuilder builder, int start, int end, String prefix, char close) {
        return builder.replace(start, end, prefix).append(close).toString();
    }

    public static String replaceAndClose(StringBuilder builder, int start, int end, String prefix, char close) {
        return replaceAndAppend(builder, start, end, prefix, close);
    }

    public static String replacePrefixAndClose(StringBuilder builder, int start, int end, String prefix, char close) {
        return replaceAndAppend(builder, start, end, prefix, close);
    }

    public static String replaceRangeAndAppend(StringBuilder builder, int start, int end, String prefix, char close) {
        return replaceAndAppend(builder, start, end, prefix, close);
    }

    public static String format(StringBuilder builder, int start, int end, String prefix, char close) {
        return replaceAndAppend(builder, start, end, prefix, close);
    }

    public static String formatFields(StringBuilder builder, int start, int end, String prefix, char close) {
        return replaceAndAppend(builder, start, end, prefix, close);
    }

    public static String enclose(StringBuilder builder, int start, int end, String prefix, char close) {
        return replaceAndAppend(builder, start, end, prefix, close);
    }
}
