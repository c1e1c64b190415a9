package MivaTor;

/**
 * The updategram of a statement.
 */
class Updategram
{
    private final String text;

    Updategram( String text )
    {
        this.text = text;
    }

    /**
     * @return The updategram's XML.
     */
    String getText()
    {
        return this.text;
    }
}
