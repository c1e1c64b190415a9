/*
 * Tests QueryBinder's conversion and binding of cells into a ColumnRegistry. Each test builds a
 * QueryContext that holds a locale, a currency prefix or suffix, and date and time patterns. The
 * insert helper then calls initConverters and bindAndInsert in that order. Later assertions read
 * the stored rows back. Stored rows follow the table's column order, not the order of the
 * ColumnRefs, and loadTempRows copies a registered "#TEMP" table through a SelectStatement.
 */
package MivaTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class QueryBinderTest {

    /**
     * The four columns run AccountId, Description, Amount, Posted, and every stored row in these
     * tests lists its values in this order.
     */
    static ColumnMeta[] accountColumns() {
        return new ColumnMeta[]{column("AccountId", "integer"), column("Description", "string"), column("Amount", "decimal"), column("Posted", "datetime")};
    }

    static ColumnMeta column(String name, String type) {
        return new ColumnDefinition(name, type, "", false, "", "");
    }

    /**
     * Date text is tried against "yyyy-MM-dd" and "MM/dd/yyyy HH:mm", and time text against
     * "HH:mm". The prefix and suffix are the currency marks that get stripped from numbers.
     */
    static QueryContext context(Locale locale, String prefix, String suffix) {
        return new QueryContext(locale, new FormatSpec(locale, prefix, suffix), new String[]{"yyyy-MM-dd", "MM/dd/yyyy HH:mm"}, new String[]{"HH:mm"});
    }

    static Record literal(Object value, ValueType type) {
        return new Record(new ValueCell(value, type));
    }

    @SafeVarargs
    static <T> ItemList<T> list(T... items) {
        ItemList<T> list = new ItemList<>();
        list.addAll(Arrays.asList(items));
        return list;
    }

    /** Binds and inserts rows whose cells are given in the order of the refs. */
    static int insert(QueryBinder binder, ColumnRegistry table, ItemList<ColumnRef> refs, ParamList params, Record[]... rows) throws Exception {
        // Converters are set up from the refs against the table's metadata before any row is
        // bound, so the helper always runs the two calls in this order.
        binder.initConverters(refs, table.getMetas());
        return binder.bindAndInsert(refs, list(rows), params);
    }

    @Test
    void insertsLiteralAndBoundRowsAndCopiesASelect() throws Exception {
        QueryContext context = context(Locale.US, "$", null);
        ColumnRegistry accounts = new ColumnRegistry(accountColumns());
        // Registering the table under a "#TEMP" name is what lets the SelectStatement below find
        // it by that name.
        context.addTable("Accounts#TEMP", accounts);
        QueryBinder binder = new QueryBinder(context, accounts);

        ItemList<ColumnRef> refs = list(new ColumnRef("Posted", new Expression("01/31/2024 14:05")), new ColumnRef("Amount", new Expression("$1,234.50")),
                new ColumnRef("Description", new ParamRef("@desc")), new ColumnRef("AccountId", new ParamRef("@id")));
        ParamList params = new ParamList();
        // Parameters are used in ref order, row after row: the first row takes @desc="Cash" and
        // @id=7, and the second takes "Bank" and 8.
        for (Object value : new Object[]{"Cash", 7, "Bank", 8}) {
            params.add(new BoundParam(value));
        }
        // Cells line up with the refs, and the two parameter columns get null cells because their
        // values come from the ParamList.
        Record[] first = {literal("01/31/2024 14:05", ValueType.TEXT), literal("$1,234.50", ValueType.TEXT), null, null};
        Record[] second = {literal(null, ValueType.NULL), literal("99", ValueType.NUMBER), null, null};
        assertEquals(2, insert(binder, accounts, refs, params, first, second));
        // "$1,234.50" loses its "$" prefix and grouping comma to become "1234.50". "01/31/2024
        // 14:05" matches the second date pattern and is stored as "2024-01-31 14:05:00". The bound
        // id stays the Integer 7.
        assertEquals(Arrays.asList(7, "Cash", "1234.50", "2024-01-31 14:05:00"), accounts.getRows().get(0));
        // A NULL-typed cell stores null, and the NUMBER cell "99" is stored as the text "99".
        assertEquals(Arrays.asList(8, "Bank", "99", null), accounts.getRows().get(1));

        ColumnRegistry copy = new ColumnRegistry(accountColumns());
        SelectStatement select = new SelectStatement(list(new StarColumn()), 0, new TableRef(null, "Accounts#TEMP", null));
        assertEquals(2, new QueryBinder(context, copy).loadTempRows(select, new ParamList()));
        // Rows copied through loadTempRows hold the id as the text "7", not the Integer the first
        // insert stored.
        assertEquals(Arrays.asList("7", "Cash", "1234.50", "2024-01-31 14:05:00"), copy.getRows().get(0));
        assertEquals(Arrays.asList("8", "Bank", "99", null), copy.getRows().get(1));
    }

    @Test
    void convertsNumbersDatesAndTimesInTheContextsFormats() throws Exception {
        // German number formats group with "." and use "," as the decimal mark, and the currency
        // mark here is the suffix "EUR".
        QueryContext context = context(Locale.GERMANY, null, "EUR");
        ColumnRegistry table = new ColumnRegistry(new ColumnMeta[]{column("Amount", "decimal"), column("Rate", "double"), column("Day", "date"), column("At", "time")});
        ItemList<ColumnRef> refs = list(new ColumnRef("Amount", new Expression("1.234,5 EUR")), new ColumnRef("Rate", new Expression("0,25")),
                new ColumnRef("Day", new Expression("2024-02-29")), new ColumnRef("At", new Expression("07:30")));
        Record[] row = {literal("1.234,5 EUR", ValueType.TEXT), literal("0,25", ValueType.NUMBER), literal("2024-02-29", ValueType.TEXT), literal("07:30", ValueType.TEXT)};
        assertEquals(1, insert(new QueryBinder(context, table), table, refs, new ParamList(), row));
        // "1.234,5 EUR" becomes "1234.5", "0,25" becomes "0.25", the date matches "yyyy-MM-dd"
        // unchanged, and the time "07:30" gains seconds as "07:30:00".
        assertEquals(Arrays.asList("1234.5", "0.25", "2024-02-29", "07:30:00"), table.getRows().get(0));

        Record[] notANumber = {literal("12abc", ValueType.TEXT), literal("1", ValueType.NUMBER), literal("2024-02-29", ValueType.TEXT), literal("07:30", ValueType.TEXT)};
        assertTrue(assertThrows(CatalogException.class, () -> insert(new QueryBinder(context, table), table, refs, new ParamList(), notANumber)).getMessage().contains("12abc"));
        // 2024 is a leap year, so February 29 passes above while February 30 fails here. The
        // failure's message names the rejected text.
        Record[] notADate = {literal("1", ValueType.TEXT), literal("1", ValueType.NUMBER), literal("2024-02-30", ValueType.TEXT), literal("07:30", ValueType.TEXT)};
        assertTrue(assertThrows(CatalogException.class, () -> insert(new QueryBinder(context, table), table, refs, new ParamList(), notADate)).getMessage().contains("2024-02-30"));
    }

    @Test
    void reportsAnUnboundParameterAndAColumnCountMismatch() throws Exception {
        QueryContext context = context(Locale.US, null, null);
        ColumnRegistry accounts = new ColumnRegistry(accountColumns());
        context.addTable("Other#TEMP", accounts);
        accounts.addRow(new Vector<>(Arrays.asList(1, "x", "2", null)));
        QueryBinder binder = new QueryBinder(context, accounts);

        ItemList<ColumnRef> refs = list(new ColumnRef("AccountId", new ParamRef("@id")));
        ParamList params = new ParamList();
        // With an empty ParamList, @id has nothing to bind to.
        assertEquals("Unable to bind the parameter: @id.",
                assertThrows(CatalogException.class, () -> insert(binder, accounts, refs, params, new Record[]{null})).getMessage());
        // A null entry in the list still counts as unbound and gives the same message.
        params.add(null);
        assertEquals("Unable to bind the parameter: @id.",
                assertThrows(CatalogException.class, () -> insert(binder, accounts, refs, params, new Record[]{null})).getMessage());

        // Selecting one named column into the four-column table fails before any row is copied.
        SelectStatement select = new SelectStatement(list(new NamedColumn("AccountId")), 0, new TableRef(null, "Other#TEMP", null));
        assertEquals("The query column count doesn't match the column count in the #TEMP table",
                assertThrows(CatalogException.class, () -> binder.loadTempRows(select, new ParamList())).getMessage());
    }
}
