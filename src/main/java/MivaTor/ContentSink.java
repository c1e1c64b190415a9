/*
 * Callback interface with five notification methods: content bytes with a key and length, string
 * arrays, rows, column counts and a count.
 */
package MivaTor;

public interface ContentSink
{
	public void onContent( byte[] streamValue, String streamKey, long length, int columnCount );

    public void onStrings( String[] nullIndicators, boolean[] strings );

    public void onRow( String key, int n, int bytesUsed, String additionalErrorInfo, boolean[] args );

    public void onColumns( int colCount, boolean[] bytes );

    public void onCount( int longRecordHandling );

}
