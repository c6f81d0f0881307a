/*
 * Binary search over ascending arrays, returning the index of a match or the bitwise complement of
 * the insertion point.
 */
package unnamed;

public final class SearchUtils {
    public static int binarySearch(char[] charArray, char value) {
        int low = 0;
        int high = charArray.length - 1;
        while (low <= high) {
            // Example: searching {'a','c','e'} for 'd', mid 1 moves low to 2, mid 2 moves high to
            // 1, and ~2 = -3 comes back.
            int mid = (low + high) >>> 1;
            char midValue = charArray[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }

    public static int binarySearch(int[] intArray, int start, int end, int value) {
        int low = 0;
        // Only indices below end are searched, and the result uses the same encoding.
        int high = end - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = intArray[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return ~low;
    }
}
