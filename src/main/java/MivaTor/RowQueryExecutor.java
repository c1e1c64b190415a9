/*
 * Resolves the statement's table in the context and turns its column list into positions within
 * each stored row, with a * expanding to every column in order. It then copies those positions out
 * of every row into the arrays of a ResultCursor. The constructor only stores the context and
 * statement, so the table lookup and column checks happen on each execute call.
 */
package MivaTor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Runs a SELECT over a #TEMP table: its columns, * standing for all of them, for every row.
 */
public class RowQueryExecutor {
    private final QueryContext context;
    private final SelectStatement statement;

    public RowQueryExecutor(QueryContext context, SelectStatement statement) {
        this.context = context;
        this.statement = statement;
    }

    /**
     * @param params The values of the statement's parameters; a plain SELECT has none.
     */
    public ResultCursor execute(ParamList params) throws CatalogException {
        ColumnRegistry table = context.findTable(statement.getTableRef().getName());
        List<Integer> positions = new ArrayList<>();
        // A name the table lacks aborts the whole call before any row is copied. Example: for
        // columns a, b, c, SELECT *, b gives positions 0, 1, 2, 1.
        for (ColumnRef column : statement.getColumns()) {
            if (column instanceof StarColumn) {
                for (int i = 0; i < table.columnCount(); i++) {
                    positions.add(i);
                }
            } else if (table.indexOf(column.getName()) < 0) {
                throw ErrorHelper.create(ErrorCategory.STMT, "The table [{0}] has no column [{1}].", statement.getTableRef().getName(), column.getName());
            } else {
                positions.add(table.indexOf(column.getName()));
            }
        }
        // Each result row is a fresh array sized to the positions, so a repeated column appears
        // twice, and an empty table gives a cursor with no rows.
        List<Object[]> rows = new ArrayList<>();
        for (Vector row : table.getRows()) {
            Object[] values = new Object[positions.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.get(positions.get(i));
            }
            rows.add(values);
        }
        return new ResultCursor(rows);
    }
}
