package MivaTor;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * The result of a statement: the rows it affected.
 */
class mob
{
    private final int rows;
    private final Statement statement;

    mob( int rows, Statement statement )
    {
        this.rows = rows;
        this.statement = statement;
    }

    int m()
    {
        return this.rows;
    }

    /**
     * Releases the statement.
     */
    void j() throws SQLException
    {
        if( this.statement != null )
        {
            this.statement.close();
        }
    }
}
