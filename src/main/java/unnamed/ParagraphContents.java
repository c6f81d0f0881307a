/*
 * Presents a Run as a node whose children wrap the run's XML child elements, with one wrapper kind
 * per recognised element type. The children array is built on the first getChildren call and
 * returned as is afterwards. The style sheet given at construction is passed on to the drawing and
 * picture wrappers.
 */
package unnamed;

import java.util.ArrayList;

final class ParagraphContents extends Shape4 {
        private Run run;
        private DocumentNode[] items;
        private RunIterator cachedIterator;
        @Deprecated
        private DocumentContext styleSheet;

        ParagraphContents(Run run, DocumentContext styleSheet) {
            super();
            this.run = run;
            this.items = null;
            this.cachedIterator = null;
            this.styleSheet = styleSheet;
        }

        @Override
        public final RunProperties3 getAnchor() {
            return this.run.getRPr();
        }

        @Override
        public final DocumentNode[] getChildren() {
            DocumentNode[] result;
            // Later calls return the same array object, so a caller that writes into it changes
            // what every caller sees.
            if (this.items != null) {
                result = this.items;
            } else {
                XmlElement[] runElements = this.run.childElements();
                int size = runElements.length;
                // Capacity is only an upper bound: elements of unrecognised types are skipped, so
                // a run holding text, an unknown element and a tab yields two children.
                ArrayList<DocumentNode> children = new ArrayList<DocumentNode>(size);

                for (int i = 0; i < size; ++i) {
                    XmlElement element = runElements[i];

                    if (element instanceof RunText) {
                        children.add(new TextRun((RunText) element));
                    } else if (element instanceof Drawing) {
                        children.add(new SectionAdapter((Drawing) element, this.styleSheet));
                    } else if (element instanceof FldChar) {
                        children.add(new TextDirectionProperties((FldChar) element));
                    } else if (element instanceof LineBreak) {
                        children.add(new BreakRun((LineBreak) element));
                    } else if (element instanceof PictObject) {
                        children.add(new PictRun((PictObject) element, this.styleSheet));
                    } else if (element instanceof RunSpecialChar) {
                        RunSpecialChar special = (RunSpecialChar) element;
                        // Special characters that are neither a tab nor a soft hyphen add no
                        // child.
                        if (special.isTab()) {
                            children.add(new TabRun());
                        } else if (special.isSoftHyphen()) {
                            children.add(new SeparatorRun());
                        }
                    }
                }

                this.items = new DocumentNode[children.size()];
                children.toArray(this.items);
                result = this.items;
            }
            return result;
        }

        @Override
        public final DrawingProperties getDrawingProperties() {
            // A new wrapper is built on each call; unlike the children, it is not cached.
            return new IntegerAttributes(this.run);
        }
    }
