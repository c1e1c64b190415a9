package MivaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a SQL statement into tokens: words, [bracketed] and "quoted" identifiers, 'string' literals,
 * symbols, and the end.
 */
public class ttb
{
    private final List<stb> tokens = new ArrayList<stb>();
    private int position = 0;

    public ttb( String statement ) throws Exception
    {
        int i = 0;
        while( i < statement.length() )
        {
            char ch = statement.charAt( i );
            if( Character.isWhitespace( ch ) )
            {
                i++;
            }
            else if( ch == '[' || ch == '"' )
            {
                char close = ch == '[' ? ']' : '"';
                int end = statement.indexOf( close, i + 1 );
                if( end < 0 )
                {
                    throw a( nyc.a( "Unterminated identifier at position " + i + "." ) );
                }
                this.tokens.add( new stb( statement.substring( i + 1, end ), stb.QUOTED ) );
                i = end + 1;
            }
            else if( ch == '\'' )
            {
                int end = statement.indexOf( '\'', i + 1 );
                while( end >= 0 && statement.startsWith( "''", end ) )
                {
                    end = statement.indexOf( '\'', end + 2 );
                }
                if( end < 0 )
                {
                    throw a( nyc.a( "Unterminated string at position " + i + "." ) );
                }
                this.tokens.add( new stb( statement.substring( i + 1, end ).replace( "''", "'" ), stb.STRING ) );
                i = end + 1;
            }
            else if( Character.isLetterOrDigit( ch ) || ch == '_' || ch == '#' || ch == '@' || ch == '$' )
            {
                int start = i;
                while( i < statement.length() && (Character.isLetterOrDigit( statement.charAt( i ) ) || "_#@$".indexOf( statement.charAt( i ) ) >= 0) )
                {
                    i++;
                }
                this.tokens.add( new stb( statement.substring( start, i ), stb.WORD ) );
            }
            else
            {
                this.tokens.add( new stb( String.valueOf( ch ), stb.SYMBOL ) );
                i++;
            }
        }
        this.tokens.add( new stb( "", stb.END ) );
    }

    /**
     * @return The next token, which stays next.
     */
    public stb b()
    {
        return this.tokens.get( this.position );
    }

    /**
     * Skips the next token.
     */
    public void c()
    {
        if( !b().a() )
        {
            this.position++;
        }
    }

    /**
     * Skips the next token, which must be the given word.
     */
    public void c( String word ) throws Exception
    {
        stb next = b();
        if( !next.b( word ) )
        {
            throw a( nyc.a( "Expected " + word + " but found " + (next.a() ? "the end of the statement" : next.text) + "." ) );
        }
        c();
    }

    /**
     * @return The parse error to throw.
     */
    public Exception a( String message )
    {
        return new CatalogException( ErrorCategory.STMT, message, null );
    }
}
