package MivaTor;

/**
 * The clause of a query that a ClauseEntry belongs to.
 */
public enum ClauseType {
	Where
}
