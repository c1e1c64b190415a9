package MivaTor;

/**
 * Base of the statements that name a table.
 */
public class TableStatement implements SqlStatement
{
    /** The table name. */
    protected String tableName;
    /** The qualified table name. */
    protected String qualifiedName;
    private ParserEnvironment environment;

    public TableStatement( ParserEnvironment environment )
    {
        this.environment = environment;
    }

    public ParserEnvironment getEnvironment()
    {
        return this.environment;
    }

    protected void copyFrom( TableStatement source )
    {
        this.tableName = source.tableName;
        this.qualifiedName = source.qualifiedName;
        this.environment = source.environment;
    }
}
