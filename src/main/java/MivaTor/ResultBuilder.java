package MivaTor;

import java.sql.Statement;

/**
 * Builds the result of a statement that ran on a connection.
 */
class ResultBuilder
{
    private final Statement statement;
    private int rows;

    /**
     * @param connection The connection the statement ran on.
     * @param statement  The JDBC statement to release with the result, if any.
     */
    ResultBuilder( DataConnection connection, Statement statement )
    {
        this.statement = statement;
    }

    ResultBuilder setRows( int rows )
    {
        this.rows = rows;
        return this;
    }

    StatementResult build()
    {
        return new StatementResult( this.rows, this.statement );
    }
}
