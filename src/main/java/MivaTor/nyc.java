package MivaTor;

class nyc
{
    /**
     * @return The text of a parse message.
     */
    static String a( String message )
    {
        return message;
    }
}
