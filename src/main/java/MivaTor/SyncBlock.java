/*
 * Walks the updategram-namespace children of a sync element in document order, pairing each before
 * with the after that directly follows it; a before with no after, or an after with no before, is
 * paired with null. Each pair then becomes one SyncStatement per row position, so the constructor
 * fills the list that getStatementCount and getStatement later read.
 */
package MivaTor;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A sync block of an updategram: its before / after pairs as DML statements, rows paired by position.
 */
class SyncBlock
{
    private final List<SyncStatement> statements = new ArrayList<SyncStatement>();

    SyncBlock( Element sync )
    {
        Element before = null;
        for( Node child = sync.getFirstChild(); child != null; child = child.getNextSibling() )
        {
            if( !(child instanceof Element) || !UpdategramDocument.NAMESPACE.equals( child.getNamespaceURI() ) )
            {
                continue;
            }
            if( child.getLocalName().equals( "before" ) )
            {
                // A second before in a row means the first had no after, so the first is flushed
                // as a delete-only pair.
                if( before != null )
                {
                    pair( before, null );
                }
                before = (Element) child;
            }
            else if( child.getLocalName().equals( "after" ) )
            {
                pair( before, (Element) child );
                before = null;
            }
        }
        if( before != null )
        {
            pair( before, null );
        }
    }

    private void pair( Element before, Element after )
    {
        List<Element> beforeRows = rows( before );
        List<Element> afterRows = rows( after );
        // Rows are matched by index and the longer side runs on with nulls: two before rows and
        // one after row give an update for index 0 and a delete for index 1. The table is the
        // element name of the after row when there is one.
        for( int i = 0; i < Math.max( beforeRows.size(), afterRows.size() ); i++ )
        {
            Element beforeRow = i < beforeRows.size() ? beforeRows.get( i ) : null;
            Element afterRow = i < afterRows.size() ? afterRows.get( i ) : null;
            String table = (afterRow != null ? afterRow : beforeRow).getLocalName();
            this.statements.add( new SyncStatement( table, afterRow == null ? null : values( afterRow ), beforeRow == null ? null : values( beforeRow ) ) );
        }
    }

    private static List<Element> rows( Element block )
    {
        List<Element> rows = new ArrayList<Element>();
        for( Node child = block == null ? null : block.getFirstChild(); child != null; child = child.getNextSibling() )
        {
            if( child instanceof Element )
            {
                rows.add( (Element) child );
            }
        }
        return rows;
    }

    /**
     * @return The row's column values: its attributes, those of the updategram namespace aside.
     */
    private static List<String[]> values( Element row )
    {
        List<String[]> values = new ArrayList<String[]>();
        NamedNodeMap attributes = row.getAttributes();
        for( int i = 0; i < attributes.getLength(); i++ )
        {
            Node attribute = attributes.item( i );
            // Only unqualified attributes count as columns, so namespaced ones such as the
            // updategram's own are left out.
            if( attribute.getNamespaceURI() == null )
            {
                values.add( new String[]{ attribute.getLocalName(), attribute.getNodeValue() } );
            }
        }
        return values;
    }

    /**
     * @return The number of statements of the block.
     */
    int getStatementCount()
    {
        return this.statements.size();
    }

    SyncStatement getStatement( int i )
    {
        return this.statements.get( i );
    }
}
