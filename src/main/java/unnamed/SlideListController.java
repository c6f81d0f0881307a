/*
 * Drives the slide thumbnail strip, choosing on each call between a horizontal list for portrait
 * and a vertical list for landscape by presentation.isPortrait(). Clicks, long presses and
 * scroll-idle events become slide navigation, drag starts, the add-slide layout menu, context
 * menus or select-mode toggles on the ItemListController. Thumbnail cache updates go through
 * PageBitmapCache, and saveThumbnail writes scaled PNGs into its cache directory. Mode, list width
 * and selection rect are static SlideListConstants fields, seen by all code reading them. Both
 * lists must be set before any method reaches the active orientation's list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;
import cn.norvavio.moffice.presentation.ui.views.ContextMenuManager;
import cn.norvavio.moffice.presentation.ui.views.PptSlideNotePanel;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.view.ViewGroup;

public final class SlideListController implements CustomListView.OnItemClickListener, CustomListView.OnItemLongPressListener, CustomListView.OnScrollStateListener, CustomListView.OnSelectionChangeListener
{
    /**
     * Item model whose current item, selection and add item the list actions read and change.
     */
    private ItemListController slides;
    /**
     * Page bitmap cache; every thumbnail move, insert, copy, remove and release goes through it,
     * and its cache directory is where saveThumbnail writes.
     */
    private PageBitmapCache slideCallback;
    Presentation presentation;
    /**
     * Set from outside; isBusy reports these, and updateSwitches clears at most one of them per
     * call.
     */
    private boolean ignoreSelection;
    private boolean ignoreScroll;
    private boolean firstVisit = true; // notes of the first slide are shown only once
    /**
     * Used only while presentation.isPortrait() is true; null until setHorizontalList runs.
     */
    private CustomListView horizontalList;
    private SlideListener listener;
    /**
     * Used in landscape; its width is changed by expandListWidth and shrinkListWidth.
     */
    private CustomListView verticalList;

    /**
     * The lists are not passed here and stay null until their setters run.
     */
    public SlideListController(ItemListController slides, PageBitmapCache callback, Presentation pres)
    {
        this.slides = slides;
        slideCallback = callback;
        presentation = pres;
    }

    // keeps the item inside the visible area of the list
    private static void clampScroll(CustomListView listview, ViewItem viewitem)
    {
        // An item whose far edge passes the list's length is pulled back by the overhang, and one
        // whose near edge is below 0 is pushed forward by that amount. Example: right 520 in a
        // 480-wide horizontal list scrolls by -40. Any other orientation scrolls nothing.
        switch(listview.getOrientation())
        {
        case HORZ:
        case HORZFR:
            int i = viewitem.getBounds().right - listview.getListWidth();
            if(i > 0)
                listview.scrollByOffset(-i);
            if(viewitem.getBounds().left < 0)
                listview.scrollByOffset(-viewitem.getBounds().left);
            break;

        case VERT:
            int j = viewitem.getBounds().bottom - listview.getListHeight();
            if(j > 0)
                listview.scrollByOffset(-j);
            if(viewitem.getBounds().top < 0)
                listview.scrollByOffset(-viewitem.getBounds().top);
            break;
        default:
            return;
        }
    }

    public final CustomListView getHorizontalList()
    {
        return horizontalList;
    }

    /**
     * Positions are inclusive, so first 3 and last 7 give 5.
     */
    public final int getVisibleCount()
    {
        if(presentation.isPortrait())
            return horizontalList.getLastVisiblePosition() - horizontalList.getFirstVisiblePosition() + 1;
        else
            return verticalList.getLastVisiblePosition() - verticalList.getFirstVisiblePosition() + 1;
    }

    /**
     * Sets modeSelect, selects all items, then selects the current slide in the active list.
     */
    public final void restoreSelection()
    {
        SlideListConstants.currentMode = SlideListConstants.modeSelect;
        slides.selectAll();

        CustomListView scrolllist;
        int scrolloffset = 0;
        // Without the add item the current slide is selected at once; with it, refreshSelection
        // hides the add item first, after any scroll has finished.
        if(!slides.getItems().contains(slides.getAddItem()))
        {
            if(presentation.isPortrait())
                horizontalList.setSelection(presentation.getEditorContext().getCurrentSlideIndex());
            else
                verticalList.setSelection(presentation.getEditorContext().getCurrentSlideIndex());
        } else
        {
            Rect rect = slides.getAddItem().getBounds();
            if(presentation.isPortrait())
            {
                scrolllist = horizontalList;
                // Only when the last position is visible: scroll by the space from the add item's
                // left edge to the list's end, e.g. width 480 and left 400 give 80.
                if(scrolllist.getLastVisiblePosition() == slides.getCount() - 1)
                    scrolloffset = scrolllist.getListWidth() - rect.left;
                // This reduces to a scroll offset below 0, in which case nothing is scrolled.
                if(scrolllist.getListWidth() + scrolllist.getScrollOffset() < scrolllist.getListWidth())
                    scrolloffset = 0;
            } else
            {
                scrolllist = verticalList;
                if(scrolllist.getLastVisiblePosition() == slides.getCount() - 1)
                    scrolloffset = scrolllist.getListHeight() - rect.top;
                if(scrolllist.getListHeight() + scrolllist.getScrollOffset() < scrolllist.getListHeight())
                    scrolloffset = 0;
            }
            if(scrolloffset > 0)
            {
                final CustomListView animatedList = scrolllist;
                // onEnd hides the add item and only then sets the selection, so both wait until
                // the animation has moved the list.
                scrolllist.runAnimation(new ListScrollAnimation(slides, scrolllist, scrolloffset) {

                    @Override
                    public final void onEnd()
                    {
                        super.onEnd();
                        refreshSelection();
                        animatedList.setSelection(presentation.getEditorContext().getCurrentSlideIndex());
                    }
                });
            }
            else
            {
                refreshSelection();
                scrolllist.setSelection(presentation.getEditorContext().getCurrentSlideIndex());
            }
        }
    }

    @Override
    public final void resetOverlays()
    {
        presentation.getEditorContext().getNotePanel().resetNotePanelVisibility();
        presentation.getEditorContext().getNotePanel().hideNoteThumbnail();
    }

    /**
     * Back to modeNormal with every selection cleared and the add item shown again, the reverse of
     * restoreSelection.
     */
    public final void enterSelectMode()
    {
        SlideListConstants.currentMode = SlideListConstants.modeNormal;
        slides.clearSelection();
        refreshSlides();
    }

    /**
     * Selects the current item if its position is visible in the active list, otherwise the list's
     * first visible position.
     */
    public final void syncPosition()
    {
        int index = getCurrentIndex();
        slides.selectItem(isLoaded(index) ? index : (presentation.isPortrait() ? horizontalList.getFirstVisiblePosition() : verticalList.getFirstVisiblePosition()));
    }

    public final boolean isBusy()
    {
        return ignoreSelection || ignoreScroll;
    }

    /**
     * With both flags set, the first call clears only ignoreScroll and a second call clears
     * ignoreSelection. The undo and redo buttons are then matched to the document history
     * whichever flag changed.
     */
    public final void updateSwitches()
    {
        if(ignoreScroll)
            ignoreScroll = false;
        else
        if(ignoreSelection)
            ignoreSelection = false;
        if(slides.getPresentation().getSlideView().getDocument().getHistory().canUndo())
            slides.getPresentation().getEditorContext().getToolbar().setUndoEnabled(true);
        else
            slides.getPresentation().getEditorContext().getToolbar().setUndoEnabled(false);
        if(slides.getPresentation().getSlideView().getDocument().getHistory().canRedo())
            slides.getPresentation().getEditorContext().getToolbar().setRedoEnabled(true);
        else
            slides.getPresentation().getEditorContext().getToolbar().setRedoEnabled(false);
    }

    public final void expandListWidth()
    {
        // The height is MATCH_PARENT. With the defaults, the list becomes 186 + 24 = 210
        // wide, and the selection rect moves to listLeftOffset.
        SlideListConstants.listWidth = SlideListConstants.listExpandedWidth;
        // Both values are static, so every reader of SlideListConstants sees the new width and
        // selection rect.
        SlideListConstants.selectionRect.left = SlideListConstants.listLeftOffset;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SlideListConstants.listWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        verticalList.setLayoutParams(params);
    }

    /**
     * Width and selection left end up listGap less than their expanded values: with expanded 200
     * and gap 20 the list becomes 180 wide and the selection rect moves 20 to the left.
     */
    public final void shrinkListWidth()
    {
        SlideListConstants.listWidth = SlideListConstants.listExpandedWidth - SlideListConstants.listGap;
        SlideListConstants.selectionRect.left = SlideListConstants.listLeftOffset - SlideListConstants.listGap;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SlideListConstants.listWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        verticalList.setLayoutParams(params);
    }

    /**
     * Undoes what a slide show set up: the list gets back its editing width and its add item.
     */
    public final void hideSlideBarAndRestore()
    {
        shrinkListWidth();
        refreshSlides();
    }

    /**
     * Shows the add item again; refreshSelection is the counterpart that hides it.
     */
    public final void refreshSlides()
    {
        slides.showAddItem();
        notifyDataSetChanged();
    }

    public final void refreshSelection()
    {
        slides.hideAddItem();
        notifyDataSetChanged();
    }

    /**
     * In portrait the landscape thumbnail goes to the item's left at y = page height minus bottom
     * panel height plus status bar height, e.g. 1280 - 300 + 50 = 1030; in landscape the portrait
     * thumbnail goes to the item's own left and top.
     */
    @Override
    public final void updateSelectionPosition()
    {
        int index = presentation.getEditorContext().getCurrentSlideIndex();
        int left = slides.getItem(index).getBounds().left;
        if(presentation.isPortrait())
        {
            int y = (int)presentation.getEditorContext().getPageSize().getHeight() - presentation.getBottomPanelHeight() + LayoutUtils.getStatusBarHeight(presentation);
            presentation.getEditorContext().getNotePanel().getLandscapeThumbnail().setTemp(left, y);
        } else
        {
            int top = slides.getItem(index).getBounds().top;
            presentation.getEditorContext().getNotePanel().getPortraitThumbnail().setTemp(left, top);
        }
        // firstVisit is cleared only when slide 0 has notes, so a visit to slide 0 without notes
        // leaves the automatic notes display pending.
        if(firstVisit && index == 0 && SlideManager.getPresentation() != null && SlideManager.getPresentation().hasNotes(index))
        {
            presentation.getEditorContext().showNotes();
            firstVisit = false;
        }
    }

    /**
     * Index of the item last set by markItem, which need not be visible.
     */
    public final int getCurrentIndex()
    {
        return slides.getCurrentItem().getIndex();
    }

    public final ItemListController getAdapter()
    {
        return slides;
    }

    // Callers name the list of slide items under these names too.
    public final ItemListController getSlides()
    {
        return slides;
    }

    public final ItemListController getSlideList()
    {
        return slides;
    }

    /**
     * Hands the bitmap to the cache as it moves from one page index to another.
     */
    public final void setThumbnail(int fromIndex, int toIndex, Bitmap bitmap)
    {
        slideCallback.movePage(fromIndex, toIndex, bitmap);
    }

    /**
     * A null bitmap does nothing, not even a refresh. Otherwise the bitmap is scaled to thumbWidth
     * by thumbHeight with filtering and saved as PNG in a file named by the slide index, e.g. the
     * cache dir plus "/3", replacing any earlier content.
     */
    public final void saveThumbnail(final int slideIndex, Bitmap bitmap)
    {
        if(bitmap != null)
        {
            SlideBitmap holder = SlideBitmap.wrapBitmap(Bitmap.createScaledBitmap(bitmap, SlideListConstants.thumbWidth, SlideListConstants.thumbHeight, true));
            bitmap = holder.getBitmap();
            if(bitmap != null)
            {
                String path = slideCallback.getCacheDir() + "/" + slideIndex;
                FileOutputStream fileoutputstream = null;
                try
                {
                    File file = new File(path);
                    // Opening a FileOutputStream on an existing file truncates it, so an older
                    // thumbnail is overwritten.
                    if(!file.exists())
                        file.createNewFile();
                    fileoutputstream = new FileOutputStream(file);
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    // PNG is lossless, so Bitmap.compress ignores the quality of 100.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                    fileoutputstream.write(bytearrayoutputstream.toByteArray());
                    fileoutputstream.flush();
                    bytearrayoutputstream.flush();
                    fileoutputstream.close();
                    bytearrayoutputstream.close();
                }
                catch(Exception exception)
                {
                    // Failures are only printed; the recycle, cache release and refresh below
                    // still run.
                    exception.printStackTrace();
                }
                finally
                {
                    // Closing again after the try's own close is harmless for a FileOutputStream
                    // and covers paths that threw before that close.
                    if(fileoutputstream != null)
                    {
                        try
                        {
                            fileoutputstream.close();
                        }
                        catch(IOException ioexception)
                        {
                            ioexception.printStackTrace();
                        }
                    }
                }
            }
            // Recycles the scaled copy once it has been written.
            holder.recycleBitmap();
            // runOnUiThread keeps the cache release and list refresh on the UI thread whichever
            // thread saved.
            presentation.runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    slideCallback.releasePage(slideIndex);
                    notifyDataSetChanged();
                }

            });
        }
    }

    /**
     * May stay null; each listener call in onItemClick checks for null.
     */
    public final void setListener(SlideListener slidelistener)
    {
        listener = slidelistener;
    }

    /**
     * Holds the lists still under a popup: a scroll that is running ends at once, where it was
     * going, with what follows its end.
     */
    public final void pause()
    {
        // The null checks let this run before the lists are set.
        if(horizontalList != null)
            horizontalList.finishAnimation();
        if(verticalList != null)
            verticalList.finishAnimation();
    }

    public final void setHorizontalList(CustomListView list)
    {
        horizontalList = list;
    }

    /**
     * Ignored in the DISPLAY and EDIT_FULLSCREEN states, in read-only documents and outside
     * modeNormal. A NORMAL item starts a drag after the current item loses its highlight; a NEWPPT
     * item opens the layout menu.
     */
    @Override
    public final void onItemLongPress(CustomListView listview, ViewItem viewitem)
    {
        presentation.getEditorContext();
        if(PresentationState.getCurrentState() != PresentationState.DISPLAY)
        {
            presentation.getEditorContext();
            if(PresentationState.getCurrentState() != PresentationState.EDIT_FULLSCREEN && !presentation.isReadOnly() && SlideListConstants.currentMode == SlideListConstants.modeNormal)
            {
                if(viewitem.getRenderMode() == SlideType.NORMAL)
                {
                    slides.getCurrentItem().setHighlighted(false);
                    listview.invalidate();
                    listview.startDrag(viewitem);
                } else
                if(viewitem.getRenderMode() == SlideType.NEWPPT)
                {
                    OfficeApp.getInstance().trackEvent(presentation, "ppt_new_slide_longPress");
                    // The anchor view takes the item owner's size. In portrait it sits at the
                    // item's left; in landscape at twice the left and at the item's top, e.g. left
                    // 120 gives a 240 margin, and it is tagged NEWPPT.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewitem.getOwner().getWidth(), viewitem.getOwner().getHeight());
                    View view;
                    if(presentation.isPortrait())
                    {
                        view = presentation.getEditorContext().getNotePanel().getLayoutMenuView();
                        params.setMargins(viewitem.getBounds().left, 0, 0, 0);
                        view.setLayoutParams(params);
                        view.setVisibility(View.VISIBLE);
                    } else
                    {
                        view = presentation.getEditorContext().getNotePanel().getPortraitTopBar();
                        params.setMargins(viewitem.getBounds().left * 2, viewitem.getBounds().top, 0, 0);
                        view.setLayoutParams(params);
                        view.setVisibility(View.VISIBLE);
                        view.setTag(SlideType.NEWPPT);
                    }
                    final View anchor = view;
                    // show is posted to the anchor rather than called now, so it runs on a later
                    // pass of the UI loop than the new layout params and visibility.
                    anchor.post(new Runnable() {

                        @Override
                        public final void run()
                        {
                            SlideMenuController.getInstance().show(presentation, anchor, 2);
                        }

                    });
                    presentation.getEditorContext().getNotePanel().hideNotePanelAnimated();
                }
            }
        }
    }


    /**
     * Ignored while saving. In modeNormal the add item adds a slide, another slide is navigated
     * to, and the current slide opens its context menu unless read-only; in modeSelect the click
     * toggles the item.
     */
    @Override
    public final void onItemClick(CustomListView listview, ViewItem viewitem, int i)
    {
        presentation.getEditorContext();
        if(PresentationState.getCurrentState() != PresentationState.STATE_SAVING)
        {
            if(SlideListConstants.currentMode == SlideListConstants.modeNormal)
            {
                if(viewitem.getRenderMode() == SlideType.NEWPPT)
                {
                    if(SlideManager.getPresentation().hasNotes(presentation.getEditorContext().getCurrentSlideIndex()))
                        presentation.getEditorContext().getNotePanel().resetNotePanelVisibility();
                    ((PressableBitmapItem)viewitem).setPressed(true);

                    OfficeApp.getInstance().trackEvent(presentation, "ppt_new_slide_click");
                    // i - 1 is the position just before the clicked add item.
                    presentation.addSlideAt(i - 1, -1, -1);
                } else
                if(i != getCurrentIndex())
                {
                    // The item is scrolled into view and marked current before goToSlide, so
                    // getCurrentIndex already reports i while the editor switches.
                    presentation.scheduleHide(PresentationSettings.slideDelay);
                    clampScroll(listview, viewitem);
                    markItem(i);
                    notifyDataSetChanged();
                    presentation.getEditorContext().goToSlide(i);
                    presentation.refreshLayout();
                    final PptSlideNotePanel panel = presentation.getEditorContext().getNotePanel();
                    presentation.runOnUiThread(new Runnable() {

                        @Override
                        public final void run()
                        {
                            PresentationState presentationstate = PresentationState.EDIT_NORMAL;
                            presentation.getEditorContext();
                            // Notes are shown only in EDIT_NORMAL when the new current slide has
                            // notes; otherwise both thumbnails are hidden and the panel is hidden
                            // with animation.
                            if(presentationstate == PresentationState.getCurrentState() && SlideManager.getPresentation().hasNotes(presentation.getEditorContext().getCurrentSlideIndex()))
                            {
                                if(presentation.isPortrait())
                                {
                                    // The thumbnail of
                                    // whichever note image is showing is hidden before the notes
                                    // are shown again.
                                    if(panel.getLandscapeNoteImage().getVisibility() == View.VISIBLE)
                                    {
                                        panel.getLandscapeThumbnail().setVisibility(View.GONE);
                                        panel.hideNotePanelAnimated();
                                    }
                                } else
                                if(panel.getNoteSlideImage().getVisibility() == View.VISIBLE)
                                {
                                    panel.getPortraitThumbnail().setVisibility(View.GONE);
                                    panel.hideNotePanelAnimated();
                                }
                                presentation.getEditorContext().showNotes();
                            } else
                            {
                                panel.getPortraitThumbnail().setVisibility(View.GONE);
                                panel.getLandscapeThumbnail().setVisibility(View.GONE);
                                panel.hideNotePanelAnimated();
                            }
                        }
                    });
                } else
                if(!presentation.isReadOnly())
                    showPopup(listview, i);
            } else
            if(SlideListConstants.currentMode == SlideListConstants.modeSelect)
            {
                // A toggled item is deselected and reported with onSelected; an untoggled one is
                // selected unless isBlocked, which returns early with no execute and no redraw.
                if(viewitem.isToggled())
                {
                    slides.deselectItem(i);
                    if(listener != null)
                        listener.onSelected();
                } else
                {
                    if(listener != null && listener.isBlocked())
                        return;
                    slides.selectItem(i);
                }
                // The listener's boolean results are ignored.
                if(listener != null)
                    listener.execute();
                notifyDataSetChanged();
            }
        }
    }

    public final void scrollToPosition(int i, int offset)
    {
        if(presentation.isPortrait())
            horizontalList.scrollToPosition(i, offset, false);
        else
            verticalList.scrollToPosition(i, offset, false);
    }

    public final void setVerticalList(CustomListView customlistview)
    {
        verticalList = customlistview;
    }

    /**
     * Acts only in EDIT_NORMAL and for a real position, -1 meaning none. The menu is anchored at
     * the horizontal middle of the item's top edge: left 100 and width 80 give x 140.
     */
    public final void showPopup(CustomListView customlistview, int i)
    {
        presentation.getEditorContext();
        if(PresentationState.getCurrentState() != PresentationState.EDIT_NORMAL)
            return;
        if(i == -1)
            return;
        clampScroll(customlistview, slides.getItem(i));
        Rect rect = slides.getItem(i).getBounds();
        int top = rect.top;
        markItem(i);
        notifyDataSetChanged();
        ContextMenuManager.getInstance().showSlideMenu(presentation, customlistview, rect.left + rect.width() / 2, top, i);
    }

    /**
     * Later saveThumbnail calls write under the new path.
     */
    public final void onPathChanged(String path)
    {
        slideCallback.setCacheDir(path);
    }

    /**
     * Cleared again by updateSwitches.
     */
    public final void setIgnoreSelection(boolean flag)
    {
        ignoreSelection = flag;
    }

    public final void setIgnoreScroll(boolean flag)
    {
        ignoreScroll = flag;
    }

    /**
     * Acts only on state 0; the first visible position of the active list is handed to
     * scheduleSlideTask.
     */
    @Override
    public final void onScrollStateChanged(int i)
    {
        if(i == 0)
            if(presentation.isPortrait())
            {
                Presentation pres = presentation;
                int firstVisible = horizontalList.getFirstVisiblePosition();
                horizontalList.getLastVisiblePosition();
                pres.scheduleSlideTask(firstVisible);
            } else
            {
                Presentation pres = presentation;
                int firstVisible = verticalList.getFirstVisiblePosition();
                verticalList.getLastVisiblePosition();
                pres.scheduleSlideTask(firstVisible);
            }
    }

    /**
     * Decodes the slide file through decodeSampled with 2, saves it through saveThumbnail, then
     * recycles the decoded bitmap.
     */
    public final void createThumbnail(int index)
    {
        final SlideBitmap holder = SlideBitmap.wrapBitmap(BitmapFileUtils.decodeSampled(SlideManager.getSlideFileName(index), 2));
        saveThumbnail(index, holder.getBitmap());
        holder.recycleBitmap();
    }

    /**
     * True only when the position is visible in the active list.
     */
    public final boolean isLoaded(int index)
    {
        if(presentation.isPortrait())
            return horizontalList.isPositionVisible(index);
        else
            return verticalList.isPositionVisible(index);
    }

    /**
     * Sets the item getCurrentIndex reports; callers follow with notifyDataSetChanged to redraw.
     */
    public final void markItem(int index)
    {
        slides.setCurrentItem(index);
    }

    public final void setSelectedItem(int index)
    {
        if(presentation.isPortrait())
            horizontalList.setSelectedPosition(index);
        else
            verticalList.setSelectedPosition(index);
    }

    public final void bindItem(int index)
    {
        if(presentation.isPortrait())
            slides.animateItemTo(horizontalList, index);
        else
            slides.animateItemTo(verticalList, index);
    }

    /** Lists scroll to follow edits unless setIgnoreScroll(true) holds them still. */
    public final boolean isAutoScrollEnabled()
    {
        return !ignoreScroll;
    }

    /** A new slide goes after the index: its cached thumbnail slot is freed. */
    public final void insertSlideBefore(int index)
    {
        slideCallback.insertPage(index);
    }

    /** A copy of the slide at the index goes after it: its thumbnail is copied to the new slot. */
    public final void insertSlideAfter(int index)
    {
        slideCallback.copyPage(index);
    }

    /**
     * Calls insertPage, the same cache call insertSlideBefore makes.
     */
    public final void markModified(int index)
    {
        slideCallback.insertPage(index);
    }

    /**
     * Calls the cache's removePage for this index.
     */
    public final void markChanged(int index)
    {
        slideCallback.removePage(index);
    }

    /**
     * Calls copyPage, the same cache call insertSlideAfter makes.
     */
    public final void markDeleted(int index)
    {
        slideCallback.copyPage(index);
    }

    /**
     * Calls releasePage, as saveThumbnail does after writing a file.
     */
    public final void markInserted(int index)
    {
        slideCallback.releasePage(index);
    }

    /**
     * Inserts through insertItemAfter with 0 as the third argument and the flag passed on.
     */
    public final void animateTo(int index, boolean flag)
    {
        if(presentation.isPortrait())
            slides.insertItemAfter(horizontalList, index, 0, flag);
        else
            slides.insertItemAfter(verticalList, index, 0, flag);
    }

    /**
     * Only the active orientation's list is notified and redrawn; the other list is left as it is.
     */
    public final void notifyDataSetChanged()
    {
        if(presentation.isPortrait())
        {
            horizontalList.notifyDataSetChanged();
            horizontalList.invalidate();
        } else
        {
            verticalList.notifyDataSetChanged();
            verticalList.invalidate();
        }
    }

    /**
     * Select-mode click hooks: isBlocked is checked before selecting, onSelected runs after
     * deselecting, and execute runs after either.
     */
    public interface SlideListener
    {

        public abstract boolean isBlocked();
        
        public abstract boolean onSelected();
        
        public abstract boolean execute();
    }

}
