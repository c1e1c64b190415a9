package MivaTor;

/**
 * A value of an updategram statement: its column, its text and its type name.
 */
class SyncValue
{
    final String name;
    final String value;
    final String typeName;

    SyncValue( String name, String value, String typeName )
    {
        this.name = name;
        this.value = value;
        this.typeName = typeName;
    }
}
