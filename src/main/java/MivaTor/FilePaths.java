package MivaTor;

import java.io.File;

class FilePaths
{
    /**
     * @return The file name inside the folder, an empty name included; an empty folder leaves the name as it is.
     */
    static String join( String folder, String fileName )
    {
        return folder.length() == 0 ? fileName : new File( folder ).getPath() + File.separator + fileName;
    }
}
