package MivaTor;

public class AsinFunction extends hue implements dqe
{
	public AsinFunction()
    {
    }

	public String a( String[] args ) throws CatalogException
    {
        if (args.length != 1)
        {
        	throw tcc.a( "ASIN", "You must set one parameter.", new Object[]
            {} );
        }

        double[] doubleAr = new double[ 1 ];
        if (hjc.a(args[ 0 ], doubleAr) == false)
        {
        	hjc.c( "ASIN", args[ 0 ] );
        }

        return ("" + Math.asin( doubleAr[ 0 ] ));
    }
}
