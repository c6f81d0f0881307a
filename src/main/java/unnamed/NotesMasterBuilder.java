package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes the notes master of a presentation that has none, from the templates PresentationSession
 * copies into temp/template: the notes master of noteMasters.zip, whose shape tree holds the body
 * placeholder the notes text goes into, and the theme of theme-note.zip, which a notes master
 * must relate to. Both are taken into the document, kept in memory and marked changed so that
 * they are written.
 */
public final class NotesMasterBuilder {
	public static final String NOTES_MASTER_PATH = "/ppt/notesMasters/notesMaster1.xml";

	/** The new notes master; null when the templates can't be read. */
	public final SlidePartHolder build(final BaseDocument document) {
		final String folder = PresentationStorage.getInstance().getTempRoot() + "template/";
		final TextRunList master;
		final TextRunList theme;
		try {
			master = read(folder + "noteMasters.zip", "notesMaster1.xml");
			theme = read(folder + "theme-note.zip", "theme1.xml");
		} catch (final IOException e) {
			PlatformLog.error("DOC", "unreadable notes master template: " + e.getMessage());
			return null;
		}
		final SlidePartHolder themePart = document.createPart(document.newPartName("/ppt/theme/", "theme"), null, RelationshipType.THEME);
		themePart.setContent(theme);
		themePart.setModified(true);
		final SlidePartHolder part = document.createPart(NOTES_MASTER_PATH, null, RelationshipType.RELATIONSHIPS_NOTESMASTER);
		part.getRelations().add(new Relationship(RelationshipType.RELATIONSHIPS_THEME, themePart.getTarget(), null));
		part.setContent(master);
		part.setModified(true);
		return part;
	}

	/** The tree of one part of a template zip. */
	private static TextRunList read(final String zipPath, final String name) throws IOException {
		final ZipFile zip = new ZipFile(zipPath);
		try {
			final ZipEntry entry = zip.getEntry(name);
			if (entry == null)
				throw new IOException(zipPath + " has no " + name);
			final InputStream in = zip.getInputStream(entry);
			try {
				return PartXmlReader.read(in);
			} finally {
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
