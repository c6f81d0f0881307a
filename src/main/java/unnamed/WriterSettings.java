/*
 * Holds the reader's display settings as an object that Gson maps to and from JSON, and each
 * @SerializedName string is the stored key. Gson creates it through the implicit no-argument
 * constructor, so a key absent from the file keeps its field initializer's default. @Expose takes
 * effect only when the Gson instance is built to skip fields without it. Setters change only this
 * object, and WriterSettingsManager calls store.save() after its own setters to write it out.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WriterSettings {

    /**
     * The default scale is 20.0 until a value is stored.
     */
    @SerializedName("lastAutoScaleValue")
    @Expose
    private float lastAutoScaleValue = 20.0F;


    /**
     * -1 means unlocked. isScreenLocked() treats every other value as locked.
     */
    @SerializedName("screenLock")
    @Expose
    private int screenLock = -1;


    /**
     * -1 is the default until a rotating lock is set.
     */
    @SerializedName("rotatingLock")
    @Expose
    private int rotatingLock = -1;


    /**
     * Starts at -1 like the two lock fields. setLineSpacingIndex writes here too, so the line
     * spacing index and the arrange spacing are one stored value.
     */
    @SerializedName("arrangeSpacing")
    @Expose
    private int arrangeSpacing = -1;

    /**
     * Only markReadArrangeGuideClicked writes this field, and it always writes true.
     */
    @SerializedName("isReadArrangeGuideClicked")
    @Expose
    private boolean isReadArrangeGuideClicked;


    /**
     * WriterSettingsManager.setNightMode saves the whole settings file right after changing this.
     */
    @SerializedName("nightMode")
    @Expose
    private boolean nightMode;


    /**
     * Also exposed as isDefaultMobileView and setDefaultMobileView, which read and write this same
     * field.
     */
    @SerializedName("defaultArrangeMode")
    @Expose
    private boolean defaultArrangeMode;


    /**
     * The stored key is spelled "bundVolmeKey" while the accessors say BundVolume. Renaming the
     * key orphans values already saved.
     */
    @SerializedName("bundVolmeKey")
    @Expose
    private boolean bundVolmeKey;
    /**
     * There is no initializer, so the default is 0. WriterSettingsManager.getReadArrangeBg returns
     * 0 as a real value, not its fallback.
     */
    @SerializedName("readArrangeBg")
    @Expose
    private int readArrangeBg;

    public final boolean isDefaultArrangeMode() {
        return this.defaultArrangeMode;
    }

    public final boolean isNightMode() {
        return this.nightMode;
    }

    public final int getArrangeSpacing() {
        return this.arrangeSpacing;
    }

    public final boolean isReadArrangeGuideClicked() {
        return this.isReadArrangeGuideClicked;
    }

    public final float getLastAutoScaleValue() {
        return this.lastAutoScaleValue;
    }

    public final int getScreenLock() {
        return this.screenLock;
    }

    public final int getRotatingLock() {
        return this.rotatingLock;
    }

    public final boolean isBundVolumeKey() {
        return this.bundVolmeKey;
    }

    public final int getReadArrangeBg() {
        return this.readArrangeBg;
    }

    public final void setLastAutoScaleValue(float f) {
        this.lastAutoScaleValue = f;
    }

    public final void setDefaultArrangeMode(boolean defaultArrangeMode) {
        this.defaultArrangeMode = defaultArrangeMode;
    }

    public final void setBundVolumeKey(boolean bundVolumeKey) {
        this.bundVolmeKey = bundVolumeKey;
    }

    public final void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public final void markReadArrangeGuideClicked(boolean flag) {
        this.isReadArrangeGuideClicked = true;
    }

    // 设置锁屏
    public final void setScreenLock(int screenLock) {
        this.screenLock = screenLock;
    }

    //              设置旋转锁
    public final void setRotatingLock(int rotatingLock) {
        this.rotatingLock = rotatingLock;
    }

    public final void setReadArrangeBg(int readArrangeBg) {
        this.readArrangeBg = readArrangeBg;
    }

    // 设置排版间距
    public final void setArrangeSpacing(int arrangeSpacing) {
        this.arrangeSpacing = arrangeSpacing;
    }

    /**
     * Volume key paging and bundVolmeKey are one stored value. This method and setVolumeKeyPaging
     * only forward to the BundVolume accessors.
     */
    public final boolean isVolumeKeyPaging() {
        return isBundVolumeKey();
    }

    public final void setVolumeKeyPaging(boolean volumeKeyPaging) {
        setBundVolumeKey(volumeKeyPaging);
    }

    public final boolean isDefaultMobileView() {
        return isDefaultArrangeMode();
    }

    public final void setDefaultMobileView(boolean defaultMobileView) {
        setDefaultArrangeMode(defaultMobileView);
    }

    /**
     * Forwards to setArrangeSpacing, so reading the index back goes through getArrangeSpacing.
     */
    public final void setLineSpacingIndex(int index) {
        setArrangeSpacing(index);
    }
}
