package unnamed;

/** A table-stream table of levels: a header, then each level's byte count (0 or 18) and its values as ints. */
public final class OutlineTable {
    public short marker;
    public short count;
    public short extraSize;
    public short itemSize;
    public int[][] levels;

    public OutlineTable(StreamReader someReader, int pos, int length) {
        someReader.seek(pos);
        this.marker = someReader.readShort();
        this.count = someReader.readShort();
        this.extraSize = someReader.readShort();
        this.levels = new int[Math.max(this.count, 0)][];
        for (int i = 0; i < this.levels.length; i++) {
            this.itemSize = someReader.readShort();
            if (this.itemSize > 0) {
                this.levels[i] = new int[(this.itemSize << 1) / 4];
                for (int j = 0; j < this.levels[i].length; j++) {
                    this.levels[i][j] = someReader.readInt();
                }
            }
        }
    }
}
