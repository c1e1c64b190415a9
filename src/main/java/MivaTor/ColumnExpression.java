/*
 * A criteria-tree leaf that names a column; it passes null to Expression and prints as the bare
 * name.
 */
package MivaTor;

/**
 * A column of a criteria tree.
 */
public class ColumnExpression extends Expression
{
    private final String name;

    public ColumnExpression( String name )
    {
        super( null );
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public String toString()
    {
        return this.name;
    }
}
