package cn.norvavio.moffice.common.beans.wheelview;

import unnamed.PrintErrorInfo;

/**
 * One entry of a WheelView: the text it shows and the number it stands for, such as a page
 * number or the index of a paper size. Index and value are other names the callers give that
 * number.
 */
public class WheelItem extends PrintErrorInfo {

	public int getIndex() {
		return getNumber();
	}

	public void setIndex(int index) {
		setNumber(index);
	}

	public void setValue(int value) {
		setNumber(value);
	}
}
