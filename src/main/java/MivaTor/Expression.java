package MivaTor;

/**
 * An expression of a criteria tree; a plain one holds a value.
 */
public class Expression
{
    private final Object value;

    public Expression( Object value )
    {
        this.value = value;
    }

    public Object getValue()
    {
        return this.value;
    }

    public String toString()
    {
        return this.value instanceof String ? "'" + this.value + "'" : String.valueOf( this.value );
    }
}
