/*
 * One launchable activity for AppChooser: icon and label for the list, and the component put on
 * the intent when chosen.
 */
package unnamed;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public final class AppChooserItem {
    public ComponentName component;
    public Drawable icon;
    public String name;

    public AppChooserItem(Drawable icon, String name, ComponentName component) {
        this.icon = icon;
        this.name = name;
        this.component = component;
    }
}
