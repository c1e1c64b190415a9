package MivaTor;

/**
 * A DML statement and the table it changes.
 */
class btb
{
    final String sql;
    private final String table;

    private btb( String sql, String table )
    {
        this.sql = sql;
        this.table = table;
    }

    /**
     * Reads the table of an INSERT INTO, UPDATE or DELETE FROM statement.
     */
    static btb a( String sql ) throws Exception
    {
        ttb tokenizer = new ttb( sql );
        stb verb = tokenizer.b();
        tokenizer.c();
        if( verb.b( "INSERT" ) )
        {
            tokenizer.c( "INTO" );
        }
        else if( verb.b( "DELETE" ) )
        {
            tokenizer.c( "FROM" );
        }
        else if( !verb.b( "UPDATE" ) )
        {
            throw tokenizer.a( nyc.a( "Expected INSERT, UPDATE or DELETE." ) );
        }
        return new btb( sql, dpc.c( tokenizer, null ).c() );
    }

    String b()
    {
        return this.table;
    }
}
