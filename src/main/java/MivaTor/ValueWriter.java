package MivaTor;

public interface ValueWriter {    
    /**
     * Writes an indexed value to the specified field index.
     * 
     * @param idx The field index where the value should be stored.
     * @param sValue The string value to write.
     */
	void putIndexed(int idx, String sValue);

    /**
     * Writes a byte array to the specified field name.
     * 
     * @param sName The name of the field.
     * @param abValue The byte array value to write.
     */
	public void putBytes(String sName, byte[] abValue);
}
