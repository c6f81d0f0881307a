package unnamed;

/**
 * What the editor's clipboard holds, as far as pasting goes: nothing (None), a shape (Sp), a
 * picture (Pic) or a placeholder, which paste as shapes, text (Text), which pastes at the caret,
 * or content that pastes as neither (NotPaste).
 */
public enum ShapeView {
	None,
	Sp,
	Pic,
	PlaceHolder,
	NotPaste,
	Text
}
