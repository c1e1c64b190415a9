package MivaTor;

import java.util.Hashtable;
import java.util.Locale;

/**
 * What a query runs in: its settings (the locale), the formats its literals may be written in, and the
 * #TEMP tables it can read.
 */
public class QueryContext {
    private final Locale locale;
    private final FormatSpec formatSpec;
    private final FormatOptions numberFormats = new FormatOptions();
    private final FormatOptions dateFormats;
    private final FormatOptions textFormats;
    private final Hashtable<String, ColumnRegistry> tables = new Hashtable<>();

    /**
     * @param dateFormats The patterns of dates and date-times.
     * @param timeFormats The patterns of times.
     */
    public QueryContext(Locale locale, FormatSpec formatSpec, String[] dateFormats, String[] timeFormats) {
        this.locale = locale;
        this.formatSpec = formatSpec;
        this.dateFormats = new FormatOptions(dateFormats);
        this.textFormats = new FormatOptions(timeFormats);
    }

    /**
     * @return The settings of the query; the context holds them itself.
     */
    public QueryContext getSettings() {
        return this;
    }

    public Locale getLocale() {
        return locale;
    }

    public FormatOptions getNumberFormats() {
        return numberFormats;
    }

    public FormatOptions getDateFormats() {
        return dateFormats;
    }

    public FormatOptions getTextFormats() {
        return textFormats;
    }

    public FormatSpec getFormatSpec() {
        return formatSpec;
    }

    public void addTable(String name, ColumnRegistry table) {
        tables.put(name.toUpperCase(), table);
    }

    ColumnRegistry findTable(String name) throws CatalogException {
        ColumnRegistry table = tables.get(name.toUpperCase());
        if (table == null) {
            throw ErrorHelper.create(ErrorCategory.STMT, "The table [{0}] doesn't exist.", name);
        }
        return table;
    }

    /**
     * @return The columns of a table.
     */
    public ColumnMeta[] findColumns(String schema, String table, String alias) throws CatalogException {
        return findTable(table).getMetas();
    }
}
