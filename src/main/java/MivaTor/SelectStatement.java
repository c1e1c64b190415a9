/*
 * Holds a parsed SELECT's column list, flag bits and source table unchanged; the flags are read
 * with SelectUtil, whose WILDCARD bit ties a * to the columns of the #TEMP table.
 */
package MivaTor;

/**
 * A SELECT of columns from a table.
 */
public class SelectStatement {
    private final ItemList<ColumnRef> columns;
    private final int flags;
    private final TableRef tableRef;

    public SelectStatement(ItemList<ColumnRef> columns, int flags, TableRef tableRef) {
        this.columns = columns;
        this.flags = flags;
        this.tableRef = tableRef;
    }

    public ItemList<ColumnRef> getColumns() {
        return columns;
    }

    public int getFlags() {
        return flags;
    }

    public TableRef getTableRef() {
        return tableRef;
    }
}
