/*
 * Keeps the display adjustments of a picture as typed entries in the properties map inherited from
 * Shape3, each under its own integer key from 494 to 511, plus one ColorTransform held in a
 * separate field. Getters supply fallbacks for primitive entries and cast raw values for object
 * ones; setters write straight into the map. unshare gives a caller an instance whose map can be
 * edited without reaching this one.
 */
package unnamed;

/**
  * 修饰图片的配置属性, 包含: 色彩, 亮度, 透明度...
  **/
public final class PictureOptions extends Shape3 {
    private static final String TAG = null;
    
    /**
     * Created once at class load and shared by all users of the class; the settings field starts
     * as null, not as this object.
     */
    public final static ColorTransform defaultStyle = new ColorTransform();
    
    private ColorTransform settings;
    
    /**
     * Passes -1 and 3 to the Shape3 constructor; the other constructor passes only level.
     */
    public PictureOptions() {
        super(-1, 3);
    }
    
    public PictureOptions(int level) {
        super(level);
    }

    /**
     * Returns this itself when properties is empty, so callers cannot rely on getting a distinct
     * object. Otherwise it returns a duplicate with no change listener and a properties map from
     * MutablePropertySet.copy, so edits to the copy do not notify the original's listener.
     */
    public final PictureOptions unshare() {
        PictureOptions pictureOptions = this;
        // A null or empty map leaves nothing to detach, so the same object is returned.
        if (properties != null && !properties.isEmpty()) {
            pictureOptions = (PictureOptions)super.duplicate();
            pictureOptions.setListener((Shape3.Listener) null);
            pictureOptions.properties = properties != null ? properties.copy() : null;
        }
        return pictureOptions;
    }

    public final float getOffsetX() {
        return properties.getFloat(494, 0);
    }
    
    public final float getOffsetY() {
        return properties.getFloat(495, 0.0f);
    }
    
    public final float getBlur() {
        return properties.getFloat(496,0.0f);
    }
    
    public final float getSpread() {
        return properties.getFloat(497, 0.0f);
    }
    
    /**
     * Brightness and contrast fall back to 50, the same value hasAdjustments compares against.
     */
    public final int getBrightness() {
        return properties.getInt(498,  50);
    }
    
    /**
     * Raw reads of keys 498 and 499 cast to Integer, without the fallback of 50.
     */
    public final Integer getBrightnessValue() {
        return (Integer) properties.getRaw(498);
    }
    
    public final int getContrast() {
        return properties.getInt(499,  50);
    }
    
    public final Integer getContrastValue() {
        return (Integer)properties.getRaw(499);
    }
    
    /**
     * Fallbacks differ by entry: saturation 0, gamma and scale 1.0, temperature 6500, rotation and
     * priority -1.
     */
    public final float getSaturation() {
        return properties.getFloat(501, 0.0f);
    }
    
    public final float getGamma() {
        return properties.getFloat(502, 1.0f);
    }
    
    public final float getTemperature() {
        return properties.getFloat(503, 6500.0f);
    }
    
    public final int getRotation() {
        return properties.getInt(504, -1);
    }
    
    public final int getAlpha() {
        return properties.getInt(505, 0);
    }
    
    public final boolean isLocked2() {
        return properties.getBoolean(507, false);
    }
    
    /**
     * Raw read cast to Integer, while setTint stores an int through setInt.
     */
    public final Integer getTint() {
        return (Integer) properties.getRaw(508);
    }
    
    public final boolean isFlipped() {
        return properties.getBoolean(506, false);
    }
    
    public final float getScale() {
        return properties.getFloat(500, 1.0f);
    }
    
    /**
     * Alt text and title are written with setString and read raw with a String cast.
     */
    public final String getAltText() {
        return (String) properties.getRaw(509);
    }
    
    public final int getPriority() {
        return properties.getInt(510, -1);
    }
    
    public final String getTitle() {
        return (String) properties.getRaw(511);
    }
    
    /**
     * Unset entries count as 50, so only a stored value other than 50 makes this true. Example:
     * brightness 60 with contrast unset gives 60 != 50, so true; both stored as 50 gives false.
     */
    public final boolean hasAdjustments() {
        return getContrast() != 50 || getBrightness() != 50;
    }
    
    /**
     * Settings live in a field, not in properties, so unshare does not copy them through
     * MutablePropertySet.copy.
     */
    public final ColorTransform getSettings() {
        return settings;
    }
    
    /**
     * Stores the reference passed in; null is accepted, and getSettings then returns null.
     */
    public final void setSettings(ColorTransform colorSettings) {
        settings = colorSettings;
    }
    
    public final void setBlur(float blur) {
        properties.setFloat(496, blur);
    }
    
    public final void setSpread(float spread) {
        properties.setFloat(497, spread);
    }
    
    public final void setSaturation(float saturation) {
        properties.setFloat(501, saturation);
    }
    
    public final void setGamma(float gamma) {
        properties.setFloat(502, gamma);
    }
    
    public final void setTemperature(float temperature) {
        properties.setFloat(503, temperature);
    }
    
    public final void setScale(float scale) {
        properties.setFloat(500, scale);
    }
    
    public final void setOffsetX(float offsetX) {
        properties.setFloat(494, offsetX);
    }
    
    public final void setOffsetY(float offsetY) {
        properties.setFloat(495, offsetY);
    }
    
    public final void setLocked2(boolean flag) {
        properties.setBoolean(507, flag);
    }
    
    public final void setFlipped(boolean flag) {
        properties.setBoolean(506, flag);
    }
    
    public final void setAltText(String altText) {
        properties.setString(509, altText);
    }
    
    public final void setTitle(String string) {
        properties.setString(511, string);
    }
    
    /**
     * No range check; any int is stored and later compared with 50 by hasAdjustments.
     */
    public final void setBrightness(int brightness) {
        properties.setInt(498, brightness);
    }

    public final void setContrast(int contrast) {
        properties.setInt(499, contrast);
    }
    
    public final void setRotation(int rotation) {
        properties.setInt(504, rotation);
    }
    
    public final void setAlpha(int alpha) {
        properties.setInt(505, alpha);
    }
    
    public final void setTint(int tint) {
        properties.setInt(508, tint);
    }
    
    public final void setPriority(int priority) {
        properties.setInt(510, priority);
    }
}
