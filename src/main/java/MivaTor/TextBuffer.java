package MivaTor;

/**
 * A text that can be changed in place.
 */
public class TextBuffer
{
    private StringBuilder text = new StringBuilder();

    public void setText( String value )
    {
        this.text = new StringBuilder( value );
    }

    /**
     * @return The last index of the character, or -1.
     */
    public int lastIndexOf( char ch )
    {
        return this.text.lastIndexOf( String.valueOf( ch ) );
    }

    /**
     * Removes the first count characters.
     */
    public void removeFirst( int count )
    {
        this.text.delete( 0, count );
    }

    /**
     * Replaces every occurrence of from by to.
     */
    public void replace( String from, String to )
    {
        setText( this.text.toString().replace( from, to ) );
    }

    public String getText()
    {
        return this.text.toString();
    }
}
