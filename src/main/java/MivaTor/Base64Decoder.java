/*
 * Decodes base64 text that may arrive in several calls, carrying the undecoded bits from one call
 * to the next in its fields, so the pieces must be passed in order.
 */
package MivaTor;

import java.io.ByteArrayOutputStream;

/**
 * Decodes base64 given in pieces: bits left over at the end of a piece wait for the next one.
 */
public class Base64Decoder
{
    private int bits = 0;
    /**
     * Counts the low bits of bits not yet written; it stays between 0 and 6 after each character.
     */
    private int bitCount = 0;
    private boolean ended = false;

    public byte[] decode( byte[] buffer, int offset, int length )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream( length * 3 / 4 + 3 );
        for( int i = offset; i < offset + length && !this.ended; i++ )
        {
            int ch = buffer[ i ];
            int value;
            if( ch >= 'A' && ch <= 'Z' )
            {
                value = ch - 'A';
            }
            else if( ch >= 'a' && ch <= 'z' )
            {
                value = ch - 'a' + 26;
            }
            else if( ch >= '0' && ch <= '9' )
            {
                value = ch - '0' + 52;
            }
            else if( ch == '+' )
            {
                value = 62;
            }
            else if( ch == '/' )
            {
                value = 63;
            }
            else
            {
                // Any other byte is skipped; '=' stops this call and every later one.
                this.ended = ch == '=';
                continue;
            }
            this.bits = ((this.bits << 6) | value) & 0xFFFFFF;
            this.bitCount += 6;
            if( this.bitCount >= 8 )
            {
                this.bitCount -= 8;
                // write keeps the low 8 bits: for "TQ", bits is 1232 with 12 bits, so 77 is
                // written and 4 bits wait.
                out.write( this.bits >> this.bitCount );
            }
        }
        return out.toByteArray();
    }
}
