/*
 * Builds and caches one number-format object per kind, all sharing one formatType and one
 * AssetFormatLoader. getFormat maps kinds 0 to 11 to concrete classes on first request and stores
 * each instance in the formats array, so later calls return the same object. The typed getters are
 * casts over getFormat. MatchResult is a reusable out-parameter that matchers reset with clear.
 */
package unnamed;

import android.content.Context;

public final class NumFormatManager
{
	private short formatType;
	private AssetFormatLoader loader;
	private NumFormat[] formats;

	public NumFormatManager(short formatType, Context context) {
		this.formatType = formatType;
		// One slot per kind 0 to 11; the kind passed to getFormat is the slot index.
		this.formats = new NumFormat[12];

		loader = new AssetFormatLoader(context);
	}

	/** Returns the cached format of the given kind, creating it on first use. */
	public NumFormat getFormat(short paramShort) {
		// paramShort must be 0 to 11; any other value throws ArrayIndexOutOfBoundsException on
		// this read, before the switch is reached.
		NumFormat localObject = this.formats[paramShort];
		if (localObject == null) {
			// The kind only picks the class; every format is given the manager's formatType.
			switch (paramShort) {
				case 0:
					localObject = new GeneralNumFormat(this.formatType, this.loader);
					break;
				case 1:
					localObject = new DecimalNumFormat(this.formatType, this.loader);
					break;
				case 5:
					localObject = new TimeFormat(this.formatType, this.loader);
					break;
				case 2:
					localObject = new CurrencyNumFormat(this.formatType, this.loader);
					break;
				case 3:
					localObject = new AccountingNumFormat(this.formatType, this.loader);
					break;
				case 4:
					localObject = new DateNumFormat(this.formatType, this.loader);
					break;
				case 6:
					localObject = new PercentNumFormat(this.formatType, this.loader);
					break;
				case 7:
					localObject = new FractionNumFormat(this.formatType, this.loader);
					break;
				case 8:
					localObject = new ScientificNumFormat(this.formatType, this.loader);
					break;
				case 9:
					localObject = new AtSignFormat(this.formatType, this.loader);
					break;
				case 10:
					localObject = new SpecialNumFormat(this.formatType, this.loader);
					break;
				case 11:
					localObject = new CustomNumFormat(this.formatType, this.loader);
					break;
				default:
					return null;
			}
			// The instance is cached only after construction succeeds, so a constructor that
			// throws leaves the slot empty and the next call tries again.
			this.formats[paramShort] = localObject;
		}
		return localObject;
	}

	public final GeneralNumFormat getGeneralFormat() {
		return (GeneralNumFormat)getFormat((short) 0);
	}

	public final CurrencyNumFormat getTextFormat() {
		return (CurrencyNumFormat)getFormat((short) 2);
	}

	public final CustomNumFormat getCustomFormat() {
		return (CustomNumFormat)getFormat((short) 11);
	}

	public static final class MatchResult
	{
		public short type;
		public int index;
		public boolean found;
		public int flags;
		public String label;
		public int extra;

		public final void clear()
		{
			// Type 11 and the label None are what a miss leaves behind; SpecialNumFormat.match
			// clears first, so a failed match reports type 11.
			this.type = 11;
			this.index = 0;
			this.found = false;
			this.flags = 0;
			this.label = "None";
			this.extra = 0;
		}
	}
}
