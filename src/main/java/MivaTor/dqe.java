package MivaTor;

/**
 * A SQL scalar function: computes its result from its arguments.
 */
public interface dqe
{
	public String a( String[] args ) throws CatalogException;
}
