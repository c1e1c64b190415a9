package MivaTor;

class ezb
{
    static CatalogException a( ErrorCategory category, String message )
    {
        return ErrorHelper.create( category, message );
    }

    static CatalogException a( ErrorCategory category, String message, Object[] args )
    {
        return ErrorHelper.create( category, message, args );
    }
}
