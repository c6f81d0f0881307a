/*
 * Maintains an ordered, index-tagged list of ListItem thumbnails plus one FloatingItem, and tracks
 * which item has focus and which indexes are selected. insertItem and moveItem act on a
 * CustomListView: they scroll or offset its contents by pixel amounts taken from item bounds, then
 * hand off to a ShiftAnimation or MoveAnimation built with this controller. Insertions are
 * reported to the shared ListState in selectionState, which must be set before either method runs.
 * Each ListItem stores its own index, so every insertion renumbers the items after the insertion
 * point.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;

import java.util.ArrayList;
import java.util.List;

public final class FocusListController
{
    /**
     * Set only by focusItem; clearFocus turns off the items' focus flags but leaves this reference
     * pointing at the last focused item.
     */
    private ListItem focusedItem;
    private ItemHost owner;
    private ArrayList<ListItem> items;
    /**
     * Package-visible and dereferenced without a null check by insertItem and moveItem, so other
     * package code must assign it before those methods are called.
     */
    ListState selectionState;
    /**
     * Positions into items, in the order they were selected; insertItem shifts items without
     * adjusting these values and reports the change through selectionState instead.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    /**
     * Built in init but not placed in items; addFloatingItem and removeFloatingItem put it in the
     * list and take it out.
     */
    private FloatingItem floatingItem;
    /**
     * Created lazily by getTempRect and then reused, so every caller receives the same Rect
     * instance.
     */
    private Rect tempRect;
    private int gap;

    public FocusListController(final int n, final ItemHost owner) {
        this.owner = owner;
        this.init(n);
    }

    /**
     * Scrolls the view by the smallest amount that brings the item at index fully on screen,
     * aligning it to the edge it crossed; a fully visible item is not moved, and orientations
     * other than HORZ and VERT scroll nothing.
     */
    private void scrollToItem(final CustomListView listView, final int index) {
        final ListItem listItem = this.items.get(index);
        switch (listView.getOrientation()) {
            case HORZ: {
                // Item lies wholly past the right edge: with screenWidth 1000 and bounds
                // 1100..1300 the scroll is -300, which puts its right edge at 1000.
                if (listItem.getBounds().left > listView.getScreenWidth()) {
                    listView.scrollItemsBy(-listItem.getBounds().right + listView.getScreenWidth());
                    break;
                }
                // Wholly or partly off the left edge (the next branch covers the partial case):
                // scrolling by -left puts its left edge at 0.
                if (listItem.getBounds().right < 0) {
                    listView.scrollItemsBy(-listItem.getBounds().left);
                    break;
                }
                if (listItem.getBounds().left < 0 && listItem.getBounds().right > 0) {
                    listView.scrollItemsBy(-listItem.getBounds().left);
                    break;
                }
                // Straddles the right edge: its right edge is aligned to the screen width, as in
                // the first branch.
                if (listItem.getBounds().left < listView.getScreenWidth() && listItem.getBounds().right > listView.getScreenWidth()) {
                    listView.scrollItemsBy(-listItem.getBounds().right + listView.getScreenWidth());
                    break;
                }
                break;
            }
            case VERT: {
                // Same four cases as HORZ, using top and bottom against the screen height.
                if (listItem.getBounds().top > listView.getScreenHeight()) {
                    listView.scrollItemsBy(-listItem.getBounds().bottom + listView.getScreenHeight());
                    break;
                }
                if (listItem.getBounds().bottom < 0) {
                    listView.scrollItemsBy(-listItem.getBounds().top);
                    break;
                }
                if (listItem.getBounds().top < 0 && listItem.getBounds().bottom > 0) {
                    listView.scrollItemsBy(-listItem.getBounds().top);
                    break;
                }
                if (listItem.getBounds().top < listView.getScreenHeight() && listItem.getBounds().bottom > listView.getScreenHeight()) {
                    listView.scrollItemsBy(-listItem.getBounds().bottom + listView.getScreenHeight());
                    break;
                }
                break;
            }
        }
        // Runs even when no scroll happened, so the view always refreshes after this call.
        listView.notifyDataSetChanged();
    }

    private void clearFocus() {
        // Clears only the first SlideCounter.getSlideCount() items, not items.size(); that count
        // must not exceed the list size or get throws.
        for (int count = SlideCounter.getSlideCount(), i = 0; i < count; ++i) {
            this.items.get(i).setFocused(false);
        }
    }

    /**
     * Needs n of at least 1, because focusItem(0) runs at the end and fails on an empty list.
     */
    private void init(final int n) {
        this.gap = DisplayDimens.itemGap;
        this.items = new ArrayList<ListItem>();
        for (int i = 0; i < n; ++i) {
            final ListItem listItem = new ListItem(i, this.owner);
            listItem.setHost(this.owner);
            listItem.setSize(new ItemSize(DisplayDimens.thumbnailSize.getWidth(), DisplayDimens.thumbnailSize.getHeight()));
            this.items.add(listItem);
            // Each item gets its own copy of the shared padding, so later changes to one item's
            // padding do not reach the others.
            listItem.setPadding(new Rect(DisplayDimens.itemPadding));
        }
        (this.floatingItem = new FloatingItem(n)).setSize(new ItemSize(DisplayDimens.thumbnailSize.getWidth(), DisplayDimens.thumbnailSize.getHeight()));
        this.floatingItem.setPadding(new Rect(DisplayDimens.itemPadding));
        this.floatingItem.setHost(this.owner);
        this.focusItem(0);
    }

    public final ListState getSelectionState() {
        return this.selectionState;
    }

    /**
     * Inserts a blank item after position n (or at the front when n is negative), scrolls so the
     * slot is visible, tells selectionState, renumbers the items that follow, and starts a
     * ShiftAnimation; the flag b picks onItemPasted over onItemInserted. Every path returns false.
     */
    public final boolean insertItem(final CustomListView listView, final int n, final int n2, final boolean b) {
        boolean b2 = false;
        // A negative n inserts at index 0 and reports position -1 to selectionState.
        if (n < 0) {
            if (this.selectionState.isScrollToItemEnabled()) {
                this.scrollToItem(listView, 0);
            }
            final ListItem listItem = new ListItem(0, this.owner);
            // Inserted items get a default ItemSize, unlike those built in init, which use the
            // thumbnail size.
            listItem.setSize(new ItemSize());
            listItem.setHost(this.owner);
            listItem.setPadding(new Rect(DisplayDimens.itemPadding));
            this.items.add(0, listItem);
            if (b) {
                this.selectionState.onItemPasted(-1);
            }
            else {
                this.selectionState.onItemInserted(-1);
            }
            // The new item keeps index 0 from its constructor; every later item moves up by one,
            // so its stored index is rewritten to match its new position.
            for (int i = 1; i < this.items.size(); ++i) {
                this.items.get(i).setIndex(i);
            }
            listView.startAnimation(new ShiftAnimation(this, 0, listView, false));
        }
        else {
            // The slot is clamped to size-1, so the add below always puts the new item ahead of
            // the current last element; with 5 items, n=3 or more gives slot 4, and n=1 gives slot
            // 2.
            final int n3 = n + 1;
            int n4;
            if (n3 >= this.items.size() - 1) {
                n4 = this.items.size() - 1;
            }
            else {
                n4 = n3;
            }
            if (this.selectionState.isScrollToItemEnabled()) {
                this.scrollToItem(listView, n4);
            }
            final ListItem item = this.getItem(n4);
            // The loop runs once: every case ends in a break that leaves the switch, and the break
            // after the switch leaves the loop. b2 records whether a scroll branch was taken and
            // is passed to the ShiftAnimation.
            while (true) {
                switch (listView.getOrientation()) {
                    case HORZ: {
                        if (this.floatingItem.isPressed()) {
                            // While the floating item is pressed and still on screen with room for
                            // one gap after its right edge, nothing scrolls and b2 stays false.
                            if (this.floatingItem.getBounds().left < listView.getScreenWidth() && this.floatingItem.getBounds().right + DisplayDimens.itemGap < listView.getScreenWidth()) {
                                break;
                            }
                            // Overflow of the target item past the right edge; with width 1000 and
                            // right 1050 it is 50, and the list scrolls by -50 minus the gap. b2
                            // is set even when there is no overflow.
                            final int n5 = item.getBounds().right - listView.getScreenWidth();
                            b2 = true;
                            if (n5 > 0) {
                                listView.scrollListBy(-n5 - DisplayDimens.itemGap);
                                break;
                            }
                            break;
                        }
                        else {
                            // Case where the floating item is the last visible entry: n6 is how
                            // far its right edge passes the screen edge.
                            if (this.floatingItem.getIndex() == listView.getLastVisiblePosition()) {
                                final int n6 = this.floatingItem.getBounds().right - listView.getScreenWidth();
                                // Skips the scroll when shifting by n6 would push the item before
                                // the slot past the left edge; with n6 = 20, a left of 15 gives
                                // -5, so no scroll.
                                if (this.getItem(n4 - 1).getBounds().left - n6 < 0) {
                                    break;
                                }
                                int n7;
                                // The gap is added only when there is some overflow; with n6 = 20
                                // and gap 10 the scroll is -30. A negative total means the item
                                // already fits, so nothing scrolls.
                                if (n6 == 0) {
                                    n7 = n6;
                                }
                                else {
                                    n7 = n6 + DisplayDimens.itemGap;
                                }
                                if (n7 < 0) {
                                    break;
                                }
                                b2 = true;
                                if (n7 > 0) {
                                    listView.scrollListBy(-n7);
                                    break;
                                }
                                break;
                            }
                            else {
                                // Floating item neither pressed nor last visible: scroll only as
                                // far as the target item passes the right edge.
                                final int n8 = item.getBounds().right - listView.getScreenWidth();
                                if (n8 > 0) {
                                    listView.scrollListBy(-n8);
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    case VERT: {
                        // Mirrors the HORZ rules on the vertical axis, using top, bottom and the
                        // screen height.
                        if (this.floatingItem.isPressed()) {
                            if (this.floatingItem.getBounds().top < listView.getScreenHeight() && this.floatingItem.getBounds().bottom + DisplayDimens.itemGap < listView.getScreenHeight()) {
                                break;
                            }
                            final int n9 = item.getBounds().bottom - listView.getScreenHeight();
                            b2 = true;
                            if (n9 > 0) {
                                listView.scrollListBy(-n9 - DisplayDimens.itemGap);
                                break;
                            }
                            break;
                        }
                        else {
                            if (this.floatingItem.getIndex() == listView.getLastVisiblePosition()) {
                                final int n10 = this.floatingItem.getBounds().bottom - listView.getScreenHeight();
                                if (this.getItem(n4 - 1).getBounds().top - n10 < 0) {
                                    break;
                                }
                                int n11;
                                if (n10 == 0) {
                                    n11 = n10;
                                }
                                else {
                                    n11 = n10 + DisplayDimens.itemGap;
                                }
                                if (n11 < 0) {
                                    break;
                                }
                                b2 = true;
                                if (n11 > 0) {
                                    listView.scrollListBy(-n11);
                                    break;
                                }
                                break;
                            }
                            else {
                                final int n12 = item.getBounds().bottom - listView.getScreenHeight();
                                if (n12 > 0) {
                                    listView.scrollListBy(-n12);
                                }
                                // Unlike HORZ, this branch also scrolls back a target item that
                                // starts above the top edge; both scrolls can happen in one call.
                                if (item.getBounds().top < 0) {
                                    listView.scrollListBy(-item.getBounds().top);
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    // For HORZFR, only a target item that starts left of 0 is scrolled, so its
                    // left edge lands at 0.
                    case HORZFR: {
                        if (item.getBounds().left < 0) {
                            listView.scrollListBy(-item.getBounds().left);
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            // The new item is created with index n4 and added there; items from n4 onward are then
            // renumbered from n4+1.
            final ListItem element = new ListItem(n4, this.owner);
            element.setSize(new ItemSize());
            element.setHost(this.owner);
            element.setPadding(new Rect(DisplayDimens.itemPadding));
            this.items.add(n4, element);
            if (b) {
                // selectionState receives the position after which the item was inserted, which is
                // n4-1.
                this.selectionState.onItemPasted(n4 - 1);
            }
            else {
                this.selectionState.onItemInserted(n4 - 1);
            }
            for (int j = n4 + 1; j < this.items.size(); ++j) {
                this.items.get(j).setIndex(j);
            }
            listView.startAnimation(new ShiftAnimation(this, n4, listView, b2));
        }
        return false;
    }

    /**
     * In read-only mode every item enters select mode; otherwise the last item is skipped, so with
     * 6 items only indexes 0 to 4 are marked.
     */
    public final void selectAll() {
        int i = this.items.size();
        if (!Presentation.getInstance().isReadOnly()) {
            --i;
        }
        for (int j = 0; j < i; ++j) {
            this.getItem(j).setSelectMode(true);
        }
    }

    /**
     * Unselects the recorded indexes first, then clears the index list, then turns off select mode
     * for every item in the list.
     */
    public final void clearSelection() {
        for (int size = this.selectedIndexes.size(), i = 0; i < size; ++i) {
            this.getItem((int)this.selectedIndexes.get(i)).setSelected(false);
        }
        this.selectedIndexes.clear();
        for (int size2 = this.items.size(), j = 0; j < size2; ++j) {
            this.getItem(j).setSelectMode(false);
        }
    }

    public final int getGap() {
        return this.gap;
    }

    public final FloatingItem getFloatingItem() {
        return this.floatingItem;
    }

    /**
     * The membership check keeps the floating item from being added twice; it is always appended
     * at the end.
     */
    public final void addFloatingItem() {
        if (!this.items.contains(this.floatingItem)) {
            this.items.add(this.floatingItem);
        }
    }

    public final void removeFloatingItem() {
        if (this.items.contains(this.floatingItem)) {
            this.items.remove(this.floatingItem);
        }
    }

    public final Rect getTempRect() {
        if (this.tempRect == null) {
            this.tempRect = new Rect();
        }
        return this.tempRect;
    }

    /**
     * Returns the live list, so changes made by callers alter this controller's items and their
     * order.
     */
    public final List<ListItem> getItems() {
        return this.items;
    }

    public final ListItem getFocusedItem() {
        return this.focusedItem;
    }

    public final int getSelectedCount() {
        return this.selectedIndexes.size();
    }

    /**
     * Returns the live list; changes made by callers are seen by getSelectedCount and
     * clearSelection.
     */
    public final ArrayList<Integer> getSelectedIndexes() {
        return this.selectedIndexes;
    }

    /**
     * Releases the pressed item at n, scrolls it into view if selectionState allows, then chooses
     * one of four cases from the visible range; when one end of the list is on screen it offsets
     * the contents, sets the target bounds for item n, and starts a MoveAnimation.
     */
    public final void moveItem(final CustomListView listView, final int n) {
        final Orientation akn = listView.getOrientation();
        this.items.get(n).setPressed(false);
        // n2 is the second-to-last index; an item moved there gets no target bounds and only loses
        // its focus flag.
        final int n2 = -2 + this.items.size();
        if (this.selectionState.isScrollToItemEnabled()) {
            this.scrollToItem(listView, n);
        }
        final int firstVisiblePosition = listView.getFirstVisiblePosition();
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        // The whole list is visible: everything is offset so the first item sits one gap from the
        // leading edge.
        if (firstVisiblePosition == 0 && lastVisiblePosition == -1 + this.items.size()) {
            this.clearFocus();
            final ListItem listItem = this.items.get(firstVisiblePosition);
            int n3 = 0;
            switch (akn) {
                case HORZ: {
                    // Example: with left -30 and gap 10 the offset is 40, which puts the first
                    // item's left edge at 10.
                    n3 = -listItem.getBounds().left + DisplayDimens.itemGap;
                    break;
                }
                case VERT: {
                    n3 = -listItem.getBounds().top + DisplayDimens.itemGap;
                    break;
                }
                case HORZFR: {
                    // HORZFR runs from the right: the first item's right edge is placed one gap
                    // inside the screen width.
                    n3 = -listItem.getBounds().right + listView.getScreenWidth() - DisplayDimens.itemGap;
                    break;
                }
            }
            listView.offsetItemsBy(n3);
            final MoveAnimation moveAnimation = new MoveAnimation(this, n, akn);
            // The target is item n's current bounds moved by the same offset along the layout
            // axis: horizontally, or vertically for VERT.
            if (n != n2) {
                final ListItem item = this.items.get(n);
                final Rect ajo = item.getBounds();
                final Rect rect = new Rect();
                rect.left = n3 + ajo.left;
                rect.right = rect.left + ajo.width();
                rect.bottom = ajo.bottom;
                rect.top = ajo.top;
                if (akn == Orientation.VERT) {
                    rect.left = ajo.left;
                    rect.right = ajo.right;
                    rect.bottom = n3 + ajo.top + ajo.height();
                    rect.top = n3 + ajo.top;
                }
                item.setTargetBounds(rect);
            }
            else {
                this.items.get(n).setFocused(false);
            }
            listView.startAnimation(moveAnimation);
        }
        else if (firstVisiblePosition == 0) {
            final MoveAnimation moveAnimation2 = new MoveAnimation(this, n, akn);
            final ListItem item2 = this.items.get(n);
            if (n == n2) {
                item2.setFocused(false);
            }
            else {
                item2.setTargetBounds(new Rect(item2.getBounds()));
            }
            this.clearFocus();
            listView.startAnimation(moveAnimation2);
        }
        else if (lastVisiblePosition == -1 + this.items.size()) {
            this.clearFocus();
            final ListItem listItem2 = this.items.get(lastVisiblePosition);
            int n4 = 0;
            switch (akn) {
                case HORZ: {
                    n4 = -listItem2.getBounds().left + listView.getScreenWidth();
                    break;
                }
                case HORZFR: {
                    n4 = -listItem2.getBounds().right;
                    break;
                }
                case VERT: {
                    n4 = -listItem2.getBounds().top + listView.getScreenHeight();
                    break;
                }
            }
            listView.offsetItemsBy(n4);
            final MoveAnimation moveAnimation3 = new MoveAnimation(this, n, akn);
            if (n != n2) {
                final ListItem item3 = this.items.get(n);
                final Rect ajo2 = item3.getBounds();
                final Rect rect2 = new Rect();
                rect2.left = n4 + ajo2.left;
                rect2.right = rect2.left + ajo2.width();
                rect2.bottom = ajo2.bottom;
                rect2.top = ajo2.top;
                if (akn == Orientation.VERT) {
                    rect2.left = ajo2.left;
                    rect2.right = ajo2.right;
                    rect2.top = n4 + ajo2.top;
                    rect2.bottom = rect2.top + ajo2.height();
                }
                item3.setTargetBounds(rect2);
            }
            else {
                this.items.get(n).setFocused(false);
            }
            listView.startAnimation(moveAnimation3);
        }
        else {
            final MoveAnimation moveAnimation4 = new MoveAnimation(this, n, akn);
            final ListItem item4 = this.items.get(n);
            if (n != n2) {
                item4.setTargetBounds(new Rect(item4.getBounds()));
            }
            this.clearFocus();
            listView.startAnimation(moveAnimation4);
        }
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Clears the focus flags first, so at most one of the cleared items stays focused, then
     * records and flags the item at n.
     */
    public final void focusItem(final int n) {
        this.clearFocus();
        this.focusedItem = this.items.get(n);
        this.items.get(n).setFocused(true);
    }

    /**
     * Makes the first getSlideCount() items visible again, then hides only the item at index, so
     * one hideItem call undoes the one before it.
     */
    public final void hideItem(final int index) {
        for (int count = SlideCounter.getSlideCount(), i = 0; i < count; ++i) {
            this.items.get(i).setVisible(true);
        }
        this.items.get(index).setVisible(false);
    }

    /**
     * Adds the index without checking for duplicates; selecting the same index twice records it
     * twice and raises getSelectedCount by two.
     */
    public final void selectItem(final int i) {
        this.selectedIndexes.add(i);
        this.getItem(i).setSelected(true);
    }

    public final void deselectItem(final int i) {
        // Passing an Integer object picks remove(Object), which deletes the first matching value
        // rather than the element at position i.
        this.selectedIndexes.remove(new Integer(i));
        this.getItem(i).setSelected(false);
    }

    public final ListItem getItem(final int index) {
        return this.items.get(index);
    }
}
