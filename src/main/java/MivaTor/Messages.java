package MivaTor;

class Messages
{
    /**
     * @return The text of a parse message.
     */
    static String text( String message )
    {
        return message;
    }
}
