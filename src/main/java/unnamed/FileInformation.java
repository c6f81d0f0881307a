package unnamed;

/**
 * Where the parts of the WordDocument stream lie, in their order: the text, what follows it up to
 * the character-run pages, the character-run pages, the paragraph-run pages, the section
 * properties, and what follows them up to the stream's end.
 */
public final class FileInformation {
    public final FileInformationBlock info;
    private int trailingStart;
    private int leadingStart;

    public FileInformation(FileInformationBlock info) {
        this.info = info;
    }

    /** Where the text ends. */
    public final int getMiddleStart() {
        return info.getTextEnd();
    }

    public final int getChpBinStart() {
        return info.getCharacterPagesStart();
    }

    public final int getEndStart() {
        return info.getParagraphPagesStart();
    }

    /** Where the first section's properties start. */
    public final int getTrailingStart() {
        return trailingStart;
    }

    /** Where the last section's properties end. */
    public final int getLeadingStart() {
        return leadingStart;
    }

    public final int getLeadingEnd() {
        return info.getStreamLength();
    }

    final void setSectionProperties(int start, int end) {
        trailingStart = start;
        leadingStart = end;
    }
}
