package unnamed;

import java.nio.charset.Charset;

/**
 * A hyperlink of the document (0x0FD7): its id (0x0FD3) and its strings (0x0FBA): instance 0 the
 * name it shows (a slide's, "Slide 3", for a jump to a slide), 1 the target (the URL), 3 the
 * location inside the target.
 */
public final class HyperlinkEntry extends ActionRecord {
	public final HyperlinkTarget getTarget() {
		return (HyperlinkTarget) findRecord((short) 0x0FD3);
	}

	public final String getSlideName() {
		return string(this, 0);
	}

	public final String getUrl() {
		return string(this, 1);
	}

	public final String getLocation() {
		return string(this, 3);
	}

	/** The name of the custom show the link goes to, as it shows. */
	public final String getCustomShowName() {
		return string(this, 0);
	}

	/** The text of the parent's string (0x0FBA) of the given instance, or null. */
	static String string(final ActionRecord parent, final int instance) {
		for (final ActionRecord child : parent.getChildren())
			if ((child.getRecordType() & 0xFFFF) == 0x0FBA && child.getInstance() == instance)
				return new String(child.getData(), Charset.forName("UTF-16LE"));
		return null;
	}
}
