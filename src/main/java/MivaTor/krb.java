package MivaTor;

/**
 * A comparison of two expressions.
 */
public class krb extends drb
{
    private final rrb left;
    private final String operator;
    private final rrb right;

    public krb( rrb left, String operator, rrb right )
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public rrb e()
    {
        return this.left;
    }

    public String k()
    {
        return this.operator;
    }

    public rrb f()
    {
        return this.right;
    }

    public String toString()
    {
        return this.left + " " + this.operator + " " + this.right;
    }
}
