/*
 * One key/value entry of a property set, with a back reference to its owning set; a null key marks
 * an empty property, which is what the shared EMPTY instance has.
 */
package unnamed;

import java.io.Serializable;

/**
 * 元素属性，属性表{@link PropertySet}的单个项。
 */
public final class Property implements Serializable {
    private static final long serialVersionUID = 4256448282867715884L;
    /**
     * EMPTY has null owner, key and value and is one shared object, so setValue on it changes the
     * value every holder of EMPTY sees.
     */
    public static final Property EMPTY = new Property(null, null, null);

    private PropertyKey key;
    private Object value = null;

    protected Property(KeyedPropertySet owner, PropertyKey key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * 获取当前key
     * @return PropertyKey
     */
    public final PropertyKey getKey() {
        return key;
    }

    /**
     * 检查属性是否为空属性
     */
    public final boolean empty() {
        return key == null;
    }

    /**
     * 获取值
     * @return T
     */
    public final <T> T getValue() {
        // Unchecked cast: a wrong T surfaces as ClassCastException where the caller assigns the
        // result, not here.
        return (T)value;
    }
    
    /**
     * 设置属性值
     * @param val - 新值
     */
    public final void setValue(Object val) {
        value = val;
    }

    KeyedPropertySet owner;  // 属性集合反指针
}
