package unnamed;

import java.util.ArrayList;

/**
 * The sections of a Word binary document: the section table (PlcfSed) of the table stream gives
 * each section's character range and where its properties (SEPX) lie in the WordDocument stream.
 */
public final class CharacterTable {
    public final ArrayList<Section> sections = new ArrayList<Section>();

    public CharacterTable(StreamReader mainStream, StreamReader tableStream, int offset, int length, int textStart,
            PieceMap pieceMap, FileInformation fileInformation) {
        int count = (length - 4) / 16;
        int first = Integer.MAX_VALUE;
        int last = 0;
        for (int i = 0; i < count; i++) {
            tableStream.seek(offset + 4 * i);
            Section section = new Section();
            section.start = tableStream.readInt();
            section.end = tableStream.readInt();
            tableStream.seek(offset + 4 * (count + 1) + 12 * i + 2);
            section.propertiesOffset = tableStream.readInt();
            if (section.propertiesOffset >= 0 && section.propertiesOffset + 2 <= mainStream.getBytes().length) {
                mainStream.seek(section.propertiesOffset);
                section.properties = new byte[mainStream.readUnsignedShort()];
                mainStream.read(section.properties, 0, section.properties.length);
                first = Math.min(first, section.propertiesOffset);
                last = Math.max(last, section.propertiesOffset + 2 + section.properties.length);
            }
            sections.add(section);
        }
        if (fileInformation != null && last > 0) {
            fileInformation.setSectionProperties(first, last);
        }
    }

    public static final class Section {
        public int start;
        public int end;
        /** Where the properties lie in the WordDocument stream; -1 for none. */
        public int propertiesOffset = -1;
        public byte[] properties = new byte[0];
    }
}
