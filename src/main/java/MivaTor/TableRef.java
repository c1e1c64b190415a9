/*
 * Holds the schema, name and alias of the table a SELECT reads; RowQueryExecutor looks the table
 * up by name alone.
 */
package MivaTor;

/**
 * The table a SELECT reads.
 */
public class TableRef {
    private final String schema;
    private final String name;
    private final String alias;

    public TableRef(String schema, String name, String alias) {
        this.schema = schema;
        this.name = name;
        this.alias = alias;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
