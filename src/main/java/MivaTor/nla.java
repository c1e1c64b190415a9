package MivaTor;

/**
 * A text that can be changed in place.
 */
public class nla
{
    private StringBuilder text = new StringBuilder();

    public void b( String value )
    {
        this.text = new StringBuilder( value );
    }

    /**
     * @return The last index of the character, or -1.
     */
    public int c( char ch )
    {
        return this.text.lastIndexOf( String.valueOf( ch ) );
    }

    /**
     * Removes the first count characters.
     */
    public void c( int count )
    {
        this.text.delete( 0, count );
    }

    /**
     * Replaces every occurrence of from by to.
     */
    public void a( String from, String to )
    {
        b( this.text.toString().replace( from, to ) );
    }

    public String a()
    {
        return this.text.toString();
    }
}
