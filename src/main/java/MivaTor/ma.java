package MivaTor;

import java.io.File;

class ma
{
    /**
     * @return The file name inside the folder; an empty folder leaves the name as it is.
     */
    static String a( String folder, String fileName )
    {
        return folder.length() == 0 ? fileName : new File( folder, fileName ).getPath();
    }
}
