package MivaTor;

/**
 * Two conditions joined by AND or OR.
 */
public class LogicalCondition extends Condition
{
    public LogicalCondition( Expression left, String operator, Expression right )
    {
        super( left, operator, right );
    }
}
