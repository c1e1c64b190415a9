/*
 * Builds SQL-category errors whose message starts with the function name and a colon.
 */
package MivaTor;

class FunctionErrors
{
    static CatalogException create( String functionName, String message, Object[] args )
    {
        return ErrorHelper.create( ErrorCategory.SQL, functionName + ": " + message, args );
    }
}
