package MivaTor;

/**
 * Base of the executors of statements on a DataConnection.
 */
abstract class bpd
{
    /** The statement. */
    protected UpdategramStatement h;
    /** The connection. */
    protected DataConnection b;
    /** The parameters of the statement being run. */
    protected tpb a = new tpb();

    void open( UpdategramStatement statement, DataConnection connection )
    {
        this.h = statement;
        this.b = connection;
    }

    /**
     * @return The connection, which tells how the database quotes identifiers.
     */
    protected DataConnection f()
    {
        return this.b;
    }

    protected abstract void reset() throws Exception;

    protected abstract mob prepareResult( mob statementResult ) throws Exception;

    public abstract mob execute() throws Exception;
}
