/*
 * Parses and holds a CREATE statement for a table or a view. The constructor reads the object
 * kind, then an optional IF NOT EXISTS clause and a table name, and stores both the bare name and
 * the catalog/schema-qualified name. The object kind is TABLE, VIEW, LOCAL VIEW or DERIVED VIEW.
 * clone() and copyFrom() carry the kind and the IF NOT EXISTS flag on top of the fields that the
 * base class copies.
 */
package MivaTor;

public class CreateTableOrViewStatement extends TableStatement
{
    private boolean ifNotExists = false;
    private String objectType = "TABLE";

    public CreateTableOrViewStatement( ParserEnvironment parser )
    {
        super(parser);
    }

    public boolean isIfNotExists()
    {
        return ifNotExists;
    }

    public void accept( StatementVisitor visitor ) throws Exception
    {
    }

    public CreateTableOrViewStatement( StatementTokenizer statementTokenizer, ParserEnvironment environment )throws Exception
    {
        super(environment);

        // Skips the token that comes before the object kind, so that peek() then sees the kind
        // word.
        statementTokenizer.skip();
        Token next = statementTokenizer.peek();
        if (next.isWord("TABLE"))
        {
            statementTokenizer.skip();
            this.objectType = "TABLE";
        }
        else if (next.isWord("LOCAL"))
        {
            statementTokenizer.skip();
            statementTokenizer.expect("VIEW");
            this.objectType = "LOCAL VIEW";
        }
        else if (next.isWord("DERIVED"))
        {
            statementTokenizer.skip();
            statementTokenizer.expect("VIEW");
            this.objectType = "DERIVED VIEW";
        }
        else
        {
            // Any word other than TABLE, LOCAL or DERIVED must be VIEW, or expect() rejects the
            // statement.
            statementTokenizer.expect("VIEW");
            this.objectType = "VIEW";
        }

        parseTableName(statementTokenizer);
    }

    public Object clone()
    {
        // Built with a null environment; copyFrom() then fills in the parsed state from this
        // statement.
        CreateTableOrViewStatement newSt = new CreateTableOrViewStatement( null );
        newSt.copyFrom( this );
        return newSt;
    }

    public String getObjectType()
    {
        return this.objectType;
    }

    protected void copyFrom( TableStatement source )
    {
        super.copyFrom( source );
        CreateTableOrViewStatement other = (CreateTableOrViewStatement) source;
        this.ifNotExists = other.ifNotExists;
        this.objectType = other.objectType;
    }

    private void parseTableName( StatementTokenizer statementTokenizer )throws Exception
    {
        Token token = statementTokenizer.peek();

        if (token.isWord("IF"))
        {
            statementTokenizer.skip();
            statementTokenizer.expect("NOT"); statementTokenizer.expect("EXISTS");
            this.ifNotExists = true;

            token = statementTokenizer.peek();
        }

        // A statement that ends right after the object kind, or right after IF NOT EXISTS, fails
        // here with a parse error instead of leaving the name empty.
        if (!token.isEnd())
        {
            TableName name = TableNameParser.parse(statementTokenizer, getEnvironment());
            tableName = name.getName();
            qualifiedName = TableName.qualify(name.getCatalog(), name.getSchema(), tableName).getText();
        }
        else
        {
            throw statementTokenizer.error(Messages.text("Expected table name but statement ended prematurely."));
        }
    }
}
