package MivaTor;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base of the operations that read a table from the API. configure() sets the operation up from the
 * request context and the table's script; execute() runs the request, which calls the hooks readRow,
 * markNextPage and finishRow for each row read.
 */
public abstract class TableOperation
{
    /** The operation's attributes: those of the table's script, the page asked for, the request URL. */
    protected ElementReader attributes;
    /** The connection settings. */
    protected RequestContext settings;
    /** The table name. */
    protected String tableName;
    /** The table. */
    protected AbstractTable table;
    /** The table's columns. */
    protected ItemList<ColumnDefinition> columns;
    /** Name of a row's value → its position. */
    protected Hashtable positions;
    /** Rows seen in this page. */
    protected int pageRowCount;
    /** The request URL. */
    protected String requestUrl;
    /** The API's base URL. */
    protected String baseUrl;
    /** The path of the elements that are rows. */
    protected String repeatXpath;
    /** The rows read. */
    protected ItemList<Map<String, String>> rows = new ItemList<Map<String, String>>();
    /** Runs the request. */
    protected ApiRequest request = new ApiRequest();

    public void configure( RequestContext context ) throws CatalogException
    {
        this.settings = context;
        this.tableName = context.getValue( "tablename" );
        this.baseUrl = context.getBaseUrl();
        this.attributes = new ElementReader();
        if( context.getValue( "rows@next" ) != null )
        {
            this.attributes.setValue( "rows@next", context.getValue( "rows@next" ) );
        }

        SearchableTable table = new SearchableTable();
        this.table = table;
        this.columns = new ItemList<ColumnDefinition>();
        String script = FinancialEdgeCatalog.forFinancialEdge().getScript( this.tableName + ".rsd" );
        if( script != null )
        {
            readScript( script );
        }
        else
        {
            CustomFieldTableSchema schema = new CustomFieldTableSchema();
            schema.configure( context );
            schema.execute();
            this.columns.addAll( schema.columns );
            String resource = Texts.sameName( this.tableName, "JournalEntries" ) ? "journalentrybatches/{batchid}/journalentries" : Strings.normalize( this.tableName );
            table.properties.setProperty( "other:select", resource );
            for( ColumnDefinition column : this.columns )
            {
                if( Texts.toBoolean( column.getProperty( "other:selectsingle" ), false ) )
                {
                    table.properties.setProperty( "other:selectsingle", resource + "/{" + column.getProperty( "other:filtername" ) + "}" );
                }
            }
        }

        for( FilterEntry filter : context.filters )
        {
            ColumnDefinition column = findColumn( filter.getName() );
            table.applyFilter( filter.getOperator(), new FilterArg( column, null ), new FilterArg( null, filter.getValue() ), false, table.query );
        }
    }

    private ColumnDefinition findColumn( String name ) throws CatalogException
    {
        for( ColumnDefinition column : this.columns )
        {
            if( Texts.sameName( column.getName(), name ) )
            {
                return column;
            }
        }
        throw ErrorHelper.create( ErrorCategory.SQL, "The table [{0}] has no column [{1}].", this.tableName, name );
    }

    /**
     * Reads the table's properties and columns, and the operation's attributes, from its script.
     */
    private void readScript( String script ) throws CatalogException
    {
        Document document;
        try
        {
            // a script may hold a bare '<' in an attribute value, as in other:filters="<,<=,=": escape it
            script = script.replaceAll( "<(?=[,=])", "&lt;" );
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new InputSource( new StringReader( script ) ) );
        }
        catch( Exception e )
        {
            throw ErrorHelper.create( ErrorCategory.METADATA, "The script of table [{0}] can't be read: {1}", this.tableName, Texts.messageOf( e ) );
        }
        Element info = (Element) document.getElementsByTagName( "rsb:info" ).item( 0 );
        NamedNodeMap tableAttributes = info.getAttributes();
        for( int i = 0; i < tableAttributes.getLength(); i++ )
        {
            this.table.properties.setProperty( tableAttributes.item( i ).getNodeName(), tableAttributes.item( i ).getNodeValue() );
        }
        NodeList attrs = info.getElementsByTagName( "attr" );
        for( int i = 0; i < attrs.getLength(); i++ )
        {
            NamedNodeMap attributes = attrs.item( i ).getAttributes();
            Hashtable properties = new Hashtable();
            for( int a = 0; a < attributes.getLength(); a++ )
            {
                properties.put( attributes.item( a ).getNodeName(), attributes.item( a ).getNodeValue() );
            }
            ColumnDefinition column = new ColumnDefinition( ((Element) attrs.item( i )).getAttribute( "name" ) );
            column.setProperties( properties );
            this.columns.add( column );
        }
        NodeList sets = document.getElementsByTagName( "rsb:set" );
        for( int i = 0; i < sets.getLength(); i++ )
        {
            Element set = (Element) sets.item( i );
            this.attributes.setValue( set.getAttribute( "attr" ), set.getAttribute( "value" ) );
        }
    }

    /**
     * Runs the request; the rows read are added to getRows().
     */
    public void execute() throws CatalogException
    {
        prepareRequest();
        this.positions = null;
        this.pageRowCount = 0;
        this.attributes.setValue( "url", this.requestUrl );
        this.request.run( this.rows, this.attributes, this );
    }

    public ItemList<Map<String, String>> getRows()
    {
        return this.rows;
    }

    /** Prepares the request: sets requestUrl and repeatXpath. */
    public abstract void prepareRequest() throws CatalogException;

    /** Called first for each row. */
    public abstract void readRow( ElementReader reader ) throws CatalogException;

    /** Called second for each row. */
    public abstract void markNextPage( ElementReader reader ) throws CatalogException;

    /** Called last for each row. */
    public abstract void finishRow( ElementReader reader ) throws CatalogException;
}
