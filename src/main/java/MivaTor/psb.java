package MivaTor;

/**
 * Rewrites the expressions of a clause; subclasses drop or replace parts of it.
 */
public class psb
{
    /** The clause being filtered. */
    protected omb b;

    public psb()
    {
    }

    /**
     * Filters a WHERE criteria tree.
     *
     * @return The filtered condition, or null when nothing is left.
     */
    public drb filterCriteria( drb criteria ) throws Exception
    {
        this.b = omb.CRITERIA;
        return filterStatement( criteria );
    }

    /**
     * A condition is filtered as a statement; any other expression is kept.
     */
    protected rrb filterExpression( rrb expr ) throws Exception
    {
        if( expr instanceof drb )
        {
            return filterStatement( (drb) expr );
        }
        return expr;
    }

    protected drb filterStatement( drb statement ) throws Exception
    {
        return statement;
    }
}
