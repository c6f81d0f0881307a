/*
 * Groups small editor commands that each subclass a command base and act on the shared writer:
 * text and shape editing, keyboard and input-method handling, header/footer selection, and
 * clipboard and share actions. The share commands meet in the panel returned by getController(6).
 * Some store text in its sharePath or an item id in its selectedIndex, and ShareResultAction later
 * reads sharePath. The static CaptureScreenView.pendingPictureShare flag carries a picture share
 * from ShareWeiboPicAction to ShareResultAction. When the selection has no text, several share
 * commands record the item id, hide the view state and start input instead of sharing.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.CaptureScreenView;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface EditorActions
{
    static final class CommitEditAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            // Commits pending edits through the text editor's edit actions.
            writer.getTextEditor().getEditActions().commitEdit();
        }

        @Override
        public final void update(ViewWrapper item)
        {
            // Enabled only when the shape context has an element at index 0 that is not locked and
            // the selection is not inside a header or footer.
            HeaderFooterPageRef pageRef = getSelection().getShapeContext().getElement(0);
            item.setEnabled(pageRef != null && !pageRef.isLocked()
                    && !getSelection().isInHeaderFooter());
        }
    }

    static final class ShareTextAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            String range = getSelection().getText();
            // Selections longer than 2000 characters are refused with a dialog; a selection of
            // exactly 2000 characters still goes through.
            if (range.length() > 2000)
            {
                DocumentDialogs.showShareWordsLimitDialog(writer);
            }
            else
            {
                WriterSharePanel shareState = (WriterSharePanel) getController(6);
                shareState.shareDialog.dismissDialog();
                // The selected text, not a path, is stored here; ShareResultAction later converts
                // it to plain text and shows it.
                shareState.sharePath = range;
            }
        }
    }

    static final class ClipboardCopyAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            IParagraphSession selection = getSelection();
            TextEditor textEditor = writer.getTextEditor();
            String text = selection.getText();
            textEditor.setEnabled(true);
            // For a null or empty selection, remember which item was tapped, hide the view state
            // and start text input, leaving the share for later.
            if (text == null || text.equals(""))
            {
                ((WriterSharePanel) getController(6)).selectedIndex = item.getId();
                writer.getViewState().setVisibility(View.GONE);
                textEditor.startInput();
            }
            else
            {
                writer.getTextEditor().setEnabled(true);
                // Converted to plain text before it is shown with the share title.
                text = TextHelper.toPlainText(text);
                MessageHelper.showMessage(writer, text, R.string.public_share);
            }
        }
    }

    static final class OpenFileAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            DocumentEditor documentEditor = writer.getDocument();
            // A locked document, or one in edit mode, gets a confirm dialog instead of a share;
            // the first argument true differs from ShareFileIntentAction, which passes false.
            if (writer.getDocument().isLocked()
                    || (documentEditor != null && documentEditor.isEditMode()))
            {
                ((WriterSharePanel) getController(6)).showConfirmDialog(true, writer.getDocument().isLocked());
            }
            else
            {
                writer.getTextEditor().setEnabled(true);
                String text = writer.getCurrentPath();
                // Shares the file at the writer's current path rather than the selected text.
                ShareUtils.shareFile(writer, text, R.string.public_share);
            }
        }
    }

    /**
     * Base for the share and clipboard commands in this interface, which put their work in
     * doExecute.
     */
    static class BaseOptionAction extends ToggleCommandBase
    {
        @Override
        public final boolean isOptionEnabled()
        {
            // Returns whatever FeatureChecker reports for isShareDisabled, without negating it.
            return FeatureChecker.getInstance().isShareDisabled();
        }
    }

    static final class ShareDialogAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
        }
    }

    static final class WrapStyleAction extends WriterCommand
    {
        /**
         * Holds the wrap type read from the selection when the phone dialog opens; the clicked
         * grid item overwrites it before it is applied.
         */
        ShapeWrapType wrapType;

        @Override
        public final void execute(ViewWrapper item)
        {
            if (DeviceUtil.isTablet())
            {
                // Tablets skip the dialog and dispatch a command with the current landscape flag
                // as its argument.
                writer.dispatch(131119,
                        Boolean.valueOf(WindowUtils.isLandscape(writer)), null);
                writer.refreshShell();
            }
            else
            {
                // The grid order is fixed: index 0 is inline, 1 is top/bottom and 2 is square. The
                // preselection below and the click handler must use the same indices.
                List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("img", Integer.valueOf(R.drawable.writer_wrap_inline_icon));
                map.put("name", Integer.valueOf(R.string.writer_wrap_inline));
                data.add(map);
                map = new HashMap<String, Object>();
                map.put("img", Integer.valueOf(R.drawable.writer_wrap_topbottom_icon));
                map.put("name", Integer.valueOf(R.string.writer_wrap_top_bottom));
                data.add(map);
                map = new HashMap<String, Object>();
                map.put("img", Integer.valueOf(R.drawable.writer_wrap_square_icon));
                map.put("name", Integer.valueOf(R.string.writer_wrap_square));
                data.add(map);
                final IconGridAdapter adapter = new IconGridAdapter(writer, data);

                LayoutInflater inflater = LayoutInflater.from(writer);
                View v = inflater.inflate(2130903860, null);
                GridView grid = (GridView) v.findViewById(R.id.shape_wrapflag_selectpanel_grid);
                grid.setAdapter(adapter);
                wrapType = getSelection().getShapeProps().getWrapType();
                // None, or any type not listed here, leaves nothing preselected.
                if (wrapType != ShapeWrapType.None)
                {
                    if (wrapType == ShapeWrapType.Inline)
                    {
                        adapter.setSelectedIndex(0);
                    }
                    else if (wrapType == ShapeWrapType.TopBottom)
                    {
                        adapter.setSelectedIndex(1);
                    }
                    else if (wrapType == ShapeWrapType.Square)
                    {
                        adapter.setSelectedIndex(2);
                    }
                }
                final CustomDialog dialog = new CustomDialog(writer, CustomDialog.IconType.none);
                dialog.setTitle(R.string.writer_picture_wrap);
                dialog.setContent(v);
                dialog.setNegativeButton(R.string.public_cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public final void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                dialog.clearCustomPanelPadding();
                dialog.show();
                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
                {
                    public final void onItemClick(AdapterView<?> paramAdapterView, View view,
                            int index, long id)
                    {
                        // Highlights the tapped item, then maps its index back to a type; an index
                        // outside 0–2 keeps the previous wrapType, which is then applied again.
                        adapter.setSelectedIndex(index);
                        adapter.notifyDataSetInvalidated();
                        if (index == 0)
                        {
                            wrapType = ShapeWrapType.Inline;
                        }
                        else if (index == 1)
                        {
                            wrapType = ShapeWrapType.TopBottom;
                        }
                        else if (index == 2)
                        {
                            wrapType = ShapeWrapType.Square;
                        }
                        // One tap both applies the chosen wrap to the shape context and closes the
                        // dialog.
                        getSelection().getShapeContext().setWrapType(wrapType);
                        dialog.dismiss();
                    }
                };
                grid.setOnItemClickListener(listener);
            }
        }
    }

    static final class HeaderFooterPlaceholderAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
        }
    }

    static final class ScrollHintAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            // Panel 8 is cast to ScrollHintPanel and switched on.
            ScrollHintPanel panel = (ScrollHintPanel) writer.getViewState().getPanel(8);
            panel.setState(true);
            // Removing the pending hide before reposting restarts the 500 ms timer, so repeated
            // calls keep the hint visible until 500 ms after the last one.
            panel.mHandler.removeCallbacks(panel.hideRunnable);
            panel.mHandler.postDelayed(panel.hideRunnable, 500L);
        }
    }

    static final class DeleteShapeAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            // For a selection that is not a shape selection, the command only turns editing off.
            if (SelectionType.isShapeSelection(getSelection().getSelectionKind()))
            {
                ShapeContext shapeContext = getSelection().getShapeContext();
                ShapeDocument shapeDoc = shapeContext.shapeDoc;
                int selectSize = shapeDoc.selection.size();
                if (selectSize != 0)
                {
                    // The delete runs between beginChange and commitChange, so it is committed
                    // under the label "delete shape".
                    shapeDoc.beginChange(true);
                    shapeDoc.delete();
                    // With a positive count, the cursor collapses to the shape view's start as
                    // read after the delete. For example, a start of 7 selects 7..7, marks 7..8 on
                    // the active layer and places the cursor at 7.
                    if (selectSize > 0)
                    {
                        int at = shapeContext.shapeView.getStart();
                        shapeContext.shapeView.select(shapeContext.shapeView.getCurrentDocument(),
                                at, at, false, false);
                        shapeDoc.commitChange("delete shape", true);
                        shapeContext.shapeView.markRange(shapeContext.shapeView.getActiveLayer(),
                                at, 1 + at);
                        shapeContext.shapeView.setCursor(shapeContext.shapeView.getActiveLayer(), at);
                    }
                    else
                    {
                        shapeDoc.commitChange("delete shape", true);
                    }
                    // Notifies the shape view only after the change has been committed.
                    shapeContext.shapeView.onChanged();
                }
            }
            else
            {
                getSelection().setEditing(false);
            }
        }
    }

    static final class RotateShapeAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            ShapeContext shapeContext = getSelection().getShapeContext();
            ShapeDocument shapeDoc = shapeContext.shapeDoc;
            // With nothing selected, the rotation and its change are skipped, but onChanged below
            // still runs.
            if (shapeDoc.selection.size() != 0)
            {
                shapeDoc.beginChange(true);
                // The rotation is by 90 degrees, committed as one change labelled "rotate shape".
                shapeDoc.rotate(90.0f);
                shapeDoc.commitChange("rotate shape", true);
            }
            shapeContext.shapeView.onChanged();
        }

        @Override
        public final void update(ViewWrapper item)
        {
            HeaderFooterPageRef pageRef = getSelection().getShapeContext().getElement(0);
            // Needs only an unlocked element at index 0; being in a header or footer does not
            // disable this command.
            item.setEnabled(pageRef != null && !pageRef.isLocked());
        }
    }

    static final class ToggleEditAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            ShapeContext shapeContext = getSelection().getShapeContext();
            // An active shape context is deactivated; otherwise the cursor is brought into view.
            // Either way the shell is refreshed.
            if (shapeContext != null && shapeContext.isActive())
            {
                shapeContext.deactivate();
                writer.refreshShell();
            }
            else
            {
                TextEditor textEditor = writer.getTextEditor();
                writer.getViewState().getPanel(4);
                textEditor.ensureCursorVisible();
                writer.refreshShell();
            }
        }

        @Override
        public final void update(ViewWrapper item)
        {
            ShapeContext shapeContext = getSelection().getShapeContext();
            // The pressed state mirrors whether the shape context is active, the same test that
            // execute branches on.
            boolean pressed = shapeContext != null && shapeContext.isActive();
            item.setPressed(pressed);
        }
    }

    static final class PasteAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            TextEditor textEditor = writer.getTextEditor();
            if (writer.isSoftInputShown())
            {
                // If hideKeyboard reports false, toggling the soft input serves as the fallback.
                if (!KeyboardUtils.hideKeyboard(textEditor))
                {
                    KeyboardUtils.toggleSoftInput2(writer);
                }
            }
            else
            {
                // Only the first of mode 2 and mode 3 that is on gets cleared; if both are on,
                // mode 3 stays on.
                if (writer.getViewState().hasMode(2))
                {
                    writer.getViewState().setMode(2, false);
                }
                else if (writer.getViewState().hasMode(3))
                {
                    writer.getViewState().setMode(3, false);
                }
                CommandDispatcher.dispatch(393237, null, null);
                // The keyboard is shown only after the dispatch.
                KeyboardUtils.showKeyboard(textEditor);
            }
        }
    }

    static final class InputMethodAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            // Hides the keyboard before showing the system input method picker.
            KeyboardUtils.hideKeyboard(writer.getTextEditor());
            KeyboardUtils.showInputMethodPicker(writer);
        }
    }

    static final class ExitEditAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            TextEditor textEditor = writer.getTextEditor();
            // Ends the edit session, then turns undo recording back on and closes the current
            // change; HeaderFooterAction ends with the same three calls.
            textEditor.getEditActions().endEditSession();
            textEditor.getUndoManager().setRecording(true);
            textEditor.getUndoManager().finishChange();
        }
    }

    static final class HeaderFooterAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            IParagraphSession textSelection = getSelection();
            TextEditor textEditor = writer.getTextEditor();
            // Outside a header or footer, the command widens the selection in the body instead of
            // looking for a header or footer range.
            if (!textSelection.isInHeaderFooter())
            {
                // For a selection type with ordinal 5, it selects the page span that holds the
                // selection start, from the span's first index to one before the next span's
                // start. For example, a span at 120 with the next at 300 gives 120..299.
                if (textSelection.getSelectionType().ordinal() == 5)
                {
                    LayoutNodeList layoutNodeList = textSelection.getCurrentDocument()
                            .getLayoutNodes();
                    LayoutNodeList.PageSpan span = layoutNodeList.findSpan(textSelection.getStart());
                    int start = span.getStartIndex();
                    int end = span.getNextSpan().getStartIndex() - 1;
                    textSelection.select(textSelection.getCurrentDocument(), start, end, false,
                            true, false);
                }
                else
                {
                    // Any other selection type selects from 0 to the current selection end.
                    textSelection.selectRange(textSelection.getCurrentDocument(), 0,
                            textSelection.getEnd(), false);
                }
            }
            else
            {
                StyleTableSet.Style[] styles;
                HeaderFooterRange range = null;
                // Inside a header or footer, the command looks for a range containing the
                // selection start; range stays null if there are no sections or nothing matches.
                SectionList sectionList = textEditor.getDocument().createSnapshot();
                if (sectionList != null && sectionList.count() != 0)
                {
                    int selStart = textSelection.getStart();
                    int docPos = textEditor.getPosition().index;
                    // The section comes from the editor position, while the range test below uses
                    // the selection start.
                    int sectionIndex = textEditor.getPosition().getSectionOf(docPos);
                    SectionInfo section = SectionList
                            .findSection(textEditor.getDocument(), sectionIndex);
                    if (section != null)
                    {
                        styles = null;
                        if (section != null)
                        {
                            styles = getHeaderFooterStyles(section);
                        }
                        if (styles != null)
                        {
                            // Slots are tried in the order getHeaderFooterStyles returns them, and
                            // the first range that contains the selection start wins.
                            for (int i = 0; i < styles.length; i++)
                            {
                                HeaderFooterRange tempRange = null;
                                tempRange = styles[i].getRange();
                                int sIndex = section.getIndex();
                                // An empty range takes the same header or footer of an earlier section
                                while (tempRange != null)
                                {
                                    // The walk stops at a non-empty range or at section 0. For
                                    // example, if slot 2 is empty in section 2 and spans 50..80 in
                                    // section 1, then 50..80 is tested.
                                    if (tempRange.getStart() != tempRange.getEnd() || sIndex == 0)
                                    {
                                        break;
                                    }
                                    StyleTableSet.Style[] prevStyles = getHeaderFooterStyles(section
                                            .getSectionList().get(sIndex - 1));
                                    // If the earlier section has no styles, tempRange stays
                                    // unchanged and the walk steps one more section back.
                                    if (prevStyles != null)
                                    {
                                        tempRange = prevStyles[i].getRange();
                                    }
                                    sIndex = sIndex - 1;
                                }
                                if (tempRange != null && tempRange.contains(selStart))
                                {
                                    range = tempRange;
                                    break;
                                }
                            }
                        }

                    }
                }
                // When nothing matches, the command falls back to selecting from 0 to the current
                // selection end.
                if (range == null)
                {
                    textSelection.select(textSelection.getCurrentDocument(), 0,
                            textSelection.getEnd(), false, true, false);
                }
                else
                {
                    // The end is treated as exclusive: a range of 10..25 selects 10..24.
                    textSelection.select(textSelection.getCurrentDocument(), range.getStart(),
                            range.getEnd() - 1, false, true, false);
                }
            }
            // Both branches finish by closing the edit session and the pending undo change.
            textEditor.getEditActions().endEditSession();
            textEditor.getUndoManager().setRecording(true);
            textEditor.getUndoManager().finishChange();
        }

        /**
         * Returns null for a null section; otherwise it returns six styles: the odd set's
         * even-pages, first-page and primary styles, then the same three from the even set.
         * execute compares slot i across sections, so this order must stay the same for every
         * section.
         */
        private static StyleTableSet.Style[] getHeaderFooterStyles(SectionInfo sectionInfo)
        {
            if (sectionInfo == null)
            {
                return null;
            }
            StyleTableSet oddStyles = sectionInfo.getOddStyles();
            StyleTableSet evenStyles = sectionInfo.getEvenStyles();
            return new StyleTableSet.Style[] {
                    oddStyles.getStyle(HeaderFooterType.HeaderFooterEvenPages),
                    oddStyles.getStyle(HeaderFooterType.HeaderFooterFirstPage),
                    oddStyles.getStyle(HeaderFooterType.HeaderFooterPrimary),
                    evenStyles.getStyle(HeaderFooterType.HeaderFooterEvenPages),
                    evenStyles.getStyle(HeaderFooterType.HeaderFooterFirstPage),
                    evenStyles.getStyle(HeaderFooterType.HeaderFooterPrimary) };
        }
    }

    static final class PageSetupAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            TextEditor textEditor = writer.getTextEditor();
            // Clears the input state's busy flag before pasting.
            textEditor.getInputState().busy = false;
            PasteHelper pasteHelper = new PasteHelper(writer);
            Writer writer2 = writer;
            Writer writer3 = Writer.getCurrentWriter();
            // Pastes into Writer.getCurrentWriter(), not into the command's writer field, passing
            // false as the flag.
            pasteHelper.paste(writer3, false);
        }
    }

    static final class CopyAction extends WriterCommand
    {
        @Override
        public final void execute(ViewWrapper item)
        {
            String[] params = new String[0];
            CopyHelper copyHelper = new CopyHelper(writer);
            // Copies through CopyHelper with an empty argument array.
            copyHelper.copy(params);
        }
    }

    static final class AsyncCutAction extends WriterCommand
    {
        private static final String TAG = null;
        /**
         * A Handler built without a Looper binds to the looper of the thread that creates this
         * command; each message it receives restores the editor layout.
         */
        private Handler mHandler = new Handler()
                                 {
                                     @Override
                                     public void handleMessage(Message msg)
                                     {
                                         writer.getTextEditor().restoreLayout();
                                     }
                                 };

        @Override
        public final void execute(ViewWrapper item)
        {
            String[] params = new String[0];
            // A new CutTask is created for each execute.
            CutTask cutTask = new CutTask();
            cutTask.execute(params);
        }

        final class CutTask extends BackgroundTask2<String, Void, Boolean>
        {

            @Override
            protected final Boolean doInBackground(String... arg0)
            {
                // Cuts the selection and always reports success.
                getSelection().cut();
                return true;
            }

            @Override
            protected final void onPostExecute(Boolean result)
            {
                // The layout restore is queued through mHandler rather than run here; then the
                // busy flag set in onPreExecute is cleared.
                mHandler.sendMessage(Message.obtain());
                writer.getTextEditor().setBusy(false);
            }

            @Override
            protected final void onPreExecute()
            {
                // Marks the editor busy before the cut.
                writer.getTextEditor().setBusy(true);
            }
        }
    }

    static final class ShareResultAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            String subject = "";
            // A pending picture share from ShareWeiboPicAction shows the capture result with an
            // empty string. The flag is then cleared, so it is used only once.
            if (CaptureScreenView.pendingPictureShare)
            {
                MessageHelper
                        .showMessage(writer, subject, CaptureScreenView.captureResult);
                CaptureScreenView.pendingPictureShare = false;
            }
            else
            {
                TextEditor textEditor = writer.getTextEditor();
                WriterSharePanel shareState = (WriterSharePanel) getController(6);
                // Otherwise the text stored in sharePath by ShareTextAction or
                // ShareWeiboTextAction is shown as plain text, and an undo change is recorded.
                String displayText = TextHelper.toPlainText(shareState.sharePath);
                MessageHelper.showMessage(writer, displayText, null);
                textEditor.getUndoManager().recordChange();
            }
        }
    }

    static final class ShareFileIntentAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            DocumentEditor documentEditor = writer.getDocument();
            // Uses the same lock and edit-mode gate as OpenFileAction, but passes false as the
            // confirm dialog's first argument.
            if (writer.getDocument().isLocked()
                    || (documentEditor != null && documentEditor.isEditMode()))
            {
                ((WriterSharePanel) getController(6)).showConfirmDialog(
                        false, writer.getDocument().isLocked());
            }
            else
            {
                writer.getTextEditor().setEnabled(true);
                String path = writer.getCurrentPath();
                File file = new File(path);
				// Mails the current file as a file URI, with -1 as the last argument.
				Uri uri = Uri.fromFile(file);
                MailShareHelper.shareByEmailForResult(writer, uri, -1);
            }
        }
    }

    static final class ShareDialogAction2 extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            ((WriterSharePanel) getController(6)).resetPanel();
        }
    }

    static final class ShareWeiboPicAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            // Set before the panel is reset, so ShareResultAction takes the picture branch.
            CaptureScreenView.pendingPictureShare = true;
            ((WriterSharePanel) getController(6)).resetPanel();
            OfficeApp.getInstance().trackEvent(writer,
                    "writer_share_weibo_pic");
        }
    }

    static final class CopyToClipboardAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            IParagraphSession selection = getSelection();
            TextEditor textEditor = writer.getTextEditor();
            String text = selection.getText();
            // Copies the plain text of the selection to the clipboard and records an undo change.
            text = TextHelper.toPlainText(text);
            MessageHelper.copyToClipboard(writer, text);
            textEditor.getUndoManager().recordChange();
        }
    }

    static final class CopyAndPasteAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            TextEditor textEditor = writer.getTextEditor();
            String text = getSelection().getText();
            textEditor.setEnabled(true);
            // Takes the same empty-selection path as ClipboardCopyAction; otherwise the plain text
            // goes to the clipboard.
            if (text == null || text.equals(""))
            {
                ((WriterSharePanel) getController(6)).selectedIndex = item.getId();
                writer.getViewState().setVisibility(View.GONE);
                textEditor.startInput();
            }
            else
            {
                text = TextHelper.toPlainText(text);
                MessageHelper.copyToClipboard(writer, text);
                textEditor.getUndoManager().recordChange();
            }
        }
    }

    static final class EmailTextAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            IParagraphSession selection = getSelection();
            TextEditor textEditor = writer.getTextEditor();
            String text = selection.getText();
            text = TextHelper.toPlainText(text);
            // Mails the plain selection text and records an undo change.
            MailShareHelper.sendMailWithText(writer, "", text, null);
            textEditor.getUndoManager().recordChange();
        }
    }

    static final class EmailOrSaveAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            IParagraphSession selection = getSelection();
            TextEditor textEditor = writer.getTextEditor();
            String text = selection.getText();
            textEditor.setEnabled(true);
            // An empty selection takes the deferred input path; otherwise the plain text is
            // mailed.
            if (text == null || text.equals(""))
            {
                ((WriterSharePanel) getController(6)).selectedIndex = item.getId();
                writer.getViewState().setVisibility(View.GONE);
                textEditor.startInput();
            }
            else
            {
                text = TextHelper.toPlainText(text);
                MailShareHelper.sendMailWithText(writer, "", text, null);
                textEditor.getUndoManager().recordChange();
            }
        }
    }

    static final class ShareWeiboTextAction extends BaseOptionAction
    {
        @Override
        public final void doExecute(ViewWrapper item)
        {
            TextEditor textEditor = writer.getTextEditor();
            String text = getSelection().getText();
            textEditor.setEnabled(true);
            WriterSharePanel shareState = (WriterSharePanel) getController(6);
            // The event is tracked only on the empty-selection path.
            if (text == null || text.equals(""))
            {
                shareState.selectedIndex = item.getId();
                writer.getViewState().setVisibility(View.GONE);
                textEditor.startInput();
                OfficeApp.getInstance().trackEvent(writer,
                        "writer_share_weibo_text");
            }
            else
            {
                // Non-empty text is stored raw in sharePath, without conversion to plain text,
                // before shareSelected runs.
                shareState.sharePath = text;
                shareState.shareDialog.shareSelected();
            }
        }
    }
}
