/*
 * Checks the bundled script catalog. Scripts are looked up by name in any case, with null for a
 * null or empty name. It also checks the number of scripts and view metadata rows whose first
 * field is VIEW and third the view name. A catalog for an unknown provider must be empty.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class FinancialEdgeCatalogTest {

    @Test
    void holdsTheScriptsAndViewsOfFinancialEdge() throws Exception {
        FinancialEdgeCatalog catalog = FinancialEdgeCatalog.forFinancialEdge();
        assertTrue(catalog.getScript("accountcodes.rsd").contains("title=\"AccountCodes\""));
        assertTrue(catalog.hasScript("ACCOUNTCODES.RSD"));
        assertNull(catalog.getScript(null));
        assertNull(catalog.getScript(""));
        // Adding or removing a bundled script changes this expected count.
        assertEquals(54, catalog.getScriptNames().length);
        List<String[]> metadata = catalog.getMetadata();
        assertFalse(metadata.isEmpty());
        for (String[] view : metadata) {
            assertEquals("VIEW", view[0]);
        }
        assertEquals("AccountCodes", metadata.get(1)[2]);
    }

    @Test
    void knowsOnlyItsProvider() throws Exception {
        assertTrue(FinancialEdgeCatalog.isProvider("FinancialEdgeNXT"));
        assertFalse(FinancialEdgeCatalog.isProvider("Other"));
        FinancialEdgeCatalog other = FinancialEdgeCatalog.forProvider("Other");
        assertEquals(0, other.getScriptNames().length);
        assertFalse(other.hasScript("ACCOUNTCODES.RSD"));
    }
}
