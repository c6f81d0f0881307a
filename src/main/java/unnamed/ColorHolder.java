/*
 * Declares a getter and setter for a color stored as an int.
 */
package unnamed;

public interface ColorHolder {
    int getColor();

    void setColor(int color);
}
