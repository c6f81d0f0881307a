package unnamed;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The list panel's editing commands: a new paragraph, a tab, the caret to the paragraph's end
 * and a hyperlink. The menu commands of WriterMenuItems stand beside them.
 */
public interface WriterHost {

	/** Replaces the selection with text as one undoable step and puts the caret after it. */
	abstract class InsertAction extends WriterCommand {
		private final String text;

		InsertAction(String text) {
			this.text = text;
		}

		@Override
		public final void execute(final ViewWrapper item) {
			TextEditor editor = this.writer.getEditor();
			TextDocument document = editor.getDocument();
			if (document == null || !document.isEditable()) {
				return;
			}
			Story body = document.getBody();
			IParagraphSession selection = getSelection();
			int start = Math.min(selection.getStart(), body.getLength());
			int end = Math.max(start, Math.min(selection.getEnd(), body.getLength()));
			document.beginEdit(false);
			try {
				body.replace(start, end, text);
			} finally {
				document.endEdit("insert", false);
			}
			editor.getTextLayout().reload();
			editor.getTextLayout().select(body, start + text.length(), start + text.length());
			editor.invalidate();
		}

		@Override
		public final void update(final ViewWrapper item) {
			TextDocument document = this.writer.getEditor().getDocument();
			item.setEnabled(document != null && document.isEditable() && !this.writer.getViewState().isReadMode());
		}
	}

	/** 换行 */
	final class EnterAction extends InsertAction {
		public EnterAction() {
			super("\r");
		}
	}

	/** 缩进 */
	final class TabAction extends InsertAction {
		public TabAction() {
			super("\t");
		}
	}

	/** 尾部: the caret goes to the end of its paragraph, before the paragraph mark. */
	final class TailAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			TextEditor editor = this.writer.getEditor();
			TextDocument document = editor.getDocument();
			if (document == null) {
				return;
			}
			String text = document.getBody().getText();
			int index = Math.min(getSelection().getEnd(), text.length());
			while (index < text.length() && text.charAt(index) != '\r' && text.charAt(index) != '\f') {
				index++;
			}
			editor.getTextLayout().select(document.getBody(), index, index);
			editor.ensureCursorVisible();
			editor.invalidate();
		}
	}

	/** 超链接: the insert-hyperlink command. */
	final class LinkAction extends WriterCommand {
		@Override
		public final void execute(final ViewWrapper item) {
			new InsertHyperlinkCommand().execute(item);
		}
	}
}
