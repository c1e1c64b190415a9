package MivaTor;

/**
 * A column of a criteria tree.
 */
public class vrb extends rrb
{
    private final String name;

    public vrb( String name )
    {
        super( null );
        this.name = name;
    }

    public String c()
    {
        return this.name;
    }

    public String toString()
    {
        return this.name;
    }
}
