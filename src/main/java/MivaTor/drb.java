package MivaTor;

/**
 * A condition: an expression that is true or false.
 */
public abstract class drb extends rrb
{
    protected drb()
    {
        super( null );
    }
}
