/*
 * Drives PagingHandler against the stub API, which records each request path. It checks paging
 * through rows@next, URL templates filled from filters, which filters become query parameters,
 * date and wildcard rewriting, and single-record reads. It also checks rows built from nested
 * sub-elements with their parents' values, mirrored filter columns and custom field columns.
 * Finally, every view script of the catalog must at least build its first request.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PagingHandlerTest extends ApiStubTest {

    /** Sets a handler up for the table with filters given as column, operator, value. */
    static PagingHandler open(String table, String pageSize, String next, Object... filters) throws Exception {
        RequestContext context = context(table);
        context.setValue("PageSize", pageSize);
        // A null rows@next reads the first page, while a value continues from the offset returned
        // by an earlier page.
        context.setValue("rows@next", next);
        for (int i = 0; i < filters.length; i += 3) {
            // The casts expect triples of column, Operator and value. A length that is not a
            // multiple of three makes the last triple read past the end and throw.
            context.addFilter((String) filters[i], (Operator) filters[i + 1], (String) filters[i + 2]);
        }
        PagingHandler handler = new PagingHandler();
        handler.configure(context);
        return handler;
    }

    /**
     * Configures, executes and returns the rows, each as a map from column name to text.
     */
    static List<Map<String, String>> read(String table, String pageSize, String next, Object... filters) throws Exception {
        PagingHandler handler = open(table, pageSize, next, filters);
        handler.execute();
        return handler.getRows();
    }

    /**
     * Rows that lack the column contribute null, so the result may hold nulls.
     */
    static List<String> column(List<Map<String, String>> rows, String name) {
        List<String> values = new ArrayList<>();
        rows.forEach(row -> values.add(row.get(name)));
        return values;
    }

    @Test
    void readsATablePageByPage() throws Exception {
        List<Map<String, String>> first = read("AccountCodes", "2", null);
        assertEquals(List.of("1", "2"), column(first, "AccountCodeId"));
        assertEquals("Cash", first.get(0).get("Description"));
        // With page size 2, the last row of the page carries the next offset, 0 plus 2 giving 2.
        assertEquals("2", first.get(1).get("rows@next"));
        assertEquals("accounts/codes?limit=2&offset=0", api.requests.get(0));

        List<Map<String, String>> second = read("AccountCodes", "2", "2");
        assertEquals(List.of("3", "4"), column(second, "AccountCodeId"));
        // Offset 2 plus a page of 2 gives 4.
        assertEquals("4", second.get(1).get("rows@next"));

        List<Map<String, String>> last = read("AccountCodes", "2", "4");
        assertEquals(List.of("5"), column(last, "AccountCodeId"));
        // Only one row comes back for a page size of 2, so paging ends and no rows@next is set.
        assertFalse(last.get(0).containsKey("rows@next"));
    }

    @Test
    void fillsTheTemplateAndReadsTheSubElementsWithTheirParent() throws Exception {
        // EQUAL on SegmentId fills the path template, and each value of the segment becomes a row
        // that also carries the segment's SegmentId and Type.
        List<Map<String, String>> rows = read("AccountSegments", null, null, "SegmentId", Operator.EQUAL, "3");
        assertEquals(List.of("accounts/segments/3"), api.requests);
        assertEquals(List.of("10", "20", "30"), column(rows, "Value"));
        assertEquals("Building fund", rows.get(1).get("Description"));
        for (Map<String, String> row : rows) {
            assertEquals("3", row.get("SegmentId"));
            assertEquals("Fund", row.get("Type"));
        }

        PagingHandler withoutSegment = open("AccountSegments", null, null);
        // Without that filter the template cannot be filled. The error comes from execute, not
        // from configure.
        CatalogException e = assertThrows(CatalogException.class, withoutSegment::execute);
        assertTrue(e.getMessage().endsWith(" If specified, try a supported operator."), e.getMessage());
    }

    @Test
    void sendsTheFiltersTheApiTakes() throws Exception {
        // The LIKE value is sent as search_text with its wildcards stripped. Strictly greater than
        // a day becomes last_modified of the next day, and the BatchStatus filter is not sent at
        // all.
        read("JournalEntryBatches", null, null, "Description", Operator.LIKE, "%pay%", "DateModified", Operator.BIGGER, "2024-01-31", "BatchStatus", Operator.EQUAL, "Open");
        String request = api.requests.get(0);
        assertTrue(request.startsWith("journalentrybatches?"), request);
        assertTrue(request.contains("search_text=pay"), request);
        assertTrue(request.contains("last_modified=2024-02-01"), request);
        assertFalse(request.contains("Open"), request);

        // EQUAL on BatchId switches to the single-record summary resource and yields one row.
        List<Map<String, String>> single = read("JournalEntryBatches", null, null, "BatchId", Operator.EQUAL, "5");
        assertEquals("journalentrybatches/5/summary", api.requests.get(1));
        assertEquals(1, single.size());
        assertEquals("Monthly payroll", single.get(0).get("Description"));
    }

    @Test
    void operatorsDatesAndWildcardsFollowTheColumnsRules() throws Exception {
        PagingHandler handler = open("JournalEntryBatches", null, null);
        SearchableTable table = (SearchableTable) handler.table;
        // The indexes follow the table's column order: 1 UIBatchId, 2 Description, 3 BatchStatus,
        // 8 DateModified.
        ColumnMeta description = handler.columns.get(2), dateModified = handler.columns.get(8), batchStatus = handler.columns.get(3);

        // EQUAL on Description or BatchStatus adds no condition, and both calls return false.
        assertFalse(table.applyFilter(Operator.EQUAL, new FilterArg(description, null), new FilterArg(null, "x"), false, table.query));
        assertFalse(table.applyFilter(Operator.EQUAL, new FilterArg(batchStatus, null), new FilterArg(null, "Open"), false, table.query));
        assertTrue(table.conditions.isEmpty());

        FilterArg since = new FilterArg(null, "2024-01-31");
        // Greater-or-equal sends the date unchanged as last_modified, and the call returns true.
        assertTrue(table.applyFilter(Operator.BIGGER_EQUAL, new FilterArg(dateModified, null), since, false, table.query));
        assertEquals("2024-01-31", table.conditions.get("last_modified").getValue());
        // EQUAL with a time overwrites the same key at minute precision and returns false.
        assertFalse(table.applyFilter(Operator.EQUAL, new FilterArg(dateModified, null), new FilterArg(null, "2024-01-31T10:00:00"), false, table.query));
        assertEquals("2024-01-31T10:00", table.conditions.get("last_modified").getValue());
        assertFalse(table.applyFilter(Operator.SMALLER, new FilterArg(dateModified, null), new FilterArg(null, "2024-01-31"), false, table.query));
        // EQUAL on PostDate sets both from_date and to_date to the same value. The space becomes T
        // and the seconds are dropped.
        SearchableTable distributions = (SearchableTable) open("TransactionDistributions", null, null, "PostDate", Operator.EQUAL, "2024-01-05 10:00:00").table;
        assertEquals("2024-01-05T10:00", distributions.conditions.get("from_date").getValue());
        assertEquals("2024-01-05T10:00", distributions.conditions.get("to_date").getValue());

        // The leading % is stripped, leaving roll.
        assertFalse(table.applyFilter(Operator.LIKE, new FilterArg(description, null), new FilterArg(null, "%roll"), false, table.query));
        assertEquals("roll", table.conditions.get("search_text").getValue());
        ColumnMeta uiBatchId = handler.columns.get(1);
        // LIKE on UIBatchId adds no search_text, so the earlier value stays.
        assertFalse(table.applyFilter(Operator.LIKE, new FilterArg(uiBatchId, null), new FilterArg(null, "B-%"), false, table.query));
        assertEquals("roll", table.conditions.get("search_text").getValue());

        // Date text that cannot be parsed throws, naming the text.
        CatalogException e = assertThrows(CatalogException.class,
                () -> table.applyFilter(Operator.BIGGER, new FilterArg(dateModified, null), new FilterArg(null, "yesterday"), false, table.query));
        assertTrue(e.getMessage().contains("yesterday"));
    }

    @Test
    void singleSelectReportsTheOtherFiltersAsWhereClauses() throws Exception {
        PagingHandler handler = open("JournalEntryBatches", null, null, "BatchId", Operator.EQUAL, "5", "Description", Operator.LIKE, "pay");
        SearchableTable table = (SearchableTable) handler.table;
        // When BatchId selects a single record, collectFilters returns false and logs Description
        // as a column left for a where clause.
        assertFalse(table.collectFilters(table.query, new ArrayList<>(), false));
        assertEquals(1, table.logger.size());
        assertEquals("Description", table.logger.get(0).getName());

        handler.execute();
        // The summary request still carries the search_text condition.
        assertEquals("journalentrybatches/5/summary?search_text=pay", api.requests.get(0));
        // After reset, only the LIKE filter is applied, so a list request is built with this
        // table's limit of 500 and offset 0.
        table.reset();
        table.applyFilter(Operator.LIKE, new FilterArg(handler.columns.get(2), null), new FilterArg(null, "pay"), false, table.query);
        table.buildRequest();
        assertEquals("journalentrybatches?search_text=pay&limit=500&offset=0", table.getRequest());
    }

    @Test
    void countsParentItemsAndSkipsPagesWithoutThem() throws Exception {
        // Each project item of the nested line items becomes a row that carries the id of its set.
        List<Map<String, String>> rows = read("CashManagementDistributionSetLineItemProjects", null, null);
        assertEquals(List.of("11", "12", "13", "21"), column(rows, "ProjectId"));
        assertEquals(List.of("1", "1", "1", "2"), column(rows, "SetId"));
        assertEquals(List.of("1", "2", "1", "1"), column(rows, "LineNumber"));
        assertEquals(List.of("60", "40", "100", "100"), column(rows, "Percent"));

        List<Map<String, String>> contacts = read("ProjectContacts", "1", null);
        // Paging counts parent projects, not contact rows. The project at offset 0 yields no
        // contacts, so offset 1 is fetched next, and both of its contacts carry rows@next 2.
        assertEquals(List.of("projects?limit=1&offset=0", "projects?limit=1&offset=1"), api.requests.subList(1, 3));
        assertEquals(List.of("21", "22"), column(contacts, "ContactId"));
        assertEquals(List.of("2", "2"), column(contacts, "rows@next"));
        List<Map<String, String>> last = read("ProjectContacts", "1", "2");
        assertEquals(List.of("31"), column(last, "ContactId"));
        // The page at offset 2 returns the last project, so no further offset is set.
        assertNull(last.get(0).get("rows@next"));
    }

    @Test
    void readsAccountsAndProjectsFromTheirResource() throws Exception {
        List<Map<String, String>> matching = read("Accounts", null, null, "AccountNumber", Operator.LIKE, "%10%");
        // The list request is the second one recorded; %10% becomes search_text=10, and Accounts
        // uses a limit of 5000.
        assertEquals("accounts?search_text=10&limit=5000&offset=0", api.requests.get(1));
        assertEquals("Operating cash", matching.get(0).get("Description"));

        List<Map<String, String>> one = read("Accounts", null, null, "AccountId", Operator.EQUAL, "7");
        // EQUAL on AccountId reads the account directly by id.
        assertEquals("accounts/7", api.requests.get(3));
        assertEquals(1, one.size());
        assertEquals("01-1000-10", one.get(0).get("AccountNumber"));

        List<Map<String, String>> projects = read("Projects", null, null);
        assertEquals("projects?limit=5000&offset=0", api.requests.get(5));
        assertEquals(3, projects.size());
    }

    @Test
    void mirroredColumnsHoldTheValueOfTheirFilter(@TempDir Path dir) throws Exception {
        // Each name is a request path whose file holds the JSON response. The stub restarts on
        // this folder for the rest of the test.
        serve(dir, "journalentrybatches/5/validate", """
                {"is_valid": false, "errors": "Out of balance"}""",
                "transactioncodes/3/values", """
                [{"id": 1, "name": "Region", "value": "East"}, {"id": 2, "name": "Region", "value": "West"}]""");
        // The response has no batch id, so BatchId mirrors the filter value, and is_valid false
        // arrives as the text false.
        assertEquals(List.of(Map.of("BatchId", "5", "IsValid", "false", "Errors", "Out of balance")),
                read("BatchValidations", null, null, "BatchId", Operator.EQUAL, "5"));
        List<Map<String, String>> values = read("TransactionCodeValues", null, null, "TransactionCodeId", Operator.EQUAL, "3");
        assertEquals(List.of("3", "3"), column(values, "TransactionCodeId"));
        assertEquals(List.of("East", "West"), column(values, "Value"));
    }

    @Test
    void readsEachSubElementWithItsOwnValuesOnly(@TempDir Path dir) throws Exception {
        // Set 31's first line item has no project items and yields no row. Each project row takes
        // the set id of its own set.
        serve(dir, "distributionsets/cashmanagement", """
                {"count": 2, "value": [
                 {"set_id": 31, "line_items": [{"line_number": 1, "project_line_items": []}, {"line_number": 2, "project_line_items": [
                   {"project_id": 701, "line_number": 1, "percent": 100, "account_class": "Restricted"}]}]},
                 {"set_id": 32, "line_items": [{"line_number": 1, "project_line_items": [
                   {"project_id": 801, "line_number": 1, "percent": 50, "account_class": "Restricted"},
                   {"project_id": 802, "line_number": 2, "percent": 50, "account_class": "Restricted"}]}]}]}""",
                "projects", """
                {"count": 1, "value": [{"project_id": 4, "description": "Library", "contacts": [{"contact_id": 41, "first_name": "Ada"}]}]}""",
                "accounts/segments/3", """
                {"segment_id": 3, "description": "Funds", "values": [{"value": "10"}]}""");
        List<Map<String, String>> projects = read("CashManagementDistributionSetLineItemProjects", null, null);
        assertEquals(List.of("31", "32", "32"), column(projects, "SetId"));
        assertEquals(List.of("701", "801", "802"), column(projects, "ProjectId"));

        List<Map<String, String>> contacts = read("ProjectContacts", null, null);
        assertEquals(List.of("41"), column(contacts, "ContactId"));
        // The contact's Description stays null and is not filled from its parent project's
        // description.
        assertEquals(Arrays.asList((String) null), column(contacts, "Description"));
        List<Map<String, String>> segments = read("AccountSegments", null, null, "SegmentId", Operator.EQUAL, "3");
        // Likewise, the value rows do not take the segment's description.
        assertEquals(Arrays.asList((String) null), column(segments, "Description"));
    }

    @Test
    void setsUpEveryTableScriptOfTheCatalog(@TempDir Path dir) throws Exception {
        // An empty folder serves no data, so every view's execute throws. Views whose path in the
        // seventh metadata field holds a template fail for the missing filter. The rest must first
        // request a path starting with that field.
        serve(dir);
        for (String[] view : FinancialEdgeCatalog.forFinancialEdge().getMetadata()) {
            api.requests.clear();
            CatalogException e = assertThrows(CatalogException.class, open(view[2], null, null)::execute, view[2]);
            if (view[6].contains("{")) {
                assertTrue(e.getMessage().endsWith(" If specified, try a supported operator."), view[2] + ": " + e.getMessage());
            } else {
                assertTrue(api.requests.get(0).startsWith(view[6]), view[2] + ": " + api.requests);
            }
        }
    }

    @Test
    void fillsTheCustomFieldColumnsFromEachRecord(@TempDir Path dir) throws Exception {
        // Account 7 has all three custom fields, while account 8 has only Region, so its other two
        // columns are null.
        String account7 = """
                {"account_id": 7, "description": "Operating cash", "custom_fields": [{"custom_field_id": 1, "value": "North"},
                 {"custom_field_id": 2, "value": "12"}, {"custom_field_id": 3, "value": "Main"}]}""";
        serve(dir, "accounts/customfields", """
                {"count": 3, "value": [{"custom_field_id": 1, "name": "Region", "type": "Text"},
                 {"custom_field_id": 2, "name": "Budget code", "type": "Number"}, {"custom_field_id": 3, "name": "Description", "type": "Text"}]}""",
                "accounts", "{\"count\": 2, \"value\": [" + account7 + """
                , {"account_id": 8, "description": "Pledges", "custom_fields": [{"custom_field_id": 1, "value": "South"}]}]}""",
                "accounts/7", account7,
                "projects/customfields", """
                {"count": 1, "value": [{"custom_field_id": 4, "name": "Grant officer", "type": "Text"}]}""",
                "projects", """
                {"count": 1, "value": [{"project_id": 1, "custom_fields": [{"custom_field_id": 4, "value": "Ada"}]}]}""");
        List<Map<String, String>> accounts = read("Accounts", null, null);
        assertEquals(List.of("North", "South"), column(accounts, "Region"));
        assertEquals(Arrays.asList("12", null), column(accounts, "Budget code"));
        // The custom field named Description becomes Description_1, and the fixed Description
        // column keeps the record's own description.
        assertEquals(Arrays.asList("Main", null), column(accounts, "Description_1"));
        assertEquals(List.of("Operating cash", "Pledges"), column(accounts, "Description"));

        // The single-record read fills the custom field columns too.
        Map<String, String> one = read("Accounts", null, null, "AccountId", Operator.EQUAL, "7").get(0);
        assertEquals(List.of("North", "12", "Main"), List.of(one.get("Region"), one.get("Budget code"), one.get("Description_1")));
        assertEquals(List.of("Ada"), column(read("Projects", null, null), "Grant officer"));
    }
}
