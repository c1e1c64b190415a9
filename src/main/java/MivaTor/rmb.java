package MivaTor;

/**
 * What the paging operation reads of a column.
 */
public interface rmb extends ColumnMeta
{
    /** @return The column name. */
    String g();

    /** @return true for a key column. */
    boolean t();

    /** @return The column that this one references, if any. */
    String w();

    /** @return A property of the column. */
    String a( String property );
}
