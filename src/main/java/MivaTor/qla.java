package MivaTor;

class qla
{
    static boolean r( String s )
    {
        return Texts.isBlank( s );
    }
}
