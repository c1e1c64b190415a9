package MivaTor;

/**
 * Rewrites the expressions of a clause; subclasses drop or replace parts of it.
 */
public class ExpressionFilter
{
    /** The clause being filtered. */
    protected FilterClause clause;

    public ExpressionFilter()
    {
    }

    /**
     * Filters a WHERE criteria tree.
     *
     * @return The filtered condition, or null when nothing is left.
     */
    public Condition filterCriteria( Condition criteria ) throws Exception
    {
        this.clause = FilterClause.CRITERIA;
        return filterStatement( criteria );
    }

    /**
     * A condition is filtered as a statement; any other expression is kept.
     */
    protected Expression filterExpression( Expression expr ) throws Exception
    {
        if( expr instanceof Condition )
        {
            return filterStatement( (Condition) expr );
        }
        return expr;
    }

    protected Condition filterStatement( Condition statement ) throws Exception
    {
        return statement;
    }
}
