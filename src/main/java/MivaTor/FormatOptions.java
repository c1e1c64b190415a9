package MivaTor;

import java.util.Locale;

/**
 * The formats a literal may be written in: patterns for dates and times, and for numbers the locale,
 * prefix and suffix. create() gives a copy to set up for one use.
 */
public class FormatOptions {
    private boolean enabled;
    private Locale base;
    private String prefix;
    private String suffix;
    private final String[] patterns;

    public FormatOptions(String... patterns) {
        this.patterns = patterns;
    }

    public FormatOptions create() {
        FormatOptions copy = new FormatOptions(patterns);
        copy.enabled = enabled;
        copy.base = base;
        copy.prefix = prefix;
        copy.suffix = suffix;
        return copy;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBase(Locale base) {
        this.base = base;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    boolean isEnabled() {
        return enabled;
    }

    Locale getBase() {
        return base;
    }

    String getPrefix() {
        return prefix;
    }

    String getSuffix() {
        return suffix;
    }

    String[] getPatterns() {
        return patterns;
    }
}
