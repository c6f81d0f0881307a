/*
 * Rebuilds the custom properties part from a list of typed values. writeProperties calls the
 * inherited load for the part's document and empties its root. It then appends one property
 * element per list entry, with a running pid, a vt: value element named by typeName and text from
 * text, and calls store. I/O and format failures are rethrown as IllegalStateException with the
 * message only.
 */
package unnamed;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The custom properties of a package, docProps/custom.xml. writeProperties replaces the part's
 * properties with the list, each as a property element with its typed value.
 */
public final class CustomProperties extends PropertiesPart implements PropertyWriter {
    private static final String NAMESPACE = "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties";
    private static final String VALUE_TYPES = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
    /** The format id that every user-defined property carries. */
    private static final String FORMAT_ID = "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}";

    CustomProperties(AccessorBase accessor) {
        super(accessor, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties",
                "/docProps/custom.xml", "application/vnd.openxmlformats-officedocument.custom-properties+xml");
    }

    public final void writeProperties(List<PropertyValue> propertyValueList) {
        try {
            Document document = load(NAMESPACE, "Properties");
            Element root = document.getDocumentElement();
            Node child;
            // Taking the first child until none is left empties the root, so no earlier property
            // stays beside the new list.
            while ((child = root.getFirstChild()) != null) {
                root.removeChild(child);
            }
            // Property ids start at 2; 0 and 1 are reserved.
            int pid = 2;
            for (PropertyValue property : propertyValueList) {
                Element element = document.createElementNS(NAMESPACE, "property");
                element.setAttribute("fmtid", FORMAT_ID);
                // With three properties the pids come out as 2, 3 and 4, in list order.
                element.setAttribute("pid", String.valueOf(pid++));
                element.setAttribute("name", property.mName);
                // The vt: prefix is given with the value-types namespace, so the value element
                // sits in that namespace, not in the property's.
                Element value = document.createElementNS(VALUE_TYPES, "vt:" + typeName(property.valueType));
                value.setTextContent(text(property));
                element.appendChild(value);
                root.appendChild(element);
            }
            store(document);
        } catch (IOException e) {
            throw new IllegalStateException("custom properties not written: " + e.getMessage());
        } catch (InvalidFormatException e) {
            throw new IllegalStateException("custom properties not written: " + e.getMessage());
        }
    }

    private static String typeName(ValueType type) {
        switch (type) {
            case BOOLVAL:
                return "bool";
            case INTVAL:
                return "i4";
            case DOUBLEVAL:
                return "r8";
            case DATEVAL:
                return "filetime";
            // Every other value type is written as a string.
            default:
                return "lpwstr";
        }
    }

    private static String text(PropertyValue property) {
        if (property.valueType == ValueType.DATEVAL) {
            // Dates are written in UTC with a literal Z, to whole seconds; milliseconds are
            // dropped.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // For a date property the value must be a Date, or the cast fails.
            return format.format((Date) property.value);
        }
        // Other values use their string form, so a null value is written as the text "null".
        return String.valueOf(property.value);
    }
}
