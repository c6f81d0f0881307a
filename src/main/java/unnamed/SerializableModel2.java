/*
 * Abstract base that makes its subclasses Java-serializable under one fixed serialVersionUID.
 */
package unnamed;

import java.io.Serializable;

/**
 * 可序列化的数据类基类。
 */
public abstract class SerializableModel2 implements Serializable {
	private static final long serialVersionUID = -1312932692237838628L;
}
