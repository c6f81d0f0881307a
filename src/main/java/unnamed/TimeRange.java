/*
 * Stores a duration and start and end times as ints, with Integer.MIN_VALUE meaning unset.
 * getMinutes truncates, so 150000 ms gives 2, and an unset duration gives 0.
 */
package unnamed;

public final class TimeRange extends Shape2
{
   private int millis = Integer.MIN_VALUE;
   private int startTime = Integer.MIN_VALUE;
   private int endTime = Integer.MIN_VALUE;

   public final int getMinutes()
   {
      return Integer.MIN_VALUE == this.millis ? 0 : this.millis / 60000;
   }

   public final void setMillis(int value)
   {
      this.millis = value;
   }

   public final void setStartTime(int value)
   {
      this.startTime = value;
   }

   public final void setEndTime(int value)
   {
      this.endTime = value;
   }
}
