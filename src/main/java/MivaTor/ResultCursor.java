package MivaTor;

import java.util.List;

/**
 * Steps through the rows of a query's result.
 */
public class ResultCursor {
    private final List<Object[]> rows;
    private int position = -1;

    public ResultCursor(List<Object[]> rows) {
        this.rows = rows;
    }

    /**
     * @return true while there is a row.
     */
    public boolean next() {
        position++;
        return position < rows.size();
    }

    /**
     * @return The value of a column of the current row, as text for VARCHAR.
     */
    public Object getValue(int column, int sqlType) {
        Object value = rows.get(position)[column];
        return sqlType == java.sql.Types.VARCHAR && value != null ? value.toString() : value;
    }
}
