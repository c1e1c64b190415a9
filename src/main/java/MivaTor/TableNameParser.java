/*
 * Reads a dotted table name from the tokenizer's current position into a TableName, filling
 * missing leading parts with null.
 */
package MivaTor;

import java.util.ArrayList;
import java.util.List;

class TableNameParser
{
    /**
     * Reads [catalog.][schema.]name, each part plain or quoted.
     */
    static TableName parse( StatementTokenizer tokenizer, ParserEnvironment environment ) throws Exception
    {
        List<String> parts = new ArrayList<String>();
        while( true )
        {
            Token token = tokenizer.peek();
            if( token.kind != Token.WORD && token.kind != Token.QUOTED )
            {
                throw tokenizer.error( Messages.text( "Expected table name but found " + (token.isEnd() ? "the end of the statement" : token.text) + "." ) );
            }
            parts.add( token.text );
            tokenizer.skip();
            // Stops after the third part or when the next token is not a '.' symbol, so a quoted
            // "." ends the name; the tokens after the name are left for the caller.
            if( parts.size() == 3 || !tokenizer.peek().text.equals( "." ) || tokenizer.peek().kind != Token.SYMBOL )
            {
                break;
            }
            tokenizer.skip();
        }
        // Parts shift right: a.b gives catalog null, schema a and name b.
        while( parts.size() < 3 )
        {
            parts.add( 0, null );
        }
        return new TableName( parts.get( 0 ), parts.get( 1 ), parts.get( 2 ) );
    }
}
