/*
 * Removes references to named columns from filter conditions. In the CRITERIA clause, a column
 * whose name matches any excluded name becomes null, and the condition rebuilders then drop
 * whatever depends on it. A comparison that loses either side is removed whole. A logical
 * condition keeps whichever side survives, and it is removed only when both sides are gone.
 */
package MivaTor;

public class ExclusionFilter extends ExpressionFilter
{
    private String[] excludedNames;

    public ExclusionFilter( String[] excludedNames )
    {
        super();
        this.excludedNames = excludedNames;
    }

    @Override
    protected Expression filterExpression( Expression expr ) throws Exception
    {
        // Outside the CRITERIA clause every expression goes straight to the base filter, so
        // excluded names are kept there.
        if(FilterClause.CRITERIA == clause)
        {
            if(expr instanceof ColumnExpression)
            {
                String name = ((ColumnExpression) expr).getName();
                for(String excludedName : this.excludedNames)
                {
                    if(Texts.sameName(excludedName, name))
                    {
                        return null;
                    }
                }
            }
        }
        return super.filterExpression(expr);
    }

    @Override
    protected Condition filterStatement( Condition statement ) throws Exception
    {
        if(statement instanceof LogicalCondition)
        {
            LogicalCondition bool = (LogicalCondition) statement;
            Expression leftSide = filterExpression(bool.getLeft());
            Expression rightSide = filterExpression(bool.getRight());

            // An unchanged condition comes back as the same object. If both sides are removed the
            // result is null. If one side is removed, the other side is returned in place of the
            // whole condition.
            if(leftSide == bool.getLeft() && rightSide == bool.getRight())
            {
                return bool;
            }
            else if(leftSide != null && rightSide != null)
            {
                return new LogicalCondition(leftSide, bool.getOperator(), rightSide);
            }
            else if(leftSide != null)
            {
                return (Condition) leftSide;
            }
            else if(rightSide != null)
            {
                return (Condition) rightSide;
            }

            return null;
        }
        else if(statement instanceof Comparison)
        {
            Comparison comparison = (Comparison) statement;
            Expression leftSide = filterExpression(comparison.getLeft());
            Expression rightSide = filterExpression(comparison.getRight());

            // A comparison survives only unchanged or with both sides still present.
            if(leftSide == comparison.getLeft() && rightSide == comparison.getRight())
            {
                return comparison;
            }
            else if(leftSide != null && rightSide != null)
            {
                return new Comparison(leftSide, comparison.getOperator(), rightSide);
            }

            return null;
        }
        return super.filterStatement(statement);
    }
}
