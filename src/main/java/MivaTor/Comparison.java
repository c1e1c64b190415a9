package MivaTor;

/**
 * A comparison of two expressions.
 */
public class Comparison extends Condition
{
    private final Expression left;
    private final String operator;
    private final Expression right;

    public Comparison( Expression left, String operator, Expression right )
    {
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
