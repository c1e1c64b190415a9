package MivaTor;

/**
 * A SELECT handed to a RowQueryBuilder.
 */
public class QueryWrapper {
    final SelectStatement statement;

    public QueryWrapper(SelectStatement statement) {
        this.statement = statement;
    }
}
