package MivaTor;

/**
 * A listener told of each MIME part that is written out; it may throw MimeException to refuse the part.
 */
public interface MimePartListener extends MimeListener
{
    /**
     * @param fileName         The part's file name, path and forbidden characters dropped.
     * @param contentType      The part's Content-Type.
     * @param nameMissing      True when the part names no file.
     * @param makeGenericName  True when the name had to be changed.
     * @param renamedDuplicate True when the file was renamed because the name was taken.
     */
    void onPart( String fileName, String contentType, boolean nameMissing, boolean makeGenericName, boolean renamedDuplicate );
}
