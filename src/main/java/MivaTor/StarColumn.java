package MivaTor;

/**
 * The * of a SELECT: all the columns.
 */
public class StarColumn extends ColumnRef {

    public StarColumn() {
        super("*", new Expression(null));
    }
}
