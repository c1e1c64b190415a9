/*
 * Receives the raw bytes of one MIME part, decodes them according to its Content-Transfer-Encoding
 * and writes the result to a destination chosen when the stream is built. The constructor parses
 * the part headers, picks a base64 or quoted-printable decoder and works out a file name and
 * extension. It then opens the destination (a given stream, a new uniquely named file in the
 * folder, or an in-memory buffer) and reports the part to a MimePartListener, which may reject it.
 * Writes collect in a 64 KB buffer that flushBuffer() decodes and passes on to the destination and
 * to an optional second output.
 */
package MivaTor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class MimePartOutputStream extends OutputStream
{
    /**
     * Optional second output. It gets each flushed chunk decoded or, with writeRawToFile, exactly
     * as written.
     */
    private OutputStream fileOutput = null;
    /**
     * Main destination for decoded bytes; it is never null once the constructor returns.
     */
    private OutputStream dataOutput = null;
    private int bufferCount = 0;
    /**
     * Bytes written but not yet decoded; bufferCount says how many are valid.
     */
    private byte[] buffer = new byte[ 65536 ];
    private String contentType = "";
    private String filePath = "";
    private String partFileName = "";
    private Base64Decoder base64Decoder = null;
    private QuotedPrintableDecoder quotedPrintableDecoder = null;

    private byte[] content = new byte[ 0 ];

    private boolean writeRawToFile = false;

    public void setWriteRawToFile( boolean raw )
    {
        this.writeRawToFile = raw;
    }

    /**
     * fileNameToUse decides where a name is sought when Content-Disposition has none. 2 tries the
     * part's Content-Type, 1 tries alternateHeaders, and -1 tries both in that order. Any other
     * value tries neither.
     */
    public MimePartOutputStream( String folder, String partHeaders, boolean allowQuotedPrintable, OutputStream fileOutput, OutputStream data, MimeListener mailListener, String alternateHeaders, int fileNameToUse )
    {
        this.fileOutput = fileOutput;

        Vector contentDescriptionHeaders = new Vector();
        HeaderParser.parse( contentDescriptionHeaders, partHeaders );

        String encoding = Headers.get( contentDescriptionHeaders, "Content-Transfer-Encoding" ).toLowerCase();

        // At most one decoder is set. Quoted-printable is decoded only when allowQuotedPrintable
        // is true, and any other encoding passes through unchanged.
        if( encoding.equals( "base64" ) )
        {
            this.base64Decoder = new Base64Decoder();
        }
        else if( allowQuotedPrintable && encoding.equals( "quoted-printable" ) )
        {
            this.quotedPrintableDecoder = new QuotedPrintableDecoder();
        }

        this.contentType = Headers.get( contentDescriptionHeaders, "Content-Type" );

        boolean makeGenericName = false;
        boolean renamedDuplicate = false;

        String fileName = extractFileName( Headers.get( contentDescriptionHeaders, "Content-Disposition" ) );
        boolean fileNameMissing = Texts.isBlank( fileName );
        if( fileNameMissing && (fileNameToUse == 2 || fileNameToUse == -1) )
        {
            try
            {
                fileName = extractFileName( Headers.get( contentDescriptionHeaders, "Content-Type" ) );
                if( Texts.isBlank( fileName ) )
                {
                    fileName = extractHeaderParam( Headers.get( contentDescriptionHeaders, "Content-Type" ), "name" );
                }
                fileNameMissing = Texts.isBlank( fileName );
            }
            catch( Throwable e ) { }
        }

        if( fileNameMissing && !Texts.isBlank( alternateHeaders ) && (fileNameToUse == 1 || fileNameToUse == -1) )
        {
            try
            {
                Vector altContentDescriptionHeaders = new Vector();
                HeaderParser.parse( altContentDescriptionHeaders, alternateHeaders );

                fileName = extractFileName( Headers.get( altContentDescriptionHeaders, "Content-Disposition" ) );
                if( Texts.isBlank( fileName ) )
                {
                    fileName = extractHeaderParam( Headers.get( altContentDescriptionHeaders, "Content-Type" ), "name" );
                }
                fileNameMissing = Texts.isBlank( fileName );
            }
            catch( Throwable e ) { }
        }

        // makeGenericName records that sanitizing changed a name that was found, such as one
        // carrying a folder path or a character like ? or *.
        String decodedFileName = fileName;
        fileName = sanitizeFileName( fileName );

        if( !fileNameMissing )
        {
            makeGenericName = !decodedFileName.equals( fileName );
        }

        if( folder.length() > 0 )
        {
            new File( folder ).mkdirs();
        }

        String fileExtension;
        String fileNameUntilExtension;
        // The content type only sets a default extension (.x12, .edifact, .xml or .edi), which is
        // used when no file name is available.
        if( this.contentType.toLowerCase().indexOf( "x12" ) > -1 )
        {
            fileExtension = ".x12";
        }
        else if( this.contentType.toLowerCase().indexOf( "edifact" ) > -1 )
        {
            fileExtension = ".edifact";
        }
        else if( this.contentType.toLowerCase().indexOf( "xml" ) > -1 )
        {
            fileExtension = ".xml";
        }
        else
        {
            fileExtension = ".edi";
        }
        if( fileName != null && !fileName.equals( "" ) )
        {
            int positionOfDotInFileName = 0;

            // The name is split at its first dot: report.tar.gz gives the base report and the
            // extension .tar.gz. A name with no dot gets no extension.
            if( (positionOfDotInFileName = fileName.indexOf( "." )) != -1 )
            {
                fileNameUntilExtension = FilePaths.join( folder, fileName.substring( 0, positionOfDotInFileName ) );
                fileExtension = fileName.substring( positionOfDotInFileName );
            }
            else
            {
                fileNameUntilExtension = FilePaths.join( folder, fileName );
                fileExtension = "";
            }
        }
        else
        {
            // Without a name, the file is named after the current time to the millisecond and
            // keeps the content-type extension.
            fileNameUntilExtension = FilePaths.join( folder, CurrentTime.format( "yyyy-MM-dd-HH-mm-ss-SSS" ) );
        }

        this.partFileName = fileName;

        // A certificate-exchange part is never written to a folder or a given stream and is not
        // passed to the listener. It is kept in memory, and its part name is cleared.
        if( this.contentType.toLowerCase().indexOf( "application/ediint-cert-exchange+xml" ) > -1 )
        {
            this.partFileName = "";
            folder = "";
            mailListener = null;
            data = null;
        }

        // The destination is chosen in this order: the caller's stream, then a new file in the
        // folder, then an in-memory buffer read back through getContent().
        if( data != null )
        {
            this.dataOutput = data;
        }
        else if( !folder.equals( "" ) )
        {
            try
            {
                this.filePath = uniqueFileName( fileNameUntilExtension, fileExtension );
                this.dataOutput = new FileOutputStream( this.filePath );
                // True when the plain name was taken and a -duplicate-N name was used instead.
                renamedDuplicate = !this.filePath.equals( fileNameUntilExtension + fileExtension );
            }
            catch( Exception openFileException )
            {
                throw new MimeException( 304, Texts.messageOf( openFileException ) );
            }
        }
        else
        {
            this.dataOutput = new ByteArrayOutputStream();
        }

        try
        {
            // The listener may reject the part by throwing MimeException. The output opened above
            // is then closed, and any file created for it is deleted, before the exception is
            // passed on.
            if( mailListener != null && mailListener instanceof MimePartListener )
            {
                ((MimePartListener) mailListener).onPart( this.partFileName, this.contentType, fileNameMissing, makeGenericName, renamedDuplicate );
            }
        }
        catch( MimeException throwException )
        {
            try
            {
                this.dataOutput.close();
            }
            catch( IOException exitException )
            {
            }

            try
            {
                if( !Texts.isBlank( this.filePath ) )
                {
                    File deletedFile = new File( this.filePath );
                    if( deletedFile.exists() )
                    {
                        deletedFile.delete();
                    }
                }
            }
            catch( Exception deleteException )
            { }
            throw throwException;
        }
    }

    public void write( int b ) throws IOException
    {
        if( this.bufferCount >= this.buffer.length )
        {
            flushBuffer();
        }
        this.buffer[ this.bufferCount++ ] = ( byte )b;
    }

    public void write( byte[] b ) throws IOException
    {
        write( b, 0, b.length );
    }

    /**
     * Copies in chunks that fit the space left in the buffer and flushes whenever the buffer is
     * full. For example, 100000 bytes written into an empty buffer fill its 65536 bytes, flush on
     * the next pass, and leave 34464 bytes buffered.
     */
    public void write( byte[] b, int off, int len ) throws IOException
    {
        for( int copied = 0; copied < len; )
        {
            if( this.bufferCount >= this.buffer.length )
            {
                flushBuffer();
            }

            int transferRemaining = len - copied;

            int transfer = Math.min( this.buffer.length - this.bufferCount, transferRemaining );
            System.arraycopy( b, off, this.buffer, this.bufferCount, transfer );
            this.bufferCount += transfer;
            off += transfer;
            copied += transfer;
        }
    }

    /**
     * Each call decodes only the bytes buffered now, so a decoder sees the part as a series of
     * chunks of up to 65536 bytes.
     */
    private void flushBuffer() throws IOException
    {
        byte[] byteArray = null;
        int byteArrayLength = 0;
        if( this.base64Decoder != null )
        {
            byteArray = this.base64Decoder.decode( this.buffer, 0, this.bufferCount );
            byteArrayLength = byteArray.length;
        }
        else if( this.quotedPrintableDecoder != null )
        {
            byteArray = this.quotedPrintableDecoder.decode( this.buffer, 0, this.bufferCount );
            byteArrayLength = byteArray.length;
        }
        else
        {
            byteArray = this.buffer;
            byteArrayLength = this.bufferCount;
        }

        if( this.fileOutput != null )
        {
            // In raw mode the second output gets the undecoded bytes, while the main destination
            // still gets the decoded ones.
            if( this.writeRawToFile )
            {
                this.fileOutput.write( this.buffer, 0, this.bufferCount );
            }
            else
            {
                this.fileOutput.write( byteArray, 0, byteArrayLength );

            }
        }

        this.dataOutput.write( byteArray, 0, byteArrayLength );
        this.bufferCount = 0;
    }

    public void flush() throws IOException
    {
        flushBuffer();

        if( this.fileOutput != null )
        {
            this.fileOutput.flush();
        }

        this.dataOutput.flush();
    }

    /**
     * A flush failure is held back until the outputs have been closed and is then rethrown, so an
     * error from flushing does not skip the closes.
     */
    public void close() throws IOException
    {
        IOException flushError = null;
        try
        {
            flush();
        }
        catch( Exception flushException )
        {
            flushError = flushException instanceof IOException ? (IOException) flushException : new IOException( flushException );
        }

        // The in-memory bytes are copied out before the buffer stream is closed.
        if( this.dataOutput instanceof ByteArrayOutputStream )
        {
            this.content = ((ByteArrayOutputStream) this.dataOutput).toByteArray();
        }

        if( this.fileOutput != null )
        {
            this.fileOutput.close();
        }

        this.dataOutput.close();
        if( flushError != null )
        {
            throw flushError;
        }
    }

    /**
     * @return The decoded part, after close(), when it was kept in memory: with no folder and no data stream.
     */
    public byte[] getContent()
    {
        return this.content;
    }

    private String extractFileName( String headerValue )
    {
        return extractHeaderParam( headerValue, "filename" );
    }

    /**
     * Drops everything up to the first semicolon, when that semicolon is past position 0, and
     * reads the named parameter from the rest. For attachment; filename=a.txt, only the text after
     * the semicolon is parsed.
     */
    private String extractHeaderParam( String headerValue, String param )
    {
        int dataStart = 0;
        if( (dataStart = headerValue.indexOf( ";" )) > 0 )
        {
            headerValue = headerValue.substring( dataStart + 1 );
        }

        return HeaderParams.get( HeaderParams.parse( headerValue ), param );
    }

    /**
     * createNewFile() both checks for the name and reserves it, so the returned path exists as an
     * empty file. If a.xml is taken, the next tries are a-duplicate-1.xml, a-duplicate-2.xml and
     * so on.
     */
    private String uniqueFileName( String baseName, String extension ) throws IOException
    {
        String fileNameStr = baseName + extension;
        File file = new File( fileNameStr );

        if( !file.exists() && file.createNewFile() )
            return fileNameStr;

        for( int i = 1; i <= Integer.MAX_VALUE; i++ )
        {
            fileNameStr = baseName + "-duplicate-" + i + extension;
            file = new File( fileNameStr );

            if( !file.exists() && file.createNewFile() )
                return fileNameStr;
        }
        return fileNameStr;
    }

    /**
     * Keeps only the text after the last slash or backslash, then deletes the characters ? < > : *
     * | and the double quote. For example, C:\in\a?b.txt becomes ab.txt.
     */
    private String sanitizeFileName( String fileName )
    {
        TextBuffer nameBuffer = new TextBuffer();
        nameBuffer.setText( fileName );

        int position = 0;
        int slashPos = nameBuffer.lastIndexOf( '\\' );
        int forwardSlashPos = nameBuffer.lastIndexOf( '/' );

        position = slashPos > forwardSlashPos ? slashPos : forwardSlashPos;
        if( position >= 0 )
        {
            nameBuffer.removeFirst( position + 1 );
        }

        nameBuffer.replace( "?", "" );
        nameBuffer.replace( "<", "" );
        nameBuffer.replace( ">", "" );
        nameBuffer.replace( ":", "" );
        nameBuffer.replace( "*", "" );
        nameBuffer.replace( "|", "" );
        nameBuffer.replace( "\"", "" );

        return nameBuffer.getText();
    }
}
