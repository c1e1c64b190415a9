package MivaTor;

/**
 * The comparison of a filter.
 */
public enum Operator {
	EQUAL, LIKE, BIGGER, BIGGER_EQUAL, SMALLER, SMALLER_EQUAL
}
