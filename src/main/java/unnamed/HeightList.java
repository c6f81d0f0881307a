/*
 * Holds a list of integer heights and reports its first element through getMinHeight, or 0 when
 * the list is empty.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

public final class HeightList
{
    /**
     * LinkedList.remove(Object) compares with equals, so this drops the first entry equal in value
     * to obj.
     */
    public final void removeHeight(Object obj)
    {
        heights.remove(obj);
    }

    /**
     * Inserts in front of the smaller value met last, at that value's first index, or at the end
     * when none is smaller. With [5, 3], adding 4 gives [5, 4, 3].
     */
    public final Object addHeight(final int height)
    {
        int index = heights.size();
        for (Iterator<Integer> iterator = heights.iterator(); iterator.hasNext();)
        {
            Integer value = iterator.next();
            if (value.intValue() < height) {
                index = heights.indexOf(value);
            }
        }

        Integer result = Integer.valueOf(height);
        heights.add(index, result);
        return result;
    }

    public final int getMinHeight()
    {
        int height = 0;
        if (heights.size() > 0) {
            height = heights.getFirst().intValue();
        }
        return height;
    }

    private LinkedList<Integer> heights;
    public HeightList()
    {
        heights = new LinkedList<Integer>();
    }
}
