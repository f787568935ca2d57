/*
 * Appends every part to the builder and returns all its text, earlier content included.
 */
package sdk.util.text.format;

public final class TextFormatter {
    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) builder.append(part);
        return builder.toString();
    }
}
