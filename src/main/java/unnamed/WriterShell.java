package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.shell.ShellBase;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

/**
 * The writer's shell: its view mode and the modes set beside it, read mode, the search panel
 * (shell panel 0), the edit panels (shell panels 1 to 4), the edit toolbar that serves as its
 * menu, and the state items of its panels. What each mode number means is the callers' to say.
 */
public final class WriterShell extends ShellBase {

	/** Whether the document is shown for reading, with the writer's toolbars out of the way. */
	public final class ReadModeHolder {
		private boolean readMode;

		public boolean isReadMode() {
			return readMode;
		}

		public void setReadMode(boolean readMode) {
			this.readMode = readMode;
			if (writer.getTextEditor() != null) {
				writer.getTextEditor().setReadMode(readMode);
			}
			if (readMode) {
				writer.hideMainToolbar();
				closeMenu();
			} else {
				writer.showMainToolbar();
			}
			refresh();
		}
	}

	public final ReadModeHolder readModeHolder = new ReadModeHolder();

	private final Writer writer;
	private final HashSet<Integer> modes = new HashSet<Integer>();
	private final SparseArray<StateItem> panels = new SparseArray<StateItem>();
	private final HashSet<Integer> hiddenPanels = new HashSet<Integer>();
	private int mode;
	private boolean editToolbarShown;
	private boolean toolbarsHidden;
	private boolean refreshing;

	public WriterShell(Writer writer) {
		this.writer = writer;
		this.editToolbarShown = OfficeApp.getInstance().isPopEditToolbar();
	}

	/** Makes mode the view mode. */
	public void switchMode(int mode) {
		this.mode = mode;
		refresh();
	}

	/** Sets mode beside the view mode. */
	public void setMode(int mode) {
		setMode(mode, true);
	}

	public void setMode(int mode, boolean on) {
		if (on) {
			modes.add(mode);
		} else {
			modes.remove(mode);
		}
		refresh();
	}

	public boolean hasMode(int mode) {
		return this.mode == mode || modes.contains(mode);
	}

	public boolean isReadMode() {
		return readModeHolder.isReadMode();
	}

	/** Reading with the shell's toolbars hidden. */
	public boolean isFullScreenRead() {
		return isReadMode() && toolbarsHidden;
	}

	/** The open document is locked (protected) against edits. */
	public boolean isLockedMode() {
		return writer.getDocument() != null && writer.getDocument().isLocked();
	}

	/** Reading with the text reflowed into one column as wide as the view (layout mode 1). */
	public boolean isArrangeMode() {
		return isReadMode() && writer.getTextEditor() != null
				&& writer.getTextEditor().getViewSettings().getLayoutMode() == 1;
	}

	/** Reading, with the title bar sliding away over the text: the writer's read mode. */
	public boolean isImmersive() {
		return isReadMode();
	}

	/** The text reflowed into one column as wide as the view (layout mode 1), reading or editing. */
	public boolean isMobileView() {
		return writer.getTextEditor() != null && writer.getTextEditor().getViewSettings().getLayoutMode() == 1;
	}

	/** The document has not been laid out for the screen yet. */
	public boolean isLayoutPending() {
		return writer.getTextEditor() == null || writer.getTextEditor().isLayoutPending();
	}

	/** Nothing of the document shows yet, so a switch of mode needs no picture to cover it. */
	public boolean isSwitchable() {
		return isLayoutPending();
	}

	/** Printing is allowed: the edition allows it and mode 14 does not hold it back. */
	public boolean isPrintable() {
		return !FeatureChecker.getInstance().isPrintDisabled() && !hasMode(14);
	}

	/** The title bar lays the document out while reading. */
	public boolean isReadingLayout() {
		return readModeHolder.isReadMode();
	}

	/** The state item of panel index; the revision panel's keeps a mode and a selection. */
	public StateItem getPanel(int index) {
		StateItem item = panels.get(index);
		if (item == null) {
			// Panel 8 is the scroll hint.
			item = index == 8 ? new ScrollHintPanel() : new StatefulPanel();
			panels.put(index, item);
		}
		return item;
	}

	/** The state item of panel index, or null when none has been made. */
	public StateItem findPanel(int index) {
		return panels.get(index);
	}

	/** Keeps item as the state item of panel index, as a panel does when it is made. */
	public void putPanel(int index, StateItem item) {
		panels.put(index, item);
	}

	private boolean isPanelShowing(int index) {
		return writer.hasShellPanel(index) && writer.getShellPanel(index).isShowing();
	}

	public boolean isSearchShowing() {
		return isPanelShowing(0);
	}

