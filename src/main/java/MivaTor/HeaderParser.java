package MivaTor;

import java.util.Vector;

class HeaderParser
{
    /**
     * Parses "Name: value" lines into the headers as {name, value} pairs; a line that starts with
     * a space or a tab continues the value above it.
     */
    static void parse( Vector headers, String headerBlock )
    {
        if( headerBlock == null )
        {
            return;
        }
        for( String line : headerBlock.split( "\r?\n" ) )
        {
            if( (line.startsWith( " " ) || line.startsWith( "\t" )) && !headers.isEmpty() )
            {
                String[] last = (String[]) headers.lastElement();
                last[ 1 ] = last[ 1 ] + " " + line.trim();
                continue;
            }
            int colon = line.indexOf( ':' );
            if( colon > 0 )
            {
                headers.add( new String[]{ line.substring( 0, colon ).trim(), line.substring( colon + 1 ).trim() } );
            }
        }
    }
}
