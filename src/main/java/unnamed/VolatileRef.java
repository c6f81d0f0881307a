/*
 * Mutable holder with a volatile field, so one thread's write, such as clearing it to null, is
 * visible to other threads. Equality and hashing follow the held object, not the holder.
 */
package unnamed;

public final class VolatileRef<T> {
	volatile T obj;

	/**
	 * 包装一个对象引用，以便可以在多个对象间线程安全地共享
	 */
	public VolatileRef(final T value) {
		this.obj = value;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		@SuppressWarnings("rawtypes")
        VolatileRef other = (VolatileRef) obj;
		if (this.obj == null) {
			if (other.obj != null) {
				return false;
			}
		} else if (!this.obj.equals(other.obj)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		return 31 + ((obj == null) ? 0 : obj.hashCode());
	}
}
