/*
 * Holds a catalog, schema and name triple, and joins the non-blank parts of such a triple with
 * dots.
 */
package MivaTor;

/**
 * A table name with its catalog and schema.
 */
public class TableName
{
    private final String catalog;
    private final String schema;
    private final String name;

    TableName( String catalog, String schema, String name )
    {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog()
    {
        return this.catalog;
    }

    public String getSchema()
    {
        return this.schema;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * @return The qualified name, its parts joined by '.'.
     */
    public static TextBuffer qualify( String catalog, String schema, String name )
    {
        TextBuffer qualified = new TextBuffer();
        qualified.setText( "" );
        for( String part : new String[]{ catalog, schema, name } )
        {
            // Blank parts are dropped rather than left as empty segments: catalog null, schema
            // dbo, name T gives dbo.T, and all parts blank give empty text.
            if( !Texts.isBlank( part ) )
            {
                qualified.setText( qualified.getText().length() == 0 ? part : qualified.getText() + "." + part );
            }
        }
        return qualified;
    }
}
