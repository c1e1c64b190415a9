/*
 * Turns a string parameter into the Java value that matches its java.sql.Types code; values that
 * are not strings, and types not listed here, pass through unchanged.
 */
package MivaTor;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * Converts a parameter's text into the Java value of its SQL type.
 */
class ParamConverter
{
    Object convert( Object value, int sqlType, int scale )
    {
        if( !(value instanceof String) )
        {
            return value;
        }
        String text = (String) value;
        switch( sqlType )
        {
            case Types.INTEGER:
                return Integer.valueOf( text.trim() );
            case Types.BIGINT:
                return Long.valueOf( text.trim() );
            case Types.DECIMAL:
                // A positive scale rounds half up, so "2.345" at scale 2 becomes 2.35; a scale of
                // zero or less keeps the text's own scale.
                return scale > 0 ? new BigDecimal( text.trim() ).setScale( scale, java.math.RoundingMode.HALF_UP ) : new BigDecimal( text.trim() );
            case Types.DOUBLE:
            case Types.FLOAT:
                return Double.valueOf( text.trim() );
            case Types.BOOLEAN:
                // Any text but "true", in any case, gives false.
                return Boolean.valueOf( text.trim() );
            default:
                return text;
        }
    }
}
