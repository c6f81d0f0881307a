/*
 * Supplies shared Comparator instances for sorting FileEntry2 lists by name, modification date or
 * size. Names are compared with one static Collator for the Chinese locale.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class FileComparators {
	public static final Collator collator = Collator.getInstance(Locale.CHINA);
	
	public static final class NameComparator {
		public static Comparator<FileEntry2> comparator = new Comparator<FileEntry2>() {
			@Override
			public int compare(FileEntry2 object1, FileEntry2 object2) {
				// PRIMARY strength ignores case and accent differences; it is set on the shared
				// collator on every comparison.
				collator.setStrength(Collator.PRIMARY);
				return collator.compare(object1.getName(), object2.getName());
			}
		};
	}

	public static final class DateComparator {
		public static Comparator<FileEntry2> comparator = new Comparator<FileEntry2>() {
			@Override
			public int compare(FileEntry2 object1, FileEntry2 object2) {
				int result = 0;
				Date date1 = object1.getLastModified();
				Date date2 = object2.getLastModified();

				// A missing date on either side makes the entries equal; otherwise newer entries
				// sort first.
				if (date1 == null || date2 == null)
					return result;

				long time1 = date1.getTime();
				long time2 = date2.getTime();

				if (time2 > time1)
					result = 1;
				else if (time2 != time1)
					result = -1;
				
				return result;
			}
		};
	}

	public static final class SizeComparator {
		public static Comparator<FileEntry2> comparator = new Comparator<FileEntry2>() {
			@Override
			public int compare(FileEntry2 object1, FileEntry2 object2) {
				int result = 0;
				long size1 = object1.getSize();
				long size2 = object2.getSize();

				// Smaller sizes sort first.
				if (size1 > size2)
					result = 1;
				else if (size1 != size2)
					result = -1;
				
				return result;
			}
		};
	}

}
