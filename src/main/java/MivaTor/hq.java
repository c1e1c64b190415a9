package MivaTor;

import java.text.SimpleDateFormat;
import java.util.Date;

class hq
{
    /**
     * @return The current time in the given SimpleDateFormat pattern.
     */
    static String a( String pattern )
    {
        return new SimpleDateFormat( pattern ).format( new Date() );
    }
}
