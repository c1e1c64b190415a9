package MivaTor;

/**
 * How a database quotes identifiers.
 */
class IdentifierQuoting
{
    private final String quote;

    private IdentifierQuoting( String quote )
    {
        this.quote = quote == null ? "" : quote.trim();
    }

    /**
     * @param quote The database's identifier quote string; a blank one means no quoting.
     */
    static IdentifierQuoting of( String quote )
    {
        return new IdentifierQuoting( quote );
    }

    String quote( String identifier )
    {
        if( this.quote.length() == 0 )
        {
            return identifier;
        }
        return this.quote + identifier.replace( this.quote, this.quote + this.quote ) + this.quote;
    }
}
