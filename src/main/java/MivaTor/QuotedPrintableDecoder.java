package MivaTor;

import java.io.ByteArrayOutputStream;

/**
 * Decodes quoted-printable given in pieces: an escape or a soft line break cut at the end of a piece
 * is finished with the next one.
 */
public class QuotedPrintableDecoder
{
    /** The characters of an unfinished escape, starting with '='. */
    private String pending = "";

    public byte[] decode( byte[] buffer, int offset, int length )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream( length );
        for( int i = offset; i < offset + length; i++ )
        {
            char ch = (char) (buffer[ i ] & 0xFF);
            if( this.pending.length() == 0 )
            {
                if( ch == '=' )
                {
                    this.pending = "=";
                }
                else
                {
                    out.write( ch );
                }
                continue;
            }
            String escape = this.pending + ch;
            if( escape.equals( "=\r" ) )
            {
                this.pending = escape;
            }
            else if( escape.equals( "=\n" ) || escape.equals( "=\r\n" ) )
            {
                this.pending = "";
            }
            else if( escape.length() == 2 )
            {
                this.pending = escape;
            }
            else
            {
                this.pending = "";
                try
                {
                    out.write( Integer.parseInt( escape.substring( 1 ), 16 ) );
                }
                catch( NumberFormatException notHex )
                {
                    out.write( escape.getBytes(), 0, escape.length() );
                }
            }
        }
        return out.toByteArray();
    }
}
