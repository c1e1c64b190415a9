package MivaTor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The connection that DML statements run on: a JDBC database handed in by the caller, with the
 * connection settings.
 */
class DataConnection
{
    private final Connection connection;
    private final Properties settings;

    DataConnection( Connection connection, Properties settings )
    {
        this.connection = connection;
        this.settings = settings;
    }

    Connection getConnection()
    {
        return this.connection;
    }

    /**
     * @return The converter of parameter values.
     */
    ParamConverter getConverter()
    {
        return new ParamConverter();
    }

    /**
     * @return A batch of statements on the table's database.
     */
    BatchUpdatingConnection openBatch( String table )
    {
        return new BatchUpdatingConnection( this.connection, table );
    }

    /**
     * @return The named setting, ignoring case, or null.
     */
    String getSetting( String name )
    {
        for( String key : this.settings.stringPropertyNames() )
        {
            if( key.equalsIgnoreCase( name ) )
            {
                return this.settings.getProperty( key );
            }
        }
        return null;
    }

    /**
     * @return The string the database quotes identifiers with.
     */
    String getIdentifierQuote() throws SQLException
    {
        return this.connection.getMetaData().getIdentifierQuoteString();
    }
}
