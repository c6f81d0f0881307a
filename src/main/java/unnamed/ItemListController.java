/*
 * Keeps the model behind a slide thumbnail list: one ViewItem per slide in list order, followed by
 * a PressableBitmapItem button as the last entry, plus the highlighted current entry and the
 * positions recorded by multi-selection. The constructor builds the entries through init and
 * highlights position 0. Later calls change the list and the item flags, and forward inserts to
 * the presentation's slide show. Scrolling and insert or move animations act on a CustomListView
 * passed into each call, with follow-up work posted as ScrollAfterInsertTask or MoveItemTask.
 * clearFocus and hideItem loop up to SlideManager.getSlideCount() rather than the list size, so
 * they expect the list to hold at least that many entries.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯片列表视图项目控制器<br>
 * 负责幻灯片列表数据的生成与维护。该类维护了一组数据项目，并针对各种事件维护项目状态。
 */
public final class ItemListController {
    /**
     * 当前项目
     */
    private ViewItem currentItem;
    /**
     * 矩形对象
     */
    private Rect rect;
    /**
     * 已选幻灯片项目Index集合
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    /**
     * 绘制间距
     */
    private int gap;
    /**
     * 幻灯片项目集合
     */
    private ArrayList<ViewItem> items;
    /**
     * 新建幻灯片按钮项目
     */
    private PressableBitmapItem addItem;
    /**
     * 幻灯片相关数据提供者
     */
    private ThumbnailProvider listener;
    /**
     * Presentation对象
     */
    private Presentation presentation;

    /**
     * itemCount is the number of slide entries; the list ends up with itemCount + 1 entries once
     * the button is appended.
     */
    public ItemListController(Presentation presentation, int itemCount, ThumbnailProvider listener) {
        this.presentation = presentation;
        this.listener = listener;
        // init reads both presentation and listener, so both fields are assigned before it runs.
        init(itemCount);
    }

    /**
     * Removes the highlight from the first SlideManager.getSlideCount() entries; if the list is
     * shorter than that, items.get throws IndexOutOfBoundsException.
     */
    private void clearFocus() {
        presentation.getEditorContext();

        int size = SlideManager.getSlideCount();

        for (int i = 0; i < size; i++) {
            items.get(i).setHighlighted(false);
        }
    }

    /**
     * Creates one ViewItem per slide with indexes 0 to itemCount-1, each sized to the thumbnail
     * bitmap, then appends the button with index itemCount. With itemCount 3 the list is slides 0,
     * 1, 2 and then the button at 3.
     */
    private void init(int itemCount) {
        gap = SlideListConstants.listPadding;

        items = new ArrayList<ViewItem>();

        for (int i = 0; i < itemCount; i++) {
            ViewItem item = new ViewItem(i, listener);
            item.setBitmapProvider(listener);
            item.setOwner(new ItemOwner(SlideListConstants.thumbBitmap.getWidth(), SlideListConstants.thumbBitmap
                    .getHeight()));
            items.add(item);
            // new Rect copies thumbPadding, so changing one item's padding later leaves the shared
            // constant and the other items untouched.
            item.setPadding(new Rect(SlideListConstants.thumbPadding));
        }

        // The button's index equals itemCount, which is the position it takes once it is appended
        // below.
        addItem = new PressableBitmapItem(itemCount, presentation);
        addItem.setOwner(new ItemOwner(SlideListConstants.thumbBitmap.getWidth(), SlideListConstants.thumbBitmap
                .getHeight()));
        addItem.setPadding(new Rect(SlideListConstants.thumbPadding));

        items.add(addItem);

        // Highlights position 0; with itemCount 0 that position is the button itself.
        this.setCurrentItem(0);
    }

    /**
     * 返回幻灯片项目集合
     * 
     * @return 幻灯片项目集合
     */
    public final List<ViewItem> getItems() {
        // Returns the live list, button included while it is shown, so changes made by callers act
        // directly on this controller's state.
        return items;
    }

