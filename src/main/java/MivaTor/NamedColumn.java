package MivaTor;

/**
 * A column given by its name alone.
 */
public class NamedColumn extends ColumnRef {

    public NamedColumn(String name) {
        super(name, new Expression(null));
    }
}
