package jp.velberia.officekdrive.presentation;

import unnamed.HitResult;
import unnamed.MapUnit;
import unnamed.MapUnitConverter;
import unnamed.Node;
import unnamed.PresentationSession;
import unnamed.SlideDeck;
import unnamed.SlideManager;
import unnamed.SlidePartHolder;
import unnamed.Size;

/**
 * One slide of the open presentation, by its position among the slides, or the deck itself
 * (position -1) whose children are the slides. A slide spans positions getPos to getEnd - 1 of its
 * parent. It keeps the shape selected on it, and marks the program's slide as changed.
 */
public final class SlideNode {
    private final EngineDocument document;
    private final SlideNode parent;
    private final int pos;
    private HitResult selection;

    SlideNode(EngineDocument document, SlideNode parent, int pos) {
        this.document = document;
        this.parent = parent;
        this.pos = pos;
    }

    public SlideNode getParent() {
        return parent;
    }

    public SlideNode getChild(int pos) {
        return document.getSlideNode(pos);
    }

    public int getPos() {
        return pos;
    }

    public int getEnd() {
        return pos + 1;
    }

    /** The page size in pixels, or null while no deck is open. */
    public Size getSize() {
        PresentationSession session = SlideManager.getPresentation();
        SlideDeck deck = session == null ? null : session.getCurrentDoc();
        if (deck == null) {
            return null;
        }
        return new Size(MapUnitConverter.convert(MapUnit.MAP_PIXELX, MapUnit.MAP_EMU, deck.getSlideWidth()),
                MapUnitConverter.convert(MapUnit.MAP_PIXELY, MapUnit.MAP_EMU, deck.getSlideHeight()));
    }

    public synchronized HitResult getSelection() {
        return selection;
    }

    public synchronized void setSelection(HitResult selection) {
        this.selection = selection;
    }

    /** A changed slide is drawn again from its shapes the next time its pictures are asked for. */
    public void setModified(boolean modified) {
        unnamed.SlideInfo info = SlideManager.getSlideInfo(pos);
        if (info != null) {
            info.dirty = modified;
        }
    }

    /** The program's slide: its root node, with its shapes once laid out. */
    public unnamed.SlideNode getSlide() {
        SlidePartHolder part = SlideManager.getPresentation().getPptDocument().getSlide(pos);
        Node root = part == null ? null : part.getRootNode();
        return root instanceof unnamed.SlideNode ? (unnamed.SlideNode) root : null;
    }
}
