/*
 * Looks up font families by name and supplies a default family.
 */
package unnamed;

public interface FontCollection {
	FontFamily3 getFamily(String fontName, boolean isCustom);

	FontFamily3 getDefaultFamily();
}
