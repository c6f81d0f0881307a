/*
 * Builds a node tree from begin, end, attribute and text events, keeping a stack of XmlNode whose
 * bottom is the root given to the constructor. While an element's tag is pending, its attributes
 * gather in a pooled ElementBuffer. The current node receives that buffer through addElement when
 * the next text, begin or end event arrives. Children the current node cannot resolve through
 * findChild are skipped, together with everything inside them, by counting nesting depth.
 */
package cn.norvavio.moss.xpxml.reader.cpp;

import java.util.Stack;

import unnamed.AttrFactory;
import unnamed.ElementFactory;
import unnamed.XmlContainer;
import unnamed.XmlNode;

public final class CppXmlHandler {

    /**
     * -1 means no element is waiting; otherwise it holds the id whose attributes pendingElement is
     * collecting.
     */
    private int pendingTag;
    private ElementFactory.ElementBuffer pendingElement;
    private Stack<XmlNode> nodeStack = new Stack<XmlNode>();
    private boolean ignoreFirst;
    
    // for tag filter
    private int skipDepth;
    
    private AttrFactory attrFactory;
    private ElementFactory elementFactory;
    
    public static void unimplemented() {
        throw new IllegalStateException("Unimpl!");
    }
    
    public CppXmlHandler(XmlNode rootElement) {
        this(rootElement, true);
    }
    
    public CppXmlHandler(XmlNode rootElement, boolean ignoreFirst) {
        nodeStack.push(rootElement);
        attrFactory = new AttrFactory();
        elementFactory = new ElementFactory();
        this.pendingTag = -1;
        this.pendingElement = null;
        
        this.ignoreFirst = ignoreFirst;
        skipDepth = 0;
    }
    
    private final XmlNode currentNode() {
        return nodeStack.peek();
    }

    /**
     * Needs a preceding begin event to have set pendingElement; inside a skipped subtree the
     * attribute is dropped.
     */
    public final void addAttr(int sid, final String value) {
        if (skipDepth != 0) return;
        AttrFactory.Named na = attrFactory.createNamedAttr(value);
        pendingElement.putAttr(sid, na);
    }

    public final void addIndexedAttr(int aid, int index) {
        if (skipDepth != 0) return;
        AttrFactory.Indexed ia = attrFactory.createIndexedAttr(index);
        pendingElement.putAttr(aid, ia);
    }

    public final void addText(String text) {
        if (skipDepth != 0) return;
        // Flushes the pending element into the node just pushed; the buffer goes back to the pool
        // only when that node is not an XmlContainer.
        if(pendingTag != -1) {
            currentNode().addElement(pendingTag, pendingElement);
            pendingTag = -1;
            if(!(currentNode() instanceof XmlContainer)) {
                pendingElement.recycle();
            }
        }
        currentNode().setText(text);
    }

    public final void beginElement(int sid) {
    	// Inside a skipped subtree each nested begin deepens the count, so the matching end can be
    	// found.
    	if (skipDepth > 0) {
    		skipDepth++;
    		return;
    	}
        
        if(pendingTag != -1) {
            currentNode().addElement(pendingTag, pendingElement);
            pendingTag = -1;
            if(!(currentNode() instanceof XmlContainer)) {
                pendingElement.recycle();
            }
        }
        
        XmlNode child;
        // The first begin reuses the root already on the stack, so the root's own end later pops
        // it; the flag then stays false.
        if (ignoreFirst) {
            ignoreFirst = !ignoreFirst;
        } else {
            child = currentNode().findChild(sid);
            // An unresolved id starts skipping at depth 1, and its attributes, text and nested
            // elements are dropped until the matching end brings the depth back to 0.
            if (child == null) {
            	// not used element, omit it
            	skipDepth = 1;
            	return;
            }
            nodeStack.push(child);
        }
        // Attributes now collect into a fresh buffer from the factory until the next event flushes
        // them.
        pendingTag = sid;
        pendingElement = elementFactory.obtain();
        
    }

    public final void endElement(int sid) {
    	if (skipDepth > 0) {
    		skipDepth--;
    		return;
    	}
    	
        if(pendingTag != -1) {
            currentNode().addElement(pendingTag, pendingElement);
            pendingTag = -1;
            if(!(currentNode() instanceof XmlContainer)) {
                pendingElement.recycle();
            }
        }

        // The closing node receives endChild with the id and is then popped, so the stack returns
        // to its parent.
        currentNode().endChild(sid);
        nodeStack.pop();
    }
}
