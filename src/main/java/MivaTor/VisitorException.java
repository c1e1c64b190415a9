package MivaTor;

/**
 * The error of a statement visitor.
 */
class VisitorException extends Exception
{
}
