package MivaTor;

/**
 * A value of an updategram statement: its column, its text and its type name.
 */
class jzc
{
    final String a;
    final String b;
    final String c;

    jzc( String name, String value, String typeName )
    {
        this.a = name;
        this.b = value;
        this.c = typeName;
    }
}
