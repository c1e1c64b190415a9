package MivaTor;

/**
 * A parameter of a statement: its name and value.
 */
class spb
{
    final String name;
    final Object value;

    spb( String name, Object value )
    {
        this.name = name;
        this.value = value;
    }
}
