package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.menu.FoldMenuView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar.ItemInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The toolbar's items by tag: what each shows (Toolbar.ItemInfo) and the factory that handles its clicks
 * and refreshes its enabled and selected state.
 */
public class ToolbarRegistry implements View.OnClickListener {
    /** The state each item's view shows, by tag. */
    protected HashMap<String, ItemInfo> mItemInfos = new HashMap<String, ItemInfo>();
    private final HashMap<View, ToolbarItemFactory> clickFactories = new HashMap<View, ToolbarItemFactory>();
    private final LinkedHashMap<String, ToolbarItemFactory> factories = new LinkedHashMap<String, ToolbarItemFactory>();

    /** Clicks on view go to the factory, which also refreshes the item's state from now on. */
    public void regeditOnClickListener(View view, ToolbarItemFactory factory) {
        clickFactories.put(view, factory);
        factories.put(factory.getItemInfo().itemTag, factory);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        callOnClickListener(view);
    }

    public void callOnClickListener(View view) {
        ToolbarItemFactory factory = clickFactories.get(view);
        if (factory != null) {
            factory.onClick(view);
        }
    }

    /** Has every factory update its item's ItemInfo. */
    public void notifyAllListener() {
        for (Map.Entry<String, ToolbarItemFactory> entry : factories.entrySet()) {
            ItemInfo info = mItemInfos.get(entry.getKey());
            if (info != null) {
                entry.getValue().updateState(info);
            }
        }
    }

    /** An item under its tag; a group item unfolds its own list of items. */
    public static class ToolbarItemInfo {
        public final String itemTag;
        public final ItemInfo itemInfo;
        public final boolean isGroup;

        public ToolbarItemInfo(String itemTag, ItemInfo itemInfo) {
            this(itemTag, itemInfo, false);
        }

        public ToolbarItemInfo(String itemTag, ItemInfo itemInfo, boolean isGroup) {
            this.itemTag = itemTag;
            this.itemInfo = itemInfo;
            this.isGroup = isGroup;
        }

        /** One entry per tag. */
        @Override
        public boolean equals(Object other) {
            return other instanceof ToolbarItemInfo && ((ToolbarItemInfo) other).itemTag.equals(itemTag);
        }

        @Override
        public int hashCode() {
            return itemTag.hashCode();
        }
    }

    public interface ToolbarItemFactory {
        void onClick(View view);

        /** Sets the item's enabled and selected state from the book's state now. */
        void updateState(ItemInfo item);

        ToolbarItemInfo createItemInfo();

        default ToolbarItemInfo getItemInfo() {
            return createItemInfo();
        }

        /** A group item's menu was folded away. */
        default void onFold(FoldMenuView menu) {
        }
    }
}
