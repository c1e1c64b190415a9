package MivaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * A DML statement of an updategram: INSERT of the after values, DELETE where the before values match,
 * or UPDATE to the after values where the before values match.
 */
class SyncStatement
{
    /** The values of the statement's ? marks, in order. */
    List values = new ArrayList();
    private final String table;
    private final List<String> setColumns = new ArrayList<String>();
    private final List<String> whereColumns = new ArrayList<String>();

    /**
     * @param after  The new values, or null for a DELETE.
     * @param before The values of the row to change, or null for an INSERT.
     */
    SyncStatement( String table, List<String[]> after, List<String[]> before )
    {
        this.table = table;
        for( String[] value : after == null ? new ArrayList<String[]>() : after )
        {
            this.setColumns.add( value[ 0 ] );
            this.values.add( new SyncValue( value[ 0 ], value[ 1 ], "string" ) );
        }
        for( String[] value : before == null ? new ArrayList<String[]>() : before )
        {
            this.whereColumns.add( value[ 0 ] );
            this.values.add( new SyncValue( value[ 0 ], value[ 1 ], "string" ) );
        }
    }

    /**
     * @return The statement, identifiers quoted as the database says.
     */
    String toSql( IdentifierQuoting quoting )
    {
        StringBuilder sql = new StringBuilder();
        if( this.whereColumns.isEmpty() )
        {
            sql.append( "INSERT INTO " ).append( quoting.quote( this.table ) ).append( " (" );
            for( int i = 0; i < this.setColumns.size(); i++ )
            {
                sql.append( i > 0 ? ", " : "" ).append( quoting.quote( this.setColumns.get( i ) ) );
            }
            sql.append( ") VALUES (" );
            for( int i = 0; i < this.setColumns.size(); i++ )
            {
                sql.append( i > 0 ? ", ?" : "?" );
            }
            return sql.append( ")" ).toString();
        }
        if( this.setColumns.isEmpty() )
        {
            sql.append( "DELETE FROM " ).append( quoting.quote( this.table ) );
        }
        else
        {
            sql.append( "UPDATE " ).append( quoting.quote( this.table ) ).append( " SET " );
            for( int i = 0; i < this.setColumns.size(); i++ )
            {
                sql.append( i > 0 ? ", " : "" ).append( quoting.quote( this.setColumns.get( i ) ) ).append( " = ?" );
            }
        }
        sql.append( " WHERE " );
        for( int i = 0; i < this.whereColumns.size(); i++ )
        {
            sql.append( i > 0 ? " AND " : "" ).append( quoting.quote( this.whereColumns.get( i ) ) ).append( " = ?" );
        }
        return sql.toString();
    }

    /**
     * @return The statement with identifiers in double quotes.
     */
    String toSql()
    {
        return toSql( IdentifierQuoting.of( "\"" ) );
    }
}
