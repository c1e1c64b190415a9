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
 * Base of the operations that read a table from the API. c() sets the operation up from the request
 * context and the table's script; d() runs the request, and the engine j calls the hooks b, c and d
 * for each row read.
 */
public abstract class fbf
{
    /** The operation's attributes: those of the table's script, the page asked for, the request URL. */
    protected ElementReader m;
    /** The connection settings. */
    protected RequestContext k;
    /** The table name. */
    protected String p;
    /** The table. */
    protected AbstractTable u;
    /** The table's columns. */
    protected ItemList<ColumnDefinition> o;
    /** Name of a row's value → its position. */
    protected Hashtable A;
    /** Rows seen in this page. */
    protected int C;
    /** The request URL. */
    protected String r;
    /** The API's base URL. */
    protected String q;
    /** The path of the elements that are rows. */
    protected String t;
    /** The rows read. */
    protected ItemList<Map<String, String>> w = new ItemList<Map<String, String>>();
    /** The engine that runs the request. */
    protected ApiRequest j = new ApiRequest();

    public void c( RequestContext context ) throws CatalogException
    {
        this.k = context;
        this.p = context.getValue( "tablename" );
        this.q = context.getBaseUrl();
        this.m = new ElementReader();
        if( context.getValue( "rows@next" ) != null )
        {
            this.m.setValue( "rows@next", context.getValue( "rows@next" ) );
        }

        SearchableTable table = new SearchableTable();
        this.u = table;
        this.o = new ItemList<ColumnDefinition>();
        String script = FinancialEdgeCatalog.forFinancialEdge().getScript( this.p + ".rsd" );
        if( script != null )
        {
            readScript( script );
        }
        else
        {
            CustomFieldTableSchema schema = new CustomFieldTableSchema();
            schema.configure( context );
            schema.execute();
            this.o.addAll( schema.columns );
            String resource = Texts.sameName( this.p, "JournalEntries" ) ? "journalentrybatches/{batchid}/journalentries" : Strings.normalize( this.p );
            table.properties.setProperty( "other:select", resource );
            for( ColumnDefinition column : this.o )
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
        for( ColumnDefinition column : this.o )
        {
            if( Texts.sameName( column.getName(), name ) )
            {
                return column;
            }
        }
        throw ErrorHelper.create( ErrorCategory.SQL, "The table [{0}] has no column [{1}].", this.p, name );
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
            throw ErrorHelper.create( ErrorCategory.METADATA, "The script of table [{0}] can't be read: {1}", this.p, Texts.messageOf( e ) );
        }
        Element info = (Element) document.getElementsByTagName( "rsb:info" ).item( 0 );
        NamedNodeMap tableAttributes = info.getAttributes();
        for( int i = 0; i < tableAttributes.getLength(); i++ )
        {
            this.u.properties.setProperty( tableAttributes.item( i ).getNodeName(), tableAttributes.item( i ).getNodeValue() );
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
            this.o.add( column );
        }
        NodeList sets = document.getElementsByTagName( "rsb:set" );
        for( int i = 0; i < sets.getLength(); i++ )
        {
            Element set = (Element) sets.item( i );
            this.m.setValue( set.getAttribute( "attr" ), set.getAttribute( "value" ) );
        }
    }

    /**
     * Runs the request; the rows read are added to getRows().
     */
    public void d() throws CatalogException
    {
        e();
        this.A = null;
        this.C = 0;
        this.m.setValue( "url", this.r );
        this.j.a( this.w, this.m, this );
    }

    public ItemList<Map<String, String>> getRows()
    {
        return this.w;
    }

    /** Prepares the request: sets r and t. */
    public abstract void e() throws CatalogException;

    /** Called first for each row. */
    public abstract void b( ElementReader reader ) throws CatalogException;

    /** Called second for each row. */
    public abstract void c( ElementReader reader ) throws CatalogException;

    /** Called last for each row. */
    public abstract void d( ElementReader reader ) throws CatalogException;
}
