// Stand-in for the Blackbaud Financial Edge NXT API, for the tests and the README example; not the real service.
package MivaTor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the Blackbaud Financial Edge NXT API (SKY API), which can't be had here: a small HTTP
 * server on localhost that answers GET path with the JSON file dataDir/path.json. A list, in the API's
 * shape {"count": N, "value": [...]}, is cut to the limit and offset query parameters. It records the
 * requests it gets, and answers with failStatus while that is set.
 */
public class FinancialEdgeApiStub
{
    private final HttpServer server;
    private final Path dataDir;
    /** The requests received: path and query. */
    public final List<String> requests = Collections.synchronizedList( new ArrayList<String>() );
    /** When not 0, every request is answered with this status. */
    public volatile int failStatus = 0;

    /**
     * Starts the stand-in on the port of this machine's loopback address; 0 takes a free port.
     */
    public FinancialEdgeApiStub( int port, Path dataDir ) throws IOException
    {
        this.dataDir = dataDir;
        this.server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
        this.server.createContext( "/", this::answer );
        this.server.start();
    }

    public String baseUrl()
    {
        return "http://localhost:" + this.server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        this.server.stop( 0 );
    }

    private void answer( HttpExchange exchange ) throws IOException
    {
        String path = exchange.getRequestURI().getPath().substring( 1 );
        String query = exchange.getRequestURI().getRawQuery();
        this.requests.add( query == null ? path : path + "?" + query );

        Path file = this.dataDir.resolve( path + ".json" ).normalize();
        if( this.failStatus != 0 )
        {
            send( exchange, this.failStatus, "{\"message\":\"The stand-in was set to fail.\"}" );
        }
        else if( !file.startsWith( this.dataDir.normalize() ) || !Files.isRegularFile( file ) )
        {
            send( exchange, 404, "{\"message\":\"Not found: " + path + "\"}" );
        }
        else
        {
            Object json = new JSONTokener( Files.readString( file ) ).nextValue();
            if( json instanceof JSONObject && ((JSONObject) json).optJSONArray( "value" ) != null )
            {
                JSONArray all = ((JSONObject) json).getJSONArray( "value" );
                int offset = intParam( query, "offset", 0 );
                int limit = intParam( query, "limit", all.length() );
                JSONArray page = new JSONArray();
                for( int i = offset; i < Math.min( all.length(), offset + limit ); i++ )
                {
                    page.put( all.get( i ) );
                }
                ((JSONObject) json).put( "value", page );
            }
            send( exchange, 200, json.toString() );
        }
    }

    private static int intParam( String query, String name, int def )
    {
        for( String pair : query == null ? new String[ 0 ] : query.split( "&" ) )
        {
            if( pair.startsWith( name + "=" ) )
            {
                return Integer.parseInt( pair.substring( name.length() + 1 ) );
            }
        }
        return def;
    }

    private static void send( HttpExchange exchange, int status, String body ) throws IOException
    {
        byte[] bytes = body.getBytes( StandardCharsets.UTF_8 );
        exchange.getResponseHeaders().set( "Content-Type", "application/json" );
        exchange.sendResponseHeaders( status, bytes.length );
        try( OutputStream out = exchange.getResponseBody() )
        {
            out.write( bytes );
        }
    }
}
