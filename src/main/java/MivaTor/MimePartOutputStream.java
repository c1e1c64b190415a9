package MivaTor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class MimePartOutputStream extends OutputStream
{
    private OutputStream fileOutput = null;
    private OutputStream dataOutput = null;
    private int bufferCount = 0;
    private byte[] buffer = new byte[ 65536 ];
    private String contentType = "";
    private String filePath = "";
    private String partFileName = "";
    private sq base64Decoder = null;
    private oaa quotedPrintableDecoder = null;

    private byte[] content = new byte[ 0 ];

    private boolean writeRawToFile = false;

    public void setWriteRawToFile( boolean raw )
    {
        this.writeRawToFile = raw;
    }

    public MimePartOutputStream( String output, String decodeSection, boolean allowQuotedPrintable, OutputStream fileName, OutputStream data, pua mailListener, String logSection, int fileNameToUse )
    {
        this.fileOutput = fileName;

        Vector contentDescriptionHeaders = new Vector();
        oba.a( contentDescriptionHeaders, decodeSection );

        String encoding = wea.a( contentDescriptionHeaders, "Content-Transfer-Encoding" ).toLowerCase();

        if( encoding.equals( "base64" ) )
        {
            this.base64Decoder = new sq();
        }
        else if( allowQuotedPrintable && encoding.equals( "quoted-printable" ) )
        {
            this.quotedPrintableDecoder = new oaa();
        }

        this.contentType = wea.a( contentDescriptionHeaders, "Content-Type" );

        int prefixUsage = 0;
        boolean makeGenericName = false;
        boolean renamedDuplicate = false;

        String sequenceNumberLengthPair = extractFileName( wea.a( contentDescriptionHeaders, "Content-Disposition" ) );
        boolean sequenceLengthPairSupplied = Texts.isBlank( sequenceNumberLengthPair );
        if( sequenceLengthPairSupplied && (fileNameToUse == 2 || fileNameToUse == -1) )
        {
            try
            {
                sequenceNumberLengthPair = extractFileName( wea.a( contentDescriptionHeaders, "Content-Type" ) );
                if( Texts.isBlank( sequenceNumberLengthPair ) )
                {
                    sequenceNumberLengthPair = extractHeaderParam( wea.a( contentDescriptionHeaders, "Content-Type" ), "name" );
                }
                sequenceLengthPairSupplied = Texts.isBlank( sequenceNumberLengthPair );
            }
            catch( Throwable e ) { }
        }

        if( sequenceLengthPairSupplied && !Texts.isBlank( logSection ) && (fileNameToUse == 1 || fileNameToUse == -1) )
        {
            try
            {
                Vector altContentDescriptionHeaders = new Vector();
                oba.a( altContentDescriptionHeaders, logSection );

                sequenceNumberLengthPair = extractFileName( wea.a( altContentDescriptionHeaders, "Content-Disposition" ) );
                if( Texts.isBlank( sequenceNumberLengthPair ) )
                {
                    sequenceNumberLengthPair = extractHeaderParam( wea.a( altContentDescriptionHeaders, "Content-Type" ), "name" );
                }
                sequenceLengthPairSupplied = Texts.isBlank( sequenceNumberLengthPair );
            }
            catch( Throwable e ) { }
        }

        String decodedFileName = sequenceNumberLengthPair;
        sequenceNumberLengthPair = sanitizeFileName( sequenceNumberLengthPair );

        if( !sequenceLengthPairSupplied )
        {
            makeGenericName = !decodedFileName.equals( sequenceNumberLengthPair );
        }

        if( output.length() > 0 )
        {
            new File( output ).mkdirs();
        }

        String partNoStr = "";
        String groupOffsetStr = "";
        String fileExtension;
        String fileNameUntilExtension;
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
        if( sequenceNumberLengthPair != null && !sequenceNumberLengthPair.equals( "" ) )
        {
            int positionOfDotInFileName = 0;

            if( (positionOfDotInFileName = sequenceNumberLengthPair.indexOf( "." )) != -1 )
            {
                fileNameUntilExtension = ma.a( output, sequenceNumberLengthPair.substring( 0, positionOfDotInFileName ) );
                fileExtension = sequenceNumberLengthPair.substring( positionOfDotInFileName );
            }
            else
            {
                fileNameUntilExtension = ma.a( output, sequenceNumberLengthPair );
                fileExtension = "";
            }
        }
        else
        {
            fileNameUntilExtension = ma.a( output, hq.a( "yyyy-MM-dd-HH-mm-ss-SSS" ) );
        }

        this.partFileName = sequenceNumberLengthPair;

        if( this.contentType.toLowerCase().indexOf( "application/ediint-cert-exchange+xml" ) > -1 )
        {
            this.partFileName = "";
            output = "";
            mailListener = null;
            data = null;
        }

        if( data != null )
        {
            this.dataOutput = data;
        }
        else if( !output.equals( "" ) )
        {
            try
            {
                this.filePath = uniqueFileName( fileNameUntilExtension, fileExtension );
                this.dataOutput = new FileOutputStream( this.filePath );
                renamedDuplicate = !this.filePath.equals( fileNameUntilExtension + fileExtension );
            }
            catch( Exception openFileException )
            {
                throw new tla( 304, Texts.messageOf( openFileException ) );
            }
        }
        else
        {
            this.dataOutput = new ByteArrayOutputStream();
        }

        try
        {
            if( mailListener != null && mailListener instanceof oua )
            {
                ((oua) mailListener).a( this.partFileName, this.contentType, sequenceLengthPairSupplied, makeGenericName, renamedDuplicate );
            }
        }
        catch( tla throwException )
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

    public void write( byte[] b, int off, int len ) throws IOException
    {
        for( int toCount = 0; toCount < len; )
        {
            if( this.bufferCount >= this.buffer.length )
            {
                flushBuffer();
            }

            int transferRemaining = len - toCount;

            int transfer = Math.min( this.buffer.length - this.bufferCount, transferRemaining );
            System.arraycopy( b, off, this.buffer, this.bufferCount, transfer );
            this.bufferCount += transfer;
            off += transfer;
            toCount += transfer;
        }
    }

    private void flushBuffer() throws IOException
    {
        byte[] byteArray = null;
        int byteArrayLength = 0;
        if( this.base64Decoder != null )
        {
            byteArray = this.base64Decoder.a( this.buffer, 0, this.bufferCount );
            byteArrayLength = byteArray.length;
        }
        else if( this.quotedPrintableDecoder != null )
        {
            byteArray = this.quotedPrintableDecoder.a( this.buffer, 0, this.bufferCount );
            byteArrayLength = byteArray.length;
        }
        else
        {
            byteArray = this.buffer;
            byteArrayLength = this.bufferCount;
        }

        if( this.fileOutput != null )
        {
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

    private String extractFileName( String contentDispositionValue )
    {
        return extractHeaderParam( contentDispositionValue, "filename" );
    }

    private String extractHeaderParam( String contentTypeValue, String param )
    {
        int dataStart = 0;
        if( (dataStart = contentTypeValue.indexOf( ";" )) > 0 )
        {
            contentTypeValue = contentTypeValue.substring( dataStart + 1 );
        }

        return ot.b( ot.a( contentTypeValue ), param );
    }

    private String uniqueFileName( String fileNameUntilYearMonthDay, String fileExtensionYearMonthDay ) throws IOException
    {
        String fileNameStr = fileNameUntilYearMonthDay + fileExtensionYearMonthDay;
        File file = new File( fileNameStr );

        if( !file.exists() && file.createNewFile() )
            return fileNameStr;

        for( int i = 1; i <= Integer.MAX_VALUE; i++ )
        {
            fileNameStr = fileNameUntilYearMonthDay + "-duplicate-" + i + fileExtensionYearMonthDay;
            file = new File( fileNameStr );

            if( !file.exists() && file.createNewFile() )
                return fileNameStr;
        }
        return fileNameStr;
    }

    private String sanitizeFileName( String fileNameToDecode )
    {
        TextBuffer fileNameToDecodeBuf = new TextBuffer();
        fileNameToDecodeBuf.setText( fileNameToDecode );

        int position = 0;
        int slashPos = fileNameToDecodeBuf.lastIndexOf( '\\' );
        int forwardSlashPos = fileNameToDecodeBuf.lastIndexOf( '/' );

        position = slashPos > forwardSlashPos ? slashPos : forwardSlashPos;
        if( position >= 0 )
        {
            fileNameToDecodeBuf.removeFirst( position + 1 );
        }

        fileNameToDecodeBuf.replace( "?", "" );
        fileNameToDecodeBuf.replace( "<", "" );
        fileNameToDecodeBuf.replace( ">", "" );
        fileNameToDecodeBuf.replace( ":", "" );
        fileNameToDecodeBuf.replace( "*", "" );
        fileNameToDecodeBuf.replace( "|", "" );
        fileNameToDecodeBuf.replace( "\"", "" );

        return fileNameToDecodeBuf.getText();
    }
}
