package MivaTor;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * A value of a statement: a literal, or a bound parameter's value, with its kind.
 */
public class ValueCell {
    private final Object raw;
    private final ValueType type;

    public ValueCell(Object raw, ValueType type) {
        this.raw = raw;
        this.type = type;
    }

    /**
     * Wraps a bound value; its kind follows from its class. The format arguments are those of the
     * statement; a bound value keeps its own form, so they change nothing here.
     */
    public static ValueCell wrap(Object value, Object format, FormatSpec spec, Locale locale) {
        ValueType type = value == null ? ValueType.NULL
                : value instanceof Number ? ValueType.NUMBER
                : ValueType.TEXT;
        return new ValueCell(value, type);
    }

    public Object getRaw() {
        return raw;
    }

    public ValueType getType() {
        return type;
    }

    /**
     * @return The value as the driver's plain text: numbers without grouping or exponent.
     */
    public String format(Object format, Locale locale) {
        if (raw == null) {
            return null;
        }
        if (raw instanceof Number) {
            return new BigDecimal(raw.toString()).toPlainString();
        }
        return raw.toString();
    }
}
