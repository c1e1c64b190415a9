package MivaTor;

/**
 * The kind of a value.
 */
public enum ValueType {
    NULL, NUMBER, TEXT
}
