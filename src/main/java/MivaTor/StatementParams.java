package MivaTor;

import java.util.Vector;

/**
 * The parameters of a statement, in the order of its ? marks.
 */
class StatementParams extends Vector<StatementParam>
{
}
