package MivaTor;

/**
 * A parameter of a statement: its name and value.
 */
class StatementParam
{
    final String name;
    final Object value;

    StatementParam( String name, Object value )
    {
        this.name = name;
        this.value = value;
    }
}
