package MivaTor;

import java.io.InputStream;
import java.sql.Types;
import java.util.Locale;
import java.util.Vector;

/** 
 * Handles parameter binding and temporary row insertion for
 * query executors. Provides logic for:
 * - Converting literal values and bound parameters
 * - Formatting values according to column type and settings
 * - Loading rows from another query into a temporary table
 * 
 */
class QueryBinder {
	
    // Fields for query context, column registry, and formatting
    private final QueryContext context;
    private final ColumnRegistry columns;
    private ColumnConverter[] converters;
    private final Locale locale;

    /**
     * Creates a new binder for a query context and column registry.
     * @param context The execution context
     * @param columns The registry for column retrieval
     */
    public QueryBinder(QueryContext context, ColumnRegistry columns) {
        this.context = context;
        this.columns = columns;
        this.locale = this.context.getSettings().getLocale();
    }

    /**
     * Prepares column converters for formatting input values.
     * Sets up converters based on column types and query settings.
     * 
     * @param columnRefs The columns to bind
     * @param metas The column metadata
     * @throws CatalogException If initialization fails
     */
    public void initConverters(ItemList<ColumnRef> columnRefs, ColumnMeta[] metas) throws CatalogException {
        
        int len = columnRefs.size();
        converters = new ColumnConverter[len];

        // If metadata is missing, we return immediately
        if (metas == null) {
            return;
        }

        // Initialize and apply settings for the three formatting types
        FormatOptions nf = context.getNumberFormats().create();
        nf.setEnabled(true);
        FormatSpec fs = context.getFormatSpec();
        nf.setBase(fs.base);
        
        if (!Texts.isBlank(fs.prefix)) {
            nf.setPrefix(fs.prefix);
        }
        
        if (!Texts.isBlank(fs.suffix)) {
            nf.setSuffix(fs.suffix);
        }

        FormatOptions df = context.getDateFormats().create();
        df.setEnabled(true);

        FormatOptions tf = context.getTextFormats().create();
        tf.setEnabled(true);
        
        // Create a column index for fast column lookup
        ColumnIndex idx = new ColumnIndex(metas);

        // Assign appropriate converters to each column
        for (int i = 0; i < len; i++) {
            ColumnRef ref = columnRefs.get(i);
            // Skip parameter refs and non-string values
            if (ref.isParameter()) {
                continue;
            }
            if (! (ref.getExpression().getValue() instanceof String)) {
                continue;
            }
            if (idx.contains(ref.getName())) {
                ColumnMeta meta = idx.find(ref.getName());
                int type = meta.getType();
                // Assign a numeric or date converter as needed
                if (Types.DECIMAL == type || Types.DOUBLE == type || Types.FLOAT == type || Types.TIMESTAMP == type || Types.DATE == type || Types.TIME == type) {
                    converters[i] = new ColumnConverter(nf, df, tf, type, meta.getPrecision());
                }
            }
        }
    }

    /**
     * Inserts new rows into the temporary table, resolving any referenced parameters.
     * Returns the number of rows inserted.
     * 
     * @param columnRefs The columns being inserted
     * @param rows The row data to insert
     * @param sVec The bound parameter values
     * @return Number of rows inserted
     * @throws Exception if parameter binding or insertion fails
     */
    @SuppressWarnings("all")
    public int bindAndInsert(ItemList<ColumnRef> columnRefs, ItemList<Record[]> rows, ParamList sVec) throws Exception {
        // Prepare formatting spec and flag
        FormatSpec fs = context.getFormatSpec();
        int flag = ValueConverters.resolveFlag(context, ValueConverters.KEEP_BOUND);
        int tmpDstSz = columns.columnCount();
        
        int j = 0; // Parameter index

        for (Record[] row : rows) {
            Vector cVec = new Vector(tmpDstSz);

            // Preallocate storage for all columns
            cVec.setSize(tmpDstSz);

            // Iterate over the expressions
            for (int k = 0; k < columnRefs.size(); k++) {
                ColumnRef ref = columnRefs.get(k);
                Object val;
                
                // Bind to actual parameter
                if (ref.isParameter()) {

                    // Validate parameter index
                    if (j >= sVec.size()) {
                        throw ErrorHelper.create(ErrorCategory.STMT, "Unable to bind the parameter: {0}.", new Object[] { ref.getParamRef().getName() });
                    }
                    // Fetch the bound parameter
                    BoundParam bp = sVec.get(j++);
                    // Parameter value not found
                    if (bp == null) {
                        throw ErrorHelper.create(ErrorCategory.STMT, "Unable to bind the parameter: {0}.", new Object[] { ref.getParamRef().getName() });
                    }
                    Object arg = bp.getValue();
                    // If argument is a stream, keep as is; otherwise wrap
                    if (arg instanceof InputStream) {
                        val = arg;
                    } else {
                        val = ValueCell.wrap(arg, null, fs, locale);
                    }
                }
                // Convert the static values to string
                else {
                    ValueCell cell = row[k].getCell();
                    val = convertValue(cell, k);
                }
                // Insert into the correct raw value slot
                int dst = columns.indexOf(ref.getName());
                if (dst != -1) {
                    cVec.set(dst, ValueConverters.toRaw(val, flag));
                }
            }
            // Add the prepared row to the temporary table
            columns.addRow(cVec);
        }
        // Return number of rows inserted
        return rows.size();
    }