	public void toggleSearch() {
		ShellPanel search = writer.getShellPanel(0);
		if (search.isShowing()) {
			search.dismiss();
		} else {
			dismissEditPanel();
			search.show();
		}
	}

	public void dismissSearch() {
		if (isSearchShowing()) {
			writer.getShellPanel(0).dismiss();
		}
	}

	/** Shows shell panel index (0 search, 1 zoom, 2 share, 3 font, 4 table) in place of the others. */
	public void showPanel(int index) {
		for (int i = 0; i < 5; i++) {
			if (i != index && isPanelShowing(i)) {
				writer.getShellPanel(i).dismiss();
			}
		}
		writer.getShellPanel(index).show();
	}

	public boolean isEditPanelShowing() {
		for (int i = 1; i < 5; i++) {
			if (isPanelShowing(i)) {
				return true;
			}
		}
		return false;
	}

	public void dismissEditPanel() {
		for (int i = 1; i < 5; i++) {
			if (isPanelShowing(i)) {
				writer.getShellPanel(i).dismiss();
			}
		}
	}

	public void closeEditPanel() {
		dismissEditPanel();
		refresh();
	}

	public boolean isMenuShowing() {
		return writer.isEditToolbarVisible();
	}

	public void showMenu() {
		editToolbarShown = true;
		writer.showEditToolbar();
	}

	public void closeMenu() {
		if (isMenuShowing()) {
			editToolbarShown = false;
			writer.hideEditToolbar();
		}
	}

	/** False while setVisibility has hidden the shell's panels for the document. */
	public boolean isToolbarVisible() {
		return !toolbarsHidden;
	}

	/** Whether the edit toolbar is to be shown with the document. */
	public boolean isEditToolbarShown() {
		return editToolbarShown;
	}

	/**
	 * The back key closes what is open, the topmost first: an edit panel, the search bar, then
	 * the menu (from 1); true when something closed.
	 */
	public boolean handleBack(int from) {
		if (isEditPanelShowing()) {
			closeEditPanel();
			return true;
		}
		if (isSearchShowing()) {
			dismissSearch();
			return true;
		}
		if (from <= 1 && isMenuShowing()) {
			closeMenu();
			return true;
		}
		return false;
	}

	/** Hides the shell panels that show, to let the document be worked on, and shows them again after. */
	public void setVisibility(int visibility) {
		toolbarsHidden = visibility != View.VISIBLE;
		if (visibility == View.VISIBLE) {
			for (int index : hiddenPanels) {
				writer.getShellPanel(index).show();
			}
			hiddenPanels.clear();
			return;
		}
		for (int i = 0; i < 5; i++) {
			if (isPanelShowing(i)) {
				hiddenPanels.add(i);
				writer.getShellPanel(i).dismiss();
			}
		}
	}

	/** Enables or disables every button of the toolbars. */
	public void updateToolbars(boolean enabled) {
		setEnabled(writer.findViewById(R.id.writer_maintoolbar), enabled);
		setEnabled(writer.findViewById(R.id.writer_edittoolbar), enabled);
		refresh();
	}

	private static void setEnabled(View view, boolean enabled) {
		if (view == null) {
			return;
		}
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setEnabled(group.getChildAt(i), enabled);
			}
		}
	}

	/** Binds the views of a freshly laid out screen: the toolbars take their shown state again. */
	public void bindViews() {
		if (editToolbarShown && !isReadMode()) {
			writer.showEditToolbar();
		} else {
			writer.hideEditToolbar();
		}
		refresh();
	}

	/** After the screen was rebuilt, the panels of the old one are gone. */
	public void rebuild() {
		super.dispose();
		panels.clear();
		hiddenPanels.clear();
	}

	/** Back to the state of a document just opened. */
	public void reset() {
		rebuild();
		modes.clear();
		mode = 0;
		readModeHolder.readMode = false;
	}

	@Override
	public void refresh() {
		// A command's update may ask for a refresh (the save button's does): the one running
		// covers it.
		if (refreshing) {
			return;
		}
		refreshing = true;
		try {
			if (writer.getCommandDispatcher() != null) {
				writer.getCommandDispatcher().updateAll();
			}
			// A caret in a table shows the table panel; its refresh takes it away outside one.
			if (writer.isEditMode() && !isReadMode() && !isEditPanelShowing() && writer.getTextEditor() != null
					&& writer.getTextEditor().getTableSelection().getSelectionMode() != 0) {
				writer.getShellPanel(4).show();
			}
			for (int i = 0; i < 5; i++) {
				if (isPanelShowing(i)) {
					writer.getShellPanel(i).refresh();
				}
			}
		} finally {
			refreshing = false;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		panels.clear();
		modes.clear();
	}
}
