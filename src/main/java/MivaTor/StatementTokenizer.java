/*
 * Scans a statement once, in the constructor, into a list of tokens closed by an END token, then
 * lets a parser walk that list with peek, skip and expect through a shared cursor. Bracketed and
 * double-quoted identifiers keep their inner text without the delimiters, string literals have
 * doubled quotes collapsed, and every other character that does not start a word becomes a
 * one-character symbol. Errors are CatalogExceptions of the STMT category.
 */
package MivaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a SQL statement into tokens: words, [bracketed] and "quoted" identifiers, 'string' literals,
 * symbols, and the end.
 */
public class StatementTokenizer
{
    private final List<Token> tokens = new ArrayList<Token>();
    private int position = 0;

    public StatementTokenizer( String statement ) throws Exception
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
                // Identifiers have no escape, so the first closing delimiter ends them: [a]b]
                // reads as QUOTED a, WORD b, then SYMBOL ].
                int end = statement.indexOf( close, i + 1 );
                if( end < 0 )
                {
                    throw error( Messages.text( "Unterminated identifier at position " + i + "." ) );
                }
                this.tokens.add( new Token( statement.substring( i + 1, end ), Token.QUOTED ) );
                i = end + 1;
            }
            else if( ch == '\'' )
            {
                int end = statement.indexOf( '\'', i + 1 );
                // A quote followed by another is an escaped quote, so the search resumes after the
                // pair. Example: 'it''s' finds the pair first, then the closing quote, and yields
                // it's.
                while( end >= 0 && statement.startsWith( "''", end ) )
                {
                    end = statement.indexOf( '\'', end + 2 );
                }
                if( end < 0 )
                {
                    throw error( Messages.text( "Unterminated string at position " + i + "." ) );
                }
                this.tokens.add( new Token( statement.substring( i + 1, end ).replace( "''", "'" ), Token.STRING ) );
                i = end + 1;
            }
            else if( Character.isLetterOrDigit( ch ) || ch == '_' || ch == '#' || ch == '@' || ch == '$' )
            {
                int start = i;
                // Digits start words too, so 12 and 3x are WORD tokens.
                while( i < statement.length() && (Character.isLetterOrDigit( statement.charAt( i ) ) || "_#@$".indexOf( statement.charAt( i ) ) >= 0) )
                {
                    i++;
                }
                this.tokens.add( new Token( statement.substring( start, i ), Token.WORD ) );
            }
            else
            {
                this.tokens.add( new Token( String.valueOf( ch ), Token.SYMBOL ) );
                i++;
            }
        }
        // The END token is always last, so peek never runs past the list and skip stops on it.
        this.tokens.add( new Token( "", Token.END ) );
    }

    /**
     * @return The next token, which stays next.
     */
    public Token peek()
    {
        return this.tokens.get( this.position );
    }

    /**
     * Skips the next token.
     */
    public void skip()
    {
        if( !peek().isEnd() )
        {
            this.position++;
        }
    }

    /**
     * Skips the next token, which must be the given word.
     */
    public void expect( String word ) throws Exception
    {
        Token next = peek();
        if( !next.isWord( word ) )
        {
            throw error( Messages.text( "Expected " + word + " but found " + (next.isEnd() ? "the end of the statement" : next.text) + "." ) );
        }
        skip();
    }

    /**
     * @return The parse error to throw.
     */
    public Exception error( String message )
    {
        return new CatalogException( ErrorCategory.STMT, message, null );
    }
}
