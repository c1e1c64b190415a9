package MivaTor;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * The result of a statement: the rows it affected.
 */
class StatementResult
{
    private final int rows;
    private final Statement statement;

    StatementResult( int rows, Statement statement )
    {
        this.rows = rows;
        this.statement = statement;
    }

    int getRowCount()
    {
        return this.rows;
    }

    /**
     * Releases the statement.
     */
    void close() throws SQLException
    {
        if( this.statement != null )
        {
            this.statement.close();
        }
    }
}
