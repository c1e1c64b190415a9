package MivaTor;

/**
 * A condition: an expression that is true or false, made of two expressions and the operator
 * between them.
 */
public abstract class Condition extends Expression
{
    private final Expression left;
    private final String operator;
    private final Expression right;

    protected Condition( Expression left, String operator, Expression right )
    {
        super( null );
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft()
    {
        return this.left;
    }

    public String getOperator()
    {
        return this.operator;
    }

    public Expression getRight()
    {
        return this.right;
    }

    public String toString()
    {
        return this.left + " " + this.operator + " " + this.right;
    }
}
