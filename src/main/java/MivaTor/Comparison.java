package MivaTor;

/**
 * A comparison of two expressions.
 */
public class Comparison extends Condition
{
    public Comparison( Expression left, String operator, Expression right )
    {
        super( left, operator, right );
    }
}
