/*
 * Wraps a Vector of props; clone and copyProps give a new PropList whose Vector is a shallow clone
 * holding the same Prop objects.
 */
package unnamed;

import cn.norvavio.moffice.drawing.UnSupportProp;

import java.util.Vector;

/**
 * 作为属性的容器
 */
public class PropList implements Cloneable {
	
	private Vector<UnSupportProp.Prop> props = new Vector<UnSupportProp.Prop>();
	
	public final PropList copyProps() throws CloneNotSupportedException {
		PropList obj = (PropList) super.clone();
		obj.props = props != null ? (Vector<UnSupportProp.Prop>) props.clone() : null;
		return obj;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyProps();
	}
}
