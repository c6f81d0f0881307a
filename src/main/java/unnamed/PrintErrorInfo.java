/*
 * Public holder for a print error's number, text and nullable error code; only number and text
 * have accessors.
 */
package unnamed;

public class PrintErrorInfo {

	public int number;

	public String text;

	public Integer errorCode;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
