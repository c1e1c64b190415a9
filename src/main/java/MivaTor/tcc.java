package MivaTor;

class tcc
{
    static CatalogException a( String functionName, String message, Object[] args )
    {
        return ErrorHelper.create( ErrorCategory.SQL, functionName + ": " + message, args );
    }
}
