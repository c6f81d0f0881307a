package unnamed;

/**
 * What the editor's clipboard holds, as far as pasting goes: nothing (None), a shape (Sp), a
 * picture (Pic) or a placeholder, which paste as shapes, or content that does not paste as a
 * shape (NotPaste), which pastes as text.
 */
public enum ShapeView {
	None,
	Sp,
	Pic,
	PlaceHolder,
	NotPaste
}
