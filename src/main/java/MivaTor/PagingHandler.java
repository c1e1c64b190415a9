/*
 * Adds offset/limit paging to a table request. configure() sets the page size and starting offset
 * on the table, and prepareRequest() builds the request URL and picks the repeat-element XPath.
 * readRow(), markNextPage() and finishRow() then handle each returned row. In the normal mode, the
 * next offset is written into rows as rows@next. With countparentitems set, readRow() emits the
 * rows itself and fans repeated index columns out into one row each, and execute() may request
 * further pages by rewriting the URL's offset.
 */
package MivaTor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PagingHandler extends TableOperation
{
    private int pageSize;
    private int rowOffset = 0;
    /**
     * Total row count, taken from the first row's totalcount value. It is -1 while unknown, and
     * then every next-page check is false.
     */
    private int totalRows = -1;
    private Vector columnNames = null;
    private boolean isJsonRepeat = false;
    private boolean canPaginate = true;
    private boolean isDynamicTable = false;
    private boolean countParentItems = false;
    private String indexName = "";
    /**
     * Maps each column whose other:indexname property is found among the row positions to that
     * position.
     */
    private Hashtable<String, Integer> indexColumns = new Hashtable<String, Integer>();
    private int indexColumnPosition = -1;
    private boolean pageDone = false;


    public void configure( RequestContext context ) throws CatalogException
    {
        super.configure(context);

        // The page size and offset go to the table as its limit and offset, so the request it
        // builds asks for one page.
        this.pageSize = resolvePageSize();
        if(!Texts.isBlank(this.attributes.getValue("rows@next")))
        {
            // rows@next carries an offset written into an earlier page's rows; without it, paging
            // starts at 0.
            this.rowOffset = Texts.toInt(this.attributes.getValue("rows@next"), 0);
        }

        ((SearchableTable) this.table).setLimit(this.pageSize);
        ((SearchableTable) this.table).setOffset(this.rowOffset);
    }

    /**
     * Order of precedence: the PageSize setting, then the maxpagesize attribute, then 5000 for the
     * Accounts and Projects tables, with 500 passed to Texts.toInt as the fallback.
     */
    private int resolvePageSize() throws CatalogException
    {
        String pageSizeValue = this.settings.getValue("PageSize");
        if(Texts.isBlank(pageSizeValue))
        {
            if(!Texts.isBlank(this.attributes.getValue("maxpagesize")))
            {
                pageSizeValue = this.attributes.getValue("maxpagesize");
            }
            else if(this.tableName.equalsIgnoreCase("Accounts") || this.tableName.equalsIgnoreCase("Projects"))
            {
                pageSizeValue = "5000";
            }
        }

        return Texts.toInt(pageSizeValue, 500);
    }

    public void execute() throws CatalogException
    {
        super.execute();

        // Runs only in countparentitems mode with a known total, while no page is marked done and
        // more rows lie beyond the next page. With a page size of 500 and a total of 1200, the
        // loop stops at offset 1000, because 1500 is not below 1200.
        while(this.canPaginate && this.countParentItems && !this.pageDone && this.totalRows > 0 && this.rowOffset + this.pageSize < this.totalRows)
        {
            // The URL's offset=<old> text is rewritten to offset=<old + pageSize> before the
            // offset field moves forward.
            this.requestUrl = replaceOffsetParam(this.requestUrl, "offset", this.rowOffset + "", this.rowOffset + this.pageSize + "");
            this.rowOffset += this.pageSize;

            // Clears the column positions and the page row count left from the previous page
            // before the next request runs.
            this.positions = null;
            this.pageDone = false;
            this.pageRowCount = 0;

            this.attributes.setValue("url", this.requestUrl);
            this.request.run(this.rows, this.attributes, this);
        }
    }

    private String replaceOffsetParam( String url, String param, String oldValue, String newValue )
    {
        return Texts.replace( url, param + "=" + oldValue, param + "=" + newValue );
    }

    public void prepareRequest() throws CatalogException
    {
        this.canPaginate = Texts.toBoolean(this.attributes.getValue("canpaginate"), true);
        ((SearchableTable) this.table).setPaging(this.canPaginate);
        this.table.buildRequest();
        this.requestUrl = this.baseUrl + this.table.getRequest();
        this.isJsonRepeat = ((SearchableTable) this.table).isSkipPaging();
        this.isDynamicTable = Texts.sameName(this.tableName, "Accounts") || Texts.sameName(this.tableName, "Projects") || Texts.sameName(this.tableName, "JournalEntries");
        this.attributes.setValue("isdynamictable", this.isDynamicTable + "");
        this.countParentItems = Texts.toBoolean(this.attributes.getValue("countparentitems"), false);

        this.repeatXpath = resolveRepeatXpath();
        if(!Texts.isBlank(this.attributes.getValue("subrepeatelementxpath")))
        {
            this.attributes.setValue("subrepeatelement", this.repeatXpath + this.attributes.getValue("subrepeatelementxpath"));
        }
        if(Texts.sameName(this.tableName, "ProjectContactMethods") || Texts.sameName(this.tableName, "cashmanagementdistributionsetlineitemprojects"))
        {
            this.attributes.setValue("setindexparentnodes", "false");
        }

    }

    /**
     * Dynamic tables use /json/ when paging is skipped and /json/value/ otherwise. Other tables
     * use singlerepeatelementxpath when paging is skipped and that attribute is set, and
     * repeatelementxpath otherwise.
     */
    private String resolveRepeatXpath() throws CatalogException
    {
        if(this.isDynamicTable)
        {
            return this.isJsonRepeat ? "/json/" : "/json/value/";
        }
        else if(this.isJsonRepeat && !Texts.isBlank(this.attributes.getValue("singlerepeatelementxpath")))
        {
            return this.attributes.getValue("singlerepeatelementxpath");
        }
        else
        {
            return this.attributes.getValue("repeatelementxpath");
        }
    }

    public void readRow( ElementReader reader ) throws CatalogException
    {
        this.columnNames = reader.getNames();
        // One-time setup on the first row of a page: read the total, find the key column and map
        // the index columns.
        if(this.pageRowCount == 1)
        {
            if(!Texts.isBlank(reader.getValue("totalcount")))
            {
                this.totalRows = Texts.toInt(reader.getValue("totalcount"), -1);
            }

            for(int i = 0; i < this.columns.size(); i++)
            {
                ColumnDefinition column = this.columns.get(i);
                if(column.isKey() && Texts.isBlank(column.getReference()))
                {
                    // If several key columns have no reference, the last one in column order is
                    // used.
                    this.indexName = Strings.normalize(column.getName());
                }

                String columnIndexName = column.getProperty("other:indexname");
                if(this.countParentItems && !Texts.isBlank(columnIndexName) && this.positions.containsKey(columnIndexName))
                {
                    // indexColumnPosition keeps the position of the last matched index column, and
                    // emitIndexedRows() counts the fanned-out rows at that position.
                    this.indexColumnPosition = ((Integer) this.positions.get(columnIndexName)).intValue();
                    this.indexColumns.put(column.getName(), (Integer) this.positions.get(columnIndexName));
                }
            }
        }

        if(this.countParentItems)
        {
            emitIndexedRows(reader);
        }
    }

    public void markNextPage( ElementReader reader ) throws CatalogException
    {
        // Normal paging only. rows@next is set when more rows remain: offset 0, 500 rows read and
        // a total of 1200 give rows@next 500 with a page size of 500.
        if(this.canPaginate && !this.isJsonRepeat && !this.countParentItems && this.rowOffset + this.pageRowCount < this.totalRows)
        {
            reader.setValue("rows@next", this.rowOffset + this.pageSize + "");
        }
    }

    public void finishRow( ElementReader reader ) throws CatalogException
    {
        // In countparentitems mode, rows are emitted from readRow() instead.
        if(!this.countParentItems)
        {
            this.request.emitRow();
        }
    }

    private void emitIndexedRows( ElementReader reader ) throws CatalogException
    {
        // Without index columns, the row is emitted only when its key column has a value.
        if(this.indexColumns.size() == 0)
        {
            if(!Texts.isBlank(reader.getValue(this.indexName)))
            {
                if(this.canPaginate && this.totalRows > 0 && this.rowOffset + this.pageSize < this.totalRows)
                {
                    reader.setValue("rows@next", this.rowOffset + this.pageSize + "");
                }
                this.pageDone = true;

                this.request.emitRow();
            }
        }
        else
        {
            // Emits one row for each value found at the index position. Each copy starts from the
            // parent's values and names, and every index column takes the value at the same index,
            // so a parent with 3 values yields 3 rows.
            int rowCount = reader.getValueCount(this.indexColumnPosition);
            for(int row = 0; row < rowCount; row++)
            {
                ElementReader rowReader = this.request.newRow();
                rowReader.setCopy(true);
                rowReader.setValues(reader.getValues());

                Vector rowColumns = new Vector();
                Iterator iter = this.columnNames.iterator();
                while(iter.hasNext())
                {
                    rowColumns.add(iter.next());
                }
                rowReader.setNames(rowColumns);

                Enumeration indexColumnNames = this.indexColumns.keys();
                while(indexColumnNames.hasMoreElements())
                {
                    String columnName = (String) indexColumnNames.nextElement();
                    rowReader.setValue(columnName, reader.getValue(this.indexColumns.get(columnName).intValue(), row));
                }

                if(this.canPaginate && this.totalRows > 0 && this.rowOffset + this.pageSize < this.totalRows)
                {
                    rowReader.setValue("rows@next", this.rowOffset + this.pageSize + "");
                }

                this.request.currentRow().setValues(rowReader.getValues());
                this.request.currentRow().setNames(rowReader.getNames());
                this.pageDone = true;

                this.request.emitRow();
            }
        }
    }
}
