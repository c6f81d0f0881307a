package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The xls record 0x00FC, SST: the shared strings that text cells name by index, as UTF-16. A
 * record body holds at most 8224 bytes; the strings go on in CONTINUE records (0x003C), and a
 * string's characters that go on in the next one are preceded there by its flags byte again.
 * setOffset gives the EXTSST record (0x00FF) that tells where every bucket's first string stands.
 */
public final class SSTRecord {
	private static final int MAX_DATA = 8224;
	private static final int BUCKETS = 128;

	private final List<StringEntry> strings = new ArrayList<StringEntry>();
	private final List<Boolean> withRuns = new ArrayList<Boolean>();
	private final List<byte[]> bodies = new ArrayList<byte[]>();
	/** For each bucket's first string: the record it starts in and its offset in that body. */
	private final List<int[]> bucketStarts = new ArrayList<int[]>();
	private ByteArrayOutputStream body;
	private LittleEndianOutput out;

	public void addString(StringEntry entry, boolean runs) {
		strings.add(entry);
		withRuns.add(runs && entry.getRuns().length > 0);
	}

	private int bucketSize() {
		return Math.max(8, (strings.size() + BUCKETS - 1) / BUCKETS);
	}

	private int room() {
		return MAX_DATA - body.size();
	}

	private void nextRecord() {
		bodies.add(body.toByteArray());
		body = new ByteArrayOutputStream();
		out = new LittleEndianOutput(body);
	}

	private void layOut() {
		bodies.clear();
		bucketStarts.clear();
		body = new ByteArrayOutputStream();
		out = new LittleEndianOutput(body);
		out.writeInt(strings.size());
		out.writeInt(strings.size());
		for (int i = 0; i < strings.size(); i++) {
			String text = strings.get(i).getString();
			StringEntry.Run[] runs = withRuns.get(i) ? strings.get(i).getRuns() : new StringEntry.Run[0];
			int header = runs.length > 0 ? 5 : 3;
			// the header and the first character stay together
			if (room() < header + Math.min(2, text.length() * 2)) nextRecord();
			if (i % bucketSize() == 0) bucketStarts.add(new int[] {bodies.size(), body.size()});
			out.writeShort(text.length());
			out.writeByte(runs.length > 0 ? 9 : 1);
			if (runs.length > 0) out.writeShort(runs.length);
			for (int c = 0; c < text.length(); c++) {
				if (room() < 2) {
					nextRecord();
					out.writeByte(1);
				}
				out.writeShort(text.charAt(c));
			}
			for (StringEntry.Run run : runs) {
				if (room() < 4) nextRecord();
				out.writeShort(run.getStart());
				out.writeShort(run.getFontIndex());
			}
		}
		bodies.add(body.toByteArray());
	}

	public void writeTo(LittleEndianOutput target) {
		layOut();
		for (int i = 0; i < bodies.size(); i++) {
			target.writeShort(i == 0 ? 0x00FC : 0x003C);
			target.writeShort(bodies.get(i).length);
			target.write(bodies.get(i));
		}
	}

	/** The EXTSST record, for an SST record written at sstPosition of the stream. */
	public BiffRecord setOffset(final int sstPosition) {
		final int[] recordStarts = new int[bodies.size()];
		for (int i = 1; i < recordStarts.length; i++) {
			recordStarts[i] = recordStarts[i - 1] + 4 + bodies.get(i - 1).length;
		}
		return new BiffRecord() {
			@Override
			int getSid() {
				return 0x00FF;
			}

			@Override
			int getDataSize() {
				return 2 + bucketStarts.size() * 8;
			}

			@Override
			void writeData(LittleEndianOutput target) {
				target.writeShort(bucketSize());
				for (int[] start : bucketStarts) {
					target.writeInt(sstPosition + recordStarts[start[0]] + 4 + start[1]);
					target.writeShort(4 + start[1]);
					target.writeShort(0);
				}
			}
		};
	}
}
