package MivaTor;

/**
 * Base of the SQL scalar functions.
 */
public class SqlFunction
{
}
