package MivaTor;

import java.sql.Statement;

/**
 * Builds the result of a statement that ran on a connection.
 */
class eod
{
    private final Statement statement;
    private int rows;

    /**
     * @param connection The connection the statement ran on.
     * @param statement  The JDBC statement to release with the result, if any.
     */
    eod( DataConnection connection, Statement statement )
    {
        this.statement = statement;
    }

    eod a( int rows )
    {
        this.rows = rows;
        return this;
    }

    mob b()
    {
        return new mob( this.rows, this.statement );
    }
}
