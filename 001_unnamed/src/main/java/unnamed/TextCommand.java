package unnamed;

/**
 * An edit of the selected text (underline, baseline offset, collapsing a range). A redo may find
 * the slide part pooled or reloaded, so each execute first calls refresh.
 */
public class TextCommand extends TextBoxBase {

	public TextCommand(CommandHandler context) {
		super(context);
	}

	/** Brings the slide, the shape and the recorded selection back before the edit. */
	public final void refresh() {
		prepareForEdit();
	}
}
