/*
 * Declares a node that takes an XmlNode visitor, clones publicly and resets.
 */
package unnamed;

interface CloneableNode extends Cloneable{

    public void accept(XmlNode visitor);

    public Object clone() throws CloneNotSupportedException;

    public void reset();

}
