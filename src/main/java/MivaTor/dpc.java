package MivaTor;

import java.util.ArrayList;
import java.util.List;

class dpc
{
    /**
     * Reads [catalog.][schema.]name, each part plain or quoted.
     */
    static otb c( ttb tokenizer, anb environment ) throws Exception
    {
        List<String> parts = new ArrayList<String>();
        while( true )
        {
            stb token = tokenizer.b();
            if( token.kind != stb.WORD && token.kind != stb.QUOTED )
            {
                throw tokenizer.a( nyc.a( "Expected table name but found " + (token.a() ? "the end of the statement" : token.text) + "." ) );
            }
            parts.add( token.text );
            tokenizer.c();
            if( parts.size() == 3 || !tokenizer.b().text.equals( "." ) || tokenizer.b().kind != stb.SYMBOL )
            {
                break;
            }
            tokenizer.c();
        }
        while( parts.size() < 3 )
        {
            parts.add( 0, null );
        }
        return new otb( parts.get( 0 ), parts.get( 1 ), parts.get( 2 ) );
    }
}
