/*
 * Base command: executable, recordable and modified by default, with an empty execute. It holds
 * the handler context, a slide index and four fields an edit records for undo; undo moves out what
 * lies after the source node up to the target node and puts the recorded text body back at the
 * target. CommandHistory calls lockShape after a redo.
 */
package unnamed;

/**
 * 描述所有执行对象基类.
 */

public class SlideCommand {

	private Node sourceNode;

	private Node targetNode;

	protected CommandHandler context;

	private TextRunList textBody;

	private ShapeNode slidePart;

	protected int slideIndex;

	/**
	 * Leaves context null and slideIndex at 0, not -1.
	 */
	public SlideCommand() {
	}

	public SlideCommand(CommandHandler obj) {
		context = obj;
		slideIndex = -1;
	}

	/**
	 * 当前的命令执行后是否产生了修改. 缺省是true, 为false时命令不会压入撤销栈.
	 */
	public boolean isModified() {
		return true;
	}

	public boolean isPersistent() {
		return false;
	}

	/**
	 * 幻灯片界面的上下文环境.
	 */
	public final CommandHandler getContext() {
		return context;
	}

	/**
	 * 文本体 在命令执行中记录当前正使用的文本体.
	 */
	public final TextRunList getTextBody() {
		return textBody;
	}

	/**
	 * 源节点. 在命令执行中记录当前正使用的源节点.
	 */
	public final Node getSourceNode() {
		return sourceNode;
	}

	/**
	 * 目标节点. 在命令执行中记录当前正使用的目标节点.
	 */
	public final Node getTargetNode() {
		return targetNode;
	}

	/**
	 * 记录该Command关联的幻灯片上的元素.
	 */
	public final ShapeNode getSlidePart() {
		return slidePart;
	}

	/**
	 * 重做之后更新上下文中当前图形的状态.
	 */
	public void lockShape() {
		final Shape mainShape = context.getContext();
		if (mainShape != null) {
			mainShape.setMoveLocked(true);
			mainShape.setResizeLocked(true);
			mainShape.setEditLocked(true);
		}
	}

	/**
	 * 判断当前的命令是否是可以纳入到Undo / Redo对象中进行管理. 好多操作都不需要进入Undo / Redo,
	 * 比如undo和redo的操作.
	 */
	public boolean isRecordable() {
		return true;
	}

	public int getSlideIndex() {
		return slideIndex;
	}

	public boolean canExecute() {
		return true;
	}

	public void execute() {
	}

	/**
	 * Undo的时候,将记录的文本体写回到目标节点处.
	 */
	public void undo() {
		// If any of the four fields is missing, undo does nothing.
		if (textBody != null && slidePart != null && sourceNode != null
				&& targetNode != null) {
			final Node root = targetNode;

			// The removed range goes to this scratch list and is not kept.
			final TextRunList ctx = new TextRunList();

			// 将源节点之后到目标节点之间的内容移出
			slidePart.getOwnerList().moveRange(new NodeCursor(ctx), sourceNode.getNextSibling(),
					root);

			// An empty recorded body only removes content.
			if (textBody.getCount() > 0) {
				// 将记录的文本体写回目标节点处
				textBody.moveRange(new NodeCursor(root),
						textBody.getFirstNode(), null);
			}
		}
	}

	public final void setTextBody(TextRunList iBody) {
		textBody = iBody;
	}

	/** Keeps a copy of the shape's text body (or of the node itself when it has none) for undo. */
	public final void setTextBody(Node shape) {
		final Node body = shape.getChild(ElementType.P2006_TXBODY, 0);
		// Prefers the shape's txBody child and falls back to the node itself.
		textBody = (body != null ? body : shape).getTextBody();
	}

	/** Records the shape an edit changes, as setSlidePart does. */
	public final void setShapeNode(ShapeNode shape) {
		// Writes the same field as setSlidePart, so the later call wins.
		slidePart = shape;
	}

	public final void setSlidePart(ShapeNode itemSP) {
		slidePart = itemSP;
	}

	public final void setSourceNode(Node srcNode) {
		sourceNode = srcNode;
	}

	public final void setTargetNode(Node dstNode) {
		targetNode = dstNode;
	}
}
