package unnamed;

import java.util.ArrayList;

public final class GroupProperties extends ComposedContent {
    private SimpleField source;
    private Composite[] cachedChildren;
    @Deprecated
    private DocumentContext locale;

    public GroupProperties(SimpleField source, DocumentContext locale) {
        this.source = source;
        this.cachedChildren = null;
        this.locale = locale;
    }

    @Override
    public final Boolean isLocked() {
        OnOffValue lock;
        return (lock = this.source.getFldLock()) != null?lock.getBooleanValue():null;
    }

    /**
     * Built once and then cached, even when the result is empty. Children keep source order.
     * Elements other than Run, HyperlinkElement or SimpleField are dropped, and a nested SimpleField
     * becomes a nested GroupProperties. The cached array itself is returned, so a caller's changes
     * to it show up on later calls.
     */
    @Override
    public final Composite[] getChildren() {
        Composite[] children;
        if(this.cachedChildren != null) {
            children = this.cachedChildren;
        } else {
            XmlElement[] elements = this.source.childElements();
            int length = elements.length;
            ArrayList list = new ArrayList(length);

            for(int i = 0; i < length; ++i) {
                XmlElement element = elements[i];
                if(element instanceof Run) {
                    list.add(new ParagraphContents((Run)element, this.locale));
                } else if(element instanceof HyperlinkElement) {
                    list.add(new Hyperlink((HyperlinkElement)element, this.locale));
                } else if(element instanceof SimpleField) {
                    list.add(new GroupProperties((SimpleField)element, this.locale));
                }
            }

            this.cachedChildren = new Composite[list.size()];
            list.toArray(this.cachedChildren);
            children = this.cachedChildren;
        }

        return children;
    }

    @Override
    public final String getLabel() {
        return this.source.getInstr();
    }
}
