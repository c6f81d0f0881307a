package unnamed;

/**
 * 支持对 int 的每一位进行设置.
 */

public final class BitField2 {

    /**
     * 索引 0 到 31 的掩码
     */
    private static final int[] bitMasks = { 1, 2, 4, 8, 16, 32, 64, 128, 0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000,
            0x4000, 0x8000, 65536, 0x20000, 0x40000, 0x80000, 0x100000, 0x200000, 0x400000, 0x800000, 0x1000000,
            0x2000000, 0x4000000, 0x8000000, 0x10000000, 0x20000000, 0x40000000, 0x80000000 };

    /**
     * 低 6 位的掩码, 每 6 位代表一个索引
     */
    private static final int maxSegmentIndex = bitMasks[6] - 1;

    // 第 modeLeft 位到第 modeRight 位（含）的掩码
    private static final int segmentSize(final int modeLeft, final int modeRight) {
        // Example: segmentSize(3, 5) = 64 - 8 = 56, binary 111000, which covers bits 3 to 5.
        // modeRight must be at most 30, because bitMasks has only 32 entries.
        return bitMasks[modeRight + 1] - bitMasks[modeLeft];
    }

    /**
     * 将 value 写入 k 所表示的位段, 其余位保持不变.
     *
     * @param d
     *            位域
     * @param k
     *            由 packBits 得到的位段索引
     * @param value
     *            要写入的值
     * @return 新的位域
     */
    public static final int setBits(final int d, final int k, final int value) {
        int j = d;
        int s = k;
        int newBitIndex = s & maxSegmentIndex;
        int newSegmentIndex = segmentIndex(s);
        // Clears the segment, then ORs in value shifted to the start bit. Bits of value wider than
        // the segment are dropped. Example: with k from packBits(3, 5), setBits(0, k, 0xF) gives
        // 56, since only three bits fit.
        return j & ~segmentSize(newBitIndex, newSegmentIndex) | segmentSize(newBitIndex, newSegmentIndex)
                & value << newBitIndex;
    }

    /**
     * 设置第i位的状态。
     * true表示1，false表示0.
     *
     * @param j
     *            位域
     * @param k
     *            位索引
     * @param flag
     *            状态
     */
    public static final int setFlag(final int j, final int k, final boolean flag) {
        // k must be 0 to 31; any other index reads past bitMasks and throws.
        return flag ? j | bitMasks[k] : j & ~bitMasks[k];
    }

    /**
     * 判断第i位的状态。false表示0，非false,表示1.
     *
     * @param j
     *            位域
     * @param k
     *            位索引
     */
    public static final boolean isFlagSet(final int j, final int k) {
        return (j & bitMasks[k]) != 0;
    }

    /**
     * 将位段的起始位和结束位打包为一个索引: 低 6 位为起始位, 其上 6 位为结束位.
     *
     * @param modeLeft
     *            起始位索引
     * @param moderight
     *            结束位索引, 最大为第 30 位
     * @return 打包后的位段索引
     */
    public static final int packBits(final int modeLeft, final int moderight) {
        // This limit exists because segmentSize reads bitMasks[modeRight + 1].
        if (moderight >= 31) {
            throw new IllegalArgumentException("能设置的最大位是第30位, error bit " + moderight);
        }
        // Example: packBits(3, 5) = 5 << 6 | 3 = 323. modeLeft is not range-checked; it is only
        // masked to six bits.
        return (maxSegmentIndex & moderight) << 6 | maxSegmentIndex & modeLeft;
    }

    /**
     * 获取位域中某个位段的值.<br>
     *
     * @param d
     *            32 bits 数据
     * @param bitindex
     *            由 packBits 得到的位段索引.
     * @return 位段的值.
     */
    public static final int getBits(final int d, final int bitindex) {
        int i = bitindex & maxSegmentIndex;
        int j = segmentIndex(bitindex);
        // Example: with bitindex 323, this returns bits 3 to 5 of d, moved down to bits 0 to 2.
        return (d & segmentSize(i, j)) >>> i;
    }

    /**
     * 从位段索引中取出第 6~11 位, 即位段的结束位
     */
    private static int segmentIndex(final int mode) {
        return mode >>> 6 & maxSegmentIndex;
    }

}