    public final ViewItem getCurrentItem() {
        // Only setCurrentItem assigns this; inserting items into the list does not update it.
        return currentItem;
    }

    public final int getSelectedCount() {
        // Counts recorded selections, which can include repeats because selectItem does not filter
        // duplicates.
        return selectedIndexes.size();
    }

    public final ArrayList<Integer> getSelectedIndexes() {
        // Returns the same list the controller changes, not a copy.
        return selectedIndexes;
    }

    /**
     * 将所有幻灯片对象设置为选中状态
     */
    public final void selectAll() {
        // With 5 slides plus the button, count starts at 6 and drops to 5, so toggles are shown on
        // positions 0 to 4.
        int count = items.size();

        // In read-only mode nothing is subtracted, so every entry, including the last, gets a
        // visible toggle.
        if (!presentation.isReadOnly()) {
            count--;// 最后一项为按钮，不属于幻灯片，不用设为选中状态
        }

        // Only shows the toggles; selectedIndexes and each item's toggled state stay as they were.
        for (int i = 0; i < count; i++) {
            this.getItem(i).setToggleVisible(true);
        }
    }

    /**
     * 清除所有幻灯片对象的选中状态，并将选中数量置为0
     */
    public final void clearSelection() {
        int selectedCount = this.getSelectedCount();

        // Un-toggles every recorded position before the list is cleared; a repeated entry just
        // un-toggles the same item twice.
        for (int i = 0; i < selectedCount; i++) {
            this.getItem(this.selectedIndexes.get(i)).setToggled(false);
        }

        this.selectedIndexes.clear();

        int count = items.size();

        // Hides the toggles on every entry, the button included, which undoes selectAll.
        for (int i = 0; i < count; i++) {
            this.getItem(i).setToggleVisible(false);
        }
    }

    /**
     * 返回两个幻灯片项目之间的间隔
     * 
     * @return 两个幻灯片项目之间的间隔
     */
    public final int getGap() {
        // Set to SlideListConstants.listPadding by init and not changed anywhere in this class.
        return gap;
    }

    public final Presentation getPresentation() {
        return presentation;
    }

    /**
     * 返回按钮项目的PressableBitmapItem对象
     * 
     * @return 按钮项目的PressableBitmapItem对象
     */
    public final PressableBitmapItem getAddItem() {
        return addItem;
    }

    public final void showAddItem() {
        // The contains check keeps the button from being added twice; it is always appended after
        // every slide entry.
        if (!items.contains(addItem)) {
            items.add(addItem);
        }
    }

    public final void hideAddItem() {
        // After removal, getCount and items.size() no longer include the button.
        if (items.contains(addItem)) {
            items.remove(addItem);
        }
    }

    /**
     * 获取当前Rect对象
     * 
     * @return 当前Rect对象
     */
    public final Rect getRect() {
        // Created once on first call and then reused, so every caller shares, and may overwrite,
        // the same Rect.
        if (this.rect == null) {
            this.rect = new Rect();
        }

        return this.rect;
    }

