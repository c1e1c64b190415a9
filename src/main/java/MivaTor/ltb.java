package MivaTor;

/**
 * Base of the statements that name a table.
 */
public class ltb implements frc
{
    /** The table name. */
    protected String j;
    /** The qualified table name. */
    protected String k;
    private anb environment;

    public ltb( anb environment )
    {
        this.environment = environment;
    }

    public anb A()
    {
        return this.environment;
    }

    protected void a( ltb source )
    {
        this.j = source.j;
        this.k = source.k;
        this.environment = source.environment;
    }
}
