package MivaTor;

/**
 * An error of the MIME part processing, with its code.
 */
public class MimeException extends RuntimeException
{
    private final int code;

    public MimeException( int code, String message )
    {
        super( message );
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }
}
