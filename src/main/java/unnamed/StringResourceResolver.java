/*
 * Looks up Android resource ids by name for each resource kind, and turns ids or names into
 * colors, strings, string arrays and pixel dimensions.
 */
package unnamed;

public interface StringResourceResolver {
	int getLayoutId(String name);

	int getStyleId(String name);

	int getDrawableId(String name);

	int getStringId(String name);

	int getColorId(String name);

	int getAnimId(String name);

	int getIdId(String name);

	int getColor(int id);

	String getString(int id);

	String getString(String name);

	String[] getStringArray(String name);

	int getDimensionPixels(int id);
}
