/*
 * Translates color names in format codes between a locale's own spelling and the standard English
 * names, and maps standard names to numeric color indexes. setOptions must run before either name
 * conversion, because both read customNames. The two name arrays line up by index, and the last
 * slot holds the prefix used for numbered colors such as "Color13".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 	ColorName字段设计，属于格式转换代码相关
 */
public class ColorNames{
	public static String[] customNames;
	
	public static final String[] defaultNames = new String[] {  //与customNames下标对应
		"Black", "Blue", "Cyan", "Green", "Magenta", "Red", "White", "Yellow", "Color"
	};
	
	private static final Pattern colorPattern = Pattern.compile("Color(\\d{1,2})");
	private static final Map<String, Short> colorIndexMap = new HashMap<String, Short>();
	
	static{
		// Numbered colors get their digits plus 7 in toColorIndex, so "Color1" gives 8, the same
		// index as Black.
		colorIndexMap.put("Black", (short)8);
			colorIndexMap.put("Blue", (short)12);
			colorIndexMap.put("Cyan", (short)15);
			colorIndexMap.put("Green", (short)17);
			colorIndexMap.put("Magenta", (short)14);
			colorIndexMap.put("Red", (short)10);
			colorIndexMap.put("White", (short)9);
			colorIndexMap.put("Yellow", (short)13);
	}
	
	/**
	 * A custom array must have the same length and order as defaultNames, since the conversions
	 * index one array with positions found in the other.
	 */
	public static void setOptions(LocaleCache.Entry entry) {
		if (entry.values != null) {
			customNames = entry.values;
		}else {
			customNames = defaultNames;
		}
	}
	//检测color序列是否有效
	public static boolean isValidIndex(String str) {
		try {
			// Accepts only 1 to 56. Text that is not a number, and null, end in the catch block
			// and return false.
			int c = Integer.parseInt(str);
			return c > 0 && c <= 56; 
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 将自定义命名映射到标准命名
	 */
	public static String toStandardName(String str) {
		int len = customNames.length;
		// The last slot is skipped here because it is the numbered-color prefix. Each custom name
		// is tried against the start of str through RegionMatcher, and the first match wins.
		for (int i=0; i<len-1; i++) {
			if (RegionMatcher.regionMatches(str, 0, customNames[i], true)) {
				return defaultNames[i];
			}
		}
		
		String colorPrefix = customNames[len-1];
		// Allows any whitespace between the prefix and one or two digits. For example, "color 5"
		// with the prefix "Color" becomes "Color5". Input that matches nothing gives "".
		Pattern pattern = Pattern.compile(colorPrefix + "\\s*(\\d{1,2})", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(str);
		if (matcher.lookingAt()) {
			String suffix = matcher.group(1);
			return defaultNames[len - 1] + suffix;
		}else {
			return "";
		}
	}
	
	//将标准命名映射到自定义命名
	public static String toCustomName(String ident) {
		int len = defaultNames.length;
		for (int i=0; i<len-1; i++) {
			if (ident.equals(defaultNames[i])) {
				return customNames[i];
			}
		}
		
		//e.g. "Color13"
		Matcher matcher = colorPattern.matcher(ident);
		// For "Color13", the result is the custom prefix followed by "13".
		if (matcher.lookingAt()) {
			String suffix = matcher.group(1);
			return customNames[len - 1] + suffix;
		}
		
		assert false;
		return ident;
	}
	
	/**
	 * Names without "Color" go through the map, and an unknown name gives null. Otherwise the text
	 * after the first five characters is parsed and 7 is added, so "Color13" gives 20.
	 */
	public static Short toColorIndex(String ident) {
		//"Color\d{1,2}"后面colorIndex由两位数字表示
		return ident.indexOf("Color") == -1 ? colorIndexMap.get(ident) : Short.valueOf((short) (Short.parseShort(ident.substring(5)) + 7));
	}
	
}
