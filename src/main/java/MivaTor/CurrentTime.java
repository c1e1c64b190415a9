package MivaTor;

import java.text.SimpleDateFormat;
import java.util.Date;

class CurrentTime
{
    /**
     * @return The current time in the given SimpleDateFormat pattern.
     */
    static String format( String pattern )
    {
        return new SimpleDateFormat( pattern ).format( new Date() );
    }
}
