/*
 * Implements the ASIN scalar SQL function: it takes exactly one argument, parses it as a number
 * and returns Math.asin of it as text, which is NaN for values outside -1 to 1.
 */
package MivaTor;

public class AsinFunction extends SqlFunction implements ScalarFunction
{
	public AsinFunction()
    {
    }

	public String evaluate( String[] args ) throws CatalogException
    {
        if (args.length != 1)
        {
        	throw FunctionErrors.create( "ASIN", "You must set one parameter.", new Object[]
            {} );
        }

        double[] doubleAr = new double[ 1 ];
        if (NumericArguments.parse(args[ 0 ], doubleAr) == false)
        {
        	NumericArguments.reportNotNumeric( "ASIN", args[ 0 ] );
        }

        return ("" + Math.asin( doubleAr[ 0 ] ));
    }
}
