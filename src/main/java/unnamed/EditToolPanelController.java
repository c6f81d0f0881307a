/*
 * Drives the phone edit toolbar. It picks an edit mode from the editor's current selection, builds
 * a new paged tool view holding the panels that mode needs, and opens it at the page the user last
 * chose. The entry points are execute, called for a tapped toolbar item, handleCommand for event
 * 131119, and refresh; each resolves the mode through switchMode before showing a page. Panels are
 * created on first need and kept, and each panel's item commands are registered under the drawable
 * or view ids its items carry. The panels array must follow the addPage order, because ViewPager
 * positions index into it. currentIndex and currentTabId outlive each rebuild, so the same tab
 * reopens when the new toolbar has it.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.phone_edittool.PhoneEditToolViews;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

import java.util.LinkedList;
import java.util.List;

public final class EditToolPanelController extends ListPanelBase implements CommandSink, ViewPager.OnPageChangeListener {
    /**
     * Replaced by a new instance on every mode switch, so code reading it later always sees the
     * toolbar of the current mode.
     */
    PhoneEditToolViews editTools;
    private FilePanel filePanel;
    private ViewPanel viewPanel;
    private ReviewPanel reviewPanel;
    private WriterToolbarPanel insertPanel;
    private FontPanelController fontPanel;
    private ListStyleMenu paragraphPanel;
    private StylePanel stylePanel;
    private ShapePanel shapePanel;
    private TablePanel tablePanel;
    /**
     * Pages of the current editTools in addPage order; showPanel, onPageSelected and
     * resolveCurrentPage index into it, so it must be rebuilt together with editTools.
     */
    private PageSettingsPanel[] panels;
    private PageSettingsPanel currentPanel;
    /**
     * Set true while a picture, shape or text box toolbar is built, false for Normal and Table.
     */
    private boolean modeActive;
    private Writer writer;
    /**
     * Set by switchMode before initShapeToolbar runs; ensurePanel reads it to choose the shape
     * panel's title, its action items and which delete drawable gets the delete command.
     */
    private ShapePanel.Kind shapeKind;

    private final int fileTabId = R.id.panel_tab_file;
    private final int paragraphTabId = R.id.panel_tab_paragraph;
    private final int viewTabId = R.id.panel_tab_view;

    /**
     * Fallback positions: resolveCurrentPage uses the first three, and handleCommand forces
     * fourthPageIndex, which in the Normal and Table arrays is the font panel.
     */
    private final int firstPageIndex = 0;
    private final int secondPageIndex = 1;
    private final int thirdPageIndex = 2;
    private final int fourthPageIndex = 2;

    /**
     * Makes only the first showPanel from execute or handleCommand animated; later ones switch
     * pages without animation.
     */
    private boolean panelShown = false;
    /**
     * Kept across toolbar rebuilds; a currentTabId of 0 means no tab has been chosen yet, so
     * resolveCurrentPage opens position 0.
     */
    private int currentIndex = 0;
    private int currentTabId = 0;

    public EditToolPanelController(Writer owerView) {
        super(owerView);
        writer = owerView;
        // Event 131119 is handled in handleCommand. dispose unregisters the same id, so both places
        // must use the same number.
        CommandDispatcher.register(writer, 131119, this);
    }

    /**
     * Starts as None, which resolveEditMode never returns, so the first updateMode always builds a
     * toolbar.
     */
    private EditMode currentMode = EditMode.None;

    /**
     * Tracks an analytics event named after the panel's type; for the shape panel the name follows
     * shapeKind, so picture, shape and text box are counted apart.
     */
    private void showEditModeHint(PageSettingsPanel panel) {
        String eventName = "";
        if (panel instanceof FilePanel) {
            eventName = "writer_panel_editmode_file";
        } else if (panel instanceof ViewPanel) {
            eventName = "writer_panel_editmode_view";
        } else if (panel instanceof FontPanelController) {
            eventName = "writer_panel_editmode_font";
        } else if (panel instanceof ListStyleMenu) {
            eventName = "writer_panel_editmode_paragraph";
        } else if (panel instanceof StylePanel) {
            eventName = "writer_panel_editmode_style";
        } else if (panel instanceof TablePanel) {
            eventName = "writer_panel_editmode_table";
        } else if (panel instanceof ShapePanel) {
            if (shapeKind == ShapePanel.Kind.pic) {
                eventName = "writer_panel_editmode_picture";
            } else if (shapeKind == ShapePanel.Kind.shape) {
                eventName = "writer_panel_editmode_shape";
            } else if (shapeKind == ShapePanel.Kind.textbox) {
                eventName = "writer_panel_editmode_textbox";
            }
        } else if (panel instanceof WriterToolbarPanel) {
            eventName = "writer_panel_editmode_insert";
        } else if (panel instanceof ReviewPanel) {
            eventName = "writer_panel_editmode_review";
        }
        OfficeApp.getInstance().trackEvent((Context) writer, eventName);
    }

    /**
     * Creates the requested panel on first use and registers the commands its items trigger.
     * Whatever kind is asked for, the file, view, review and insert panels are also created on the
     * first call, so every mode can add them as pages.
     */
    private void ensurePanel(PanelKind kind) {
        if (kind == PanelKind.Font && fontPanel == null) {
            fontPanel = new FontPanelController(writer);
            // fontViewReady keeps the font commands from being registered a second time.
            if (!fontPanel.fontViewReady) {
                if (fontPanel.fontView == null) {
                    fontPanel.initViews();
                }
                // Font commands are keyed by the ids of the font name, size and more views rather
                // than by drawable ids.
                registerCommand(fontPanel.fontView.getFontNameView().getId(), new FontNamePopupAction());
                registerCommand(fontPanel.fontView.getFontSizeView().getId(), new WriterMenuItems.FontSizeCommand());
                fontPanel.moreCommand = new FontMoreCommand();
                fontPanel.moreCommand.fontPanel = fontPanel;
                registerCommand(fontPanel.fontView.getMoreView().getId(), fontPanel.moreCommand);
                fontPanel.fontListener = this;
                fontPanel.fontViewReady = true;
            }
        }
        else if (kind == PanelKind.Para && paragraphPanel == null) {
            paragraphPanel = new ListStyleMenu(writer);
            paragraphPanel.bindCommands(this);
        }
        else if (kind == PanelKind.Style && stylePanel == null) {
            stylePanel = new StylePanel(writer);
            StylePanel.ensureStyleListView();

        }
        else if (kind == PanelKind.Shape) {
            // Unlike the other kinds, this branch runs on every call: the panel is built once, but
            // its grids and commands are brought in line with the current shapeKind.
            if (shapePanel == null) {
                shapePanel = new ShapePanel(writer);
                shapePanel.dismissAction = dismissAction;
            }
            // rebuild the title and item grids only when the kind of object changes
            if (shapePanel.kind != shapeKind) {
                shapePanel.kind = shapeKind;
                if (ShapePanel.Kind.pic == shapePanel.kind) {
                    shapePanel.titleResId = R.string.writer_picture;
                } else if (ShapePanel.Kind.textbox == shapePanel.kind) {
                    shapePanel.titleResId = R.string.phone_writer_modify_shape_text_box;
                } else if (ShapePanel.Kind.shape == shapePanel.kind) {
                    shapePanel.titleResId = R.string.phone_writer_modify_shape_shape;
                }
                // Picture gets crop, reset and delete; text box gets edit, reset and the text-box
                // delete; a plain shape gets only reset and delete.
                shapePanel.actionItems = new LinkedList<>();
                if (ShapePanel.Kind.pic == shapePanel.kind) {
                    shapePanel.actionItems.add(new MenuItem(R.string.documentmanager_crop, R.drawable.phone_writer_operatepicture_edit, shapePanel));
                    shapePanel.actionItems.add(new MenuItem(R.string.writer_picture_reset, R.drawable.phone_writer_reset, shapePanel));
                    shapePanel.actionItems.add(new MenuItem(R.string.public_delete, R.drawable.phone_writer_operatepicture_delete, shapePanel));
                } else if (ShapePanel.Kind.textbox == shapePanel.kind) {
                    shapePanel.actionItems.add(new MenuItem(R.string.public_edit, R.drawable.phone_writer_textbox_edit, shapePanel));
                    shapePanel.actionItems.add(new MenuItem(R.string.writer_picture_reset, R.drawable.phone_writer_reset, shapePanel));
                    shapePanel.actionItems.add(new MenuItem(R.string.public_delete, R.drawable.phone_writer_operatepicture_delete_textbox, shapePanel));
                } else {
                    shapePanel.actionItems.add(new MenuItem(R.string.writer_picture_reset, R.drawable.phone_writer_reset, shapePanel));
                    shapePanel.actionItems.add(new MenuItem(R.string.public_delete, R.drawable.phone_writer_operatepicture_delete, shapePanel));
                }
                shapePanel.cachedItems = null;
                // Wrap choices are the same for every kind, so they are built once and reused
                // across kind changes.
                if (shapePanel.wrapItems == null) {
                    shapePanel.wrapItems = new LinkedList<>();
                    shapePanel.wrapItems.add(new MenuItem(R.string.writer_wrap_inline, R.drawable.phone_writer_operatepicture_blockwrite, shapePanel));
                    shapePanel.wrapItems.add(new MenuItem(R.string.writer_wrap_top_bottom, R.drawable.phone_writer_operatepicture_blockcut, shapePanel));
                    shapePanel.wrapItems.add(new MenuItem(R.string.writer_wrap_square, R.drawable.phone_writer_operatepicture_blockalign, shapePanel));
                    shapePanel.cachedItems = null;
                }
                // Old item views are removed before setViews, so changing kind replaces the grid
                // rather than appending to it.
                shapePanel.panelView.actionGrid.removeAllViews();
                shapePanel.panelView.wrapGrid.removeAllViews();
                ShapePanelView panelView = shapePanel.panelView;
                List<MenuItem> actionItems = shapePanel.actionItems;
                // A null or empty list hides both the section title and its grid.
                if (actionItems != null && actionItems.size() != 0) {
                    panelView.actionTitle.setVisibility(View.VISIBLE);
                    panelView.actionGrid.setVisibility(View.VISIBLE);
                    panelView.actionGrid.setViews(actionItems);
                } else {
                    panelView.actionTitle.setVisibility(View.GONE);
                    panelView.actionGrid.setVisibility(View.GONE);
                }
                List<MenuItem> wrapItems = shapePanel.wrapItems;
                if (wrapItems != null && wrapItems.size() != 0) {
                    panelView.wrapTitle.setVisibility(View.VISIBLE);
                    panelView.wrapGrid.setVisibility(View.VISIBLE);
                    panelView.wrapGrid.setViews(wrapItems);
                } else {
                    panelView.wrapTitle.setVisibility(View.GONE);
                    panelView.wrapGrid.setVisibility(View.GONE);
                }
                // both grids use the larger of their item sizes
                int[] actionSize = panelView.actionGrid.getMaxItemSize();
                int[] wrapSize = panelView.wrapGrid.getMaxItemSize();
                // For example, action items at most 120x90 and wrap items at most 100x110 give
                // both grids a minimum of 120x110, so their cells line up.
                int width = Math.max(actionSize[0], wrapSize[0]);
                int height = Math.max(actionSize[1], wrapSize[1]);
                panelView.actionGrid.setMinSize(width, height);
                panelView.wrapGrid.setMinSize(width, height);
            }
            // Icons and commands go under the same drawable ids the MenuItems above use, and are
            // registered again on each Shape call.
            registerIcon(R.drawable.phone_writer_operatepicture_edit);
            registerIcon(R.drawable.phone_writer_textbox_edit);

            registerIcon(R.drawable.phone_writer_reset);
            registerIcon(R.drawable.phone_writer_operatepicture_blockwrite);
            registerIcon(R.drawable.phone_writer_operatepicture_blockcut);
            registerIcon(R.drawable.phone_writer_operatepicture_blockalign);
            registerIcon(R.drawable.phone_writer_operatepicture_delete);
            registerIcon(R.drawable.phone_writer_operatepicture_delete_textbox);

            registerCommand(R.drawable.phone_writer_operatepicture_edit, new EditorActions.ToggleEditAction());
            registerCommand(R.drawable.phone_writer_textbox_edit, new EditorActions.CommitEditAction());

            registerCommand(R.drawable.phone_writer_reset, new EditorActions.RotateShapeAction());
            registerCommand(R.drawable.phone_writer_operatepicture_blockwrite, new WrapStyleCommands.StyleActionA());
            registerCommand(R.drawable.phone_writer_operatepicture_blockcut, new WrapStyleCommands.StyleActionC());
            registerCommand(R.drawable.phone_writer_operatepicture_blockalign, new WrapStyleCommands.StyleActionB());

            // The delete command is registered under whichever delete drawable the current kind's
            // action list shows.
            if (ShapePanel.Kind.textbox == shapePanel.kind) {
                registerCommand(R.drawable.phone_writer_operatepicture_delete_textbox, new EditorActions.DeleteShapeAction());
            } else {
                registerCommand(R.drawable.phone_writer_operatepicture_delete, new EditorActions.DeleteShapeAction());
            }

            shapePanel.listener = this;
        }
        else if (kind == PanelKind.Table && tablePanel == null) {
            tablePanel = new TablePanel(writer);
            tablePanel.holder.dismissAction = dismissAction;
            tablePanel.holder.listener = this;

            registerCommand(R.drawable.phone_writer_operatetable_deltable, new TableActionA());
            registerCommand(R.drawable.phone_writer_operatetable_delrow, new TableActionC());
            registerCommand(R.drawable.phone_writer_operatetable_delcol, new TableActionB());
        }

        // Each common panel gets this controller as host and registers commands under the drawable
        // ids its items carry; for example, FilePanel's reflow item and ReflowAction share
        // phone_writer_file_reflow.
        if (filePanel == null) {
            filePanel = new FilePanel(writer);
            filePanel.panelHost = this;
            filePanel.panelHost.registerCommand(R.drawable.phone_writer_file_reflow, new WriterMenuItems.ReflowAction());
            filePanel.panelHost.registerCommand(R.drawable.phone_writer_file_info, new FileActionItem());//文件信息
            filePanel.panelHost.registerCommand(R.drawable.phone_writer_file_encrypt, new WriterMenuItems.EncryptAction());
            filePanel.panelHost.registerCommand(R.drawable.phone_writer_print_icon, new WriterMenuItems.PrintAction());
            filePanel.panelHost.registerCommand(R.drawable.phone_writer_editmode_field, new FileActionTwo());
        }

        if (viewPanel == null) {
            viewPanel = new ViewPanel(writer);
            viewPanel.panelHost = this;
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_copy_icon, new WriterMenuItems.CopyAction());
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_paste_icon, new WriterMenuItems.PasteAction());
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_cloudclip_icon, new WriterMenuItems.ClipAction());
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_find_icon, new WriterMenuItems.FindAction());
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_editmode_fontset, new ShowFontPanelCommand());
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_editmode_document, new WriterMenuItems.IndentSpaceAction());
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_editmode_paragraph, new ShapeOutlineAction());
            viewPanel.panelHost.registerCommand(R.drawable.phone_writer_editmode_style, new BackgroundColorAction());
        }

        if (reviewPanel == null) {
            reviewPanel = new ReviewPanel(writer);
            reviewPanel.panelHost = this;
            reviewPanel.panelHost.registerCommand(R.drawable.phone_writer_editmode_anotation, new cn.norvavio.moffice.writer.shell.command.edittoolbar.BalloonCommand());
            reviewPanel.panelHost.registerCommand(R.drawable.phone_writer_editmode_wordcount, new WordCountDialogCommand());
            reviewPanel.panelHost.registerCommand(R.drawable.phone_writer_settings_revision_icon, new RevisionIconGridAction());
        }

        if (insertPanel == null) {
            insertPanel = new WriterToolbarPanel(writer);
            insertPanel.host = this;
            insertPanel.host.registerCommand(R.drawable.phone_writer_editmode_picture, new InsertPictureCommand());
            insertPanel.host.registerCommand(R.drawable.phone_writer_editmode_table, new WriterInsertTableCommand());//插入表格
            insertPanel.host.registerCommand(R.drawable.phone_writer_editmode_shape, new NextPageColorCommand());
            insertPanel.host.registerCommand(R.drawable.phone_writer_editmode_hyperlink, new InsertHyperlinkCommand());//插入超链接
            insertPanel.host.registerCommand(R.drawable.phone_writer_editmode_pagebreak, new InsertPageBreakCommand());
            insertPanel.host.registerCommand(R.drawable.phone_writer_headerfooer_icon, new InsertHeaderFooterCommand());
            insertPanel.host.registerCommand(R.drawable.phone_writer_doc_tool_item_bookmark_icon, new cn.norvavio.moffice.writer.shell.command.edittoolbar.BookmarkCommand());
            insertPanel.host.registerCommand(R.drawable.phone_writer_insert_evernote, new InsertEvernoteCommand());//插入印象笔记
            insertPanel.host.registerCommand(R.drawable.phone_public_insert_handwriting_comment, new InsertHandCommentCommand());
            // InsertHyperlinkCommand is also registered under the hyperlink drawable above, as a
            // separate instance.
            insertPanel.host.registerCommand(R.drawable.phone_writer_editmode_link, new InsertHyperlinkCommand());
        }
    }

    /**
     * None is only the starting value of currentMode; resolveEditMode returns one of the other
     * five.
     */
    enum EditMode {
        Shape, TextBox, Pic, Table, Normal, None
    }

    enum PanelKind {
        Font, Para, Style, Shape, Table
    }

    /**
     * Rebuilds the toolbar only when the mode changes; otherwise editTools, panels and the shown
     * page stay as they are.
     */
    private void switchMode(EditMode newMode) {

        if (currentMode == newMode) {
            return;
        }
        currentMode = newMode;

        switch (newMode) {
            case Pic: {
                shapeKind = ShapePanel.Kind.pic;
                initShapeToolbar();
            }
            break;
            case Shape: {
                shapeKind = ShapePanel.Kind.shape;
                initShapeToolbar();
            }
            break;
            case TextBox: {
                shapeKind = ShapePanel.Kind.textbox;
                initShapeToolbar();
            }
            break;
            // ensurePanel must run before the pages are added, because the pages are the fields it
            // fills.
            case Table: {
                modeActive = false;
                ensurePanel(PanelKind.Table);
                ensurePanel(PanelKind.Font);
                ensurePanel(PanelKind.Para);
                ensurePanel(PanelKind.Style);

                editTools = new PhoneEditToolViews(writer);
                // The font panel is given each new toolbar, because the previous instance is
                // discarded.
                fontPanel.editToolViews = editTools;
                editTools.addPage(filePanel);
                editTools.addPage(viewPanel);
                editTools.addPage(fontPanel);
                editTools.addPage(paragraphPanel);
                editTools.addPage(stylePanel);
                editTools.addPage(tablePanel);
                editTools.addPage(insertPanel);
                editTools.addPage(reviewPanel);
                editTools.setMaxHeightPage(fontPanel);
                paragraphPanel.setListener((PanelHost) editTools);
                editTools.getViewPager().setOnPageChangeListener(this);

                // Same order as the addPage calls: file 0, view 1, font 2, paragraph 3, style 4,
                // table 5, insert 6, review 7.
                panels = new PageSettingsPanel[]{filePanel, viewPanel, fontPanel, paragraphPanel, stylePanel, tablePanel, insertPanel, reviewPanel};

                // Picks which page of the new toolbar to open from the remembered tab.
                resolveCurrentPage();
            }
            break;

            // Same as Table without the table page, so insert sits at position 5 and review at 6.
            case Normal : {
                modeActive = false;
                ensurePanel(PanelKind.Para);
                ensurePanel(PanelKind.Style);
                ensurePanel(PanelKind.Font);

                editTools = new PhoneEditToolViews(writer);
                fontPanel.editToolViews = editTools;
                editTools.addPage(filePanel);
                editTools.addPage(viewPanel);
                editTools.addPage(fontPanel);
                editTools.addPage(paragraphPanel);
                editTools.addPage(stylePanel);
                editTools.addPage(insertPanel);
                editTools.addPage(reviewPanel);
                editTools.setMaxHeightPage(fontPanel);
                paragraphPanel.setListener((PanelHost) editTools);
                editTools.getViewPager().setOnPageChangeListener(this);

                panels = new PageSettingsPanel[]{filePanel, viewPanel, fontPanel, paragraphPanel, stylePanel, insertPanel, reviewPanel};

                resolveCurrentPage();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reads editTools when it runs, not when it is created, so the shape and table panels, which
     * are built once, still dismiss whichever toolbar is current.
     */
    private Runnable dismissAction = new Runnable() {

        @Override
        public void run() {
            editTools.dismiss();

        }
    };

    /**
     * True only when a selection exists and it lies inside a text box.
     */
    private static boolean isTextBoxActive(TextEditor writer) {
        ParagraphSession sel = writer.getSelection();
        if (sel != null && sel.isInTextBox()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing before the first toolbar is built; otherwise panels must belong to the current
     * editTools, so index names the page being shown.
     */
    private void showPanel(int index, boolean animation) {
        if (editTools != null) {
            editTools.showAtPage(index, animation);
            showEditModeHint(panels[index]);
        }
    }

    /**
     * Checks run in order: no selection gives Normal; then picture, text box, shape or inline
     * shape; then Table when not in read mode and the selection mode is non-zero; anything else is
     * Normal. A picture is matched before a text box because it is tested first.
     */
    private EditMode resolveEditMode() {
        EditMode newMode;

        if (!writer.getEditor().getSelection().hasSelection()) {
            newMode = EditMode.Normal;
        } else {
            SelectionType t = writer.getEditor().getSelection().getSelectionType();
            if (writer.getEditor().getSelection().getShapeContext().isPicture()) {
                newMode = EditMode.Pic;
            } else if (isTextBoxActive(writer.getEditor())) {
                newMode = EditMode.TextBox;
            } else if (t == SelectionType.SHAPE || t == SelectionType.INLINESHAPE) {
                newMode = EditMode.Shape;
            } else if (!writer.getEditor().getModeState().isReadMode()
                    && writer.getEditor().getSelection().getSelectionMode() != 0
                    ) {
                newMode = EditMode.Table;
            } else {
                newMode = EditMode.Normal;
            }
        }

        return newMode;
    }

    private void updateMode() {
        EditMode mode = resolveEditMode();
        switchMode(mode);
    }

    /**
     * Shared by Pic, Shape and TextBox; shapeKind must be set first because ensurePanel reads it.
     * The positions are file 0, view 1, shape 2, insert 3, review 4.
     */
    private void initShapeToolbar() {
        modeActive = true;
        ensurePanel(PanelKind.Shape);
        editTools = new PhoneEditToolViews(writer);
        editTools.addPage(filePanel);
        editTools.addPage(viewPanel);
        editTools.addPage(this.shapePanel);
        editTools.addPage(insertPanel);
        editTools.addPage(reviewPanel);
        editTools.setMaxHeightPage(shapePanel);
        editTools.getViewPager().setOnPageChangeListener(this);

        panels = new PageSettingsPanel[]{filePanel, viewPanel, shapePanel, insertPanel, reviewPanel};

        resolveCurrentPage();

    }

    /**
     * Maps the remembered tab id onto the new panels array. With no tab yet it opens position 0,
     * and if the tab is present it uses that position. Otherwise it falls back to position 2 when
     * some panel reports the paragraph tab id, and to position 1 when none does. Example: the font
     * tab was chosen, and the new toolbar has neither that tab nor the paragraph tab, so the view
     * panel at position 1 opens.
     */
    private void resolveCurrentPage() {
        if (panels.length > 0) {
            if (currentTabId == 0) {
                currentPanel = panels[firstPageIndex];
                currentIndex = firstPageIndex;
            } else {
                boolean find = false;
                boolean inCellSelect = false;
                for (int index = 0; index < panels.length; index++) {
                    PageSettingsPanel panel = panels[index];
                    if (panel.getPageId() == currentTabId) {
                        currentPanel = panel;
                        currentIndex = index;
                        find = true;
                    }
                    if (panel.getPageId() == paragraphTabId) {
                        inCellSelect = true;
                    }
                }

                if (!find) {
                    if (inCellSelect) {
                        currentPanel = panels[thirdPageIndex];
                        currentIndex = thirdPageIndex;
                    } else {
                        currentPanel = panels[secondPageIndex];
                        currentIndex = secondPageIndex;
                    }
                }
            }

            // Storing the resolved tab carries the choice into the next rebuild.
            currentTabId = currentPanel.getPageId();
        }
    }

    /**
     * Scroll callbacks are left empty; only onPageSelected tracks the page.
     */
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs when a toolbar item is tapped. It rebuilds the toolbar for the current selection and
     * shows it, jumps to the font page if asked, then resets scroll positions, leaves share mode
     * and redraws.
     */
    @Override
    public void execute(ViewWrapper item) {
        if (writer.isSoftInputShown()) {
            KeyboardUtils.hideKeyboard(writer.getEditor());
        }

        boolean hasSelection = writer.getEditor().getSelection().hasSelection();
        // A non-null tag 0 must be a Boolean, since it is cast directly.
        Object obj = item.getTag(0);
        // a true tag opens the font page, but does nothing while a text box or shape is selected
        boolean showFontPage;
        if (hasSelection && obj != null && ((Boolean) obj).booleanValue()) {
            SelectionType t = writer.getEditor().getSelection().getSelectionType();
            boolean isTextBoxOrShape = (isTextBoxActive(writer.getEditor())
                    || t == SelectionType.SHAPE
                    || t == SelectionType.INLINESHAPE);
            if (isTextBoxOrShape) {
                return;
            }
            showFontPage = true;
        } else {
            showFontPage = false;
        }

        // Comes after the early return, so a blocked font request leaves the toolbar untouched.
        updateMode();

        if (shapePanel != null)
            shapePanel.setAutoDismiss(true);

        editTools.setShowing(isShowing());
        if (!panelShown) {
            showPanel(currentIndex, true);
            panelShown = true;
        } else {
            showPanel(currentIndex, false);
        }

        // The font panel's position depends on the mode (2 in Normal and Table), so it is searched
        // for in panels; in a picture toolbar it is absent and the page does not change.
        if (showFontPage) {
            FontPanelController fontPalenButton = fontPanel;
            for (int i = 0; i < panels.length; i++) {
                if (panels[i] == fontPalenButton) {
                    editTools.getViewPager().setCurrentItem(i);
                    break;
                }
            }
        }

        // Runs after the page is chosen, so every page, the font page included, starts scrolled to
        // the top.
        resetPanel();

        writer.getEditor().getShareModeController().exit();
        writer.redraw();
    }

    @Override
    public boolean handleCommand(int eventId, Object arg1, Object[] arg2) {
        if (131119 == eventId) {
            updateMode();
            currentTabId = 2;
            int eventIndex = fourthPageIndex;
            currentIndex = eventIndex;
            if (!panelShown) {
                showPanel(currentIndex, true);
                panelShown = true;
            } else {
                showPanel(eventIndex, false);
            }
            if (shapePanel != null)
                shapePanel.setAutoDismiss(!(Boolean) arg1);

            writer.getEditor().getShareModeController().exit();
            return true;
        }

        return writer.handleCommand(eventId, arg1, arg2);
    }

    @Override
    public List<ViewWrapperImpl> getPages() {
        // Null until a panel has been resolved.
        return currentPanel != null ? currentPanel.getPages() : null;
    }

    /**
     * pageIndex is a ViewPager position and so a position in panels; recording the tab id lets
     * later rebuilds reopen this page.
     */
    public void onPageSelected(int pageIndex) {
        PageSettingsPanel selectedPanel = panels[pageIndex];
        currentPanel = selectedPanel;
        currentIndex = pageIndex;
        currentTabId = currentPanel.getPageId();

        if (selectedPanel != null) {
            writer.redraw();
            // The font view is reset each time its page is selected, as well as in resetPanel.
            if (selectedPanel instanceof FontPanelController) {
                ((FontPanelController) selectedPanel).resetFontView();
            }

            showEditModeHint(selectedPanel);
        }
    }

    /**
     * Does nothing before the first toolbar exists, since panels is still null.
     */
    private void resetPanel() {
        if (panels != null) {
            for (PageSettingsPanel panel : panels) {
                if (panel.getHeaderView() != null) {
                    panel.getHeaderView().scrollTo(0, 0);
                }

                if (panel instanceof FontPanelController) {
                    ((FontPanelController) panel).resetFontView();
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Uses the same event id the constructor registered, so the dispatcher drops this
        // controller.
        CommandDispatcher.unregister(writer, 131119, this);
        super.dispose();
    }

    @Override
    public void update(ViewWrapper item) {
        // Items are enabled only while the document is editable and the view state does not have
        // mode 12.
        item.setEnabled(super.writer.getDocument().isEditable() && !super.writer.getViewState().hasMode(12));
    }

    @Override
    public boolean isShowing() {
        // Requires a built toolbar that reports showing and a resolved current panel.
        return editTools != null && editTools.isShowing() && currentPanel != null;
    }

    /**
     * While hidden, it rebuilds the toolbar if the mode changed and shows the remembered page
     * without animation. While shown, a mode change dismisses the toolbar instead of rebuilding it
     * in place.
     */
    @Override
    public void refresh() {
        boolean isShow = isShowing();
        EditMode newMode = resolveEditMode();
        if ( !isShow) {
            switchMode(newMode);
            showPanel(currentIndex, false);
        } else {
            if (newMode != currentMode) {
                editTools.dismiss();
            }
        }

        // isShow was read before any dismiss, so the current panel is still refreshed right after
        // a dismissal.
        if (currentPanel != null && isShow) {
            currentPanel.refresh();
        }
    }
}
