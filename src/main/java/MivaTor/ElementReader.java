package MivaTor;

import java.util.Vector;

/**
 * Named text values: a row read from the API, or a set of attributes. A name may hold several values,
 * one per element of an array; names are compared ignoring case.
 */
public class ElementReader
{
    private Vector names = new Vector();
    /** One Vector of values per name. */
    private Vector values = new Vector();
    /** When set, the payload and names handed in are copied, so that changes leave their source alone. */
    private boolean copy = false;

    /**
     * @return The first value of the name, or null.
     */
    public String getValue( String name )
    {
        int position = indexOf( name );
        return position < 0 || getValueCount( position ) == 0 ? null : getValue( position, 0 );
    }

    /**
     * Sets the name to the single value.
     */
    public void setValue( String name, String value )
    {
        int position = indexOf( name );
        if( position < 0 )
        {
            add( name, value );
        }
        else
        {
            Vector single = new Vector();
            single.add( value );
            this.values.set( position, single );
        }
    }

    /**
     * Adds a value to the name, after those it has.
     */
    void add( String name, String value )
    {
        int position = indexOf( name );
        if( position < 0 )
        {
            this.names.add( name );
            this.values.add( new Vector() );
            position = this.names.size() - 1;
        }
        ((Vector) this.values.get( position )).add( value );
    }

    private int indexOf( String name )
    {
        for( int i = 0; i < this.names.size(); i++ )
        {
            if( Texts.sameName( (String) this.names.get( i ), name ) )
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return The names, in the order of their positions.
     */
    public Vector getNames()
    {
        return this.names;
    }

    /**
     * @return The number of values at the position.
     */
    public int getValueCount( int position )
    {
        return position < this.values.size() ? ((Vector) this.values.get( position )).size() : 0;
    }

    public String getValue( int position, int row )
    {
        return (String) ((Vector) this.values.get( position )).get( row );
    }

    /**
     * @return The values, position by position.
     */
    public Object getValues()
    {
        return this.values;
    }

    public void setCopy( boolean copy )
    {
        this.copy = copy;
    }

    public void setValues( Object payload )
    {
        this.values = this.copy ? new Vector( (Vector) payload ) : (Vector) payload;
        for( int i = 0; this.copy && i < this.values.size(); i++ )
        {
            this.values.set( i, new Vector( (Vector) this.values.get( i ) ) );
        }
    }

    public void setNames( Vector names )
    {
        this.names = this.copy ? new Vector( names ) : names;
    }
}
