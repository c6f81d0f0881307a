/*
 * Mode objects by mode number, filled and reused by SwitchModeHandler.
 */
package unnamed;

import android.util.SparseArray;

public final class ModeCache {
     public SparseArray<BrowserMode> modes = new SparseArray<BrowserMode>();
}
