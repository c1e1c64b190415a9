package MivaTor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Runs an operation's request against the Financial Edge NXT API: GETs the URL, takes the elements at
 * the repeat path as rows, or the elements of their subrepeatelement array with the parent's values, and
 * hands each row to the operation's hooks. Values are named by their flattened JSON path, nested names
 * joined by "_", an array giving several values under one name; a column's value is also named by the
 * column: the value under its internal name, null included, the filter's value on a mirrored column, or
 * in a dynamic table the value of the record's custom field.
 */
public class ApiRequest
{
    private TableOperation handler;
    private ItemList<Map<String, String>> rows;
    private ElementReader current;

    /**
     * Reads the rows of the request in attributes' "url" into rows, calling the handler's readRow,
     * markNextPage and finishRow hooks for each.
     */
    public void run( ItemList<Map<String, String>> rows, ElementReader attributes, TableOperation handler ) throws CatalogException
    {
        this.rows = rows;
        this.handler = handler;
        Object document = get( attributes.getValue( "url" ) );
        String count = document instanceof JSONObject && ((JSONObject) document).has( "count" ) ? ((JSONObject) document).get( "count" ).toString() : null;

        String subElement = attributes.getValue( "subrepeatelement" );
        String subPath = subElement == null ? null : pathOf( subElement.substring( handler.repeatXpath.length() ) );
        for( Object element : elementsAt( document, pathOf( handler.repeatXpath ) ) )
        {
            List<Object> items = subPath == null ? new ArrayList<Object>() : elementsAt( element, subPath );
            if( items.isEmpty() )
            {
                items.add( null );
            }
            for( Object item : items )
            {
                ElementReader values = new ElementReader();
                if( item == null )
                {
                    read( element, "", values );
                }
                else
                {
                    JSONObject parent = (JSONObject) element;
                    for( String key : parent.keySet() )
                    {
                        if( !key.equals( subPath.split( "/" )[ 0 ] ) )
                        {
                            read( parent.get( key ), key, values );
                        }
                    }
                    read( item, subPath.replace( "/", "_" ), values );
                }
                nextRow( element, values, count );
            }
        }
    }

    /**
     * Puts the values at the handler's positions, so that a name has one position in every
     * row of the page, the columns' index names first, then runs the hooks.
     */
    private void nextRow( Object record, ElementReader values, String count ) throws CatalogException
    {
        if( this.handler.positions == null )
        {
            this.handler.positions = new Hashtable();
            for( int i = 0; i < this.handler.columns.size(); i++ )
            {
                if( !Texts.isBlank( this.handler.columns.get( i ).getProperty( "other:indexname" ) ) )
                {
                    this.handler.positions.put( this.handler.columns.get( i ).getProperty( "other:indexname" ), this.handler.positions.size() );
                }
            }
        }
        Vector names = values.getNames();
        for( Object name : names )
        {
            if( !this.handler.positions.containsKey( name ) )
            {
                this.handler.positions.put( name, this.handler.positions.size() );
            }
        }
        Vector rowNames = new Vector();
        Vector rowValues = new Vector();
        rowNames.setSize( this.handler.positions.size() );
        for( int i = 0; i < this.handler.positions.size(); i++ )
        {
            rowValues.add( new Vector() );
        }
        for( Object name : this.handler.positions.keySet() )
        {
            rowNames.set( (Integer) this.handler.positions.get( name ), name );
        }
        for( int i = 0; i < names.size(); i++ )
        {
            rowValues.set( (Integer) this.handler.positions.get( names.get( i ) ), ((Vector) values.getValues()).get( i ) );
        }

        ElementReader row = new ElementReader();
        row.setValues( rowValues );
        row.setNames( rowNames );
        if( this.handler.pageRowCount == 0 && count != null )
        {
            row.setValue( "totalcount", count );
        }
        boolean dynamic = Texts.toBoolean( this.handler.attributes.getValue( "isdynamictable" ), false );
        for( int i = 0; i < this.handler.columns.size(); i++ )
        {
            ColumnDefinition column = this.handler.columns.get( i );
            String internalName = column.getProperty( "other:internalname" );
            String value = Texts.isBlank( internalName ) ? null : values.getValue( internalName );
            if( dynamic && !Texts.isBlank( column.getProperty( "other:customfieldid" ) ) )
            {
                internalName = column.getProperty( "other:customfieldid" );
                value = customFieldValue( record, internalName );
            }
            if( Texts.toBoolean( column.getProperty( "other:mirror" ), false ) )
            {
                for( FilterEntry filter : this.handler.table.conditions.values() )
                {
                    value = filter.getMeta() == column ? filter.getValue() : value;
                }
            }
            if( value != null || !Texts.isBlank( internalName ) )
            {
                row.setValue( column.getName(), value );
            }
        }
        this.handler.pageRowCount++;

        this.current = new ElementReader();
        this.current.setValues( row.getValues() );
        this.current.setNames( row.getNames() );
        this.handler.readRow( row );
        this.handler.markNextPage( row );
        this.handler.finishRow( row );
    }

