/*
 * Exposes a Numbering's num instances and abstract definitions as two cached arrays of wrappers,
 * built on first use. There is one NumberingInstanceAdapter per instance and one CachedTileSource
 * per definition, in source order.
 */
package unnamed;

public final class FolderContents extends FolderBase {

    private Numbering source;

    private TablePropertiesBase[] childNodes;
    private LevelBase[] childLeaves;

    public FolderContents(Numbering source) {

        this.source = source;
    }

    @Override
    public final TablePropertiesBase[] getChildNodes() {
        // The array is built once and later calls return the same array. Nums added to the source
        // after the first call therefore do not appear. An empty source gives a cached empty
        // array, and getChildLeaves behaves the same way.
        if (childNodes == null) {
            NumberingInstance[] nums = source.getNums();
            int length = nums.length;
            this.childNodes = new TablePropertiesBase[length];
            for (int i = 0; i < nums.length; i++) {
                NumberingInstance num = nums[i];
                this.childNodes[i] = new NumberingInstanceAdapter(num);
            }
        }
        return this.childNodes;
    }

    @Override
    public final LevelBase[] getChildLeaves() {
        if (childLeaves == null) {
            NumberingDefinition[] abstractNums = source.getAbstractNums();
            int length = abstractNums.length;
            this.childLeaves = new LevelBase[length];
            for (int i = 0; i < abstractNums.length; i++) {
                NumberingDefinition abstractNum = abstractNums[i];
                this.childLeaves[i] = new CachedTileSource(abstractNum);
            }
        }
        return this.childLeaves;
    }
}
