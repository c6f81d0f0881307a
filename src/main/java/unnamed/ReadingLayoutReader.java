/*
 * Reads the document's custom properties and, if the named reading-layout entry is present, copies
 * its boolean value into the book's reading-layout state. Nothing changes when the properties part
 * is absent, of another type, or lacks the entry.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class ReadingLayoutReader {
    private WorkbookContext host;

    public ReadingLayoutReader(WorkbookContext host) {
        this.host = host;
    }

    public final void open() throws IOException {
        PackagePart part = host.getPackageSource().getPropertiesPart();
        if (part != null && part instanceof CustomProps) {
            CustomProps customProps = (CustomProps)part;
            List properties = customProps.getProperties();
            if (properties != null) {
                for (Object o : properties) {
                    PropertyHolder.PropertyEntry entry = (PropertyHolder.PropertyEntry) o;
                    // Only the first matching entry is used; its value is unboxed as a Boolean.
                    if (entry.getName().equals("KSOReadingLayout")) {
                        boolean layoutState = (Boolean) entry.getValue();
                        host.getBookContext().getReadingLayoutState().setReadingLayout(layoutState);
                        break;
                    }
                }
            }
        }

    }
}
