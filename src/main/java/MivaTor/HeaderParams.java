/*
 * Splits a header's parameter text into a table of lower-cased names and their values, and looks
 * names up in it. parse walks the text one name=value pair at a time, moving past each semicolon.
 * get lower-cases the name it is asked for, so it matches the keys parse stored, and gives "" when
 * the name is absent.
 */
package MivaTor;

import java.util.Hashtable;

class HeaderParams
{
    /**
     * Parses header parameters: name=value; name="value", names in lower case.
     */
    static Hashtable<String, String> parse( String text )
    {
        Hashtable<String, String> params = new Hashtable<String, String>();
        int i = 0;
        while( i < text.length() )
        {
            int equals = text.indexOf( '=', i );
            int semicolon = text.indexOf( ';', i );
            if( equals < 0 )
            {
                break;
            }
            // A semicolon before the next '=' ends a segment with no value, so that segment is
            // skipped; in "a; b=1" the "a" is dropped and only b=1 is stored.
            if( semicolon >= 0 && semicolon < equals )
            {
                i = semicolon + 1;
                continue;
            }
            String name = text.substring( i, equals ).trim().toLowerCase();
            int start = equals + 1;
            while( start < text.length() && text.charAt( start ) == ' ' )
            {
                start++;
            }
            String value;
            // A quoted value runs to the closing quote, or to the end of the text when there is
            // none, and is not trimmed. The next pair starts after the first ';' found past the
            // closing quote.
            if( start < text.length() && text.charAt( start ) == '"' )
            {
                int close = text.indexOf( '"', start + 1 );
                close = close < 0 ? text.length() : close;
                value = text.substring( start + 1, close );
                semicolon = text.indexOf( ';', close );
            }
            else
            {
                semicolon = text.indexOf( ';', start );
                // An unquoted value runs to the next ';' and is trimmed.
                value = text.substring( start, semicolon < 0 ? text.length() : semicolon ).trim();
            }
            // When a name repeats, the later value replaces the earlier one.
            params.put( name, value );
            // With no semicolon left, this pair is the last one and the loop ends.
            i = semicolon < 0 ? text.length() : semicolon + 1;
        }
        return params;
    }

    /**
     * @return The named parameter, ignoring case, or "".
     */
    static String get( Hashtable<String, String> params, String name )
    {
        String value = params.get( name.toLowerCase() );
        return value == null ? "" : value;
    }
}
