/*
 * Handles typed text. A tab inside an editing, non-collapsed text range raises the paragraph's
 * list level, and any other typed text is inserted as a TypeTextCommand. TypeTextMatcher accepts
 * only INPUTMETHOD_TYPETEXT events, and the second chain entry performs the work. tabKey holds the
 * typed text and must be non-null before perform runs, because it is dereferenced on every path.
 */
package unnamed;

public final class TabListHandler extends EventState {
	CharSequence tabKey;
	
	public TabListHandler(EventDispatcher pptWrapper) {
		super(pptWrapper);
		HandlerChain mh = this.handlerChain;
		mh.add(new TypeTextMatcher());
		mh.add(new IncreaseListLevelAction());
	}
	
	private final class TypeTextMatcher extends EventMatcher {
		
		@Override
		public final boolean matches(InputEvent evt) {
			super.matches(evt);
			boolean ok = false;
			switch (evt.type) {
				case INPUTMETHOD_TYPETEXT:
					ok = true;
					break;
			}
			return ok;
		}
	}
	
	
	private final class IncreaseListLevelAction extends EventMatcher {

		@Override
		public final void perform(InputEvent evt) {
			Selection shapeView = getViewer().getSelectionManager().getSelection();
			// The target is the text selection itself or, for a table, its active cell; both
			// commands run through the selection manager.
			TextSelection egiShape = null;
			if (shapeView instanceof TextSelection) {
				egiShape = (TextSelection)shapeView;
			} else if (shapeView instanceof TableSelection) {
				egiShape = ((TableSelection)shapeView).getActiveCell();
			}
			if (tabKey.equals("\t") && egiShape != null && egiShape.isEditing()) {
				TextRange paraInfo = egiShape.getTextRange();
				// A collapsed range returns without executing a command and without calling
				// complete.
				if (paraInfo.isCollapsed()) {
					return;
				}
				// The owning shape is found two parents above the range's start node, and the
				// paragraph is found through that shape's element parent.
				ShapeNode shape = (ShapeNode) paraInfo.start.getNode().getParent().getParent().getValue();
				Paragraph para = (Paragraph) shape.getElement().getParent().getValue();
				TextFrame listDecoLevel = (TextFrame) ShapeTree.findAncestor(para, TextFrame.class);
				Placeholder style = (listDecoLevel != null ? listDecoLevel.getPlaceholder() : null);
				// Paragraphs already at level 8, or inside a title placeholder, are left
				// unchanged.
				if (para.getParagraphProperties().getLevel() == 8 || (style != null && (style != null && style.getStyle() == PlaceholderStyle.TITLE_STYLE))) {
					return;
				}
				
				// The list-level path executes its command but, unlike the typing path, doesn't
				// call complete.
				EditCommand cmd = new IncreaseListLevelCommand();
				cmd.name = "increase list level";
				getViewer().getSelectionManager().execute(cmd);
			} else {
				TypeTextCommand cmd = new TypeTextCommand(tabKey.toString());
				getViewer().getSelectionManager().execute(cmd);
				complete(evt, true, true);
			}
			
		}
	}
}
