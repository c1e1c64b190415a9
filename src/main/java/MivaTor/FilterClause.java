package MivaTor;

/**
 * The clause of a statement that a filter is working on.
 */
public enum FilterClause
{
    CRITERIA
}
