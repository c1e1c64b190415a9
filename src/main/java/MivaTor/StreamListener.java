/*
 * Callback interface with a start notice that carries a data type, and a data notice.
 */
package MivaTor;

public interface StreamListener
{
    public void onStart( int dataType );

    public void onData( int b, String s, byte[] bytes );
}
