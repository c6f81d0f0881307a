/*
 * Special number format of kind 10 whose names come from a LocaleResource. When initNames runs,
 * the resource's "inner" string array fills innerNames, and getOuterNames rereads the same
 * resource for its "outer" array. match compares a string exactly against the inner names, and
 * getInnerName turns a matched index back into its name.
 */
package unnamed;

import java.util.List;
import java.util.regex.Pattern;

public final class SpecialNumFormat extends PatternNumFormat {
	private static final Pattern dbNumPattern = Pattern
			.compile("\\[DBNum(\\d{1,2})\\]");
	private static final Pattern rmbPattern = Pattern.compile("\\[\\$RMB\\]");

	public SpecialNumFormat(short paramShort, FormatLoader paramFormatLoader) {
		super(paramShort, paramFormatLoader);
	}

	private void loadInnerNames(short paramShort) {
		LocaleResource localLocaleResource = this.formatLoader
				.loadFormat(getResourcePrefix(paramShort));
		// When the loader returns null, innerNames keeps its previous value, which may still be
		// null.
		if (localLocaleResource != null) {
			List localList = localLocaleResource.getStringArray("inner");
			this.innerNames = new String[localList.size()];
			localList.toArray(this.innerNames);
		}
	}

	@Override
	public final boolean match(int paramInt, String paramString,
			NumFormatManager.MatchResult paramMatchResult) {
		boolean matched = false;
		// Clearing first means a miss returns false with the cleared defaults, type 11 and label
		// None.
		paramMatchResult.clear();
		for (int i = 0; i < this.innerNames.length; i++) {
			// Case-sensitive equality, and the first equal name wins, so with duplicate names the
			// lower index is reported.
			if (this.innerNames[i].equals(paramString)) {
				paramMatchResult.type = 10;
				paramMatchResult.index = i;
				matched = true;
				break;
			}
		}
		return matched;
	}

	@Override
	protected final String getResourcePrefix(short n) {
		// AssetFormatLoader turns the resulting name into the asset path numfmt/outer/<name>.xml.
		return HexUtil.shortToHex(n, "special_");
	}

	@Override
	protected final void initPatterns() {
	}

	@Override
	protected final short getFormatType() {
		return 10;
	}

	@Override
	protected final void initNames() {
		loadInnerNames(this.formatType);
	}

	public final String[] getOuterNames() {
		short i = this.formatType;
		// The resource is loaded again on every call; nothing from this method is cached.
		LocaleResource localLocaleResource = this.formatLoader
				.loadFormat(getResourcePrefix(this.formatType));

		String[] arrayOfString = null;
		// The method returns null when the resource cannot be loaded.
		if (localLocaleResource != null) {
			List localList = localLocaleResource.getStringArray("outer");
			arrayOfString = new String[localList.size()];
			localList.toArray(arrayOfString);
		}
		// Restore the format type and its inner names if they changed meanwhile
		if (i != this.formatType) {
			this.formatType = i;
			loadInnerNames(i);
		}
		return arrayOfString;
	}

	public final String getInnerName(int i) {
		// A null array or an out-of-range index gives an empty string; for example, index 3 with
		// two names returns "".
		if (this.innerNames == null || i < 0 || i >= this.innerNames.length)
			return "";
		return this.innerNames[i];
	}
}
