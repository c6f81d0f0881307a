/*
 * Reads an "rPr" element at its end into one reused properties buffer and hands that same buffer
 * to every non-null child binder.
 */
package unnamed;

public final class RunProperties extends TagHandler {
    private static final String TAG = null;
    private ContentBinder[] children;
    /**
     * One buffer serves every run, so children see it refilled at each rPr; RunWriter clears their
     * references when a run ends.
     */
    private RunProperties3 propertyBuffer = new RunProperties3();

    public RunProperties(ContentBinder[] childWriters) {
        this.children = childWriters;
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        XmlNode element = elementStack.currentElement();
        this.propertyBuffer.accept(element);
        int length = this.children.length;
        for (int i = 0; i < length; i++) {
            if (this.children[i] != null) {
                this.children[i].setContent(this.propertyBuffer);
            }
        }
    }

    @Override
    public final String tagName() {
        return "rPr";
    }
}