    // 滚动视图到指定项目
    public final void scrollItemIntoView(CustomListView listView, int index) {
        // Scrolls by the smallest offset that brings the item fully inside the view, aligning
        // whichever edge was clipped.
        ViewItem item = items.get(index);

        switch (listView.getDirection()) {
        case VERT:
            // Entirely below the view: scroll so the item's bottom meets the view bottom. With
            // viewHeight 800 and bounds 900..1100 the offset is -1100 + 800 = -300.
            if (item.getBounds().top > listView.getViewHeight()) {
                listView.scrollByOffset(-item.getBounds().bottom + listView.getViewHeight());
            } else if (item.getBounds().bottom < 0) {
                // Entirely above the view: scroll by -top so the top lands at 0. Bounds -400..-200
                // give a scroll of 400.
                listView.scrollByOffset(-item.getBounds().top);
            } else if (item.getBounds().top < 0 && item.getBounds().bottom > 0) {
                // Clipped at the top only: the same top alignment.
                listView.scrollByOffset(-item.getBounds().top);
            } else if (item.getBounds().top < listView.getViewHeight()
                    && item.getBounds().bottom > listView.getViewHeight()) {
                // Clipped at the bottom only: bottom alignment. An item already fully inside
                // matches no case and is not scrolled.
                listView.scrollByOffset(-item.getBounds().bottom + listView.getViewHeight());
            }

            break;
        case HORZ:
            // The same four cases along the x axis, using left, right and the view width. Other
            // directions such as HORZFR match neither case and do not scroll.
            if (item.getBounds().left > listView.getViewWidth()) {
                listView.scrollByOffset(-item.getBounds().right + listView.getViewWidth());
            } else if (item.getBounds().right < 0) {
                listView.scrollByOffset(-item.getBounds().left);
            } else if (item.getBounds().left < 0 && item.getBounds().right > 0) {
                listView.scrollByOffset(-item.getBounds().left);
            } else if (item.getBounds().left < listView.getViewWidth()
                    && item.getBounds().right > listView.getViewWidth()) {
                listView.scrollByOffset(-item.getBounds().right + listView.getViewWidth());
            }
            break;
        }

        // Refreshes the view even when no offset was applied.
        listView.notifyDataSetChanged();
    }

