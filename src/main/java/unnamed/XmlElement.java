/*
 * Wraps a parsed XmlNode and turns its children into typed elements. childrenAs builds instances
 * of a requested class, caching one reset clone per class in a static map; later instances are
 * cloned from it and given their node through accept, with no reflection. childElements hands each
 * child to XmlElementFactory, and childNodes hands each to the overridable createChild, dropping
 * nulls. The cache is shared by all instances and is emptied only by clear.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class XmlElement implements CloneableNode
{
    private static final String TAG = null;
    /**
     * Keyed by element class; each value is a reset prototype. A null value counts as missing, so
     * that class is built by reflection again on its next use.
     */
    private static Map<Class<?>, Object> cache;
    protected XmlDocument context;
    protected XmlNode node;
    /**
     * Set only by the two-argument constructor; accept and reset clear it.
     */
    private Integer position;
    
    public XmlElement() {
        this.context = null;
        this.node = null;
        this.position = null;
    }
    
    public XmlElement(final XmlNode node) {
        this.context = null;
        this.position = null;
        this.node = node;
    }
    
    public XmlElement(final XmlNode node, final int position) {
        this.context = null;
        this.node = node;
        this.position = position;
    }
    
    /**
     * Builds one element for itemNode. With a cached prototype it clones it and calls
     * accept(itemNode). Otherwise it calls the class's public (XmlNode) constructor and stores a
     * reset clone as the prototype. On a reflection failure it logs and returns null, caching
     * nothing.
     */
    private static <T> T instantiate(final XmlNode itemNode, final Class<T> elementClass) {
        Object returnObject = null;
        final Object cached = XmlElement.cache.get(elementClass);
        if (cached != null) {
            try {
                // The prototype was reset, so the clone starts with no node or position until
                // accept sets the node.
                returnObject = ((CloneableNode) cached).clone();
            }
            catch (CloneNotSupportedException cnse) {
                Log.e(XmlElement.TAG, "CloneNotSupportedException: ", cnse);
                returnObject = null;
            }
            ((CloneableNode) returnObject).accept(itemNode);
        }
        else {
            try {
                final Constructor<T> constructor = elementClass.getConstructor(XmlNode.class);
                returnObject = constructor.newInstance(itemNode);
            }
            catch (InvocationTargetException ite) {
                Log.e(XmlElement.TAG, "InvocationTargetException: ", ite);
                return (T)returnObject;
            }
            catch (InstantiationException ie) {
                Log.e(XmlElement.TAG, "InstantiationException: ", ie);
                return (T)returnObject;
            }
            catch (IllegalAccessException iae) {
                Log.e(XmlElement.TAG, "IllegalAccessException: ", iae);
                return (T)returnObject;
            }
            catch (SecurityException se) {
                Log.e(XmlElement.TAG, "SecurityException: ", se);
                return (T)returnObject;
            }
            catch (NoSuchMethodException nse) {
                Log.e(XmlElement.TAG, "NoSuchMethodException: ", nse);
                return (T)returnObject;
            }
            // Cache a reset copy as the prototype for later instances
            CloneableNode prototype = null;
            try {
                // The clone is taken after construction, so the prototype keeps whatever the
                // constructor set up; reset then drops its node and position.
                prototype = (CloneableNode) ((CloneableNode) returnObject).clone();
                prototype.reset();
            }
            catch (CloneNotSupportedException cnse2) {
                Log.e(XmlElement.TAG, "CloneNotSupportedException: ", cnse2);
            }
            XmlElement.cache.put(elementClass, prototype);
        }
        return (T)returnObject;
    }
    
    /**
     * After this, the next childrenAs call for each class goes through that class's constructor
     * again.
     */
    public static void clear() {
        XmlElement.cache.clear();
    }
    
    public final XmlNode childByName(final String localName) {
        // These lookups go straight to the wrapped node, which must have been set by a constructor
        // or by accept.
        return this.node.getChild(localName);
    }
    
    public final XmlNode[] childrenByName(final String localName) {
        return this.node.getChildren(localName);
    }
    
    public final <T> List<T> childrenAs(final String tagName, final Class<T> elementClass) {
        final List<XmlNode> children = this.node.getChildList(tagName);
        final List<T> returnList = new ArrayList<T>(children.size());
        for (final XmlNode child : children) {
            // For three matching children of an uncached class, the first is built by reflection
            // and, when cloning works, the other two are cloned from the new prototype; the list
            // keeps child order.
            returnList.add(instantiate(child, elementClass));
        }
        return returnList;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    public final XmlElement[] childElements() {
        final XmlNode[] children = this.node.getChildElements();
        final int count = children.length;
        final XmlElement[] returnElements = new XmlElement[count];
        for (int i = 0; i < count; ++i) {
            // The factory picks each child's class from its namespace and name, falling back to
            // FallbackElement.
            returnElements[i] = XmlElementFactory.createFromNode(children[i]);
        }
        return returnElements;
    }
    
    public final List<XmlElement> childNodes() {
        final List<XmlNode> elements = this.node.getChildElementList();
        final int count = elements.size();
        final List<XmlElement> nodes = new ArrayList<XmlElement>(count);
        for (int i = 0; i < count; ++i) {
            // createChild returns null in this class, so childNodes gives an empty list unless a
            // subclass overrides it; null results are skipped.
            final XmlElement n2 = this.createChild(elements.get(i));
            if (n2 != null) {
                nodes.add(n2);
            }
        }
        return nodes;
    }
    
    public final XmlDocument getContext() {
        // The node's own document wins, and the context field is used only when there is no node.
        return (this.node != null) ? this.node.getDocument() : ((this.context != null) ? this.context : null);
    }
    
    public final Integer getPosition3() {
        return this.position;
    }
    
    @Override
    public final void reset() {
        this.node = null;
        this.position = null;
    }
    
    public final String getText() {
        return this.node.getText();
    }
    
    @Override
    public void accept(final XmlNode node) {
        // accept also clears position, so a reused instance never reports the position of an
        // earlier node.
        this.node = node;
        this.position = null;
    }
    
    public XmlElement createChild(final XmlNode node) {
        return null;
    }
    
    static {
        XmlElement.cache = new HashMap<Class<?>, Object>();
    }
}
