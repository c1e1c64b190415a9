package MivaTor;

public class ExclusionFilter extends psb
{
    private String[] excludedNames;

    public ExclusionFilter( String[] excludedNames )
    {
        super();
        this.excludedNames = excludedNames;
    }

    @Override
    protected rrb filterExpression( rrb expr ) throws Exception
    {
        if(omb.CRITERIA == b)
        {
            if(expr instanceof vrb)
            {
                String name = ((vrb) expr).c();
                String[] excluded = this.excludedNames;
                for(String excludedName : excluded)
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
    protected drb filterStatement( drb statement ) throws Exception
    {
        if(statement instanceof arb)
        {
            arb bool = (arb) statement;
            rrb leftSide = filterExpression(bool.c());
            rrb rightSide = filterExpression(bool.d());

            if(leftSide == bool.c() && rightSide == bool.d())
            {
                return bool;
            }
            else if(leftSide != null && rightSide != null)
            {
                return new arb(leftSide, bool.e(), rightSide);
            }
            else if(leftSide != null)
            {
                return (drb) leftSide;
            }
            else if(rightSide != null)
            {
                return (drb) rightSide;
            }

            return null;
        }
        else if(statement instanceof krb)
        {
            krb inQ = (krb) statement;
            rrb leftSide = filterExpression(inQ.e());
            rrb rightSide = filterExpression(inQ.f());

            if(leftSide == inQ.e() && rightSide == inQ.f())
            {
                return inQ;
            }
            else if(leftSide != null && rightSide != null)
            {
                return new krb(leftSide, inQ.k(), rightSide);
            }

            return null;
        }
        return super.filterStatement(statement);
    }
}