    /**
     * 增加项目
     * 
     * @return 始终为false
     */
    public final boolean insertItemAfter(CustomListView listView, int itemIndex, int outEndAnim, boolean insertBefore) {
        // Records whether a button-related scroll was started and is passed on to
        // ScrollAfterInsertTask; only the VERT and HORZ button branches set it to true.
        boolean scroll = false;

        // A negative itemIndex inserts a new first entry.
        if (itemIndex < 0) {
            if (presentation.getSlideShow().isAutoScrollEnabled()) {
                this.scrollItemIntoView(listView, 0);
            }

            // Unlike init, new items get a default ItemOwner instead of one sized to the thumbnail
            // bitmap.
            ViewItem newItem = new ViewItem(0, listener);
            newItem.setOwner(new ItemOwner());
            newItem.setBitmapProvider(listener);
            newItem.setPadding(new Rect(SlideListConstants.thumbPadding));

            items.add(0, newItem);

            // The slide show receives -1 as the reference position in both insert modes.
            if (insertBefore)
                presentation.getSlideShow().insertSlideBefore(-1);
            else
                presentation.getSlideShow().insertSlideAfter(-1);

            // Every entry after the new one, the button included, moves down by one position and
            // is given that position as its index.
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setIndex(i);
            }

            // No scroll is attempted in this branch, so the task gets false.
            listView.postTask(new ScrollAfterInsertTask(this, 0, listView, false));
        } else {
            int index;

            // The target index is capped at the last list position. With 4 slides plus the button
            // (size 5): itemIndex 1 gives 2, itemIndex 2 gives 3, and itemIndex 3 gives 4, the
            // button's slot.
            if (itemIndex + 1 < items.size() - 1) {
                index = itemIndex + 1;
            } else {
                index = items.size() - 1;
            }

            if (presentation.getSlideShow().isAutoScrollEnabled()) {
                this.scrollItemIntoView(listView, index);
            }

            // followingItem is the entry currently at index, which the new item will push down by
            // one.
            ViewItem followingItem = this.getItem(index);

            switch (listView.getDirection()) {
            case VERT:
                // Button pressed: if it is already inside the view with a padding margin below it,
                // skip scrolling and leave scroll false.
                if (addItem.isPressed()) {
                    if (addItem.getBounds().top < listView.getViewHeight()
                            && addItem.getBounds().bottom + SlideListConstants.listPadding < listView.getViewHeight())
                        break;

                    // Otherwise scroll so that followingItem's bottom sits one padding above the
                    // view bottom; scroll becomes true even when no animation runs.
                    int offset = followingItem.getBounds().bottom - listView.getViewHeight();

                    if (offset > 0) {
                        listView.animateScrollBy(-offset - SlideListConstants.listPadding);
                    }
                    scroll = true;
                } else {
                    // When the button is the last visible entry, measure how far its bottom hangs
                    // past the view.
                    if (addItem.getIndex() == listView.getLastVisiblePosition()) {
                        int offset = addItem.getBounds().bottom - listView.getViewHeight();

                        // Skip if shifting by offset would push the entry just before index above
                        // the top edge.
                        if (this.getItem(index - 1).getBounds().top - offset < 0)
                            break;

                        // Padding is added to any nonzero offset, negative ones included. With
                        // padding 20, offset 40 becomes 60 and scrolls by -60; offset -50 becomes
                        // -30, so nothing happens and scroll stays false; offset 0 sets scroll
                        // true without animating.
                        if (offset != 0)
                            offset = offset + SlideListConstants.listPadding;

                        if (offset >= 0) {
                            if (offset > 0) {
                                listView.animateScrollBy(-offset);
                            }
                            scroll = true;
                        }
                    } else {
                        // Otherwise bring followingItem fully into view, correcting the bottom
                        // first and then the top; scroll stays false.
                        int offset = followingItem.getBounds().bottom - listView.getViewHeight();

                        if (offset > 0) {
                            listView.animateScrollBy(-offset);
                        }

                        if (followingItem.getBounds().top < 0) {
                            listView.animateScrollBy(-followingItem.getBounds().top);
                        }
                    }
                }

                break;
            case HORZ:
                // The same logic along the x axis, except that the plain branch only corrects
                // overflow past the right edge.
                if (addItem.isPressed()) {
                    if (addItem.getBounds().left < listView.getViewWidth()
                            && addItem.getBounds().right + SlideListConstants.listPadding < listView.getViewWidth())
                        break;

                    int offset = followingItem.getBounds().right - listView.getViewWidth();

                    if (offset > 0) {
                        listView.animateScrollBy(-offset - SlideListConstants.listPadding);
                    }
                    scroll = true;
                } else {
                    if (addItem.getIndex() == listView.getLastVisiblePosition()) {
                        int offset = addItem.getBounds().right - listView.getViewWidth();

                        if (this.getItem(index - 1).getBounds().left - offset < 0)
                            break;

                        if (offset != 0)
                            offset = offset + SlideListConstants.listPadding;

                        if (offset >= 0) {
                            if (offset > 0) {
                                listView.animateScrollBy(-offset);
                            }

                            scroll = true;
                        }
                    } else {
                        int offset = followingItem.getBounds().right - listView.getViewWidth();

                        if (offset > 0) {
                            listView.animateScrollBy(-offset);
                        }
                    }
                }
                break;

            case HORZFR:
                // For HORZFR, only a left-edge clip of followingItem is corrected, and scroll
                // stays false.
                if (followingItem.getBounds().left < 0) {
                    listView.animateScrollBy(-followingItem.getBounds().left);
                }
                break;
            }

            ViewItem newItem = new ViewItem(index, listener);
            newItem.setOwner(new ItemOwner());
            newItem.setBitmapProvider(listener);
            newItem.setPadding(new Rect(SlideListConstants.thumbPadding));

            // Inserted at index, so followingItem and every later entry move down one position.
            items.add(index, newItem);

            // index - 1 is the list position of the entry the new one follows, and it is passed to
            // the slide show as the reference slide.
            if (insertBefore)
                presentation.getSlideShow().insertSlideBefore(index - 1);
            else
                presentation.getSlideShow().insertSlideAfter(index - 1);

            // The new item already got index from its constructor, so re-indexing starts after it.
            for (int i = index + 1; i < items.size(); i++) {
                items.get(i).setIndex(i);
            }

            listView.postTask(new ScrollAfterInsertTask(this, index, listView, scroll));
        }

