package MivaTor;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a literal written in the context's formats into a column's raw value: numbers into plain
 * decimals, dates and times into yyyy-MM-dd, yyyy-MM-dd HH:mm:ss and HH:mm:ss.
 */
public class ColumnConverter {
    private final FormatOptions numberFormats;
    private final FormatOptions dateFormats;
    private final FormatOptions timeFormats;
    private final int sqlType;

    /**
     * @param precision The column's precision; the plain forms keep all the digits given, so it isn't used.
     */
    public ColumnConverter(FormatOptions nf, FormatOptions df, FormatOptions tf, int sqlType, int precision) {
        this.numberFormats = nf;
        this.dateFormats = df;
        this.timeFormats = tf;
        this.sqlType = sqlType;
    }

    /**
     * Reads a number with the locale's grouping and decimal sign, the prefix and suffix dropped.
     */
    public String toNumber(String value) throws CatalogException {
        if (!numberFormats.isEnabled()) {
            return value;
        }
        String text = value.trim();
        if (!Texts.isBlank(numberFormats.getPrefix()) && text.startsWith(numberFormats.getPrefix())) {
            text = text.substring(numberFormats.getPrefix().length()).trim();
        }
        if (!Texts.isBlank(numberFormats.getSuffix()) && text.endsWith(numberFormats.getSuffix())) {
            text = text.substring(0, text.length() - numberFormats.getSuffix().length()).trim();
        }
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(numberFormats.getBase());
        format.setParseBigDecimal(true);
        ParsePosition position = new ParsePosition(0);
        Object number = format.parse(text, position);
        if (number == null || position.getIndex() != text.length()) {
            throw ErrorHelper.create(ErrorCategory.STMT, "[{0}] is not a number.", value);
        }
        return ((BigDecimal) number).toPlainString();
    }

    /**
     * Reads a literal given as text: a number for a numeric column, else a date or time in one of the
     * context's patterns.
     */
    public String toText(String value) throws CatalogException {
        if (sqlType != Types.DATE && sqlType != Types.TIMESTAMP && sqlType != Types.TIME) {
            return toNumber(value);
        }
        FormatOptions formats = sqlType == Types.TIME ? timeFormats : dateFormats;
        if (!formats.isEnabled()) {
            return value;
        }
        String plain = sqlType == Types.DATE ? "yyyy-MM-dd" : sqlType == Types.TIME ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss";
        for (String pattern : formats.getPatterns()) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value.trim(), position);
            if (date != null && position.getIndex() == value.trim().length()) {
                return new SimpleDateFormat(plain).format(date);
            }
        }
        throw ErrorHelper.create(ErrorCategory.STMT, "[{0}] is not in a date or time format of the query.", value);
    }
}
