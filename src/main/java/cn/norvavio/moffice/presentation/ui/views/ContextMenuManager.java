/*
 * Builds and shows the long-press popup menus of the slide editor: one each for text, a slide
 * thumbnail, pasting, a selected shape and a selected picture. Each show method creates a new
 * PptPopupMenu, adds labelled items whose integer ids are chosen from the current selection and
 * clipboard state, and installs a click listener. That listener maps each id to an editing action
 * or view call on the given Presentation, then dismisses the menu. The singleton instance keeps
 * only the latest menu, which dismissMenu and isMenuShowing act on.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.note.NoteMode;
import cn.norvavio.moffice.presentation.ui.note.NoteStore;
import cn.norvavio.moffice.presentation.ui.note.PptNoteEditView;

import unnamed.ShapeView;
import unnamed.StringResourceResolver;
import unnamed.NodeRange;
import unnamed.AppEnvironment;
import unnamed.CommandHandler;
import unnamed.TableController;
import unnamed.TextSelectTool;
import unnamed.CopyAction;
import unnamed.CutAction;
import unnamed.DeleteRangeAction;
import unnamed.PasteTextAction;
import unnamed.PasteShapeAction;
import unnamed.PasteAction;
import unnamed.SelectTextAction;
import unnamed.SlideManager;
import unnamed.SelectionType;
import cn.norvavio.moffice_eng.R;

public final class ContextMenuManager {
    /**
     * Created by the first getInstance call and reused afterwards, so every caller shares the same
     * menu field.
     */
    private static ContextMenuManager instance = null;
    /**
     * Fetched once when the instance is built; item labels are looked up from it by string key
     * each time a menu is shown.
     */
    StringResourceResolver resources = AppEnvironment.getLoaderW();
    /**
     * Holds only the most recently built popup. Each show method overwrites it without dismissing
     * an earlier one, so dismissMenu and isMenuShowing only reach the latest menu.
     */
    PptPopupMenu menu;

    /**
     * Lazily creates the shared instance on the first call and returns the same object on later
     * calls.
     */
    public static ContextMenuManager getInstance() {
        if (instance == null) {
            instance = new ContextMenuManager();
        }
        return instance;
    }

    /**
     * Does nothing when no menu has been shown yet or when the latest menu is already closed.
     */
    public final void dismissMenu() {
        if (this.menu != null && this.menu.isShowing()) {
            this.menu.dismiss();
        }
    }

    /**
     * Returns false both before any menu exists and after the latest one has closed.
     */
    public final boolean isMenuShowing() {
        if (this.menu == null || !this.menu.isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * Picks items from the text state. With a real range selected, it offers copy, cut and delete.
     * With no range but a non-empty document, it offers select text and select all. Paste appears
     * whenever the clipboard paste type is not None, and the keyboard and input-method items are
     * always listed.
     */
    public final void showTextMenu(final Presentation presentation, View anchor, int x, int y) {
    	boolean hasSelection;
        this.menu = new PptPopupMenu(presentation);
        boolean hasText = false;
        CommandHandler currentHandler = presentation.getSlideView().getEditController().getCurrentHandler();
        // hasSelection is true only when the active handler is a TextSelectTool whose selection is
        // non-null and isRange() returns true. A bare caret gives false, so copy, cut and delete
        // are left out.
        if (currentHandler == null || !(currentHandler instanceof TextSelectTool)) {
        	hasSelection = false;
        } else {
            TextSelectTool textSelectTool = (TextSelectTool) currentHandler;
            NodeRange textSelection = textSelectTool.getTextSelection();
            if (textSelection != null) {
                hasSelection = textSelection.isRange();
            } else {
            	hasSelection = false;
            }
        }
        if (!hasSelection) {
		// The current handler is read again here. It must be a TextSelectTool and the document
		// text length must be above zero, so an empty document shows neither select item.
		CommandHandler textHandler = presentation.getSlideView().getEditController().getCurrentHandler();
		// Text selection is only offered when the document has text to select
		if (textHandler != null && textHandler instanceof TextSelectTool
				&& textHandler.getContext().getDocument().getOwner().getEnvironment().getTextProvider()
						.getDocumentText(textHandler.getContext().getDocument()).length() > 0) {
			 hasText = true;
		}
            if (hasText) {
                this.menu.addItem(this.resources.getString("public_selectText"), 7);
                this.menu.addItem(this.resources.getString("public_selectAll"), 8);
            }
        }
        if (hasSelection) {
            this.menu.addItem(this.resources.getString("public_copy"), 4);
            this.menu.addItem(this.resources.getString("public_cut"), 5);
        }
        // Only the None paste type hides the item. NotPaste still lists it, and clicking it then
        // pastes nothing in case 6.
        if (!presentation.getSlideView().getEditController().getClipboardManager().getPasteType(presentation.getSlideView().getEditController().getDocument()).equals(ShapeView.None)) {
            this.menu.addItem(this.resources.getString("public_paste"), 6);
        }
        if (hasSelection) {
            this.menu.addItem(this.resources.getString("public_delete"), 1);
        }
        // Ids 2 and 3 are added in every text-menu state, so this menu is never empty.
        this.menu.addItem(this.resources.getString("public_showkeyboard"), 2);
        this.menu.addItem(this.resources.getString("public_inputMethod"), 3);
        this.menu.setClickListener(new PptPopupMenu.OnItemClickListener() {
            @Override
            public final void onItemClick(int id) {
                switch (id) {
                    // Id 1 only exists when a range was selected. After deleting, the presentation
                    // is marked dirty.
                    case 1:
                        DeleteRangeAction deleteRangeAction = new DeleteRangeAction(true);
                        presentation.getSlideView().getEditController().execute(deleteRangeAction);
                        presentation.markDirty();
                        break;
                    // Toggles the soft keyboard. When it is hidden, the slide view takes edit
                    // focus before showKeyboard is called.
                    case 2:
                        if (presentation.getSlideView().isKeyboardShown()) {
                            presentation.getSlideView().hideKeyboard();
                        } else {
                            presentation.getSlideView().requestEditFocus();
                            presentation.getSlideView().showKeyboard();
                        }
                        break;
                    case 3:
                        // "input_method" is the system service name for InputMethodManager. If the
                        // lookup returns null, no picker is shown.
                        InputMethodManager imm = (InputMethodManager) presentation.getSystemService("input_method");
                        if (imm != null) {
                            imm.showInputMethodPicker();
                            break;
                        }
                        break;
                    // After the copy, the host toolbar's updateState is called so its state
                    // reflects the new clipboard contents.
                    case 4:
                        CopyAction copyAction = new CopyAction();
                        presentation.getSlideView().getEditController().execute(copyAction);
                        presentation.getSlideView().getContainer().getHost().getToolbar().updateState();
                        break;
                    case 5:
                        CutAction cutAction = new CutAction();
                        presentation.getSlideView().getEditController().execute(cutAction);
                        presentation.getSlideView().getContainer().getHost().getToolbar().updateState();
                        break;
                    // The paste type is read again at click time. Sp, Pic and PlaceHolder paste as
                    // shapes and switch the view to SHAPE mode. None and NotPaste do nothing, and
                    // any other type runs a plain PasteAction.
                    case 6:
                        ShapeView shapeView = presentation.getSlideView().getEditController().getClipboardManager().getPasteType(presentation.getSlideView().getEditController().getDocument());
                        if (shapeView.equals(ShapeView.Sp) || shapeView.equals(ShapeView.Pic) || shapeView.equals(ShapeView.PlaceHolder)) {
                            PasteShapeAction pasteShapeAction = new PasteShapeAction();
                            presentation.getSlideView().getEditController().execute(pasteShapeAction);
                            presentation.getSlideView().setEditStatusMode(SlideView.EditStatusMode.SHAPE);
                        } else if (shapeView.equals(ShapeView.None) || shapeView.equals(ShapeView.NotPaste)) {
                            break;
                        } else {
                            PasteAction pasteAction = new PasteAction();
                            presentation.getSlideView().getEditController().execute(pasteAction);
                            break;
                        }
                        break;
                    // Id 7 (public_selectText) passes false and id 8 (public_selectAll) passes
                    // true. Both then show the selection toolbar and call onTextSelectionStarted.
                    case 7:
                        SelectTextAction selectAction = new SelectTextAction(false);
                        presentation.getSlideView().getEditController().execute(selectAction);
                        presentation.getSlideView().getSelectionToolbar().show();
                        presentation.getSlideView().onTextSelectionStarted();
                        break;
                    case 8:
                        SelectTextAction selectAllAction = new SelectTextAction(true);
                        presentation.getSlideView().getEditController().execute(selectAllAction);
                        presentation.getSlideView().getSelectionToolbar().show();
                        presentation.getSlideView().onTextSelectionStarted();
                        break;
                }
                // Reached after every id, including ids with no case, so the menu closes on any
                // click.
                ContextMenuManager.this.menu.dismiss();
            }
        });
        // x and y are passed unchanged with the anchor view to PptPopupMenu.showAtAnchor.
        this.menu.showAtAnchor(anchor, x, y);
    }

    /**
     * slideIndex is captured by the listener, and all slide actions target that index. New, copy
     * and delete are always listed, and add note only when the slide has no notes.
     */
    public final void showSlideMenu(final Presentation presentation, View anchor, int x, int y, final int slideIndex) {
        boolean hasNote = true;
        this.menu = new PptPopupMenu(presentation);
        this.menu.addItem(this.resources.getString("ppt_page_new"), 1);
        this.menu.addItem(this.resources.getString("ppt_copy_slide"), 2);
        this.menu.addItem(this.resources.getString("public_delete"), 3);
        // The notes check asks SlideManager about the editor context's current slide, not about
        // slideIndex.
        if (!SlideManager.getPresentation().hasNotes(presentation.getEditorContext().getCurrentSlide())) {
            hasNote = false;
        }
        if (!hasNote) {
            this.menu.addItem(this.resources.getString("ppt_note_add"), 4);
        }
        this.menu.setClickListener(new PptPopupMenu.OnItemClickListener() {
            @Override
            public final void onItemClick(int id) {
                switch (id) {
                    case 1:
                        // Inserts a slide through the presentation at slideIndex. The two -1
                        // arguments are passed as given.
                        presentation.addSlideAt(slideIndex, -1, -1);
                        break;
                    case 2:
                        // Passes slideIndex and slideIndex + 1 to copySlide; for example, a long
                        // press on index 2 passes 2 and 3.
                        presentation.getEditorContext().copySlide(slideIndex, slideIndex + 1);
                        break;
                    case 3:
                        // The last remaining slide cannot be deleted
                        if (SlideManager.getSlideCount() == 1) {
                            // This toast text comes from the Android resource table, not from the
                            // resources loader used for item labels.
                            Toast.makeText(presentation, presentation.getResources().getString(R.string.ppt_delete_only_slide), Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            presentation.getEditorContext().deleteSlide(slideIndex);
                            break;
                        }
                    case 4:
                        // The intent carries no extras. The presentation and the AddNote mode are
                        // put into NoteStore before startActivity so that PptNoteEditView can read
                        // them from there.
                        Intent intent = new Intent(presentation, PptNoteEditView.class);
                        NoteStore.put("app", presentation);
                        NoteStore.put("state", NoteMode.AddNote);
                        presentation.startActivity(intent);
                        break;
                }
                ContextMenuManager.this.menu.dismiss();
            }
        });
        this.menu.showAtAnchor(anchor, x, y);
    }

    /**
     * Lists a single paste item, whatever the clipboard holds. The paste type is only checked when
     * the item is clicked.
     */
    public final void showPasteMenu(final Presentation presentation, View anchor, int x, int y) {
        this.menu = new PptPopupMenu(presentation);
        this.menu.addItem(this.resources.getString("public_paste"), 1);
        this.menu.setClickListener(new PptPopupMenu.OnItemClickListener() {
            @Override
            public final void onItemClick(int id) {
                switch (id) {
                    case 1:
                        ShapeView shapeView = presentation.getSlideView().getEditController().getClipboardManager().getPasteType(presentation.getSlideView().getEditController().getDocument());
                        // Sp, Pic and PlaceHolder go to the shape branch below. None and NotPaste
                        // fall through to the break and paste nothing. Every other type is handled
                        // inside this block.
                        if (!shapeView.equals(ShapeView.Sp) && !shapeView.equals(ShapeView.Pic) && !shapeView.equals(ShapeView.PlaceHolder)) {
                            if (!shapeView.equals(ShapeView.None) && !shapeView.equals(ShapeView.NotPaste)) {
                                CommandHandler currentHandler = presentation.getSlideView().getEditController().getCurrentHandler();
                                // When a table is being edited, the clipboard is pasted as plain
                                // text from the text provider instead of by PasteAction. That text
                                // action runs through the slide view, after which the editor's
                                // slide view is set to SHAPE mode.
                                if (currentHandler == null || !(currentHandler instanceof TableController)) {
                                    PasteAction pasteAction = new PasteAction();
                                    presentation.getSlideView().getEditController().execute(pasteAction);
                                    break;
                                } else {
                                    String text = presentation.getSlideView().getEditController().getDocument().getOwner().getEnvironment().getTextProvider().getText();
                                    PasteTextAction pasteTextAction = new PasteTextAction(text);
                                    presentation.getSlideView().execute(pasteTextAction);
                                    presentation.getEditorContext().getEditor().getSlideView().setEditStatusMode(SlideView.EditStatusMode.SHAPE);
                                    break;
                                }
                            }
                        } else {
                            PasteShapeAction pasteShapeAction = new PasteShapeAction();
                            presentation.getSlideView().getEditController().execute(pasteShapeAction);
                            presentation.getSlideView().setEditStatusMode(SlideView.EditStatusMode.SHAPE);
                            break;
                        }
                        break;
                }
                ContextMenuManager.this.menu.dismiss();
            }
        });
        this.menu.showAtAnchor(anchor, x, y);
    }

    /**
     * Menu for a selected shape. Edit, cut, copy and delete are always listed, and paste is listed
     * when the paste type is not None.
     */
    public final void showEditMenu(final Presentation presentation, View anchor, int x, int y) {
        this.menu = new PptPopupMenu(presentation);
        this.menu.addItem(this.resources.getString("writer_edit"), 1);
        this.menu.addItem(this.resources.getString("public_cut"), 2);
        this.menu.addItem(this.resources.getString("public_copy"), 3);
        if (!presentation.getSlideView().getEditController().getClipboardManager().getPasteType(presentation.getSlideView().getEditController().getDocument()).equals(ShapeView.None)) {
            this.menu.addItem(this.resources.getString("public_paste"), 4);
        }
        this.menu.addItem(this.resources.getString("public_delete"), 5);
        this.menu.setClickListener(new PptPopupMenu.OnItemClickListener() {
            @Override
            public final void onItemClick(int id) {
                switch (id) {
                    case 1:
                        // Id 1 switches the selected shape into text editing.
                        presentation.getSlideView().enterTextEdit();
                        break;
                    case 2:
                        CutAction cutAction = new CutAction();
                        // Cut runs through the edit controller, while copy in case 3 runs through
                        // the slide view's execute. Both refresh the toolbar afterwards.
                        presentation.getSlideView().getEditController().execute(cutAction);
                        presentation.getSlideView().getContainer().getHost().getToolbar().updateState();
                        break;
                    case 3:
                        CopyAction copyAction = new CopyAction();
                        presentation.getSlideView().execute(copyAction);
                        presentation.getSlideView().getContainer().getHost().getToolbar().updateState();
                        break;
                    case 4:
                        // Uses the same paste-type rules as showPasteMenu: shape types paste as
                        // shapes, None and NotPaste do nothing, and inside a table the clipboard
                        // text goes in as plain text.
                        ShapeView shapeView = presentation.getSlideView().getEditController().getClipboardManager().getPasteType(presentation.getSlideView().getEditController().getDocument());
                        if (shapeView.equals(ShapeView.Sp) || shapeView.equals(ShapeView.Pic) || shapeView.equals(ShapeView.PlaceHolder)) {
                            PasteShapeAction pasteShapeAction = new PasteShapeAction();
                            presentation.getSlideView().getEditController().execute(pasteShapeAction);
                            presentation.getSlideView().setEditStatusMode(SlideView.EditStatusMode.SHAPE);
                        } else if (shapeView.equals(ShapeView.None) || shapeView.equals(ShapeView.NotPaste)) {
                            break;
                        } else {
                            CommandHandler currentHandler = presentation.getSlideView().getEditController().getCurrentHandler();
                            if (currentHandler == null || !(currentHandler instanceof TableController)) {
                                PasteAction pasteAction = new PasteAction();
                                presentation.getSlideView().getEditController().execute(pasteAction);
                                break;
                            } else {
                                String text = presentation.getSlideView().getEditController().getDocument().getOwner().getEnvironment().getTextProvider().getText();
                                PasteTextAction pasteTextAction = new PasteTextAction(text);
                                presentation.getSlideView().execute(pasteTextAction);
                                presentation.getEditorContext().getEditor().getSlideView().setEditStatusMode(SlideView.EditStatusMode.SHAPE);
                                break;
                            }
                        }
                        break;
                    case 5:
                        // Shape deletion passes false, whereas the text menu passes true. It runs
                        // through the slide view and then calls onShapeDeleted.
                        DeleteRangeAction deleteRangeAction = new DeleteRangeAction(false);
                        presentation.getSlideView().execute(deleteRangeAction);
                        presentation.getSlideView().onShapeDeleted();
                        break;
                }
                ContextMenuManager.this.menu.dismiss();
            }
        });
        this.menu.showAtAnchor(anchor, x, y);
    }

    /**
     * Cut and copy are offered only when the edit controller reports a PIC selection. Paste
     * depends on the clipboard, and delete is always listed.
     */
    public final void showPictureMenu(final Presentation presentation, View anchor, int x, int y) {
        this.menu = new PptPopupMenu(presentation);
        boolean isPicture = presentation.getSlideView().getEditController().getSelectionType() == SelectionType.PIC;
        if (isPicture) {
            // Cut is added before copy but uses id 3, while copy uses id 2; the ids, not the order
            // of adding, select the action.
            this.menu.addItem(this.resources.getString("public_cut"), 3);
            this.menu.addItem(this.resources.getString("public_copy"), 2);
        }
        if (!presentation.getSlideView().getEditController().getClipboardManager().getPasteType(presentation.getSlideView().getEditController().getDocument()).equals(ShapeView.None)) {
            this.menu.addItem(this.resources.getString("public_paste"), 4);
        }
        this.menu.addItem(this.resources.getString("public_delete"), 1);
        this.menu.setClickListener(new PptPopupMenu.OnItemClickListener() {
            @Override
            public final void onItemClick(int id) {
                switch (id) {
                    case 1:
                        DeleteRangeAction deleteRangeAction = new DeleteRangeAction(false);
                        presentation.getSlideView().execute(deleteRangeAction);
                        presentation.getSlideView().onShapeDeleted();
                        break;
                    case 2:
                        // Unlike the other menus, the picture menu builds its copy action with the
                        // true argument.
                        CopyAction copyAction = new CopyAction(true);
                        presentation.getSlideView().execute(copyAction);
                        presentation.getSlideView().getContainer().getHost().getToolbar().updateState();
                        break;
                    case 3:
                        CutAction cutAction = new CutAction();
                        presentation.getSlideView().execute(cutAction);
                        presentation.getSlideView().getContainer().getHost().getToolbar().updateState();
                        break;
                    case 4:
                        // Here every paste type other than a shape type, None or NotPaste pastes
                        // the text provider's text. No table-handler check is made, and the view
                        // then switches to SHAPE mode.
                        ShapeView shapeView = presentation.getSlideView().getEditController().getClipboardManager().getPasteType(presentation.getSlideView().getEditController().getDocument());
                        if (shapeView.equals(ShapeView.Sp) || shapeView.equals(ShapeView.Pic) || shapeView.equals(ShapeView.PlaceHolder)) {
                            PasteShapeAction pasteShapeAction = new PasteShapeAction();
                            presentation.getSlideView().getEditController().execute(pasteShapeAction);
                            presentation.getSlideView().setEditStatusMode(SlideView.EditStatusMode.SHAPE);
                            break;
                        } else if (shapeView.equals(ShapeView.None) || shapeView.equals(ShapeView.NotPaste)) {
                            break;
                        } else {
                            String text = presentation.getSlideView().getEditController().getDocument().getOwner().getEnvironment().getTextProvider().getText();
                            PasteTextAction pasteTextAction = new PasteTextAction(text);
                            presentation.getSlideView().execute(pasteTextAction);
                            presentation.getEditorContext().getEditor().getSlideView().setEditStatusMode(SlideView.EditStatusMode.SHAPE);
                            break;
                        }
                }
                ContextMenuManager.this.menu.dismiss();
            }
        });
        this.menu.showAtAnchor(anchor, x, y);
    }
}