        return false;
    }

    /**
     * 将指定项目移动到指定位置
     * 
     * @param listView 列表视图
     * @param newPosition 要成为焦点的项目位置
     */
    public final void animateItemTo(CustomListView listView, int newPosition) {

        // Hides the target's frame, scrolls it into view if auto-scroll is on, then handles one of
        // four layouts depending on whether the first and last entries are visible; every branch
        // posts a MoveItemTask.
        SlideDirection SlideDirection = listView.getDirection();
        ViewItem focusItem = items.get(newPosition); // 要成为焦点的项
        focusItem.setFrameVisible(false);

        MoveItemTask moveItemTask = null;
        // index1 is the last slide's position while the button is the last entry: with 5 slides
        // plus the button, getCount is 6 and index1 is 4.
        int index1 = this.getCount() - 2;

        if (presentation.getSlideShow().isAutoScrollEnabled()) {
            this.scrollItemIntoView(listView, newPosition);
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        // Whole list visible: pin the first entry to the leading edge before the move.
        if (firstVisiblePosition == 0 && lastVisiblePosition == items.size() - 1) {
            this.clearFocus();
            ViewItem item1 = items.get(firstVisiblePosition);

            int offset = 0;
            switch (SlideDirection) {
            case HORZ:
                // HORZ moves the first entry's left edge to padding; with left 35 and padding 10
                // the offset is -25.
                offset = -item1.getBounds().left + SlideListConstants.listPadding;
                break;
            case HORZFR:
                // HORZFR moves the first entry's right edge to one padding inside the view's right
                // edge.
                offset = -item1.getBounds().right + listView.getViewWidth() - SlideListConstants.listPadding;
                break;
            case VERT:
                offset = -item1.getBounds().top + SlideListConstants.listPadding;
                break;
            }
            // Shifts every item by offset; the border rectangle built below applies the same
            // offset to the target.
            listView.offsetItems(offset);
            moveItemTask = new MoveItemTask(this, newPosition, SlideDirection);

            if (newPosition != index1) {// 如果当前幻灯片不是最后一张
                ViewItem item2 = items.get(newPosition);
                Rect oldBounds = item2.getBounds();
                // A new Rect is built, so the target's own bounds object is not modified.
                Rect newBounds = new Rect();
                newBounds.left = oldBounds.left + offset;
                newBounds.right = newBounds.left + oldBounds.width();
                newBounds.bottom = oldBounds.bottom;
                newBounds.top = oldBounds.top;

                // For VERT the shift goes to top and bottom instead, and the horizontal edges are
                // restored.
                if (SlideDirection == SlideDirection.VERT) {
                    newBounds.left = oldBounds.left;
                    newBounds.right = oldBounds.right;
                    newBounds.top = oldBounds.top + offset;
                    newBounds.bottom = newBounds.top + oldBounds.height();
                }
                item2.setBorderRect(newBounds);
            } else {// 如果当前幻灯片是最后一张
                // The last slide gets no border rectangle and is only un-highlighted.
                items.get(newPosition).setHighlighted(false);
            }
            listView.postTask(moveItemTask);
        } else if (firstVisiblePosition == 0) {// 首项可见，末项不可见
            // First entry visible, last one not: no offset is applied, and the border rectangle is
            // a plain copy of the current bounds.
            moveItemTask = new MoveItemTask(this, newPosition, SlideDirection);
            ViewItem dstItem = items.get(newPosition);

            if (newPosition == index1) {
                dstItem.setHighlighted(false);
            } else {
                dstItem.setBorderRect(new Rect(dstItem.getBounds()));
            }

            this.clearFocus();
            listView.postTask(moveItemTask);
        } else if (lastVisiblePosition == items.size() - 1) {
            // Last entry visible, first one not: the last entry is aligned instead of the first.
            this.clearFocus();
            ViewItem item1 = items.get(lastVisiblePosition);

            int offset = 0;

            switch (SlideDirection) {
            case HORZ:
                // HORZ moves the last entry's left edge to the view width; left 700 with width 720
                // gives an offset of 20.
                offset = -item1.getBounds().left + listView.getViewWidth();
                break;
            case HORZFR:
                // HORZFR moves the last entry's right edge to 0; VERT moves its top to the view
                // height.
                offset = -item1.getBounds().right;
                break;
            case VERT:
                offset = -item1.getBounds().top + listView.getViewHeight();
                break;
            }

            listView.offsetItems(offset);
            moveItemTask = new MoveItemTask(this, newPosition, SlideDirection);

            // Same border construction as in the fully visible case, using this offset.
            if (newPosition != index1) {
                ViewItem newItem = items.get(newPosition);
                Rect oldBounds = newItem.getBounds();
                Rect newBounds = new Rect();
                newBounds.left = oldBounds.left + offset;
                newBounds.right = newBounds.left + oldBounds.width();
                newBounds.bottom = oldBounds.bottom;
                newBounds.top = oldBounds.top;

                if (SlideDirection == SlideDirection.VERT) {
                    newBounds.left = oldBounds.left;
                    newBounds.right = oldBounds.right;
                    newBounds.top = oldBounds.top + offset;
                    newBounds.bottom = newBounds.top + oldBounds.height();
                }

                newItem.setBorderRect(newBounds);
            } else {
                items.get(newPosition).setHighlighted(false);
            }

            listView.postTask(moveItemTask);
        } else {// 首项与末项均不可见
            // Neither end visible: no offset, and the last slide gets no border rectangle and is
            // not un-highlighted here.
            moveItemTask = new MoveItemTask(this, newPosition, SlideDirection);
            ViewItem dstItem = items.get(newPosition);

            if (newPosition != index1) {
                dstItem.setBorderRect(new Rect(dstItem.getBounds()));
            }

            this.clearFocus();
            listView.postTask(moveItemTask);
        }
    }

    /**
     * 返回项目数量
     * 
     * @return 项目数量
     */
    public final int getCount() {
        // Counts every entry, the button included while it is shown.
        return items.size();
    }

    /**
     * 设置当前幻灯片
     * 
     * @param position 幻灯片位置
     */
    public final void setCurrentItem(int position) {
        // Clears the slide highlights first so only one entry stays highlighted; an out-of-range
        // position throws after the highlights have already been cleared.
        this.clearFocus();
        this.currentItem = items.get(position);

        items.get(position).setHighlighted(true);
    }

    /**
     * 隐藏项目
     * 
     * @param position 项目位置
     */
    public final void hideItem(int position) {
        presentation.getEditorContext();

        int size = SlideManager.getSlideCount();

        // Makes the first SlideManager.getSlideCount() entries visible and then hides only the
        // given one, so at most one of them stays hidden after each call.
        for (int i = 0; i < size; i++) {
            items.get(i).setVisible(true);
        }

        items.get(position).setVisible(false);
    }

    /**
     * 选择项目
     * 
     * @param position 项目位置
     */
    public final void selectItem(int position) {
        // Appended without a duplicate check.
        selectedIndexes.add(position);
        this.getItem(position).setToggled(true);
    }

    /**
     * 取消选择项目
     * 
     * @param position 项目位置
     */
    public final void deselectItem(int position) {
        // Boxing position makes this call remove(Object), which drops the first matching value;
        // remove(int) would instead drop whatever entry sits at that list position.
        selectedIndexes.remove(new Integer(position));
        this.getItem(position).setToggled(false);
    }

    /**
     * 获取指定位置的幻灯片项目
     * 
     * @param position 指定位置
     * @return 幻灯片项目
     */
    public final ViewItem getItem(int position) {
        // Positions are list positions, so getCount()-1 can be the button rather than a slide.
        return items.get(position);
    }

    public final ViewItem getSlide(int position) {
        // Same as getItem; no translation is made between slide numbers and list positions.
        return getItem(position);
    }

    public final ViewItem getSlideAt(int position) {
        // Another alias of getItem, with the same position rules.
        return getItem(position);
    }
}
