/*
 * A Node whose text lives in a StringBuilder; append adds to it, setText replaces it and getText
 * or toString copy it out. Every constructor ends in the (owner, text) one, so the node type is
 * always P2006_PIECE.
 */
package unnamed;

/**
 * 文本节点，继承于{@link Node}，
 * 特点是有一个缓冲区，追加文本会写入缓冲区。
 */
public final class TextNode2 extends Node {
    private static final long serialVersionUID = 7543036418226055718L;
    private StringBuilder     buffer;
    
    /**
     * 构造一个Text Node
     * @param owner - 父节点上下文
     */
    public TextNode2(NodeCursor owner) {
        // new String() starts the node with no text.
        this(owner, new String());
    }
    
    public TextNode2(NodeCursor owner, String text) {
        super(owner, ElementType.P2006_PIECE);
        buffer = new StringBuilder(text);
    }
    
    public TextNode2(String text, NodeCursor owner) {
        this(text, owner, ElementType.P2006_PIECE);
    }
    
    protected TextNode2(String text, NodeCursor owner, ElementType type) {
        this(owner, text);
    }

    @Override
	public final int getLength() {
        // Counts the chars in the buffer, that is UTF-16 units rather than code points.
        return buffer.length();
    }

    public final void append(char[] str, int offset, int length) {
        buffer.append(str, offset, length);
    }

    /**
     * 获取缓冲区文本内容
     * @return String
     */
    public final String getText() {
        return buffer.toString();
    }

    /**
     * 设置缓冲区文本内容
     * @param value - 内容
     */
    public final void setText(String value) {
        // setLength(0) empties the buffer first, so the new value replaces the old text instead of
        // following it.
        buffer.setLength(0);
        buffer.append(value);
    }

    public final void setText(char[] value, int offset, int length) {
        buffer.setLength(0);
        buffer.append(value, offset, length);
    }

    @Override
    public final String toString() {
        return buffer.toString();
    }
}
