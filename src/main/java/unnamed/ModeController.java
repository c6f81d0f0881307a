/*
 * Activates and removes modes by id, exposes the top one, and tears all of them down.
 */
package unnamed;

public interface ModeController {
   Mode currentMode();

   int currentModeId();

   void destroy();

   boolean hasModes();

   void pop();

   void push(int modeId, Object... args);

   void remove(int modeId);
}
