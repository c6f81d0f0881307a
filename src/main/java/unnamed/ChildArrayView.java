/*
 * Wraps each LayoutRecord of a ChildArrayRecord in a LayoutNodeSet on first use and caches the
 * array, so repeated getChildren calls return the same array instance.
 */
package unnamed;

public final class ChildArrayView extends ContentBlock {

    private ChildArrayRecord source;
    private LayoutBase[] cachedChildren;

    public ChildArrayView(ChildArrayRecord source) {

        this.source = source;
    }

    @Override
    public final LayoutBase[] getChildren() {
        LayoutBase[] children;
        // The array is built on the first call only. An empty records array gives a cached
        // zero-length array, which is non-null and so is never rebuilt.
        if(cachedChildren != null) {
            children = this.cachedChildren;
        } else {
            LayoutRecord[] records = source.getRecords();
            int length = records.length;
            cachedChildren = new LayoutBase[length];
            for(int i = 0; i < records.length; i++) {
                LayoutRecord record = records[i];
                children = this.cachedChildren;
                children[i] = new LayoutNodeSet(record);
            }
            children = this.cachedChildren;
        }
        return children;
    }
}
