/*
 * Holds two spreadsheet view settings, serialized to JSON under the keys lockedOrientation and
 * forceRotate.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpreadsheetSettings
{
    @SerializedName("lockedOrientation")
    @Expose
    private int lockedOrientation;
    @SerializedName("forceRotate")
    @Expose
    private boolean forceRotate;

    public SpreadsheetSettings()
    {
        // -1 is the value SpreadsheetSettingsManager.isOrientationLocked treats as no locked
        // orientation; rotation forcing starts off.
        lockedOrientation = -1;
        forceRotate = false;
    }

    public final int getLockedOrientation()
    {
        return lockedOrientation;
    }

    public final boolean isForceRotate()
    {
        return forceRotate;
    }

    public final void setForceRotate(boolean forceRotate)
    {
        this.forceRotate = forceRotate;
    }

    public final void setLockedOrientation(int lockedOrientation)
    {
        this.lockedOrientation = lockedOrientation;
    }
}
