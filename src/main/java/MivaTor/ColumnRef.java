/*
 * Pairs a statement column's name with an expression or a parameter reference; each public
 * constructor sets one and leaves the other null.
 */
package MivaTor;

/**
 * A column of a statement with the expression given for it: a value, or a parameter.
 */
public class ColumnRef {
    private final String name;
    private final Expression expression;
    private final ParamRef paramRef;

    public ColumnRef(String name, Expression expression) {
        this(name, expression, null);
    }

    public ColumnRef(String name, ParamRef paramRef) {
        this(name, null, paramRef);
    }

    private ColumnRef(String name, Expression expression, ParamRef paramRef) {
        this.name = name;
        this.expression = expression;
        this.paramRef = paramRef;
    }

    /**
     * A reference built with a null ParamRef counts as a value, not a parameter.
     */
    public boolean isParameter() {
        return paramRef != null;
    }

    public Expression getExpression() {
        return expression;
    }

    public String getName() {
        return name;
    }

    public ParamRef getParamRef() {
        return paramRef;
    }
}
