/*
 * Builds a table's column list with CustomFieldTableSchema against the stub API. The fixed columns
 * must come first, followed by the custom fields read from the table's customfields resource, each
 * with its type, id, schema and catalog properties. It also checks that an unsupported table is
 * refused and how an HTTP failure surfaces.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class CustomFieldTableSchemaTest extends ApiStubTest {

    /**
     * The schema and catalog set here reappear on each column as BaseSchemaName and
     * BaseCatalogName.
     */
    static List<ColumnDefinition> columnsOf(String table) throws Exception {
        RequestContext context = context(table);
        context.setValue("Schema", "FinancialEdgeNXT");
        context.setValue("Catalog", "CData");
        CustomFieldTableSchema schema = new CustomFieldTableSchema();
        schema.configure(context);
        schema.execute();
        return schema.columns;
    }

    @Test
    void listsTheFixedColumnsThenTheCustomFields() throws Exception {
        List<ColumnDefinition> columns = columnsOf("Accounts");
        // The 13 fixed columns at indices 0 to 12 plus the three custom fields give 16 columns.
        assertEquals(16, columns.size());
        assertEquals("AccountId", columns.get(0).getName());
        assertEquals("AddedBy", columns.get(12).getName());

        ColumnDefinition region = columns.get(13), budget = columns.get(14), description = columns.get(15);
        assertEquals("Region", region.getName());
        assertEquals("string", region.getProperty("xs:type"));
        assertEquals("Budget code", budget.getName());
        assertEquals("integer", budget.getProperty("xs:type"));
        assertEquals("102", budget.getProperty("other:customfieldid"));
        assertEquals("FinancialEdgeNXT", budget.getProperty("BaseSchemaName"));
        assertEquals("CData", budget.getProperty("BaseCatalogName"));
        // The _1 suffix keeps this custom field's name distinct from another column of the same
        // name.
        assertEquals("Description_1", description.getName());
        assertEquals("Short,Long", description.getProperty("other:tablevalues"));
        // Only the custom fields are fetched; the fixed columns need no request.
        assertEquals(List.of("accounts/customfields"), api.requests);

        List<ColumnDefinition> projects = columnsOf("Projects");
        assertEquals("ProjectId", projects.get(0).getName());
        assertEquals("Grant officer", projects.get(projects.size() - 1).getName());
        // JournalEntries takes its custom fields from the journalentrybatches resource. That call
        // is the third request recorded in this test, after those for Accounts and Projects.
        assertEquals("Approved on", columnsOf("JournalEntries").get(15).getName());
        assertEquals("journalentrybatches/customfields", api.requests.get(2));
    }

    @Test
    void refusesOtherTablesAndReportsAFailedRequest() {
        assertEquals("Unable to retrieve columns for table [Budgets].",
                assertThrows(CatalogException.class, () -> columnsOf("Budgets")).getMessage());
        // The stub answers every later request with this HTTP status.
        api.failStatus = 500;
        // The failure surfaces as an OperationContext that names the status and is not marked
        // rollback-only.
        OperationContext e = assertThrows(OperationContext.class, () -> columnsOf("Accounts"));
        assertTrue(e.getMessage().contains("500"), e.getMessage());
        assertFalse(e.isRollbackOnly());
    }
}
