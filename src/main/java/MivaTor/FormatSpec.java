package MivaTor;

import java.util.Locale;

/**
 * How numbers are written in a query's literals: the locale whose grouping and decimal sign they use,
 * and the text that may stand before and after them.
 */
public class FormatSpec {
    public Locale base;
    public String prefix;
    public String suffix;

    public FormatSpec(Locale base, String prefix, String suffix) {
        this.base = base;
        this.prefix = prefix;
        this.suffix = suffix;
    }
}
