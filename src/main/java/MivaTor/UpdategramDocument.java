/*
 * Parses updategram XML text with namespace awareness and with DOCTYPE declarations refused. It
 * then wraps every sync element of the updategram namespace as a SyncBlock, found anywhere in the
 * tree and kept in document order. The array is filled once here, and any parse failure propagates
 * out of the constructor.
 */
package MivaTor;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An updategram: its updg:sync blocks.
 */
class UpdategramDocument
{
    static final String NAMESPACE = "urn:schemas-microsoft-com:xml-updategram";

    private final SyncBlock[] syncs;

    UpdategramDocument( String updategram ) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware( true );
        // Input that carries a DOCTYPE makes parse throw rather than being read.
        factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
        Document document = factory.newDocumentBuilder().parse( new InputSource( new StringReader( updategram ) ) );
        NodeList syncs = document.getElementsByTagNameNS( NAMESPACE, "sync" );
        this.syncs = new SyncBlock[ syncs.getLength() ];
        for( int i = 0; i < syncs.getLength(); i++ )
        {
            this.syncs[ i ] = new SyncBlock( (Element) syncs.item( i ) );
        }
    }

    SyncBlock[] getSyncs()
    {
        return this.syncs;
    }
}
