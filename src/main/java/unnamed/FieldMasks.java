/*
 * Defines the six bit masks of a cell record's flags byte: a two-bit value type in bits 0 and 1,
 * and one flag bit each in bits 2 through 6.
 */
package unnamed;

/**
 * 单元格记录字段掩码常量类，定义了单元格记录标志字节中各个字段的位掩码常量
 */
final class FieldMasks {
	public static final BitField typeMask;
	public static final BitField spanMask;
	public static final BitField shiftMask;
	public static final BitField lockMask;
	public static final BitField hideMask;
	public static final BitField outlineMask;

	static {
		// 数据类型掩码 (Bit 0~1)
		typeMask = new BitField(3);
		// Bit 2
		spanMask = new BitField(4);
		// Bit 3
		shiftMask = new BitField(8);
		// Bit 4
		lockMask = new BitField(16);
		// Bit 5
		hideMask = new BitField(32);
		// Bit 6
		outlineMask = new BitField(64);
	}
}
