package MivaTor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues DML statements with their parameters, then runs them in order; each statement's count or
 * error is kept.
 */
class BatchUpdatingConnection
{
    private final Connection connection;
    private final List<DmlStatement> statements = new ArrayList<DmlStatement>();
    private final List<Object[]> params = new ArrayList<Object[]>();
    private Exception[] errors = new Exception[ 0 ];

    /**
     * @param table The table of the first statement; each statement names its own.
     */
    BatchUpdatingConnection( Connection connection, String table )
    {
        this.connection = connection;
    }

    /**
     * Queues the statement with a copy of its parameters.
     */
    void add( Object unused, DmlStatement statement, StatementParams statementParams )
    {
        Object[] values = new Object[ statementParams.size() ];
        for( int i = 0; i < values.length; i++ )
        {
            values[ i ] = statementParams.get( i ).value;
        }
        this.statements.add( statement );
        this.params.add( values );
    }

    /**
     * Runs the queue and empties it.
     *
     * @return The rows each statement affected.
     */
    int[] executeBatch()
    {
        int[] counts = new int[ this.statements.size() ];
        this.errors = new Exception[ counts.length ];
        for( int i = 0; i < counts.length; i++ )
        {
            try( PreparedStatement statement = this.connection.prepareStatement( this.statements.get( i ).sql ) )
            {
                for( int p = 0; p < this.params.get( i ).length; p++ )
                {
                    statement.setObject( p + 1, this.params.get( i )[ p ] );
                }
                counts[ i ] = statement.executeUpdate();
            }
            catch( Exception e )
            {
                this.errors[ i ] = e;
            }
        }
        this.statements.clear();
        this.params.clear();
        return counts;
    }

    /**
     * @return The error of statement i of the last run, or null.
     */
    Exception getError( int i )
    {
        return this.errors[ i ];
    }
}
