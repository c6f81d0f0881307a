/*
 * A named family that returns a face for each style number and can iterate its faces.
 */
package unnamed;

public interface FontFamily3 extends Iterable<FontFace> {
	FontFace getFace(int style);

	String getName();

	boolean isSystemFont();

	String[] getAliases();
}
