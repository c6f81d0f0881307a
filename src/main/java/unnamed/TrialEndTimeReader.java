/*
 * Reads the "TRYENDTIME" entry of a TrialCache as a long, returning 0 when the entry is missing or
 * is not a number.
 */
package unnamed;

import android.content.Context;

public final class TrialEndTimeReader
{
    public AppPreferences store;

    public TrialEndTimeReader(Context context)
    {
        store = new TrialCache(context);
    }

    public final long getTryEndTime()
    {
        String s = store.get("TRYENDTIME");
        long l = 0L;
        if (s != null)
            try
            {
                // For example, "123" gives 123, while "12a" throws and yields 0.
                l = Long.parseLong(s);
            }
            catch (NumberFormatException numberformatexception)
            {
                l = 0L;
            }
        return l;
    }
}
