package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.note.NoteMode;
import cn.norvavio.moffice.presentation.ui.note.NoteStore;
import cn.norvavio.moffice.presentation.ui.note.PptNoteEditView;
import cn.norvavio.moffice.presentation.ui.weibo.WeiboShareHelper;

import unnamed.Alignment;
import unnamed.AlignmentOverrideCommand;
import unnamed.AnchorType;
import unnamed.AppEnvironment;
import unnamed.BulletProperties;
import unnamed.BulletType;
import unnamed.ArgbColor;
import unnamed.CommandHandler;
import unnamed.ElementType;
import unnamed.FileUtil;
import unnamed.FontColorCommand;
import unnamed.FontSizeCommand;
import unnamed.FontSlant;
import unnamed.FontSlantCommand;
import unnamed.FontStyleController;
import unnamed.FontWeight;
import unnamed.IncreaseListLevelAction;
import unnamed.NodeRange;
import unnamed.NumberingScheme;
import unnamed.Orientation;
import unnamed.ParagraphCollector;
import unnamed.ParagraphNode;
import unnamed.PresentationDocument;
import unnamed.PresentationState;
import unnamed.PropertyFillCommand;
import unnamed.ShapeNode;
import unnamed.SlideLayoutAction;
import unnamed.SlideListConstants;
import unnamed.SlideManager;
import unnamed.SpacingAction;
import unnamed.StringResourceResolver;
import unnamed.TextSelectTool;
import unnamed.UnderlineStyle;
import unnamed.WeightCommand;
import android.view.KeyEvent;

/**
 * The drop-down menus of the presentation toolbar (insert, slide show, list level, bullets,
 * numbering, text colour, shapes) and the slide-layout chooser, and the format commands the
 * toolbar sends through it. It also keeps the paragraph format that the toolbar's tasks read off
 * the selection, so that a menu marks the current choice. One instance serves the program and
 * one menu shows at a time. Weight, slant and colour go to the text tool's typing format; only
 * underline has a command for a selected range.
 */
public final class SlideMenuController {
	private static SlideMenuController instance = null;

	private static final int[] TEXT_COLORS = { 0xff000000, 0xffffffff, 0xffc00000, 0xffff0000, 0xffffc000,
			0xffffff00, 0xff92d050, 0xff00b050, 0xff00b0f0, 0xff0070c0, 0xff002060, 0xff7030a0 };
	private static final String[] BULLET_CHARS = { "\u2022", "\u25a0", "\u25c6", "\u2713", "\u27a2", "\u2605" };
	private static final NumberingScheme[] NUMBERINGS = { NumberingScheme.arabicPeriod, NumberingScheme.arabicParenR,
			NumberingScheme.alphaUcPeriod, NumberingScheme.alphaLcPeriod, NumberingScheme.romanUcPeriod,
			NumberingScheme.romanLcPeriod };

	private final MenuView menuView = new MenuView();
	private PptPopupMenu menu;
	private Runnable lastMenu;
	private boolean menuEnabled = true;

	// The selection's paragraph format, as the toolbar's tasks last read it.
	private BulletType bulletType;
	private String bulletChar;
	private NumberingScheme numberingScheme;
	private AnchorType anchorType;
	private Boolean tabFlag;
	private Orientation direction;
	private float lineSpacing;

	/** The bar that the share options open over the slide list. */
	final SharePopup sharePopup = new SharePopup();

	/**
	 * The bar under the slide list for choosing the slides to share as one picture. The option
	 * takes the longer selection limit and the tablet Weibo app; the tab is the list's mode while
	 * the bar shows (1 is modeSelect, where a tap picks a slide).
	 */
	final class SharePopup {
		private Presentation owner;
		private WeiboShareHelper helper;
		private boolean longLimit;
		private int tab = SlideListConstants.modeSelect;

		void setOption(boolean longLimit) {
			this.longLimit = longLimit;
		}

		void setTab(int tab) {
			this.tab = tab;
		}

		void show() {
			Presentation presentation = Presentation.getInstance();
			SlideListConstants.currentMode = tab;
			// One bar per activity: it registers its package receiver and list listener there.
			if (helper == null || owner != presentation) {
				owner = presentation;
				helper = new WeiboShareHelper((ViewGroup) presentation.findViewById(
						cn.norvavio.moffice_eng.R.id.share_item_root_view), presentation);
			}
			helper.setUseLongLimit(longLimit);
			helper.rebind();
		}
	}

