/*
 * Holds two strings that start empty and are reset to empty by clear(); isEmpty() is true only
 * when both are blank.
 */
package MivaTor;

public class TextPair extends ValueHolder
{
    private String first = "";
    private String second = "";

    public void setFirst( String val )
    {
        this.first = val;
    }

    public void setSecond( String val )
    {
        this.second = val;
    }

    public void clear()
    {
        this.first = "";
        this.second = "";
    }

    public boolean isEmpty()
    {
        return Texts.isBlank( first ) && Texts.isBlank( second );
    }
}
