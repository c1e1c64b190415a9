package MivaTor;

/**
 * Two conditions joined by AND or OR.
 */
public class arb extends drb
{
    private final rrb left;
    private final String operator;
    private final rrb right;

    public arb( rrb left, String operator, rrb right )
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public rrb c()
    {
        return this.left;
    }

    public String e()
    {
        return this.operator;
    }

    public rrb d()
    {
        return this.right;
    }

    public String toString()
    {
        return this.left + " " + this.operator + " " + this.right;
    }
}
