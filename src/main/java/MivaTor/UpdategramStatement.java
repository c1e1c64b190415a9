package MivaTor;

/**
 * A statement that executes an updategram.
 */
class UpdategramStatement implements SqlStatement
{
    private final dub updategram;

    UpdategramStatement( String updategram )
    {
        this.updategram = new dub( updategram );
    }

    dub E()
    {
        return this.updategram;
    }
}
