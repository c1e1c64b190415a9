/*
 * Builds the Updategram from the statement's text on construction and hands out that same instance
 * afterwards.
 */
package MivaTor;

/**
 * A statement that executes an updategram.
 */
class UpdategramStatement implements SqlStatement
{
    private final Updategram updategram;

    UpdategramStatement( String updategram )
    {
        this.updategram = new Updategram( updategram );
    }

    Updategram getUpdategram()
    {
        return this.updategram;
    }
}
