package MivaTor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PagingHandler extends fbf
{
    private int pageSize;
    private int rowOffset = 0;
    private int totalRows = -1;
    private Vector columnNames = null;
    private boolean isJsonRepeat = false;
    private boolean canPaginate = true;
    private boolean isDynamicTable = false;
    private boolean countParentItems = false;
    private String indexName = "";
    private Hashtable<String, Integer> indexColumns = new Hashtable<String, Integer>();
    private int indexColumnPosition = -1;
    private boolean pageDone = false;


    public void c( RequestContext context ) throws CatalogException
    {
        super.c(context);

        this.pageSize = resolvePageSize();
        if(!Texts.isBlank(this.m.getValue("rows@next")))
        {
            this.rowOffset = Texts.toInt(this.m.getValue("rows@next"), 0);
        }

        ((SearchableTable) this.u).setLimit(this.pageSize);
        ((SearchableTable) this.u).setOffset(this.rowOffset);
    }

    private int resolvePageSize() throws CatalogException
    {
        String pageSizeValue = this.k.getValue("PageSize");
        if(Texts.isBlank(pageSizeValue))
        {
            if(!Texts.isBlank(this.m.getValue("maxpagesize")))
            {
                pageSizeValue = this.m.getValue("maxpagesize");
            }
            else if(this.p.equalsIgnoreCase("Accounts") || this.p.equalsIgnoreCase("Projects"))
            {
                pageSizeValue = "5000";
            }
        }

        return Texts.toInt(pageSizeValue, 500);
    }

    public void d() throws CatalogException
    {
        super.d();

        while(this.canPaginate && this.countParentItems && !this.pageDone && this.totalRows > 0 && this.rowOffset + this.pageSize < this.totalRows)
        {
            this.r = replaceOffsetParam(this.r, "offset", this.rowOffset + "", this.rowOffset + this.pageSize + "");
            this.rowOffset += this.pageSize;

            this.A = null;
            this.pageDone = false;
            this.C = 0;

            this.m.setValue("url", this.r);
            this.j.a(this.w, this.m, this);
        }
    }

    private String replaceOffsetParam( String url, String param, String oldValue, String newValue )
    {
        return Texts.replace( url, param + "=" + oldValue, param + "=" + newValue );
    }

    public void e() throws CatalogException
    {
        this.canPaginate = Texts.toBoolean(this.m.getValue("canpaginate"), true);
        ((SearchableTable) this.u).setPaging(this.canPaginate);
        this.u.a();
        this.r = this.q + this.u.k();
        this.isJsonRepeat = ((SearchableTable) this.u).isSkipPaging();
        this.isDynamicTable = Texts.sameName(this.p, "Accounts") || Texts.sameName(this.p, "Projects") || Texts.sameName(this.p, "JournalEntries");
        this.m.setValue("isdynamictable", this.isDynamicTable + "");
        this.countParentItems = Texts.toBoolean(this.m.getValue("countparentitems"), false);

        this.t = resolveRepeatXpath();
        if(!Texts.isBlank(this.m.getValue("subrepeatelementxpath")))
        {
            this.m.setValue("subrepeatelement", this.t + this.m.getValue("subrepeatelementxpath"));
        }
        if(Texts.sameName(this.p, "ProjectContactMethods") || Texts.sameName(this.p, "cashmanagementdistributionsetlineitemprojects"))
        {
            this.m.setValue("setindexparentnodes", "false");
        }

    }

    private String resolveRepeatXpath() throws CatalogException
    {
        if(this.isDynamicTable)
        {
            return this.isJsonRepeat ? "/json/" : "/json/value/";
        }
        else if(this.isJsonRepeat && !Texts.isBlank(this.m.getValue("singlerepeatelementxpath")))
        {
            return this.m.getValue("singlerepeatelementxpath");
        }
        else
        {
            return this.m.getValue("repeatelementxpath");
        }
    }

    public void b( ElementReader reader ) throws CatalogException
    {
        this.columnNames = reader.getNames();
        if(this.C == 1)
        {
            if(!Texts.isBlank(reader.getValue("totalcount")))
            {
                this.totalRows = Texts.toInt(reader.getValue("totalcount"), -1);
            }

            for(int i = 0; i < this.o.size(); i++)
            {
                ColumnDefinition column = this.o.get(i);
                if(column.isKey() && Texts.isBlank(column.getReference()))
                {
                    this.indexName = Strings.normalize(column.getName());
                }

                String indexName = column.getProperty("other:indexname");
                if(this.countParentItems && !Texts.isBlank(indexName) && this.A.containsKey(indexName))
                {
                    this.indexColumnPosition = ((Integer) this.A.get(indexName)).intValue();
                    this.indexColumns.put(column.getName(), (Integer) this.A.get(indexName));
                }
            }
        }

        if(this.countParentItems)
        {
            emitIndexedRows(reader);
        }
    }

    public void c( ElementReader reader ) throws CatalogException
    {
        if(this.canPaginate && !this.isJsonRepeat && this.canPaginate && !this.countParentItems && this.rowOffset + this.C < this.totalRows)
        {
            reader.setValue("rows@next", this.rowOffset + this.pageSize + "");
        }
    }

    public void d( ElementReader reader ) throws CatalogException
    {
        if(!this.countParentItems)
        {
            this.j.f();
        }
    }

    private void emitIndexedRows( ElementReader reader ) throws CatalogException
    {
        if(this.indexColumns.size() == 0)
        {
            if(!Texts.isBlank(reader.getValue(this.indexName)))
            {
                if(this.canPaginate && this.totalRows > 0 && this.rowOffset + this.pageSize < this.totalRows)
                {
                    reader.setValue("rows@next", this.rowOffset + this.pageSize + "");
                }
                this.pageDone = true;

                this.j.f();
            }
        }
        else
        {
            int rowCount = reader.getValueCount(this.indexColumnPosition);
            for(int row = 0; row < rowCount; row++)
            {
                ElementReader rowReader = this.j.a();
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

                this.j.e().setValues(rowReader.getValues());
                this.j.e().setNames(rowReader.getNames());
                this.pageDone = true;

                this.j.f();
            }
        }
    }
}
