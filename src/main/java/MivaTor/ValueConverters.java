package MivaTor;

/**
 * Turns the values bound for a #TEMP table into the raw values it stores.
 */
public class ValueConverters {

    /** Bound values are stored as they were bound. */
    public static final int KEEP_BOUND = 1;

    /**
     * @return The way the context stores bound values: the one asked for.
     */
    public static int resolveFlag(QueryContext context, int flag) {
        return flag;
    }

    /**
     * @return The raw value: a wrapped bound value as it was bound with KEEP_BOUND, else as plain text;
     *         text and streams as they are.
     */
    public static Object toRaw(Object value, int flag) {
        if (value instanceof ValueCell) {
            ValueCell cell = (ValueCell) value;
            return flag == KEEP_BOUND ? cell.getRaw() : cell.format(null, java.util.Locale.ROOT);
        }
        return value;
    }
}
