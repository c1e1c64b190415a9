package MivaTor;

/**
 * How a filter's column is used.
 */
public enum ColumnFlag {
	Unknown
}
