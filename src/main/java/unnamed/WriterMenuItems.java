/*
 * Groups the writer's menu and toolbar commands as nested classes that read the editor through the
 * inherited writer and getSelection, and most of them log a usage event with OfficeApp.trackEvent.
 * update or onUpdate sets an item's enabled, pressed or visibility state from the selection, view
 * modes, language or device type, while execute or onExecute acts on the document, a panel or a
 * popup. Many formatting commands share a guard: view mode 12 disables them, and a frame wrap type
 * of Square, TopOfText or TopBottom disables them too. Alignment commands write a new alignment
 * number, then 300 ms later collapse the selection to its end and redraw.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/*
 * 文字主菜单
 */
public interface WriterMenuItems extends WriterHost {

	
	/** 标签栏 */
	final class FileTabsAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			// Only a click while tabs are hidden logs the event and shows them; clicks while they
			// are already shown do nothing.
			if (this.writer.getSessionManager().isFileTabsShown() == false) {
				OfficeApp.getInstance().trackEvent(this.writer, "writer_filetabs");
				this.writer.getSessionManager().setFileTabsShown(true);
			}
		}
	}

	/** 剪辑 */
	final class ClipAction extends ToggleCommandBase {
		/**
		 * When FeatureChecker.isMiit() is true and the flow_tip_share_clip flag is set, the
		 * flow-tip dialog must be passed first: its confirm listener calls showClipPanel and its
		 * cancel listener does nothing. In every other case the panel opens at once.
		 */
		@Override
		public final void onExecute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_clip");
			if (FeatureChecker.isMiit()) {
				if (OfficeApp.getInstance().getFlag("flow_tip_share_clip")) {
					DocumentDialogs.showFlowTipDefault(this.writer, "flow_tip_share_clip",
							new ClipConfirmListener(this), new ClipCancelListener(this));
				} else {
					showClipPanel();
				}
			} else {
				showClipPanel();
			}
		}

		/**
		 * Sets the editor as the helper's loading view, then opens clipboard content for the
		 * WRITER slot; it is reached directly from onExecute or through ClipConfirmListener.
		 */
		void showClipPanel() {
			ClipToCloudHelper.getInstance(this.writer).setLoadingView(this.writer.getEditor());
			ClipToCloudHelper.getInstance(this.writer).openFromClip(ClipToCloudHelper.ClipboardManagerSlot.WRITER);
		}

		/**
		 * CloudClipManager.init() runs on every query, before isValid() is read.
		 */
		@Override
		public final boolean isSupported() {
			CloudClipManager.init();
			// Reports supported only while CloudClipManager.isValid() is false after init.
			return !CloudClipManager.isValid();
		}

		@Override
		public final void onUpdate(final ViewWrapper item) {
			// The item is enabled on every update, whatever the selection.
			item.setEnabled(true);
		}
	}

	/** 粘贴 */
	final class PasteAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			// A new PasteHelper is built on each click and pastes into this writer with its flag
			// argument false.
			Writer writer = this.writer;
			OfficeApp.getInstance().trackEvent(writer, "writer_paste_menu");
			(new PasteHelper(writer)).paste(writer, false);
		}

		/**
		 * Disabled when the editor has no focus, in read mode, or in view mode 4. Otherwise it
		 * is enabled only when both selection ends are non-negative, the clipboard has data and
		 * the selection type is not read-only.
		 */
		@Override
		public final void update(final ViewWrapper item) {
			if (!this.writer.getEditor().isFocused()) {
				item.setEnabled(false);
			}else if(this.writer.getViewState().isReadMode() || this.writer.getViewState().hasMode(4)){
				item.setEnabled(false);
			} else {
				IParagraphSession rangeSession = getSelection();
				boolean enabled = false;
				// A negative start or end leaves enabled false. Otherwise the session is refreshed
				// just before its selection type is read, so the read-only check uses current
				// data.
				if (rangeSession.getStart() >= 0 && rangeSession.getEnd() >= 0) {
					rangeSession.refresh();
					enabled = HostFeatures.hasClipboardData() && !SelectionType
							.isReadOnly(rangeSession.getSelectionType());
				}
				item.setEnabled(enabled);
			}
		}
	}

	/** 复制 */
	final class CopyAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			// A new CopyHelper copies the current selection, passed an empty string array.
			Writer writer = this.writer;
			OfficeApp.getInstance().trackEvent(writer, "writer_copy_menu");
			(new CopyHelper(writer)).copy(new String[0]);
		}

		@Override
		public final void update(final ViewWrapper item) {
			// Enabled only for a non-empty selection whose type is NORMAL; each check calls
			// getSelection() again.
			boolean enabled = getSelection().hasSelection() && getSelection().getSelectionType() == SelectionType.NORMAL;
			item.setEnabled(enabled);
		}

	}

	/** 加密 */
	final class EncryptAction extends ToggleCommandBase {
		@Override
		public final void onExecute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_file_encrypt");
			// The helper is built on the current document and encrypts it against the current file
			// path.
			final EncryptHelper h = new EncryptHelper(this.writer.getDocument());
			h.encrypt(this.writer.getCurrentPath());
		}

		@Override
		public final boolean isSupported() {
			// Support is taken straight from FeatureChecker's isJpNoEncrypt flag.
			return FeatureChecker.getInstance().isJpNoEncrypt();
		}

		@Override
		public final void onUpdate(final ViewWrapper item) {
			// While the document is loading, the item is disabled and canEncrypt is not consulted,
			// because of short-circuit evaluation.
			final boolean enabled = !this.writer.getDocument().isLoading()
					&& this.writer.getDocument().canEncrypt();
			item.setEnabled(enabled);
		}
	}

	/** 更多字体设置 */
	final class FontMoreAction extends WriterCommand {
		/**
		 * Phones open the list source's panel with a header whose tag 0 is true. Other devices
		 * show the font panel. Only the non-phone path logs an event.
		 */
		@Override
		public final void execute(final ViewWrapper item) {
			if(DeviceUtil.isPhone()){
				ListSource list = this.writer.getSessionManager().getListSource();
				ViewWrapperImpl header = new ViewWrapperImpl(list.getContainer());
				header.tags.put(0, true);
				list.getPanelController().show(header);
			}else{
				OfficeApp.getInstance().trackEvent(this.writer, "writer_font_more");
				writer.getViewState().showPanel(3);
			}

		}

		@Override
		public final void update(final ViewWrapper item) {
			// Mode 12 disables the item; otherwise it is enabled unless the frame's wrap type is
			// Square, TopOfText or TopBottom. With no selection session, it keeps its previous
			// state.
			if (this.writer.getViewState().hasMode(12))
				item.setEnabled(false);
			else {
				IParagraphSession paraSession = getSelection();
				if(paraSession != null) {
					ShapeWrapType wrapType = paraSession.getFrame().getWrapType();
					boolean isEmbedded = wrapType == ShapeWrapType.Square
							|| wrapType == ShapeWrapType.TopOfText
							|| wrapType == ShapeWrapType.TopBottom;
					item.setEnabled(!isEmbedded);
				}
			}
		}

	}

	/** 字体斜体 */
	final class ItalicAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				OfficeApp.getInstance().trackEvent(this.writer, "writer_Italic");
				ICharacterFormat charFormat = rangeSession.getCharacterFormat();
				// A null italic value counts as not italic, so the click turns italic on: null
				// becomes true, false becomes true, and true becomes false.
				Boolean italic = charFormat.getItalic();
				charFormat.setItalic(italic == null
						|| !italic);
				// Redraws the editor so the changed format shows at once.
				this.writer.getEditor().invalidate();
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			if (this.writer.getViewState().hasMode(12)) {
				item.setEnabled(false);
			}else{
				IParagraphSession paraSession = getSelection();
				if(paraSession != null){
					ShapeWrapType wrapType = paraSession.getFrame().getWrapType();
					boolean isEmbedded = wrapType == ShapeWrapType.Square
							|| wrapType == ShapeWrapType.TopOfText
							|| wrapType == ShapeWrapType.TopBottom;
					if (isEmbedded) {
						item.setEnabled(false);
					} else {
						// setEnabled is called only when the item is disabled. Pressed mirrors the
						// italic value: null or false is not pressed, and true is pressed.
						if (!item.isEnabled())
							item.setEnabled(true);
						final Boolean italic = paraSession.getCharacterFormat().getItalic();
						final boolean n = italic == null
								|| !italic ? false : true;
						item.setPressed(n);
					}
				}
			}
		}

	}

	/** 字体加粗 */
	final class BoldAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				OfficeApp.getInstance().trackEvent(this.writer, "writer_bold");
				ICharacterFormat charFormat = rangeSession.getCharacterFormat();
				Boolean bold = charFormat.getBold();
				// Same toggle as italic: null or false becomes bold, true becomes not bold.
				charFormat.setBold(bold == null
						|| !bold);
				this.writer.getEditor().invalidate();
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			if (this.writer.getViewState().hasMode(12)) {
				item.setEnabled(false);
			}else{
				IParagraphSession paraSession = getSelection();
				if(paraSession != null){
					final Boolean bold = paraSession.getCharacterFormat().getBold();
					// Pressed is true only when bold is exactly true; a null value counts as not
					// bold.
					final boolean b = bold != null
							&& bold;
					ShapeWrapType wrapType = paraSession.getFrame().getWrapType();
					boolean isEmbedded = wrapType == ShapeWrapType.Square
							|| wrapType == ShapeWrapType.TopOfText
							|| wrapType == ShapeWrapType.TopBottom;
					if (isEmbedded) {
						item.setEnabled(false);
					} else {
						if (!item.isEnabled())
							item.setEnabled(true);
						item.setPressed(b);
					}
				}
			}
		}
	}

	final class AlignFourAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_align");
			final TextEditor editor = this.writer.getEditor();
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				final IParagraphFormat pf = rangeSession.getParagraphFormat();
				Integer nAlignment = pf.getAlignment();
				// Clicking while the alignment is already 4 falls back to 3; any other value, null
				// included, sets 4.
				if (nAlignment != null && nAlignment == 4)
					pf.setAlignment(3);
				else
					pf.setAlignment(4);
				// The task runs 300 ms later and reads the selection end at that time, not at
				// click time. It collapses the selection to that index in the document body and
				// redraws.
				editor.postDelayed(new Runnable() {
					@Override
					public final void run() {
						final int index = editor.getSelection().getEnd();
						editor.getTextLayout().select(editor.getDocument().getBody(), index, index);
						editor.invalidate();
					}
				}, 300L);
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = false;
			// Mode 12 only clears enabled. Otherwise only pressed changes, true when the alignment
			// is exactly 4, and enabled is left as it was.
			if (this.writer.getViewState().hasMode(12))
				item.setEnabled(enabled);
			else {
				IParagraphSession rangeSession = getSelection();
				if (rangeSession != null) {
					Integer nAlignment = rangeSession.getParagraphFormat().getAlignment();
					enabled = nAlignment != null && nAlignment == 4;
					item.setPressed(enabled);
				}
			}
		}
	}

	/** 左右对齐 */
	final class AlignThreeAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_align");
			final TextEditor editor = this.writer.getEditor();
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				final IParagraphFormat pf = rangeSession.getParagraphFormat();
				Integer nAlignment = pf.getAlignment();
				// At 3, a second click sets 2 for a right-to-left paragraph and 0 otherwise; any
				// other value, null included, sets 3.
				if (nAlignment != null && nAlignment == 3)
					if (pf.getReadingOrder() == ReadingOrder.wtReadingOrderRtl)
						pf.setAlignment(2);
					else
						pf.setAlignment(0);
				else
					pf.setAlignment(3);
				editor.postDelayed(new Runnable() {
					@Override
					public final void run() {
						final int index = editor.getSelection().getEnd();
						editor.getTextLayout().select(editor.getDocument().getBody(), index, index);
						editor.invalidate();
					}
				}, 300L);
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = false;
			if (this.writer.getViewState().hasMode(12))
				item.setEnabled(enabled);
			else {
				IParagraphSession rangeSession = getSelection();
				if (rangeSession != null) {
					Integer nAlignment = rangeSession.getParagraphFormat().getAlignment();
					// Pressed is true only for alignment 3; a null alignment gives false.
					enabled = nAlignment != null && nAlignment == 3;
					item.setPressed(enabled);
				}
			}
		}
	}

	/** 右对齐 */
	final class AlignTwoAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_align");
			final TextEditor editor = this.writer.getEditor();
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				final IParagraphFormat pf = rangeSession.getParagraphFormat();
				Integer nAlignment = pf.getAlignment();
				// At 2 a click falls back to 3; any other value, null included, sets 2.
				if (nAlignment != null && nAlignment == 2)
					pf.setAlignment(3);
				else
					pf.setAlignment(2);
				editor.postDelayed(new Runnable() {
					@Override
					public final void run() {
						final int index = editor.getSelection().getEnd();
						editor.getTextLayout().select(editor.getDocument().getBody(), index, index);
						editor.invalidate();
					}
				}, 300L);
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = false;
			if (this.writer.getViewState().hasMode(12))
				item.setEnabled(enabled);
			else {
				IParagraphSession rangeSession = getSelection();
				if (rangeSession != null) {
					Integer nAlignment = rangeSession.getParagraphFormat().getAlignment();
					enabled = nAlignment != null && nAlignment == 2;
					item.setPressed(enabled);
				}
			}
		}
	}

	/** 居中对齐 */
	final class AlignOneAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_align");
			final TextEditor editor = this.writer.getEditor();
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				final IParagraphFormat pf = rangeSession.getParagraphFormat();
				Integer nAlignment = pf.getAlignment();
				// At 1 a click falls back to 3; any other value, null included, sets 1.
				if (nAlignment != null && nAlignment == 1)
					pf.setAlignment(3);
				else
					pf.setAlignment(1);
				editor.postDelayed(new Runnable() {
					@Override
					public final void run() {
						final int index = editor.getSelection().getEnd();
						editor.getTextLayout().select(editor.getDocument().getBody(), index, index);
						editor.invalidate();
					}
				}, 300L);
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = true;
			// In mode 12 only enabled is cleared; otherwise pressed becomes true only for
			// alignment 1.
			if (this.writer.getViewState().hasMode(12))
				item.setEnabled(false);
			else {
				IParagraphSession rangeSession = getSelection();
				if (rangeSession != null) {
					Integer nAlignment = rangeSession.getParagraphFormat().getAlignment();
					enabled = nAlignment != null && nAlignment == 1;
					item.setPressed(enabled);
				}
			}
		}
	}

	/** 左对齐 */
	final class AlignZeroAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_align");
			final TextEditor editor = this.writer.getEditor();
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				final IParagraphFormat pf = rangeSession.getParagraphFormat();
				Integer nAlignment = pf.getAlignment();
				// At 0 a click falls back to 3; any other value, null included, sets 0.
				if (nAlignment != null && nAlignment == 0)
					pf.setAlignment(3);
				else
					pf.setAlignment(0);
				editor.postDelayed(new Runnable() {
					@Override
					public final void run() {
						final int index = editor.getSelection().getEnd();
						editor.getTextLayout().select(editor.getDocument().getBody(), index, index);
						editor.invalidate();
					}
				}, 300L);
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = false;
			if (this.writer.getViewState().hasMode(12))
				item.setEnabled(enabled);
			else {
				IParagraphSession rangeSession = getSelection();
				if (rangeSession != null) {
					Integer nAlignment = rangeSession.getParagraphFormat().getAlignment();
					enabled = nAlignment != null && nAlignment == 0;
					item.setPressed(enabled);
				}
			}
		}

	}

	/** 从右到左 */
	final class RtlDirectionAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_align");
			IParagraphSession rangeSession = getSelection();
			ReadingOrder readingOrder = rangeSession.getParagraphFormat().getReadingOrder();
			// setRightToLeft is called only when the paragraph is not already right-to-left, so a
			// second click does not switch back.
			if (readingOrder != ReadingOrder.wtReadingOrderRtl) {
				rangeSession.setRightToLeft();
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = false;
			// Visible only for the Arabic or Hebrew UI language; for any other language the item
			// is GONE and its pressed state is left alone.
			if (ServerConfig.uiLanguage != UILanguage.UILanguage_Arabic
					&& ServerConfig.uiLanguage != UILanguage.UILanguage_Hebrew)
				item.setVisibility(View.GONE);
			else {
				item.setVisibility(View.VISIBLE);
				IParagraphSession rangeSession = getSelection();
				enabled = rangeSession.getParagraphFormat().getReadingOrder() ==
						ReadingOrder.wtReadingOrderRtl;
				item.setPressed(enabled);
			}
		}
	}

	/** 从左到右 */
	final class LtrDirectionAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_align");
			IParagraphSession rangeSession = getSelection();
			ReadingOrder readingOrder = rangeSession.getParagraphFormat().getReadingOrder();
			// setLeftToRight is called only when the paragraph is not already left-to-right;
			// clicking again changes nothing.
			if (readingOrder != ReadingOrder.wtReadingOrderLtr) {
				rangeSession.setLeftToRight();
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = false;
			// Visible only for Arabic or Hebrew, as for the right-to-left item; pressed reflects a
			// left-to-right reading order.
			if (ServerConfig.uiLanguage != UILanguage.UILanguage_Arabic
					&& ServerConfig.uiLanguage != UILanguage.UILanguage_Hebrew)
				item.setVisibility(View.GONE);
			else {
				item.setVisibility(View.VISIBLE);
				final IParagraphSession rangeSession = getSelection();
				enabled = rangeSession.getParagraphFormat()
						.getReadingOrder() ==
						ReadingOrder.wtReadingOrderLtr;
				item.setPressed(enabled);
			}
		}

	}

	/** 字体减小 */
	final class ShrinkFontAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				OfficeApp.getInstance().trackEvent(this.writer, "writer_sizereduce");

				ICharacterFormat charFormat = rangeSession.getCharacterFormat();
				// A null size still allows a shrink, and so does any known size above 1. update,
				// though, disables the item at 4 or below, so from the menu the floor is reached
				// first there.
				if(charFormat.getFontSize() == null || charFormat.getFontSize() > 1f) {
					charFormat.shrink();
					this.writer.getEditor().invalidate();
				}
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			if (this.writer.getViewState().hasMode(12)) {
				item.setEnabled(false);
			}else{
				IParagraphSession paraSession = getSelection();
				if(paraSession != null){
					ICharacterFormat charFormat = paraSession.getCharacterFormat();
					ShapeWrapType wrapType = paraSession.getFrame().getWrapType();
					// The wrap type is null-checked before comparison. The item is disabled for
					// Square, TopOfText or TopBottom frames, or for a known size of 4 or less: for
					// example, 4.0 disables it and 4.5 enables it.
					if(wrapType != null
							&& (wrapType == ShapeWrapType.Square
							|| wrapType == ShapeWrapType.TopOfText
							|| wrapType == ShapeWrapType.TopBottom)
							|| (charFormat.getFontSize() != null && charFormat.getFontSize() <= 4f)) {
						item.setEnabled(false);
					} else {
						item.setEnabled(true);
					}
				}
			}
		}
	}

	/** 字体增大 */
	final class GrowFontAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			IParagraphSession rangeSession = getSelection();
			if (rangeSession != null) {
				OfficeApp.getInstance().trackEvent(this.writer, "writer_sizeincrease");

				ICharacterFormat charFormat = rangeSession.getCharacterFormat();
				// A known size of 300 or more is not grown; a null size still grows.
				if(charFormat.getFontSize() == null || charFormat.getFontSize() < 300.0f) {
					charFormat.grow();
					this.writer.getEditor().invalidate();
				}
			}
		}

		@Override
		public final void update(final ViewWrapper item) {
			if (this.writer.getViewState().hasMode(12)) {
				item.setEnabled(false);
			}else{
				IParagraphSession paraSession = getSelection();
				if(paraSession != null){
					ICharacterFormat charFormat = paraSession.getCharacterFormat();
					ShapeWrapType wrapType = paraSession.getFrame().getWrapType();
					// Same bound as execute: for example, 299.5 leaves the item enabled and 300
					// disables it. The wrap-type checks disable it for the same three frame types.
					if(wrapType == ShapeWrapType.Square
							|| wrapType == ShapeWrapType.TopOfText
							|| wrapType == ShapeWrapType.TopBottom
							|| (charFormat.getFontSize() != null && charFormat.getFontSize() >= 300.0f)) {
						item.setEnabled(false);
					} else {
						item.setEnabled(true);
					}
				}

			}
		}
	}

	/** 缩放弹窗 */
	final class ZoomPanelAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			// Opens panel 1 without logging; ZoomClickAction opens the same panel and also logs a
			// click.
			this.writer.getViewState().showPanel(1);
		}
	}

	/** 缩放点击 */
	final class ZoomClickAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_zoomclick");
			this.writer.getViewState().showPanel(1);
		}
	}

	/** 缩进与间距 */
	final class IndentSpaceAction extends WriterCommand {
		/**
		 * On non-phone devices the flag shows or hides the item; on phones visibility is left
		 * alone and only enabled changes.
		 */
		private static void setShown(final ViewWrapper item, final boolean flag) {
			if(!DeviceUtil.isPhone())
				item.setVisibility(flag ? View.VISIBLE : View.GONE);
			else
				item.setEnabled(flag);
		}

		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_indents_space");
			// Toggles indent state 2 of the editor's paragraph indents; update reads the same
			// state back for pressed.
			this.writer.getEditor().getParagraphIndents().toggle(2);
		}

		@Override
		public final void update(final ViewWrapper item) {
			boolean enabled = false;
			// Active only when the table selection mode is not 1, view mode 12 is off and the
			// indents are not in state 4. Then canExecute(2) decides shown or enabled, and
			// isInState(2) decides pressed. In every other case the item is hidden or disabled.
			if (this.writer.getEditor().getTableSelection().getSelectionMode() != 1
					&& !this.writer.getViewState().hasMode(12)
					&& !this.writer.getEditor().getParagraphIndents().isInState(4)
					) {
				ParagraphIndents pdf = this.writer.getEditor().getParagraphIndents();
				enabled = pdf.canExecute(2);
				setShown(item, enabled);
				enabled = pdf.isInState(2);
				item.setPressed(enabled);
			}else{
				setShown(item, false);
			}
		}
	}

	/** 查找替换 */
	final class FindAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			// Phones log a read-mode or edit-mode event, other devices log one shared event; panel
			// 0 opens in every case.
			String eventName = DeviceUtil.isPhone() ?
					(this.writer.getViewState().isReadMode() ? "writer_readmode_find"
							: "writer_editmode_find")
					: "writer_find";
			OfficeApp.getInstance().trackEvent(this.writer, eventName);
			this.writer.getViewState().showPanel(0);
		}

		@Override
		public final void update(final ViewWrapper item) {
			// Enabled exactly when the layout controller reports command 3 as executable.
			item.setEnabled(this.writer.getLayoutController().canExecute(3));
		}
	}

	/** 恢复 */
	final class RedoAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_redo");
			this.writer.getDocument().redo();
			// The text layout is told its data changed, so the result of the redo is shown.
			this.writer.getTextEditor().getTextLayout().notifyDataSetChanged();
		}

		@Override
		public final void update(final ViewWrapper item) {
			item.setEnabled(this.writer.getDocument().canRedo());
		}
	}

	/** 撤销 */
	final class UndoAction extends WriterCommand {

		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_undo");
			this.writer.getDocument().undo();
			// As with redo, the layout is told its data changed after the undo.
			this.writer.getTextEditor().getTextLayout().notifyDataSetChanged();
		}

		@Override
		public final void update(final ViewWrapper item) {
			item.setEnabled(this.writer.getDocument().canUndo());
		}
	}

	/** 打印 */
	final class PrintAction extends ToggleCommandBase {
		@Override
		public final void onExecute(final ViewWrapper item) {
			String eventName = DeviceUtil.isPhone() ?
					(this.writer.getViewState().isReadMode() ? "writer_readmode_print" : "writer_editmode_print")
					: "writer_print";
			OfficeApp.getInstance().trackEvent(this.writer, eventName);
			// The editor enters print mode before command 196618 is sent to the writer with null
			// arguments.
			this.writer.getEditor().setPrintMode(true);
			this.writer.handleCommand(196618, null, null);
		}

		@Override
		public final boolean isSupported() {
			// Support is taken straight from FeatureChecker's isPrintDisabled flag.
			return FeatureChecker.getInstance().isPrintDisabled();
		}

		@Override
		public final void onUpdate(final ViewWrapper item) {
			boolean enabled = false;
			// Each device type checks just one condition: non-phones need table selection mode 0,
			// and phones need view mode 14 to be off.
			boolean noTableSelection = this.writer.getEditor().getTableSelection().getSelectionMode() == 0;
			boolean printLocked = this.writer.getViewState().hasMode(14);
			if (!DeviceUtil.isPhone()) {
				if(noTableSelection) {
					enabled = true;
				}
			}else{
				if(!printLocked){
					enabled = true;
				}
			}
			item.setEnabled(enabled);
		}
	}

	/** 重排 */
	final class ReflowAction extends ToggleCommandBase {
		@Override
		public final void onExecute(final ViewWrapper item) {
			// The reflow switch is deferred until EditorRunner sees the editor ready.
			EditorRunner.runWhenReady(this.writer.getEditor(), new Runnable() {
				@Override
				public final void run() {
					writer.setReflow(true);
				}
			});
		}

		@Override
		public final boolean isSupported() {
			// Support is true when FeatureChecker.isReadOnly() or isJpPublicHotel() is true.
			return FeatureChecker.isReadOnly()
					|| FeatureChecker.getInstance().isJpPublicHotel();
		}

	}

	/** 保存 */
	final class SaveAction extends ToggleCommandBase {

		/**
		 * A document needs saving when it is modified or can undo, unless user settings disable
		 * saving. refreshShell runs on every call, including every onUpdate.
		 */
		private boolean needsSave() {
			boolean needsSave = this.writer.getDocument().isModified()
					|| this.writer.getDocument().canUndo();
			this.writer.refreshShell();
			return !OfficeApp.getInstance().getUserSettings()
					.isSaveDisabled() && needsSave;
		}

		@Override
		public final void onExecute(final ViewWrapper item) {
			// Only phones log a save event here, chosen by read or edit mode.
			if(DeviceUtil.isPhone()) {
				String eventName = this.writer.getViewState().isReadMode() ? "writer_title_readmode_save"
						: "writer_title_editmode_save";
				OfficeApp.getInstance().trackEvent(this.writer, eventName);
			}
			// The same needsSave check guards the save, which is called with false for both flags.
			if (needsSave())
				this.writer.checkAndSave(false, false);
		}

		@Override
		public final boolean isSupported() {
			return FeatureChecker.isReadOnly()
					|| FeatureChecker.getInstance().isJpPublicHotel();
		}

		@Override
		public final void onUpdate(final ViewWrapper item) {
			// Enabled state and the save guard in onExecute share needsSave, so the item and the
			// action agree.
			final boolean enabled = needsSave();
			item.setEnabled(enabled);
		}
	}

	/** The font panel's size item: a popup of sizes under the item; the one picked goes to the selection. */
	final class FontSizeCommand extends WriterCommand {
		/**
		 * Created lazily on the first click and then reused; its size listener is attached only at
		 * creation.
		 */
		private cn.norvavio.moffice.writer.shell.phone_edittool.font.PhoneFontSize sizePanel;

		@Override
		public final void execute(final ViewWrapper item) {
			OfficeApp.getInstance().trackEvent(this.writer, "writer_fontsize_custom");
			if (sizePanel == null) {
				sizePanel = new cn.norvavio.moffice.writer.shell.phone_edittool.font.PhoneFontSize(this.writer, null);
				sizePanel.setFontSizeChangeListener(new StyleChangeListener() {
					@Override
					public void onStyleChanged(FontStyle style) {
						ParagraphSession selection = FontSizeCommand.this.writer.getTextEditor().getSelection();
						// The picked size is written as a Float FONT_SIZE attribute on the text
						// editor's current selection; then the popup closes and the shell
						// refreshes.
						selection.setCharacterAttribute(StoryFormats.FONT_SIZE, Float.valueOf(style.size));
						FontSizeCommand.this.writer.dismissPopup();
						FontSizeCommand.this.writer.refreshShell();
					}
				});
			}
			// Redrawn on each click, then its footer view is shown as a popup for the clicked
			// item's view.
			sizePanel.redraw();
			this.writer.showPopup((View) item.getView(), sizePanel.getFooterView(), true);
		}

		@Override
		public final void update(final ViewWrapper item) {
			// Disabled only in view mode 12; selection and wrap type are not checked here.
			item.setEnabled(!this.writer.getViewState().hasMode(12));
		}
	}
}
