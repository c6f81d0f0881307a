/*
 * Describes one share launcher entry: an id that ShareItemListener switches on as a string
 * resource id, the icon and name the adapter shows, and a component name.
 */
package unnamed;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public final class ShareLauncherItem {
    public ComponentName componentName;
    public int id;
    public Drawable icon;
    public String name;

    public ShareLauncherItem(final int id, final Drawable icon, final String name, final ComponentName componentName) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.componentName = componentName;
    }
}
