package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomFieldTableSchemaTest {

    static FinancialEdgeApiStub api;

    @BeforeAll
    static void startApi() throws Exception {
        api = new FinancialEdgeApiStub(0, Paths.get("stubs", "data"));
    }

    @AfterAll
    static void stopApi() {
        api.stop();
    }

    @BeforeEach
    void reset() {
        api.requests.clear();
        api.failStatus = 0;
    }

    static RequestContext context(String table) {
        RequestContext context = new RequestContext();
        context.a("tablename", table);
        context.a("BaseURL", api.baseUrl());
        context.a("Schema", "FinancialEdgeNXT");
        context.a("Catalog", "CData");
        return context;
    }

    static List<String> columnsOf(String table) throws Exception {
        CustomFieldTableSchema schema = new CustomFieldTableSchema();
        schema.configure(context(table));
        schema.execute();
        List<String> names = new ArrayList<>();
        schema.columns.forEach(column -> names.add(column.getName()));
        return names;
    }

    @Test
    void listsTheFixedColumnsThenTheCustomFields() throws Exception {
        CustomFieldTableSchema schema = new CustomFieldTableSchema();
        schema.configure(context("Accounts"));
        schema.execute();
        List<ColumnDefinition> columns = schema.columns;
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
        assertEquals("Description_1", description.getName());
        assertEquals("Short,Long", description.getProperty("other:tablevalues"));
        assertEquals(List.of("accounts/customfields"), api.requests);

        List<String> projects = columnsOf("Projects");
        assertEquals("ProjectId", projects.get(0));
        assertEquals("Grant officer", projects.get(projects.size() - 1));
        assertEquals("Approved on", columnsOf("JournalEntries").get(15));
        assertEquals("journalentrybatches/customfields", api.requests.get(2));
    }

    @Test
    void refusesOtherTablesAndReportsAFailedRequest() {
        assertEquals("Unable to retrieve columns for table [Budgets].",
                assertThrows(CatalogException.class, () -> columnsOf("Budgets")).getMessage());
        api.failStatus = 500;
        OperationContext e = assertThrows(OperationContext.class, () -> columnsOf("Accounts"));
        assertTrue(e.getMessage().contains("500"), e.getMessage());
        assertFalse(e.isRollbackOnly());
    }
}
