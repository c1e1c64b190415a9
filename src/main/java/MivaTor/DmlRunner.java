package MivaTor;

import java.sql.PreparedStatement;

/**
 * Runs one DML statement with its parameters.
 */
class DmlRunner
{
    private DataConnection connection;
    private String sql;

    /**
     * @param kind The kind of statement: 1 for a DML statement, the only kind run here.
     */
    DmlRunner prepare( DataConnection connection, int kind, String sql )
    {
        this.connection = connection;
        this.sql = sql;
        return this;
    }

    StatementResult run( StatementParams params ) throws Exception
    {
        PreparedStatement statement = this.connection.getConnection().prepareStatement( this.sql );
        try
        {
            for( int i = 0; i < params.size(); i++ )
            {
                statement.setObject( i + 1, params.get( i ).value );
            }
            return new ResultBuilder( this.connection, statement ).setRows( statement.executeUpdate() ).build();
        }
        catch( Exception e )
        {
            statement.close();
            throw e;
        }
    }
}
