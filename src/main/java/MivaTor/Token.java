package MivaTor;

/**
 * A token of a SQL statement.
 */
public class Token
{
    static final int WORD = 0;
    static final int QUOTED = 1;
    static final int SYMBOL = 2;
    static final int END = 3;
    static final int STRING = 4;

    final String text;
    final int kind;

    Token( String text, int kind )
    {
        this.text = text;
        this.kind = kind;
    }

    /**
     * @return true when the token is the given word, ignoring case.
     */
    public boolean isWord( String word )
    {
        return this.kind == WORD && this.text.equalsIgnoreCase( word );
    }

    /**
     * @return true at the end of the statement.
     */
    public boolean isEnd()
    {
        return this.kind == END;
    }
}
