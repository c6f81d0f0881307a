/*
 * Builds a FontDescriptor for each Font of a Fonts source at construction, in source order, and
 * serves them by position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FontTable extends FontListBase implements Cloneable {
    private Fonts source;
    private ArrayList<FontBase> fonts;

    public FontTable(Fonts source) {
        this.source = source;
        List<Font> fontList = this.source.getFonts();
        int size = fontList.size();
        this.fonts = new ArrayList<>(size);

        // The descriptors live in this table's own list, so fonts added to the source list later
        // do not appear.
        for(int i = 0; i < size; ++i) {
            this.fonts.add(new FontDescriptor(fontList.get(i)));
        }

    }

    @Override
    public final FontBase getFont(int index) {
        return this.fonts.get(index);
    }

    @Override
    public final int count() {
        return this.fonts.size();
    }
}
