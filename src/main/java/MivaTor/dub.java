package MivaTor;

/**
 * The updategram of a statement.
 */
class dub
{
    private final String text;

    dub( String text )
    {
        this.text = text;
    }

    /**
     * @return The updategram's XML.
     */
    String b()
    {
        return this.text;
    }
}
