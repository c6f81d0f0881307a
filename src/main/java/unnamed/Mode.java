/*
 * Contract for a mode that a controller enables with arguments, disables and releases.
 */
package unnamed;

public interface Mode {
   void disable();

   void enable(Object... args);

   int getModeId();

   void release();
}
