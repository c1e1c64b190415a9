package MivaTor;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
                : value instanceof java.util.Date ? ValueType.DATE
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
     * @return The value as the driver's plain text: numbers without grouping, dates as yyyy-MM-dd HH:mm:ss.
     */
    public String format(Object format, Locale locale) {
        if (raw == null) {
            return null;
        }
        if (raw instanceof Number) {
            return new BigDecimal(raw.toString()).toPlainString();
        }
        if (raw instanceof java.util.Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format((java.util.Date) raw);
        }
        return raw.toString();
    }
}
