package MivaTor;

/**
 * A visitor of statements.
 */
interface rob extends StatementVisitor
{
}
