package MivaTor;

/**
 * Builds the executor of a SELECT over a #TEMP table of the context.
 */
public class RowQueryBuilder {

    public RowQueryExecutor build(QueryContext context, QueryWrapper query) {
        return new RowQueryExecutor(context, query.statement);
    }
}
