package MivaTor;

/**
 * A statement.
 */
interface SqlStatement
{
}
