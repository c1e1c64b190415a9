/*
 * Checks that ExclusionFilter removes the comparisons on excluded columns from a condition tree,
 * matching names in any case. A connective left with one side collapses to that side. A new tree
 * is returned when something was dropped, the same object when nothing was, and null when nothing
 * is left.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExclusionFilterTest {

    private static Comparison compare(String column, String op, Object value) {
        return new Comparison(new ColumnExpression(column), op, new Expression(value));
    }

    @Test
    void dropsTheComparisonsOnExcludedColumns() throws Exception {
        Comparison like = compare("AccountNumber", "LIKE", "1%");
        LogicalCondition criteria = new LogicalCondition(like, "AND", compare("Description", "=", "x"));
        assertSame(like, new ExclusionFilter(new String[]{"description"}).filterCriteria(criteria));
    }

    @Test
    void reachesNestedConditionsAndMayLeaveNothing() throws Exception {
        // In (A = 1 OR B = 2) AND C = 3, dropping B leaves A = 1 where the OR stood.
        LogicalCondition criteria = new LogicalCondition(new LogicalCondition(compare("A", "=", 1), "OR", compare("B", "=", 2)), "AND", compare("C", "=", 3));
        Condition filtered = new ExclusionFilter(new String[]{"b"}).filterCriteria(criteria);
        assertEquals("A = 1 AND C = 3", filtered.toString());
        assertNotSame(criteria, filtered);

        assertNull(new ExclusionFilter(new String[]{"A", "B", "C"}).filterCriteria(criteria));
        assertSame(criteria, new ExclusionFilter(new String[]{"Z"}).filterCriteria(criteria));
    }
}
