package unnamed;

public final class ByteSearcher {
	private final String pattern;

	public ByteSearcher(
		String pt
	) {
		pattern = pt;
	}

	public static int indexOf(
		byte[] data
		, String target
	) {
		// Copy to array with one extra trailing slot
		final char[] targetArray = new char[target.length()+1];
		for(int i = 0 ; i < target.length() ; ++ i) {
			targetArray[i] = target.charAt(i);
		}

		final int targetLength = target.length();
		final int dataLength = data.length;

		// We need a failure function - use simple int array
		final int[] failure = new int[targetArray.length];

		// Some variables we'll need to evaluate the failure function
		int k = -1;
		failure[0] = -1;

		// Evaluate failure function
		for(int i = 0; i < targetLength;) {
			if(k == -1 || targetArray[i] == targetArray[k]) {
				++k;
				++i;
				if(targetArray[i] == targetArray[k]) {
					failure[i] = failure[k];
				} else {
					failure[i] = k;
				}
			} else {
				k = failure[k];
			}
		}

		// Perform search
		k = 0;
		for(int i = 0; i < dataLength && k < targetLength;) {
			if(k == -1 || data[i] == targetArray[k]) {
				++i;
				++k;
				// got to end of string - return match
				if(k >= targetLength) return i - targetLength;
			} else {
				k = failure[k];
			}
		}
		return -1;
	}
}
