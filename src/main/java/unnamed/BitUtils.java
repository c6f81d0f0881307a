/*
 * Returns bits 8 to 15 of an int, or of a short minus 32768, as a byte.
 */
package unnamed;

public final class BitUtils
{
	boolean enabled = true;
	int markOffset = -1;
	private boolean flagged = false;
	public static byte highByte(int i)
	{
		return (byte) ((i >> 8) & 0xffff);
	}
	
	public static byte signedHighByte(short s)
	{
		return (byte) ((s - 32768) >> 8);
	}
}
