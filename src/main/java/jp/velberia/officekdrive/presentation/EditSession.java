package jp.velberia.officekdrive.presentation;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ElementType;
import unnamed.Node;
import unnamed.PageViewport;
import unnamed.Shape;
import unnamed.ShapeNode;
import unnamed.TextNode2;

/**
 * The text of one shape while EditPpt edits it: one line per paragraph. On commit each paragraph
 * of the shape takes its line, in its first run, on the engine's thread, and the shape is laid out
 * again and its part marked changed. Lines beyond the last paragraph join it, after a space; a
 * paragraph without a run keeps no text.
 */
public final class EditSession {
    private static EditSession current;

    private final DocumentEngine engine;
    private final Shape shape;
    private final StringBuilder text;

    private EditSession(DocumentEngine engine, Shape shape) {
        this.engine = engine;
        this.shape = shape;
        this.text = shape == null ? null : new StringBuilder(read(shape.getNode()));
    }

    /** The session open now; one without a shape, which changes nothing, when none is. */
    public static synchronized EditSession getInstance() {
        if (current == null) {
            current = new EditSession(null, null);
        }
        return current;
    }

    /** Opens EditPpt on the text of the shape at the index in the page view's slide. */
    public static synchronized void begin(Activity activity, DocumentEngine engine, PageViewport pageView, int shapeIndex) {
        current = new EditSession(engine, pageView.shapeAt(shapeIndex));
        activity.startActivityForResult(new Intent(activity, EditPpt.class), 0);
    }

    public static synchronized void clear() {
        current = null;
    }

    /** Null for a session without a shape. */
    public StringBuilder getText() {
        return text;
    }

    /** onTextChanged takes the whole text at each change, so what stood before is not needed. */
    public void beforeTextChanged(int selectionEnd, int after, int count) {
    }

    public void onTextChanged(CharSequence newText) {
        if (text != null) {
            text.setLength(0);
            text.append(newText);
        }
    }

    /** Writes the text into the shape, then tells the listener, on the screen's thread. */
    public void commit(final InputListener listener) {
        if (shape == null || engine == null) {
            listener.onCommitted();
            return;
        }
        final String value = text.toString();
        engine.submit(new EngineTask(engine, "EditSession.commit") {
            @Override
            public Object execute() {
                write(shape.getNode(), value);
                if (shape.getNode() instanceof ShapeNode) {
                    engine.getRenderContext().register((ShapeNode) shape.getNode());
                }
                listener.onCommitted();
                return null;
            }
        });
    }

    private static String read(Node shapeNode) {
        StringBuilder builder = new StringBuilder();
        for (Node paragraph : descendants(shapeNode, ElementType.A2006_P)) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            for (Node piece : descendants(paragraph, ElementType.P2006_PIECE)) {
                builder.append(((TextNode2) piece).getText());
            }
        }
        return builder.toString();
    }

    private static void write(Node shapeNode, String value) {
        List<Node> paragraphs = descendants(shapeNode, ElementType.A2006_P);
        String[] lines = value.split("\n", -1);
        for (int i = 0; i < paragraphs.size(); i++) {
            String line = i < lines.length ? lines[i] : "";
            if (i == paragraphs.size() - 1) {
                for (int extra = i + 1; extra < lines.length; extra++) {
                    line = line + " " + lines[extra];
                }
            }
            List<Node> pieces = descendants(paragraphs.get(i), ElementType.P2006_PIECE);
            for (int p = 0; p < pieces.size(); p++) {
                ((TextNode2) pieces.get(p)).setText(p == 0 ? line : "");
            }
        }
    }

    /** The nodes of the type inside the element, at any depth, in document order. */
    private static List<Node> descendants(Node element, ElementType type) {
        List<Node> found = new ArrayList<Node>();
        if (element != null) {
            for (Node node = element.getNextSibling(); node != null && node != element.getEnd(); node = node.getNextSibling()) {
                if (node.getType() == type && !(node instanceof unnamed.XmlCursor)) {
                    found.add(node);
                }
            }
        }
        return found;
    }
}
