/*
 * Callbacks through which the background panels report a reset, a chosen picture file or a chosen
 * color.
 */
package unnamed;

public interface BackgroundListener {
    void resetBackground();

    void setPictureBackground(String fileName);

    void setColor(int color);
}
