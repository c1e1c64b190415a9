package MivaTor;

/**
 * What a caller hands an operation: the table name ("tablename"), the connection settings (BaseURL,
 * PageSize, Schema, Catalog), the page asked for ("rows@next") and the filters pushed down to the table.
 * Operations also record their activity in it.
 */
public class RequestContext extends ElementReader
{
    final ItemList<FilterEntry> filters = new ItemList<FilterEntry>();

    /**
     * @return The API's base URL, ending with '/'.
     */
    public String getBaseUrl()
    {
        String url = getValue( "BaseURL" );
        return url == null || url.endsWith( "/" ) ? url : url + "/";
    }

    public String getSchemaName()
    {
        return getValue( "Schema" ) == null ? "" : getValue( "Schema" );
    }

    public String getCatalogName()
    {
        return getValue( "Catalog" ) == null ? "" : getValue( "Catalog" );
    }

    public void log( String name, String value )
    {
        setValue( name, value );
    }

    /**
     * Pushes a filter on a column down to the table.
     */
    public void addFilter( String column, Operator operator, String value )
    {
        this.filters.add( new FilterEntry( column, value, operator, null ) );
    }
}