    /**
     * @return A new, empty row.
     */
    public ElementReader newRow()
    {
        return new ElementReader();
    }

    /**
     * @return The row that emitRow() emits.
     */
    public ElementReader currentRow()
    {
        return this.current;
    }

    /**
     * Emits the current row: the value of each column under the column's name, and rows@next when set.
     */
    public void emitRow()
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for( int i = 0; i < this.handler.columns.size(); i++ )
        {
            row.put( this.handler.columns.get( i ).getName(), this.current.getValue( this.handler.columns.get( i ).getName() ) );
        }
        if( this.current.getValue( "rows@next" ) != null )
        {
            row.put( "rows@next", this.current.getValue( "rows@next" ) );
        }
        this.rows.add( row );
    }

    /**
     * GETs the URL and parses the JSON it answers.
     *
     * @throws OperationContext When the request fails.
     */
    static Object get( String url ) throws CatalogException
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
            connection.setRequestProperty( "Accept", "application/json" );
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if( in != null )
            {
                try( InputStream stream = in )
                {
                    stream.transferTo( body );
                }
            }
            String text = body.toString( StandardCharsets.UTF_8 );
            if( status >= 400 )
            {
                throw new OperationContext( "The API answered " + status + " to " + url + ": " + text, null );
            }
            return new JSONTokener( text ).nextValue();
        }
        catch( IOException e )
        {
            throw new OperationContext( "The request to " + url + " failed: " + Texts.messageOf( e ), e );
        }
    }

    /**
     * Adds the JSON value to the values under its flattened name.
     */
    static void read( Object json, String name, ElementReader values )
    {
        if( json instanceof JSONObject )
        {
            JSONObject object = (JSONObject) json;
            for( String key : object.keySet() )
            {
                read( object.get( key ), name.length() == 0 ? key : name + "_" + key, values );
            }
        }
        else if( json instanceof JSONArray )
        {
            for( Object item : (JSONArray) json )
            {
                read( item, name, values );
            }
        }
        else
        {
            values.add( name, json == JSONObject.NULL ? null : json.toString() );
        }
    }

    /**
     * @return The value of the record's custom field with the id, in its custom_fields array, or null.
     */
    private static String customFieldValue( Object record, String id )
    {
        JSONArray fields = record instanceof JSONObject ? ((JSONObject) record).optJSONArray( "custom_fields" ) : null;
        for( int i = 0; fields != null && i < fields.length(); i++ )
        {
            JSONObject field = fields.optJSONObject( i );
            if( field != null && id.equals( String.valueOf( field.opt( "custom_field_id" ) ) ) && !field.isNull( "value" ) )
            {
                return field.get( "value" ).toString();
            }
        }
        return null;
    }

    /**
     * @return The path of an element path such as /json/value/: "value".
     */
    private static String pathOf( String xpath )
    {
        String path = xpath.startsWith( "/json" ) ? xpath.substring( 5 ) : xpath;
        path = path.startsWith( "/" ) ? path.substring( 1 ) : path;
        return path.endsWith( "/" ) ? path.substring( 0, path.length() - 1 ) : path;
    }

    /**
     * @return The elements at the path: the items of an array, or the object found there.
     */
    private static List<Object> elementsAt( Object json, String path )
    {
        for( String step : path.split( "/" ) )
        {
            if( step.length() > 0 )
            {
                json = json instanceof JSONObject ? ((JSONObject) json).opt( step ) : null;
            }
        }
        List<Object> elements = new ArrayList<Object>();
        if( json instanceof JSONArray )
        {
            ((JSONArray) json).forEach( elements::add );
        }
        else if( json instanceof JSONObject )
        {
            elements.add( json );
        }
        return elements;
    }
}
