/*
 * A style whose index and name are kept in its property set under fixed keys; when no index has
 * been stored, the index reads as -1.
 */
package unnamed;

public final class IndexedShape extends BaseStyle {
    public IndexedShape(int index) {
        setIndex(index);
    }

    public final int getIndex() {
        return this.properties.getInt(360, -1);
    }

    public final String getName() {
        return this.properties.getString(623);
    }

    public final void setName(String value) {
        this.properties.setString(623, value);
    }

    public final void setIndex(int value) {
        this.properties.setInt(360, value);
    }
}
