/*
 * Parses a function argument as a double into out[0] and returns false on failure; it also raises
 * the SQL not-a-number error.
 */
package MivaTor;

class NumericArguments
{
    static boolean parse( String text, double[] out )
    {
        try
        {
            out[ 0 ] = Double.parseDouble( text.trim() );
            return true;
        }
        catch( Exception e )
        {
            // Null text also ends up here, and out[0] keeps its old value.
            return false;
        }
    }

    static void reportNotNumeric( String functionName, String argument ) throws CatalogException
    {
        throw ErrorHelper.create( ErrorCategory.SQL, "{0}: the argument [{1}] is not a number.", functionName, argument );
    }
}
