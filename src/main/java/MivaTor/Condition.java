package MivaTor;

/**
 * A condition: an expression that is true or false.
 */
public abstract class Condition extends Expression
{
    protected Condition()
    {
        super( null );
    }
}
