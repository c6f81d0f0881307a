/*
 * Seventeen opaque ARGB theme colors held in mutable public fields.
 */
package unnamed;

/**
 * 主题颜色表
 */
public final class ColorScheme {
	
	public int themeColor1 = 0xFF4F81BD;
	public int themeColor2 = 0xFFC0504D;
	public int themeColor3 = 0xFF9BBB59;
	public int themeColor4 = 0xFF8064A2;
	public int themeColor5 = 0xFF4BACC6;
	public int themeColor6 = 0xFFF79646;
	public int themeColor7 = 0xFF000000;
	public int themeColor8 = 0xFF1F497D;
	public int themeColor9 = 0xFF800080;
	public int themeColor10 = 0xFF0000FF;
	public int themeColor11 = 0xFFFFFFFF;
	public int themeColor12 = 0xFFEEECE1;
	public int themeColor13 = 0xFF000000;
	/**
	 * Fields 14 to 17 copy the values of 7, 8, 11 and 12 at construction; later changes to those
	 * fields do not carry over.
	 */
	public int themeColor14 = themeColor7;
	public int themeColor15 = themeColor8;
	public int themeColor16 = themeColor11;
	public int themeColor17 = themeColor12;
}
