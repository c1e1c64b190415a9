package MivaTor;

/**
 * Base of the executors of statements on a DataConnection.
 */
abstract class StatementExecutor
{
    /** The statement. */
    protected UpdategramStatement statement;
    /** The connection. */
    protected DataConnection connection;
    /** The parameters of the statement being run. */
    protected StatementParams params = new StatementParams();

    void open( UpdategramStatement statement, DataConnection connection )
    {
        this.statement = statement;
        this.connection = connection;
    }

    /**
     * @return The connection, which tells how the database quotes identifiers.
     */
    protected DataConnection getConnection()
    {
        return this.connection;
    }

    protected abstract void reset() throws Exception;

    protected abstract StatementResult prepareResult( StatementResult statementResult ) throws Exception;

    public abstract StatementResult execute() throws Exception;
}
