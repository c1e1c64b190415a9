package MivaTor;

/**
 * What a caller hands an operation: the table name ("tablename"), the connection settings (BaseURL,
 * PageSize, Schema, Catalog), the page asked for ("rows@next") and the filters pushed down to the table.
 * Operations also record their activity in it.
 */
public class RequestContext extends ElementReader
{
    final ItemList<FilterEntry> filters = new ItemList<FilterEntry>();

    public String getString( String name )
    {
        return a( name );
    }

    /**
     * @return The API's base URL, ending with '/'.
     */
    public String getBaseUrl()
    {
        String url = a( "BaseURL" );
        return url == null || url.endsWith( "/" ) ? url : url + "/";
    }

    public String getSchemaName()
    {
        return a( "Schema" ) == null ? "" : a( "Schema" );
    }

    public String getCatalogName()
    {
        return a( "Catalog" ) == null ? "" : a( "Catalog" );
    }

    public void log( String name, String value )
    {
        a( name, value );
    }

    /**
     * Pushes a filter on a column down to the table.
     */
    public void addFilter( String column, Operator operator, String value )
    {
        this.filters.add( new FilterEntry( column, value, operator, null ) );
    }
}
