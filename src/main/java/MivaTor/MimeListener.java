package MivaTor;

/**
 * A listener of the MIME processing.
 */
public interface MimeListener
{
}
