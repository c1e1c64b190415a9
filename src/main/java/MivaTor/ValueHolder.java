package MivaTor;

/**
 * Base of the value holders.
 */
public class ValueHolder
{
}