    /**
     * Executes a sub-query and inserts its results into the temp table.
     * This supports INSERT FROM SELECT semantics.
     * Returns the number of rows inserted.
     * 
     * @param selectStmt The query producing input rows
     * @param sVec List of bound parameters
     * @return Number of rows inserted
     * @throws Exception if sub-query or insertion fails
     */
    public int loadTempRows(SelectStatement selectStmt, ParamList sVec) throws Exception {

        // Build and execute sub-query
        RowQueryBuilder builder = new RowQueryBuilder();
        RowQueryExecutor executor = builder.build(context, new QueryWrapper(selectStmt));
        ResultCursor cursor = executor.execute(sVec);

        // Stream results into temp table
        int count = 0;
        while (cursor.next()) {
            // Expand columns if needed (wildcards)
            ItemList<ColumnRef> columnRefs = expandColumns(selectStmt);
            // Check matching number after wildcard expansion
            if (columnRefs.size() != columns.columnCount()) {
                throw ErrorHelper.create(ErrorCategory.STMT, "The query column count doesn't match the column count in the #TEMP table");
            }
            Vector cVec = new Vector(columns.columnCount());

            cVec.setSize(columns.columnCount());
            for (int i = 0; i < columnRefs.size(); i++) {
                String v = (String)cursor.getValue(i, Types.VARCHAR);
                cVec.set(i, v);
            }
            columns.addRow(cVec);
            count++;
        }
        return count;
    }

    /**
     * Converts a value cell to an object, applying formatting or null handling as needed.
     */   
    private String convertValue(ValueCell cell, int index) throws Exception {
        // Retrieve raw value and handle nulls
        Object val = cell.getRaw();
        // Null is null, no matter what format is set up!
        if (cell.getType() == ValueType.NULL) {
            return null;
        }
        // Use converter if available and value is string
        if ((val instanceof String) && converters[index] != null) {
            if (cell.getType() == ValueType.NUMBER) {
                return converters[index].toNumber((String)val);
            } else {
                return converters[index].toText((String)val);
            }
        }
        return cell.format(null, locale);
    }

    /**
     * Expands wildcard ('*') columns into explicit columns.
     */
    private ItemList<ColumnRef> expandColumns(SelectStatement stmt) throws Exception {
        // Retrieve explicit column references from the statement
        ItemList<ColumnRef> columnRefs = new ItemList();
        ItemList<ColumnRef> srcRefs = stmt.getColumns();
        for (int i = 0; i < srcRefs.size(); i++) {
            ColumnRef ref = srcRefs.get(i);
            // If this is a wildcard column, expand to all table columns
            if (ref instanceof StarColumn) {
                ColumnMeta[] metas;
                // Depending on flags, expand either all columns or table-specific
                if (SelectUtil.isWildcard(stmt.getFlags())) {
                    metas = columns.getMetas();
                } else {
                    TableRef tableRef = stmt.getTableRef();
                    metas = context.findColumns(tableRef.getSchema(), tableRef.getName(), tableRef.getAlias());
                }
                // Add each expanded column to the list
                for (ColumnMeta meta : metas) {
                    columnRefs.add(new NamedColumn(meta.getName()));
                }
            } else {
                // Just add other column refs directly
                columnRefs.add(ref);
            }
        }
        return columnRefs;
    }
}