	/** The menu as the presentation hides it when a slide show stops. */
	public final class MenuView {
		public final void hide() {
			dismissMenu();
		}
	}

	public static SlideMenuController getInstance() {
		if (instance == null) {
			instance = new SlideMenuController();
		}
		return instance;
	}

	public final MenuView getMenuView() {
		return menuView;
	}

	public final boolean isShowing() {
		return menu != null && menu.isShowing();
	}

	public final boolean isMenuVisible() {
		return menuEnabled && isShowing();
	}

	public final void setMenuEnabled(boolean enabled) {
		menuEnabled = enabled;
		if (!enabled) {
			dismissMenu();
		}
	}

	public final void dismissMenu() {
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
		}
	}

	/** Builds the menu that shows again, after the presentation's state changed. */
	public final void refreshMenu() {
		if (isShowing() && lastMenu != null) {
			menu.dismiss();
			lastMenu.run();
		}
	}

	// ---- the format the toolbar's tasks read off the selection

	public final void setBulletType(BulletType bulletType) {
		this.bulletType = bulletType;
	}

	public final void setBulletChar(String bulletChar) {
		this.bulletChar = bulletChar;
	}

	public final void setNumberingScheme(NumberingScheme numberingScheme) {
		this.numberingScheme = numberingScheme;
	}

	public final BulletType getBulletType() {
		return this.bulletType;
	}

	public final String getBulletChar() {
		return this.bulletChar;
	}

	public final NumberingScheme getNumberingScheme() {
		return this.numberingScheme;
	}

	public final void setAnchorType(AnchorType anchorType) {
		this.anchorType = anchorType;
	}

	public final void setTabFlag(Boolean tabFlag) {
		this.tabFlag = tabFlag;
	}

	public final void setDirection(Orientation direction) {
		this.direction = direction;
	}

	/** A multiple of single spacing; 0 when the selected paragraphs differ. */
	public final void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	// ---- menus

	private interface MenuAction {
		void onItem(int id);
	}

	private static String text(String name) {
		StringResourceResolver resources = AppEnvironment.getLoaderW();
		return resources.getString(name);
	}

	/** Shows a menu of the items at the anchor; picking one dismisses it and runs the action. */
	private void open(final Presentation presentation, final View anchor, final String[] titles, final boolean[] marked,
			final MenuAction action, Runnable rebuild) {
		dismissMenu();
		menuEnabled = true;
		lastMenu = rebuild;
		menu = new PptPopupMenu(presentation);
		for (int i = 0; i < titles.length; i++) {
			menu.addItem(marked != null && marked[i] ? "\u2713 " + titles[i] : titles[i], i);
		}
		menu.setClickListener(new PptPopupMenu.OnItemClickListener() {
			@Override
			public void onItemClick(int id) {
				menu.dismiss();
				action.onItem(id);
			}
		});
		menu.showAtAnchor(anchor, anchor.getWidth() / 2, 0);
	}

	public final void showInsertMenu(final Presentation presentation, final View anchor) {
		open(presentation, anchor, new String[] { text("ppt_insert_slide"), text("ppt_insert_shape"), text("ppt_insert_note") },
				null, new MenuAction() {
					@Override
					public void onItem(int id) {
						if (id == 0)
							show(presentation, anchor, 2);
						else if (id == 1)
							showShapeMenu(presentation, anchor);
						// A slide's notes show in the note panel; a slide without any gets one
						// in the note editor, as the slide menu's "add note" does.
						else if (SlideManager.getPresentation().hasNotes(presentation.getEditorContext().getCurrentSlide()))
							presentation.getEditorContext().showNotes();
						else {
							NoteStore.put("app", presentation);
							NoteStore.put("state", NoteMode.AddNote);
							presentation.startActivity(new Intent(presentation, PptNoteEditView.class));
						}
					}
				}, new Runnable() {
					@Override
					public void run() {
						showInsertMenu(presentation, anchor);
					}
				});
	}

	/** Plays the show from the first slide or from the current one, numbered as the list shows them. */
	public final void showSlideShowMenu(final Presentation presentation, final View anchor) {
		final int current = presentation.getEditorContext().getCurrentSlideIndex();
		open(presentation, anchor, new String[] { presentation.getString(cn.norvavio.moffice_eng.R.string.ppt_play_from_start),
				presentation.getString(cn.norvavio.moffice_eng.R.string.ppt_play_from_slide, current + 1) }, null, new MenuAction() {
			@Override
			public void onItem(int id) {
				OfficeApp.getInstance().trackEvent(presentation, "ppt_play");
				presentation.setPresentationState(PresentationState.DISPLAY);
				presentation.getEditorContext().setPlaying(true);
				presentation.getEditorContext().startShowFrom(id == 0 ? 0 : current);
				presentation.refreshLayout();
				presentation.getSlideView().setLayoViewScale(0f);
			}
		}, new Runnable() {
			@Override
			public void run() {
				showSlideShowMenu(presentation, anchor);
			}
		});
	}

	public final void showShapeMenu(Presentation presentation, View anchor) {
		dismissMenu();
		new ShapePicker(presentation).show();
	}

	/** The sizes, in points, that the font size button (its label shows the selection's size) offers. */
	public final void showFontSizeMenu(final Presentation presentation, final View anchor) {
		String[] titles = new String[FontStyleController.fontSizes.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = String.valueOf(FontStyleController.fontSizes[i]);
		open(presentation, anchor, titles, null, new MenuAction() {
			@Override
			public void onItem(int id) {
				FontSizeCommand command = new FontSizeCommand();
				command.setFontSize(FontStyleController.fontSizes[id]);
				command.execute();
				presentation.getEditorContext().getToolbar().updateState();
				presentation.getSlideView().getEditorView().scheduleSlideSave();
			}
		}, new Runnable() {
			@Override
			public void run() {
				showFontSizeMenu(presentation, anchor);
			}
		});
	}

	/** Bold, italic and underline, each marked while the selected text has it; the mode names the button that opened it. */
	public final void showFontMenu(final Presentation presentation, final View anchor, int mode) {
		// marked as the format bar's buttons show the selected text
		final boolean bold = presentation.findViewById(cn.norvavio.moffice_eng.R.id.id_font_style_bold_icon).isSelected();
		final boolean italic = presentation.findViewById(cn.norvavio.moffice_eng.R.id.id_italic_icon).isSelected();
		final boolean underlined = presentation.findViewById(cn.norvavio.moffice_eng.R.id.id_underline_icon).isSelected();
		open(presentation, anchor, new String[] { "B", "I", "U" }, new boolean[] { bold, italic, underlined },
				new MenuAction() {
					@Override
					public void onItem(int id) {
						if (id == 0)
							setFontWeight(presentation, bold ? FontWeight.NORMAL : FontWeight.BOLD);
						else if (id == 1)
							setFontSlant(presentation, italic ? FontSlant.NONE : FontSlant.ITALIC);
						else
							setUnderline(presentation, underlined ? UnderlineStyle.none : UnderlineStyle.sng);
					}
				}, new Runnable() {
					@Override
					public void run() {
						showFontMenu(presentation, anchor, mode);
					}
				});
	}

	public final void showTextColorMenu(final Presentation presentation, final View anchor) {
		final TextSelectTool tool = textTool(presentation);
		// each colour by its name, in the order of TEXT_COLORS
		String[] titles = presentation.getResources().getStringArray(cn.norvavio.moffice_eng.R.array.ppt_text_color_names);
		boolean[] marked = new boolean[TEXT_COLORS.length];
		for (int i = 0; i < TEXT_COLORS.length; i++) {
			marked[i] = tool != null && tool.getFrame() != null && tool.getFrame().getArgb() == TEXT_COLORS[i];
		}
		open(presentation, anchor, titles, marked, new MenuAction() {
			@Override
			public void onItem(int id) {
				// the selected text takes the colour; at a caret, the text typed next
				FontColorCommand command = new FontColorCommand();
				command.color = new ArgbColor(TEXT_COLORS[id]);
				command.execute();
				presentation.getEditorContext().getToolbar().updateState();
				presentation.getSlideView().getEditorView().scheduleSlideSave();
			}
		}, new Runnable() {
			@Override
			public void run() {
				showTextColorMenu(presentation, anchor);
			}
		});
	}

	/** Moves the selected paragraphs one list level up or down. */
	public final void showListLevelMenu(final Presentation presentation, final View anchor) {
		open(presentation, anchor, new String[] { "\u2192", "\u2190" }, null, new MenuAction() {
			@Override
			public void onItem(int id) {
				changeIndent(presentation, id == 0);
			}
		}, new Runnable() {
			@Override
			public void run() {
				showListLevelMenu(presentation, anchor);
			}
		});
	}

	public final void changeIndent(Presentation presentation, boolean increase) {
		IncreaseListLevelAction action = new IncreaseListLevelAction();
		action.setName(increase ? "increase list level" : "decrease list level");
		presentation.getSlideView().getEditorView().execute(action);
		presentation.markDirty();
	}

	public final void showBulletMenu(final Presentation presentation, final View anchor) {
		String[] titles = new String[BULLET_CHARS.length + 1];
		boolean[] marked = new boolean[titles.length];
		for (int i = 0; i < BULLET_CHARS.length; i++) {
			titles[i] = BULLET_CHARS[i];
			marked[i] = bulletType == BulletType.TextBulletType_buChar && BULLET_CHARS[i].equals(bulletChar);
		}
		titles[BULLET_CHARS.length] = "\u2014";
		marked[BULLET_CHARS.length] = bulletType == BulletType.TextBulletType_buNone;
		open(presentation, anchor, titles, marked, new MenuAction() {
			@Override
			public void onItem(int id) {
				BulletProperties bullet = new BulletProperties();
				if (id < BULLET_CHARS.length) {
					bullet.setBulletType(BulletType.TextBulletType_buChar);
					bullet.setCharValue(BULLET_CHARS[id]);
				}
				applyBullet(presentation, "choose bullet styles", bullet);
			}
		}, new Runnable() {
			@Override
			public void run() {
				showBulletMenu(presentation, anchor);
			}
		});
	}

	public final void showNumberingMenu(final Presentation presentation, final View anchor) {
		final String[] samples = { "1.", "1)", "A.", "a.", "I.", "i." };
		boolean[] marked = new boolean[samples.length];
		for (int i = 0; i < samples.length; i++) {
			marked[i] = bulletType == BulletType.TextBulletType_buAutoNum && NUMBERINGS[i] == numberingScheme;
		}
		open(presentation, anchor, samples, marked, new MenuAction() {
			@Override
			public void onItem(int id) {
				BulletProperties bullet = new BulletProperties();
				bullet.setBulletType(BulletType.TextBulletType_buAutoNum);
				bullet.setAutoNumScheme(NUMBERINGS[id]);
				applyBullet(presentation, "choose number styles", bullet);
			}
		}, new Runnable() {
			@Override
			public void run() {
				showNumberingMenu(presentation, anchor);
			}
		});
	}

	private static void applyBullet(Presentation presentation, String command, BulletProperties bullet) {
		// no bullet font of its own: the bullet is drawn in the text's font
		IncreaseListLevelAction action = new IncreaseListLevelAction(command, null, bullet);
		presentation.getSlideView().getEditorView().execute(action);
		presentation.markDirty();
	}

	/** Left, centred or right alignment for mode 1, justified or distributed for mode 2. */
	public final void showPositionMenu(final Presentation presentation, final View anchor, final int mode) {
		final Alignment[] choices = mode == 1 ? new Alignment[] { Alignment.L, Alignment.CTR, Alignment.R }
				: new Alignment[] { Alignment.JUST, Alignment.DIST };
		final String[] titles = mode == 1 ? new String[] { text("ppt_align_left"), text("ppt_align_center"), text("ppt_align_right") }
				: new String[] { text("ppt_justify"), text("button_align_distribute") };
		open(presentation, anchor, titles, null, new MenuAction() {
			@Override
			public void onItem(int id) {
				setAlignment(presentation, choices[id]);
			}
		}, new Runnable() {
			@Override
			public void run() {
				showPositionMenu(presentation, anchor, mode);
			}
		});
	}

	/** The line spacings as multiples of single spacing; the current one is marked. */
	public final void showLineSpacingMenu(final Presentation presentation, final View anchor) {
		final float[] spacings = { 1.0f, 1.5f, 2.0f, 2.5f, 3.0f };
		String[] titles = new String[spacings.length];
		boolean[] marked = new boolean[spacings.length];
		for (int i = 0; i < spacings.length; i++) {
			titles[i] = String.valueOf(spacings[i]);
			marked[i] = spacings[i] == lineSpacing;
		}
		open(presentation, anchor, titles, marked, new MenuAction() {
			@Override
			public void onItem(int id) {
				lineSpacing = spacings[id];
				// the selected paragraphs take it in percent: 1.5 lines is 150 %
				presentation.getSlideView().getEditorView().execute(new SpacingAction(spacings[id] * 100));
				presentation.getSlideView().getEditorView().scheduleSlideSave();
			}
		}, new Runnable() {
			@Override
			public void run() {
				showLineSpacingMenu(presentation, anchor);
			}
		});
	}

	// ---- format commands

	private static TextSelectTool textTool(Presentation presentation) {
		CommandHandler tool = presentation.getSlideView().getEditorView().getActiveTool();
		return tool instanceof TextSelectTool ? (TextSelectTool) tool : null;
	}

	public final void setFontWeight(Presentation presentation, FontWeight weight) {
		TextSelectTool tool = textTool(presentation);
		if (tool != null) {
			// the selected text gets the weight; at a caret, the text typed next
			presentation.getSlideView().getEditorView().getActionManager().executeCommand(new WeightCommand(tool, weight));
			presentation.getEditorContext().getToolbar().updateState();
			presentation.getSlideView().getEditorView().scheduleSlideSave();
		}
	}

	public final void setFontSlant(Presentation presentation, FontSlant slant) {
		TextSelectTool tool = textTool(presentation);
		if (tool != null) {
			presentation.getSlideView().getEditorView().getActionManager().executeCommand(new FontSlantCommand(tool, slant));
			presentation.getEditorContext().getToolbar().updateState();
			presentation.getSlideView().getEditorView().scheduleSlideSave();
		}
	}

	/** Underlines the selected text, or the text typed next at a caret. */
	public final void setUnderline(Presentation presentation, UnderlineStyle underline) {
		TextSelectTool tool = textTool(presentation);
		if (tool == null)
			return;
		NodeRange selection = tool.getTextSelection();
		if (selection != null && selection.isRange()) {
			presentation.getSlideView().getEditorView().getActionManager()
					.executeCommand(new PropertyFillCommand(tool, underline, selection));
			presentation.getEditorContext().getToolbar().updateState();
		} else {
			tool.setRegion(underline);
		}
		presentation.getSlideView().getEditorView().scheduleSlideSave();
	}

	/** Aligns the paragraphs from the one holding the selection's start to the one holding its end. */
	public final void setAlignment(Presentation presentation, Alignment alignment) {
		TextSelectTool tool = textTool(presentation);
		if (tool == null)
			return;
		NodeRange range = tool.getTextSelection();
		if (range == null || range.getStart() == null)
			return;
		ParagraphNode first = (ParagraphNode) range.getStart().getNode().getAncestor(ElementType.A2006_P);
		ParagraphNode last = range.getEnd() == null ? first
				: (ParagraphNode) range.getEnd().getNode().getAncestor(ElementType.A2006_P);
		ParagraphCollector collector = new ParagraphCollector((ShapeNode) first.getAncestor(ElementType.P2006_SP));
		ArrayList<ParagraphNode> paragraphs = collector.collectRange(collector.indexOf(first), collector.indexOf(last));
		presentation.getSlideView().getEditorView().getActionManager()
				.executeCommand(new AlignmentOverrideCommand(tool, paragraphs, alignment));
		presentation.getEditorContext().getToolbar().updateState();
		presentation.getSlideView().getEditorView().scheduleSlideSave();
	}

	// ---- slide layouts

	/**
	 * The layouts of the first slide's master, by their names: mode 1 gives the current slide the
	 * layout picked, mode 2 adds a slide with it after the last one.
	 */
	public final void show(Presentation presentation, View anchor, int mode) {
		dismissMenu();
		PresentationDocument document = SlideManager.getPresentation().getPptDocument();
		int count = 0;
		while (document.getPartName(count, 0).length() > 0)
			count++;
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = document.getSlideName(i, 0);
		}
		SldLayoutsGridView grid = new SldLayoutsGridView(presentation);
		grid.setNumColumns(2);
		grid.setAdapter(new ItemAdapter(presentation, names));
		grid.setOnItemClickListener(new LayoutClickListener(this, mode, presentation, 0));
		presentation.attachViewAnimated(anchor, grid);
	}

	/**
	 * Exports the slides as one PDF (a page a slide) or as PNG pictures (a file a slide) and hands
	 * the result to an app that views it. The third choice asks the system where to save the PDF
	 * (request 6, answered through open(Uri, ...)); a request 5 that comes back resumes the last
	 * type chosen.
	 */
	public static final class ExportDialog {
		public static final String TYPE_PDF = "pdf";
		public static final String TYPE_PICTURE = "png";
		private static final int PAGE_WIDTH = 960;

		static String selectedPath;
		private static String pendingType = TYPE_PDF;

		final Context context;
		final android.app.Dialog dialog;
		final MenuView popup;

		public ExportDialog(final Presentation presentation) {
			context = presentation;
			popup = getInstance().getMenuView();
			final String[] types = { TYPE_PDF, TYPE_PICTURE };
			dialog = new android.app.AlertDialog.Builder(presentation).setTitle(cn.norvavio.moffice_eng.R.string.public_export)
					.setItems(new String[] { presentation.getString(cn.norvavio.moffice_eng.R.string.public_export_pdf), "PNG",
							presentation.getString(cn.norvavio.moffice_eng.R.string.public_save_choose_position) }, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface d, int which) {
							d.dismiss();
							if (which < 2) {
								open(types[which], presentation);
							} else {
								pendingType = TYPE_PDF;
								android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_CREATE_DOCUMENT);
								pick.addCategory(android.content.Intent.CATEGORY_OPENABLE);
								pick.setType("application/pdf");
								pick.putExtra(android.content.Intent.EXTRA_TITLE, baseName(presentation) + ".pdf");
								presentation.startActivityForResult(pick, 6);
							}
						}
					}).create();
			dialog.setOnKeyListener(new BackKeyListener(this));
		}

		public final void show() {
			dialog.show();
		}

		public static String getPendingType() {
			return pendingType;
		}

		/** Writes the slides in the type's format beside the app's other exports and opens the result. */
		public static void open(String type, Presentation presentation) {
			if (type == null)
				return;
			pendingType = type;
			java.io.File folder = presentation.getExternalFilesDir("export");
			if (folder == null)
				folder = new java.io.File(presentation.getFilesDir(), "export");
			folder.mkdirs();
			String path;
			if (TYPE_PICTURE.equals(type)) {
				path = writePictures(folder, baseName(presentation));
			} else {
				path = new java.io.File(folder, baseName(presentation) + ".pdf").getPath();
				if (!writePdf(path))
					path = null;
			}
			if (path == null) {
				android.widget.Toast.makeText(presentation, cn.norvavio.moffice_eng.R.string.public_error, android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			selectedPath = path;
			openFile(android.net.Uri.fromFile(new java.io.File(path)), presentation);
		}

		/** Writes the slides as a PDF to the destination the user picked. */
		public static void open(android.net.Uri destination, Presentation presentation) {
			if (destination == null)
				return;
			java.io.File temp = new java.io.File(presentation.getCacheDir(), "export.pdf");
			boolean written = writePdf(temp.getPath());
			if (written) {
				try {
					java.io.OutputStream out = presentation.getContentResolver().openOutputStream(destination);
					java.io.FileInputStream in = new java.io.FileInputStream(temp);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;)
							out.write(buffer, 0, n);
					} finally {
						in.close();
						out.close();
					}
				} catch (java.io.IOException e) {
					written = false;
				}
			}
			temp.delete();
			android.widget.Toast.makeText(presentation, written ? cn.norvavio.moffice_eng.R.string.public_done : cn.norvavio.moffice_eng.R.string.public_error,
					android.widget.Toast.LENGTH_SHORT).show();
		}

		/** Hands the file to an app that views it; pictures and PDFs go by their own types. */
		static void openFile(android.net.Uri uri, Context context) {
			String path = uri.getPath();
			String mime = path != null && path.endsWith(".pdf") ? "application/pdf"
					: path != null && path.endsWith(".png") ? "image/png" : "*/*";
			android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW);
			view.setDataAndType(uri, mime);
			view.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				context.startActivity(view);
			} catch (RuntimeException e) {
				// No viewer, or file URIs refused on this SDK: tell where the file went.
				android.widget.Toast.makeText(context, path, android.widget.Toast.LENGTH_LONG).show();
			}
		}

		private static String baseName(Presentation presentation) {
			String path = presentation.getFilePath();
			return path == null ? "presentation" : FileUtil.getBaseName(FileUtil.getFileName(path));
		}

		private static unnamed.SlideBitmap render(unnamed.SlideBitmap bitmap, int index) {
			if (bitmap != null && bitmap.getBitmap() != null)
				bitmap.getBitmap().eraseColor(android.graphics.Color.WHITE);
			return SlideManager.getSlideBitmapByWidth(bitmap, index, PAGE_WIDTH, true, false, true, true,
					unnamed.TaskPriority.NORMAL, android.graphics.Bitmap.Config.ARGB_8888);
		}

		private static boolean writePdf(String path) {
			unnamed.PdfPageWriter pdf = new unnamed.PdfPageWriter();
			if (!pdf.open(path))
				return false;
			unnamed.SlideBitmap bitmap = null;
			for (int i = 0; i < SlideManager.getSlideCount(); i++) {
				bitmap = render(bitmap, i);
				if (bitmap != null && bitmap.getBitmap() != null)
					pdf.addPage(bitmap.getBitmap(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() < bitmap.getHeight());
			}
			pdf.close();
			return true;
		}

		/** One PNG a slide, named base_1.png, base_2.png ...; gives the first one's path. */
		private static String writePictures(java.io.File folder, String base) {
			String first = null;
			unnamed.SlideBitmap bitmap = null;
			for (int i = 0; i < SlideManager.getSlideCount(); i++) {
				bitmap = render(bitmap, i);
				if (bitmap == null || bitmap.getBitmap() == null)
					continue;
				java.io.File file = new java.io.File(folder, base + "_" + (i + 1) + ".png");
				try {
					java.io.FileOutputStream out = new java.io.FileOutputStream(file);
					try {
						bitmap.getBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						out.close();
					}
				} catch (java.io.IOException e) {
					return null;
				}
				if (first == null)
					first = file.getPath();
			}
			return first;
		}

		static final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
			final cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog exportDialog;

			BackKeyListener(cn.norvavio.moffice.presentation.ui.views.SlideMenuController.ExportDialog dialog) {
				this.exportDialog = dialog;
			}

			@Override
			public final boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
				// The popup hides when Back is
				// released. Returning false lets the dialog still handle the key.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					exportDialog.popup.hide();
				}
				return false;
			}
		}
	}

	/** The layout names that the layout chooser shows, one text cell each. */
	final class ItemAdapter extends BaseAdapter {
		private final Context context;
		private final String[] names;

		ItemAdapter(Context context, String[] names) {
			this.context = context;
			this.names = names;
		}

		@Override
		public final int getCount() {
			return names.length;
		}

		@Override
		public final Object getItem(int position) {
			return names[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			cell.setText(names[position]);
			cell.setPadding(12, 12, 12, 12);
			return cell;
		}

		static final class NotifyChangedTask implements Runnable {

			final SlideMenuController.ItemAdapter adapter;

			NotifyChangedTask(SlideMenuController.ItemAdapter itemAdapter) {
				this.adapter = itemAdapter;
			}

			@Override
			public final void run() {
				// Adapter change notifications belong on the UI thread, so run this runnable there.
				adapter.notifyDataSetChanged();
			}
		}
	}

	static final class LayoutClickListener implements android.widget.AdapterView.OnItemClickListener {
		final cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller;
		final int mode;
		final cn.norvavio.moffice.presentation.Presentation presentation;
		final int layoutType;

		LayoutClickListener(cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller,
				int mode, cn.norvavio.moffice.presentation.Presentation presentation, int layoutType) {
			this.controller = controller;
			this.mode = mode;
			this.presentation = presentation;
			this.layoutType = layoutType;
		}

		@Override
		public final void onItemClick(android.widget.AdapterView<?> parent, android.view.View view,
				int pos, long id) {
			// Mode 1 changes the layout of the current slide and mode 2 appends a new slide. Any other
			// mode adds nothing but still reaches the popup check below.
			switch (mode) {
			case 1:
				cn.norvavio.moffice.OfficeApp.getInstance().trackEvent(this.presentation, "ppt_change_layout");
				// pos is the clicked item's index and is passed as the layout choice. The change goes
				// through the command queue rather than being applied directly.
				SlideLayoutAction change = new SlideLayoutAction(presentation.getEditorContext().getCurrentSlideIndex(), pos, layoutType);
				presentation.getSlideView().getEditController().prepareEdit();
				presentation.getSlideView().getEditController().getCommandQueue().execute(change);
				break;
			case 2:
				// The slide count is the insertion index, so the new slide goes last: with 5 slides it
				// is added at index 5.
				int count = SlideManager.getSlideCount();
				presentation.addSlideAt(count, pos, layoutType);
				break;
			default:
				break;
			}
			// Selection is reset and the menu disabled only when the popup was dismissed and the menu
			// is still visible.
			if (presentation.dismissPopupWindow() && controller.isMenuVisible()) {
				SlideManager.resetSelection();
				controller.setMenuEnabled(false);
			}
		}
	}

	static final class AttachViewTask implements Runnable {
		final cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller;
		final cn.norvavio.moffice.presentation.Presentation presentation;
		final android.view.View anchor;
		final android.view.View target;
		final java.util.List slides;

		AttachViewTask(cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller,
				cn.norvavio.moffice.presentation.Presentation presentation, android.view.View anchor,
				android.view.View target, java.util.List slides) {
			this.controller = controller;
			this.presentation = presentation;
			this.anchor = anchor;
			this.target = target;
			this.slides = slides;
		}

		@Override
		public final void run() {
			// The view is attached on the calling thread before the worker starts.
			// SlideBitmapRefresher gets this runnable, so it reaches controller, presentation and
			// slides through its fields.
			presentation.attachViewAnimated(anchor, target);
			new Thread(new SlideBitmapRefresher(this)).start();
		}
	}

	/**
	 * The worker that AttachViewTask starts once its view is attached: it renders the listed
	 * slides (their indexes) again, which refreshes their files and list thumbnails, then redraws the
	 * attached view on the UI thread.
	 */
	static final class SlideBitmapRefresher implements Runnable {
		final AttachViewTask outer;

		SlideBitmapRefresher(AttachViewTask outer) {
			this.outer = outer;
		}

		@Override
		public final void run() {
			if (outer.slides != null) {
				for (Object slide : outer.slides) {
					if (slide instanceof Integer) {
						outer.presentation.cacheSlideBitmap((Integer) slide);
					}
				}
			}
			outer.presentation.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					outer.target.invalidate();
				}
			});
		}
	}

	static final class ScrollToTopTask implements Runnable {
		final cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller;
		final android.widget.ScrollView scrollView;

		ScrollToTopTask(cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller,
				android.widget.ScrollView scrollView) {
			this.controller = controller;
			this.scrollView = scrollView;
		}

		@Override
		public final void run() {
			// Returns the scroll view to its top-left origin, x 0 and y 0.
			this.scrollView.scrollTo(0, 0);
		}
	}

	static final class PassThroughTouchListener implements android.view.View.OnTouchListener {
		final cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu;

		PassThroughTouchListener(cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu) {
			this.menu = menu;
		}

		@Override
		public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
			// Returning false leaves the touch unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	}

	/**
	 * Handles clicks on the share options.
	 */
	static final class ShareOptionClickListener implements android.view.View.OnClickListener {
		final cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu;
		final cn.norvavio.moffice.presentation.Presentation presentation;

		ShareOptionClickListener(cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu,
				cn.norvavio.moffice.presentation.Presentation presentation) {
			this.menu = menu;
			this.presentation = presentation;
		}

		@Override
		public final void onClick(android.view.View view) {
			// The tag must be an Integer; a null or other tag throws here. Tags 0 and 1 both open the
			// share popup on tab 1 and differ only in setOption(false) or setOption(true). The slide
			// show is paused before the popup appears, and any other tag, including 3, does nothing.
			if (((Integer)view.getTag()).intValue() == 0) {
				presentation.setPresentationState(PresentationState.FUN_SHARE_WEIBO);
				menu.sharePopup.setOption(false);
				menu.sharePopup.setTab(1);
				presentation.getSlideShow().pause();
				menu.sharePopup.show();
			} else if (((Integer)view.getTag()).intValue() == 1) {
				presentation.setPresentationState(PresentationState.FUN_SHARE_WEIBO);
				menu.sharePopup.setOption(true);
				menu.sharePopup.setTab(1);
				presentation.getSlideShow().pause();
				menu.sharePopup.show();
			} else if (((Integer)view.getTag()).intValue() != 3) {
				((Integer)view.getTag()).intValue();
			}
		}
	}
}
