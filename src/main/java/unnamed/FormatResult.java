/*
 * Outcome of a conversion: the converted value, optional text (see hasText), the codes used and an
 * era date.
 */
package unnamed;

/**
 *  转换模式格式化后的描述值
 */
public final class FormatResult {
	public JapaneseEraConverter.DateValue dateValue;
	public String code;
	public String rawCode;
	public double value;		//转换后的value
	public String text;			//转换后的文本格式（如果有）
	
	public final boolean hasText() {
		return text != null;
	}
}
