package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExclusionFilterTest {

    private static krb compare(String column, String op, Object value) {
        return new krb(new vrb(column), op, new rrb(value));
    }

    @Test
    void dropsTheComparisonsOnExcludedColumns() throws Exception {
        krb like = compare("AccountNumber", "LIKE", "1%");
        arb criteria = new arb(like, "AND", compare("Description", "=", "x"));
        assertSame(like, new ExclusionFilter(new String[]{"description"}).filterCriteria(criteria));
    }

    @Test
    void reachesNestedConditionsAndMayLeaveNothing() throws Exception {
        arb criteria = new arb(new arb(compare("A", "=", 1), "OR", compare("B", "=", 2)), "AND", compare("C", "=", 3));
        drb filtered = new ExclusionFilter(new String[]{"b"}).filterCriteria(criteria);
        assertEquals("A = 1 AND C = 3", filtered.toString());
        assertNotSame(criteria, filtered);

        assertNull(new ExclusionFilter(new String[]{"A", "B", "C"}).filterCriteria(criteria));
        assertSame(criteria, new ExclusionFilter(new String[]{"Z"}).filterCriteria(criteria));
    }
}
