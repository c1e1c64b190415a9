package MivaTor;

import java.util.Vector;

class Headers
{
    /**
     * @return The value of the named header, ignoring case, or "" when there is none.
     */
    static String get( Vector headers, String name )
    {
        for( Object header : headers )
        {
            String[] pair = (String[]) header;
            if( pair[ 0 ].equalsIgnoreCase( name ) )
            {
                return pair[ 1 ];
            }
        }
        return "";
    }
}
