package MivaTor;

import java.nio.file.Paths;
import java.util.Map;

/**
 * Example: starts the Financial Edge NXT API stand-in on localhost (port: -Dstub.port, 0 for a free
 * one) and reads the AccountCodes table through PagingHandler, two rows a page, printing its rows.
 */
public class ReadTableExample
{
    public static void main( String[] args ) throws Exception
    {
        FinancialEdgeApiStub api = new FinancialEdgeApiStub( Integer.getInteger( "stub.port", 0 ), Paths.get( "stubs", "data" ) );
        try
        {
            String next = null;
            do
            {
                RequestContext context = new RequestContext();
                context.setValue( "tablename", "AccountCodes" );
                context.setValue( "BaseURL", api.baseUrl() );
                context.setValue( "PageSize", "2" );
                context.setValue( "rows@next", next );
                PagingHandler handler = new PagingHandler();
                handler.configure( context );
                handler.execute();
                next = null;
                for( Map<String, String> row : handler.getRows() )
                {
                    System.out.println( row );
                    next = row.get( "rows@next" );
                }
            }
            while( next != null );
        }
        finally
        {
            api.stop();
        }
    }
}
