package MivaTor;

/**
 * A DML statement and the table it changes.
 */
class DmlStatement
{
    final String sql;
    private final String table;

    private DmlStatement( String sql, String table )
    {
        this.sql = sql;
        this.table = table;
    }

    /**
     * Reads the table of an INSERT INTO, UPDATE or DELETE FROM statement.
     */
    static DmlStatement parse( String sql ) throws Exception
    {
        StatementTokenizer tokenizer = new StatementTokenizer( sql );
        Token verb = tokenizer.peek();
        tokenizer.skip();
        if( verb.isWord( "INSERT" ) )
        {
            tokenizer.expect( "INTO" );
        }
        else if( verb.isWord( "DELETE" ) )
        {
            tokenizer.expect( "FROM" );
        }
        else if( !verb.isWord( "UPDATE" ) )
        {
            throw tokenizer.error( Messages.text( "Expected INSERT, UPDATE or DELETE." ) );
        }
        return new DmlStatement( sql, TableNameParser.parse( tokenizer, null ).getName() );
    }

    String getTable()
    {
        return this.table;
    }
}
