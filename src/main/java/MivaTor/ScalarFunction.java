package MivaTor;

/**
 * A SQL scalar function: computes its result from its arguments.
 */
public interface ScalarFunction
{
	public String evaluate( String[] args ) throws CatalogException;
}
