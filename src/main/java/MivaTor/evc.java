package MivaTor;

/**
 * The error of a statement visitor.
 */
class evc extends Exception
{
}
