package MivaTor;

public class CreateTableOrViewStatement extends ltb
{
    private boolean ifNotExists = false;
    private String objectType = "TABLE";

    public CreateTableOrViewStatement( anb parser )
    {
        super(parser);
    }

    public boolean isIfNotExists()
    {
        return ifNotExists;
    }

    public void a( rob visitor ) throws Exception
    {
    }

    public CreateTableOrViewStatement( ttb statementTokenizer, anb environment )throws Exception
    {
        super(environment);

        statementTokenizer.c();
        stb next = statementTokenizer.b();
        if (next.b("TABLE"))
        {
            statementTokenizer.c();
            this.objectType = "TABLE";
        }
        else if (next.b("LOCAL"))
        {
            statementTokenizer.c();
            statementTokenizer.c("VIEW");
            this.objectType = "LOCAL VIEW";
        }
        else if (next.b("DERIVED"))
        {
            statementTokenizer.c();
            statementTokenizer.c("VIEW");
            this.objectType = "DERIVED VIEW";
        }
        else
        {
            statementTokenizer.c("VIEW");
            this.objectType = "VIEW";
        }

        parseTableName(statementTokenizer);
    }

    public Object clone()
    {
        CreateTableOrViewStatement newSt = new CreateTableOrViewStatement( (anb) null);
        newSt.a( this );
        return newSt;
    }

    public String getObjectType()
    {
        return this.objectType;
    }

    protected void a( ltb source )
    {
        super.a( source );
        CreateTableOrViewStatement other = (CreateTableOrViewStatement) source;
        this.ifNotExists = other.ifNotExists;
        this.objectType = other.objectType;
    }

    private void parseTableName( ttb statementTokenizer )throws Exception
    {
        stb token = statementTokenizer.b();

        if (token.b("IF"))
        {
            statementTokenizer.c();
            statementTokenizer.c("NOT"); statementTokenizer.c("EXISTS");
            this.ifNotExists = true;

            token = statementTokenizer.b();
        }

        if (!token.a())
        {
            otb tableName = dpc.c(statementTokenizer, A());
            j = tableName.c();
            k = otb.a(tableName.a(), tableName.b(), j).a();
        }
        else
        {
            throw statementTokenizer.a(nyc.a("Expected table name but statement ended prematurely."));
        }
    }
}
