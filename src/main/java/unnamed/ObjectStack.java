/*
 * Synchronized, array-backed stack of objects that starts with ten slots and grows by ten whenever
 * a push finds it full.
 */
package unnamed;

public final class ObjectStack<E> {
    private int elementCount;
    private final int initialCapacity;
    private final int growthIncrement;
    private Object[] elements;

    public ObjectStack() {
        this.initialCapacity = 10;
        this.growthIncrement = 10;
        this.elements = new Object[10];
    }

    /**
     * Resets only the count; the array keeps its length, and later pushes overwrite the old slots.
     */
    public final synchronized void clear() {
        this.elementCount = 0;
    }

    public final synchronized void push(E e) {
        // When the array is full, its contents are copied into an array ten slots longer; for
        // example, the eleventh push moves ten elements into a 20-slot array.
        if (this.elementCount == this.elements.length) {
            Object[] tmpBuf = new Object[this.elements.length + this.growthIncrement];
            System.arraycopy(this.elements, 0, tmpBuf, 0, this.elementCount);
            this.elements = tmpBuf;
        }
        Object[] objArr = this.elements;
        int i = this.elementCount;
        this.elementCount = i + 1;
        objArr[i] = e;
    }
}
