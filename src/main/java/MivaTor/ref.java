package MivaTor;

class ref
{
    static boolean m( String a, String b )
    {
        return Texts.sameName( a, b );
    }

    static boolean G( String s )
    {
        return Texts.isBlank( s );
    }

    static int a( String s, int def )
    {
        try
        {
            return Integer.parseInt( s.trim() );
        }
        catch( Exception e )
        {
            return def;
        }
    }

    static String b( String s, String find, String replacement )
    {
        return s == null ? null : s.replace( find, replacement );
    }

    static boolean c( String s, boolean def )
    {
        return Texts.toBoolean( s, def );
    }

    static String C( String s )
    {
        return Strings.normalize( s );
    }

    static String x( String property, String def )
    {
        return System.getProperty( property, def );
    }

    static String a( Exception e )
    {
        return Texts.messageOf( e );
    }
}
