/*
 * Supplies a style's primary and secondary Part2 parts and its font and text names. It renders to
 * a Bitmap at a float size, or formats to a string with a color scheme and int size, both against
 * an EntryTable.
 */
package unnamed;

import android.graphics.Bitmap;

public interface StyleSource {
    Part2 getPrimary();

    Part2 getSecondary();

    void setPrimary(Part2 part);

    void setSecondary(Part2 part);

    String getFontName();

    String getFontFamily();

    String getTitle();

    String getLabel();

    Bitmap render(float width, float height, EntryTable entryTable);

    String format(ColorScheme colorScheme, int width, int height, EntryTable entryTable);
}
