package jp.velberia.officekdrive.presentation;

import android.util.SparseArray;

import java.util.HashMap;

import unnamed.DocumentFormat;
import unnamed.PresentationFormat;
import unnamed.SlideManager;

/**
 * The open presentation as the screen sees it: its file, its format and slide count, and one node
 * per slide. The slides themselves are the program's, opened through SlideManager.
 */
public final class EngineDocument {
    private String filePath;
    private final Info info = new Info();
    private final SlideNode root = new SlideNode(this, null, -1);
    private final SparseArray<SlideNode> slides = new SparseArray<SlideNode>();
    private final NodeLock nodeLock = new NodeLock();

    EngineDocument(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Info getInfo() {
        return info;
    }

    public synchronized SlideNode getSlideNode(int index) {
        SlideNode node = slides.get(index);
        if (node == null) {
            node = new SlideNode(this, root, index);
            slides.put(index, node);
        }
        return node;
    }

    public NodeLock getNodeLock() {
        return nodeLock;
    }

    /** Slide count and format of the document, as the program's engine read them. */
    public final class Info {
        public int getSlideCount() {
            return SlideManager.getPresentation() == null ? 0 : SlideManager.getSlideCount();
        }

        /** PPT for a binary presentation, PPTX for an Open XML one. */
        public DocumentFormat getFormat() {
            return SlideManager.getPresentation().getPptDocument().getDocumentType() == PresentationFormat.IMPRESS_PPT
                    ? DocumentFormat.PPT : DocumentFormat.PPTX;
        }
    }

    /**
     * The slides the screen works on, counted per hold. When a slide's last hold goes, its shape
     * selection goes with it.
     */
    public final class NodeLock {
        private final HashMap<SlideNode, Integer> holds = new HashMap<SlideNode, Integer>();

        public synchronized void lock(SlideNode node) {
            Integer count = holds.get(node);
            holds.put(node, count == null ? 1 : count + 1);
        }

        public synchronized void unlock(SlideNode node) {
            Integer count = holds.get(node);
            if (count == null) {
                return;
            }
            if (count > 1) {
                holds.put(node, count - 1);
            } else {
                holds.remove(node);
                node.setSelection(null);
            }
        }
    }
}
