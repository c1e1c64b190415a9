package MivaTor;

/**
 * The environment a statement is parsed in.
 */
public class ParserEnvironment
{
}
