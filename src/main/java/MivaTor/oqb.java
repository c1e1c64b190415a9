package MivaTor;

/**
 * How a database quotes identifiers.
 */
class oqb
{
    private final String quote;

    private oqb( String quote )
    {
        this.quote = quote == null ? "" : quote.trim();
    }

    /**
     * @param quote The database's identifier quote string; a blank one means no quoting.
     */
    static oqb a( Object quote )
    {
        return new oqb( (String) quote );
    }

    String b( String identifier )
    {
        if( this.quote.length() == 0 )
        {
            return identifier;
        }
        return this.quote + identifier.replace( this.quote, this.quote + this.quote ) + this.quote;
    }
}
