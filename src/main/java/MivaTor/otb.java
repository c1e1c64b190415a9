package MivaTor;

/**
 * A table name with its catalog and schema.
 */
public class otb
{
    private final String catalog;
    private final String schema;
    private final String name;

    otb( String catalog, String schema, String name )
    {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String a()
    {
        return this.catalog;
    }

    public String b()
    {
        return this.schema;
    }

    public String c()
    {
        return this.name;
    }

    /**
     * @return The qualified name, its parts joined by '.'.
     */
    public static nla a( String catalog, String schema, String name )
    {
        nla qualified = new nla();
        qualified.b( "" );
        for( String part : new String[]{ catalog, schema, name } )
        {
            if( !Texts.isBlank( part ) )
            {
                qualified.b( qualified.a().length() == 0 ? part : qualified.a() + "." + part );
            }
        }
        return qualified;
    }
}
