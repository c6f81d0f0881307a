/*
 * Handles taps, long presses and drag completion on the slide thumbnail list; taps and long
 * presses act only in edit mode. The new-slide thumbnail creates a slide on tap and opens a pop
 * menu on long press unless settings are locked. Other thumbnails start a drag on long press and
 * switch selection on tap. A tap on the thumb that is already selected opens its pop menu. Each
 * tap and long press stores the list view, which the deferred selection and the menu code read
 * later.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;

public final class ThumbListPresenter implements CustomListView.OnThumbLongClickListener, CustomListView.OnThumbClickListener, ThumbDragHelper.DragListener {
    private AppModel editor;
    private ThumbDragHelper thumbMenu;
    CustomListView listView;
    /**
     * Set when a drag starts and cleared in onSlideMoved.
     */
    boolean dragging;

    public ThumbListPresenter(AppModel editor) {
        this.editor = editor;
    }

    @Override
    public final void onSlideUnused(int index) {
    }

    @Override
    public final void onThumbLongClick(CustomListView listView, PageItem thumb) {
        if (editor.getSession().getPresentation().isEditMode()) {
            this.listView = listView;
            if (thumb.getBitmapType() == SlideType.NEWPPT) {
                Rect thumbRect = thumb.getBounds();
                Rect listViewRect = new Rect();
                listView.getGlobalVisibleRect(listViewRect);
                if (!this.editor.getSettings().isLocked()) {
                    int offsetX = 0;
                    int offsetY = 0;
                    // Horizontal lists place the menu at the thumb's centre x, with y equal to the
                    // list top minus the thumb top. For example, list top 600 and thumb
                    // (120,10,220,90) give (170,590). Vertical lists use half the list width and
                    // list top plus thumb top.
                    if (listView.getDirection().equals(SlideDirection.HORZ)) {
                        offsetY = listViewRect.top - thumbRect.top;
                        offsetX = thumbRect.left + thumbRect.width() / 2;
                    } else {
                        offsetX = listViewRect.width() / 2;
                        offsetY = listViewRect.top + thumbRect.top;
                    }

                    editor.getSession().getViewController().getThumbnailPanel().showPopMenuAt(offsetX, offsetY);
                    EventBus.getInstance().post(EventBus.Event.Slide_thumb_new_btn_show_popmenu);
                }
            } else {
                // The drag helper is made once and reused, and it reports drops back through
                // onSlideMoved.
                if (thumbMenu == null) {
                    thumbMenu = new ThumbDragHelper(listView, true);
                    thumbMenu.listener = this;
                }

                thumbMenu.show(thumb, true);
                dragging = true;
            }

        }
    }

    @Override
    public final void onThumbClick(CustomListView listView, PageItem thumb, int index) {
        if (editor.getSession().getPresentation().isEditMode()) {
            this.listView = listView;
            if (thumb.getBitmapType() == SlideType.NEWPPT) {
                PageThumbnail thb = (PageThumbnail)thumb;
                // The new-slide thumbnail is marked dirty before the command runs.
                thb.dirty = true;
                NewSlideCommand command = (NewSlideCommand) CommandRegistry.getCommand(10011);
                command.setNotify(false);
                command.setStartIndex(-1);
                command.setEndIndex(-1);
                OfficeApp.getInstance().trackEvent(listView.getContext(), "ppt_newslide");
                command.execute();
            } else {
                int selIndex = listView.getThumbnailView().getSelectedThumb().getIndex();
                // Tapping another thumb selects it; tapping the selected one opens its menu.
                if (index != selIndex) {
                    scheduleSelect(index, false);
                } else {
                    showThumbPopMenu(index);
                }
            }
        }
    }

    private void scheduleSelect(final int index, final boolean showNote) {
        final EditorSession session = editor.getSession();
        // Posted to the main handler, so the selection change runs later and relies on listView
        // still being set then.
        session.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                ThumbListPresenter.this.listView.setSelection(index);
                ThumbListPresenter.this.listView.notifyDataSetChanged();
                ThumbListPresenter.this.listView.invalidate();
                SlideSelection selection = session.getSelection();
                // A range selection (anchor differs from focus) is first reset to the current
                // slide, then anchor and focus both move to index. For example, anchor 2, focus 5
                // and index 3 end with both at 3.
                if (selection.getAnchor() != selection.getFocus()) {
                    selection.select((int[])null, session.getPresentation().getCurrentSlide());
                }

                selection.setAnchor(index);
                selection.setFocus(index);
                // Only for a drag dropped in place: the thumb is also marked selected, the note
                // label event is posted and the menu is opened.
                if (showNote) {
                    ThumbListPresenter.this.listView.getThumbnailView().setSelectedIndex(index);
                    EventBus.getInstance().post(EventBus.Event.Show_Note_Label);
                    showThumbPopMenu(index);
                }
            }
        });
    }

    void showThumbPopMenu(int index) {
        if (editor.getSession().getPresentation().isEditMode()) {
            PageItem thumb = listView.getThumbnailView().getThumbAt(index);
            Rect thumbRect = thumb.getBounds();
            Rect listViewRect = new Rect();
            listView.getGlobalVisibleRect(listViewRect);
            if (!this.editor.getSettings().isLocked()) {
                int offsetX = 0;
                int offsetY = 0;
                if (listView.getDirection().equals(SlideDirection.HORZ)) {
                    offsetY = listViewRect.top - thumbRect.top;
                    offsetX = thumbRect.left + thumbRect.width() / 2;
                } else {
                    // Same placement as a long press on the new-slide thumb, except that the
                    // vertical case leaves offsetX at 0.
                    offsetY = listViewRect.top + thumbRect.top;
                }

                editor.getSession().getViewController().getThumbnailPanel().showPopMenu(offsetX, offsetY, index);
                EventBus.getInstance().post(EventBus.Event.Slide_thumb_show_popmenu);
            }

        }
    }

    @Override
    public final void onSlideMoved(int from, int to) {
        // Dropping a thumb where it started acts like tapping it, adding the note label and the
        // menu; a real move only selects the target.
        if (from == to) {
            scheduleSelect(to, true);
        } else {
            scheduleSelect(to, false);
        }

        dragging = false;
    }
}
