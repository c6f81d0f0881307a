/*
 * Reads a binary word-processing document out of a compound file, parses the structures of its
 * table stream into fields, and serializes them again, or builds a new single-piece document
 * around given text. The constructors open the table and Data streams beside the inherited
 * mainStream. decryptWith can swap those streams for decrypted ones, and loadTables then reads the
 * header into documentModel and builds each table whose recorded length is positive. Most write
 * methods share one pattern: store the start offset in documentModel, serialize one structure to a
 * DocStream, then store the stream offset minus that start as the length, so tables can be written
 * back to back. writeDocument chains writeHeaderPadding, the formatting pages, the table writers
 * and writeFibHeader into one output file, while writeEncryptionInfo, writeFibHeader and
 * encryptDocument act on the shared header flags in documentModel.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class WordDocumentWriter extends DocumentCore
{
	/**
	 * Names of the source entries loadTables looks for, through objectPoolDirName and
	 * macrosDirName.
	 */
	private static final String OBJECT_POOL_ENTRY_NAME = "ObjectPool";
	private static final String MACROS_ENTRY_NAME = "Macros";
	
	/**
	 * Set by decryptWith to a CryptInfo holding the given password; stays null when no decryption
	 * was attempted or the header was not marked encrypted.
	 */
	protected CryptInfo encryptionOptions;
	/**
	 * Filled by addObjectPoolPath; writeObjectPools opens each key as a compound file and parses
	 * its value as a braced GUID string, so a null map means no object pools are written.
	 */
	protected HashMap<String, String> objectPoolPaths;
		
	/**
	 * Sub-directories of the source's object pool entry keyed by name, built by loadTables; null
	 * when the source has no such entry.
	 */
	protected HashMap<String, OfficeEntry> objectPools;
	protected OfficeEntry macrosEntry;
	/**
	 * Path of a compound file whose whole tree writeMacros copies into a new Macros directory; set
	 * by loadTables or setMacrosPath.
	 */
	protected String macrosPath;
	
	protected TableInfo tableInfo;
	protected PieceTableReader pieceTableReader;
	protected PieceMap pieceMap;
	
	protected SavedByTable savedByTable;
	protected StringTable stringTable;
	protected IntArrayTable intArrayTable;
	protected RecordMap recordMap;
	protected PrefixedStringList prefixedStringList;
	protected FixedRecordList fixedRecordList;
	protected IntList2 intList;
	protected OffsetEntryTable entryTable;
	protected IntArray intArray;
	/**
	 * Read and written as the IntArray2 table, the last one loadTables builds under the group
	 * table.
	 */
	IntArray tailIntArray;
	
	/**
	 * Created by setOutputFileSystem and only handed back by getOutputFileSystem within this
	 * class.
	 */
	private WordFile outputFileSystem;
	
	protected BorderTable borderTable;
	protected OutlineTable outlineTable;
	protected ShortArrayTable shortArrayTable;

	protected SortedRecordTable sortedTable1;
	protected EntryChecker entryChecker1;
	protected ShortTable shortTable1;
	protected FlagTable flagTable1;
	protected ListTable listTable1;
	protected PrlTable prlTable;
	protected SortedRecordTable sortedTable2;
	
	protected SortedRecordTable sortedTable3;
	protected StructTable structTable;
	protected EntryChecker entryChecker2;
	protected ShortTable shortTable2;
	protected SortedRecordTable sortedTable4;
	protected FlagTable flagTable2;
	protected ListTable listTable2;
	protected SortedRecordTable sortedTable5;
	
	protected IntShortMap intShortMap1;
	protected IntList2 intList2;
	protected SortedRecordTable sortedTable6;
	
	protected IntShortMap intShortMap2;
	protected IntList2 intList3;
	protected SortedRecordTable sortedTable7;
	
	GroupTable groupTable;
	OffsetEntryTable entryTable2;
	
	private String objectPoolDirName = OBJECT_POOL_ENTRY_NAME;
	private String macrosDirName = MACROS_ENTRY_NAME;
	
	/**
	 * Built by loadTables only when its length is positive; while it stays null
	 * writeStyleNameTable records a zero length.
	 */
	StyleNameTable styleNameTable = null;
	
	/**
	 * Field initializers run after the superclass constructor returns, so documentModel is read
	 * here after that constructor has run.
	 */
	protected FileInformation fileInformation = new FileInformation(documentModel);
	
	/**
	 * Either 1Table or 0Table, chosen by the header flag in the constructor; decryptWith may
	 * replace it with a decrypted stream.
	 */
	protected DocumentStream tableStream;
	/**
	 * Null when the source has no Data stream; dataStreamCopy is a second open of the same entry,
	 * so the two are separate stream objects.
	 */
	protected DocumentStream dataStream;
	protected DocumentStream dataStreamCopy;

	public WordDocumentWriter(InputStream inputStream) throws IOException
	{
	   this(readDocument(inputStream));
	}
	
	/**
	 * Checks for RTF before the buffer is parsed as an OfficeDocument, whose root directory then
	 * goes through the main constructor.
	 */
	public WordDocumentWriter(ByteBuffer byteBuffer) throws IOException 
	{
	  this(new OfficeDocument(checkNotRtfAndRewind(byteBuffer)));
	}
	
	// Rejects RTF content ("{\rtf") and restores the buffer position
	private static ByteBuffer checkNotRtfAndRewind(ByteBuffer byteBuffer)
	{
		int posStart = byteBuffer.position();
		byte[] start = new byte[6];
		// get needs six remaining bytes and throws BufferUnderflowException when fewer remain;
		// only the first five are compared against the RTF signature.
		byteBuffer.get(start);
		if (start[0] == '{' && 
				start[1] == '\\' &&
				start[2] == 'r' &&
				start[3] == 't' &&
				start[4] == 'f') {
			throw new IllegalArgumentException("The document is really a RTF file");
		}
		((Buffer) byteBuffer).position(posStart);
		// The position was restored just before, so the caller's buffer is read from where it
		// started.
		return byteBuffer;
	}
	
	/**
	 * Opens the table stream and, when present, the Data stream; the table choice and the age
	 * check both come from documentModel, which must already be readable here.
	 */
	public WordDocumentWriter(PackageArchive directory) throws IOException
	{
		super(directory);
		
		// Format versions below 106 are refused before any stream is opened in this constructor.
		if (documentModel.getFormatVersion() < 106)
		{
			throw new OldDocumentException("The document is too old - Word 95 or older. Try HWPFOldDocument instead?");
		}
		
		// The header flag says which table stream this document uses; the other one is not opened.
		tableStream = directory.openStream(documentModel.isTable1Used() ? "1Table" : "0Table");

		try
		{
			// Both opens must succeed for dataStreamCopy to be set; a FileNotFoundException leaves
			// dataStream null, and loadTables and decryptWith pass that null on as it is.
			dataStream = directory.openStream("Data");
			dataStreamCopy = directory.openStream("Data");
		}
		catch (FileNotFoundException e)
		{
			dataStream = null;
		}
	}
	
	/**
	 * The OfficeDocument argument is not read; only directory is used.
	 */
	public WordDocumentWriter(PackageArchive directory, OfficeDocument officedoc)
			throws IOException
	{
		this(directory);
	}
	
	/**
	 * Works from the archive's root directory.
	 */
	public WordDocumentWriter(OfficeDocument archive) throws IOException 
	{
		this(archive.getRootDirectory());
	}
	
	/**
	 * Serializes a property set into the stream of the given name, creating it in the target file
	 * if needed; a WriteException is printed and rethrown as an IOException whose message carries
	 * the first one's.
	 */
	private static void writeSummaryProperty(String name, SummaryPropertySet propertySet, WordFile poiFileSystem) 
			throws IOException
	{
		SummaryPropertyWriter spw = new SummaryPropertyWriter(propertySet);
		DocStream bytes = poiFileSystem.getOrCreateStream(name);
		try
		{
			spw.write(bytes);
		}
		catch (WriteException we)
		{
			we.printStackTrace();
			throw new IOException((new StringBuilder())
					.append("Writing not supported: ").
					append(we.getMessage()).toString());
		}
	}
	
	/**
	 * Copies a directory tree depth first: entry descriptors are read into one array,
	 * sub-directories (type 1) recurse into a new directory of the same name, streams (type 2) are
	 * copied in chunks, and any other type is skipped.
	 */
	private void copyDirectory(OleDirectory srcDir, OleDirectory targetDir)
			throws IOException
	{
		int entryCount = srcDir.getEntryCount();
		ByteArrayStream entries[] = new ByteArrayStream[entryCount];
		for (int i = 0; i < entries.length; i++)
		{
			entries[i] = new ByteArrayStream();
		}
		// Fills every descriptor from index 0, so the array length must equal the entry count just
		// read.
		srcDir.readEntries(0, entries);
		for (int i = 0; i < entries.length; i++)
		{
			OleStream sourceStream;
			OleStream targetStream;
			switch (entries[i].getType())
			{
			case 1:
				OleDirectory dirSource = srcDir.openDirectory(entries[i]
						.getName());
				OleDirectory dirTarget = targetDir.createDirectory(entries[i]
						.getName());
				copyDirectory(dirSource, dirTarget);
				// Each sub-directory pair is closed once its recursion returns, target before
				// source.
				dirTarget.close();
				dirSource.close();
				break;

			case 2:
				sourceStream = srcDir.openStream(entries[i].getName());
				targetStream = targetDir.createStream(entries[i].getName());
				byte buf[] = new byte[1444];
				do
				{
					// A read of zero or fewer bytes ends the copy, so both end of stream and an
					// empty read stop it.
					int res = sourceStream.read(buf, 0, buf.length);
					if (res <= 0)
					{
						break;
					}
					targetStream.write(buf, 0, res);
				} while (true);
				sourceStream.close();
				targetStream.close();
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 * Copies a file byte for byte when the source exists; a missing source does nothing, and any
	 * exception is printed with a fixed message instead of reaching the caller.
	 */
	public static void copyFile(String srcFileName, String desFileName)
	{
		try
		{
			File file = new File(srcFileName);
			boolean localFileExists = file.exists();
			if (localFileExists)
			{
				try (java.io.InputStream inStream = new FileInputStream(srcFileName);
						java.io.FileOutputStream fs = new FileOutputStream(desFileName))
				{
					byte[] buffer = new byte[1444];
					do
					{
						// read returns -1 only at end of file; any other count is written out as
						// it is.
						int bytesRead = inStream.read(buffer);
						if (bytesRead != -1)
							fs.write(buffer, 0, bytesRead);
						else
						{
							inStream.close();
							fs.close();
							break;
						}
					} while (true);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}
	
	/**
	 * maxDataSize is the docstream offset where this table begins; the recorded length is what
	 * writeTo added, so a null table leaves length 0 at that offset. A start of 1000 with 40 bytes
	 * written records a length of 40.
	 */
	public final void writeShortTable2(DocStream docstream, int maxDataSize)
			throws IOException
	{
		documentModel.setShortTable2Offset(maxDataSize);
		if (shortTable2 != null)
		{
			shortTable2.writeTo(docstream);
		}
		documentModel.setShortTable2Length(docstream.getOffset() - maxDataSize);
	}

	/**
	 * Records the start offset and then the bytes written, 0 when the table is null or has no
	 * entries.
	 */
	public final void writeGroupTable(DocStream docstream, int maxDataSize)
			throws IOException
	{
		documentModel.setGroupTableOffset(maxDataSize);
		if (groupTable != null)
		{
			GroupTable table = groupTable;
			if (table.entryCount > 0)
			{
				// Writes a six-byte header of marker, count and extra size, then the entries
				// packed into one totalSize buffer. Each entry is an id short with the name at +2,
				// advancing by entry.getSize() and extraSize zero bytes.
				byte[] rawData = new byte[6];
				ByteEncoder.putShort(rawData, 0, table.marker);
				ByteEncoder.putShort(rawData, 2, table.entryCount);
				ByteEncoder.putShort(rawData, 4, table.extraSize);
				docstream.write(rawData);
				// Cursor into the entry buffer; each entry starts where the previous one's size
				// plus extraSize ends.
				int totalBytesWritten = 0;
				// totalSize must cover every entry with its extra bytes; for two entries of sizes
				// 10 and 14 with extraSize 4 the second starts at 14 and the buffer needs 32
				// bytes.
				rawData = new byte[table.totalSize];
				for (int i = 0; i < table.entryCount; i++)
				{
					GroupTable.Entry entry = table.entries
							.get(i);
					ByteEncoder.putShort(rawData,
							totalBytesWritten, entry.id);
					StringCodec.putString(
							entry.name, rawData, totalBytesWritten + 2);
					totalBytesWritten += entry.getSize() + table.extraSize;
				}

				docstream.write(rawData);
			}
		}
		documentModel.setGroupTableLength(docstream.getOffset() - maxDataSize);
	}
	
	/**
	 * Writes a Word 97 document to path whose main story is text, keeping this document's styles,
	 * fonts, document properties and first section's properties, with pageSetup's size and margins
	 * after them (null keeps this document's); the table stream starts after tableStart free bytes
	 * (room for an encryption header). The text is one piece, its character runs with the bold,
	 * italic, underline, size, colour and highlight that formats gives them, its paragraphs with
	 * their alignment and list (numbered or bulleted); the other stories, and the tables that point
	 * into the old text (fields, bookmarks, notes, comments), are not written. The headers, when
	 * any, follow as the header story: six empty separator stories, then the section's six (even
	 * header, header, even footer, footer, first-page header, first-page footer), each ending with
	 * a paragraph mark, and one mark more; the whole text then ends with a last paragraph mark.
	 * With titlePage the first page takes the first-page ones.
	 */
	public final void writeDocument(String path, String text, String[] headers, boolean titlePage, StoryFormats formats,
			PageMargins pageSetup, int tableStart) throws IOException
	{
		// Where each header story starts in the header story, and where the last one ends.
		int[] headerStarts = new int[6 + headers.length + 2];
		// Holds the header stories end to end; headerStarts indexes into this story, not into the
		// whole text.
		StringBuilder headerStory = new StringBuilder();
		for (int i = 0; i < headers.length; i++)
		{
			// For headers {"A", "", "B"} the starts are 0, 2 and 2 and the story is "A\rB\r", so
			// the end is 4 and the last entry 5; the six separator slots stay 0.
			headerStarts[6 + i] = headerStory.length();
			// An empty header adds no characters, so its start equals the next header's start and
			// it has zero length.
			headerStory.append(headers[i].isEmpty() ? "" : headers[i] + "\r");
		}
		headerStarts[6 + headers.length] = headerStory.length();
		// One past the end covers the extra paragraph mark that follows the stories.
		headerStarts[6 + headers.length + 1] = headerStory.length() + 1;
		// Taken before the header story is appended, so it counts only the main story's
		// characters.
		int mainLength = text.length();
		if (headerStory.length() > 0)
		{
			// The first added mark closes the header story and the second is the last paragraph
			// mark; without headers nothing is appended.
			text = text + headerStory + "\r\r";
		}
		// Reads the source's tables with version 0, which picks the simple item sequences; the
		// styles, fonts, section properties and table info written below come from this load. Its
		// return value is not checked.
		loadTables(0);
		WordFile output = new WordFile(path);
		DocStream main = output.getStream("WordDocument");
		DocStream table = output.getStream("0Table");
		// The zero bytes reserve tableStart bytes at the front of the table stream, and every
		// table below is written after them.
		table.write(new byte[tableStart]);
		documentModel.clearTables();
		documentModel.setTable1Used(false);
		documentModel.setComplex(false);
		documentModel.setEncrypted(false);
		documentModel.setObfuscated(false);
		// Leaves room for the header, which writeFibHeader fills in at the end once every offset
		// is known.
		writeHeaderPadding(main);
		int textStart = main.getOffset();
		// Two bytes per character, so character i sits at textStart + 2 * i, the positions the
		// runs below use.
		main.write(text.getBytes("UTF-16LE"));
		int textEnd = main.getOffset();
		// Pads to the next 512-byte boundary, 0 bytes when already aligned; for textEnd 1030 that
		// is 506 bytes, so the formatting pages start on a page.
		main.write(new byte[(512 - textEnd % 512) % 512]);
		// A character run for each stretch of one format; a paragraph run for each paragraph, of
		// style 0 with its alignment.
		List<int[]> characterRuns = new java.util.ArrayList<int[]>();
		List<byte[]> characterProperties = new java.util.ArrayList<byte[]>();
		List<int[]> paragraphRuns = new java.util.ArrayList<int[]>();
		List<byte[]> paragraphProperties = new java.util.ArrayList<byte[]>();
		// Walks the whole text, header stories included; paragraph holds the index where the
		// current paragraph began.
		for (int i = 0, paragraph = 0; i < text.length(); i++)
		{
			// Uses only formats set directly on the character, so equal arrays mean equal
			// formatting.
			byte[] properties = characterSprms(formats, i);
			// A character whose properties equal the previous run's extends that run by its two
			// bytes; for "ab" bold and "c" plain the runs are [s, s+4] and [s+4, s+6].
			if (i > 0 && java.util.Arrays.equals(properties, characterProperties.get(characterProperties.size() - 1)))
			{
				characterRuns.get(characterRuns.size() - 1)[1] += 2;
			}
			else
			{
				characterRuns.add(new int[] { textStart + 2 * i, textStart + 2 * i + 2 });
				characterProperties.add(properties);
			}
			// A paragraph ends at a carriage return, a character 7, or the last character, so the
			// final stretch is closed even without a mark.
			if (text.charAt(i) == '\r' || text.charAt(i) == 7 || i == text.length() - 1)
			{
				// Alignment and list are read at the paragraph's first character; a String list
				// value selects the bulleted list and any other non-null value the numbered one.
				int alignment = (Integer) formats.get(paragraph, paragraph + 1, StoryFormats.ALIGNMENT);
				Object list = formats.get(paragraph, paragraph + 1, StoryFormats.LIST);
				// The run spans from the paragraph's first character through its mark, both ends
				// as byte positions.
				paragraphRuns.add(new int[] { textStart + 2 * paragraph, textStart + 2 * i + 2 });
				// its alignment, and its list's format (sprmPIlfo): 1 the numbered list, 2 the bulleted, 0 none
				paragraphProperties.add(new byte[] { 5, 0, 0, 0x03, 0x24, (byte) alignment, 0x0B, 0x46,
						(byte) (list == null ? 0 : list instanceof String ? 2 : 1), 0 });
				// The next paragraph begins right after this mark.
				paragraph = i + 1;
			}
		}
		// Character entries are one offset byte and paragraph entries thirteen; both sets of pages
		// go into main after the text, and the returned bin tables go into the table stream below.
		byte[] characterBins = writeFormattingPages(main, characterRuns, characterProperties, 1);
		byte[] paragraphBins = writeFormattingPages(main, paragraphRuns, paragraphProperties, 13);
		// Stays -1 when no section properties are written, and that value goes into the section
		// table as it is.
		int sepxOffset = -1;
		// Starts from the first section's properties of the loaded document, or from none when it
		// has no sections.
		byte[] sepx = characterTable != null && !characterTable.sections.isEmpty()
				? characterTable.sections.get(0).properties : new byte[0];
		if (pageSetup != null)
		{
			// Page width and height, left and right margins (0xB01F-0xB022), top and bottom
			// (0x9023, 0x9024), in twips; a later property of the same kind wins.
			int[][] sprms = { { 0xB01F, twips(pageSetup.getWidth()) }, { 0xB020, twips(pageSetup.getHeight()) },
					{ 0xB021, twips(pageSetup.getMarginLeft()) }, { 0xB022, twips(pageSetup.getMarginRight()) },
					{ 0x9023, twips(pageSetup.getMarginTop()) }, { 0x9024, twips(pageSetup.getMarginBottom()) } };
			// Appends four bytes per property, a 2-byte opcode and a 2-byte operand; a 612-point
			// width becomes 12240 twips.
			byte[] withPage = java.util.Arrays.copyOf(sepx, sepx.length + sprms.length * 4);
			for (int i = 0; i < sprms.length; i++)
			{
				ByteEncoder.putShort(withPage, sepx.length + i * 4, (short) sprms[i][0]);
				ByteEncoder.putShort(withPage, sepx.length + i * 4 + 2, (short) sprms[i][1]);
			}
			sepx = withPage;
		}
		if (titlePage)
		{
			// sprmSFTitlePage: the first page takes the first-page header and footer
			sepx = java.util.Arrays.copyOf(sepx, sepx.length + 3);
			// The flag takes a 2-byte opcode and a 1-byte operand, three bytes in all.
			ByteEncoder.putShort(sepx, sepx.length - 3, (short) 0x300A);
			sepx[sepx.length - 1] = 1;
		}
		// The section properties are stored in main as a 2-byte length followed by the bytes, and
		// sepxOffset points at that length.
		if (sepx.length > 0)
		{
			byte[] size = new byte[2];
			ByteEncoder.putShort(size, (short) sepx.length);
			sepxOffset = main.getOffset();
			main.write(size);
			main.write(sepx);
		}
		// Main's length ends after the section properties, the last thing written to it.
		documentModel.setStreamLength(main.getOffset());

		// Each writer below records its own offset and length in documentModel, so the tables sit
		// back to back in the order called.
		if (stylesheetTable != null)
		{
			writeStylesheet(table, table.getOffset());
		}
		if (fontTable != null)
		{
			// Fonts go through the output file's own 0Table stream, the same file table was taken
			// from.
			writeFontTable(output, table, table.getOffset());
		}
		if (tableInfo != null && tableInfo.getSize() > 0)
		{
			writeTableInfo(table, table.getOffset());
		}
		// Two character positions, 0 and mainLength, then the one section's descriptor with
		// sepxOffset at byte 10; the bytes not set stay 0.
		byte[] plc = new byte[20];
		ByteEncoder.putInt(plc, 4, mainLength);
		ByteEncoder.putInt(plc, 10, sepxOffset);
		documentModel.setCharacterTableOffset(table.getOffset());
		documentModel.setCharacterTableLength(plc.length);
		table.write(plc);
		// The character bin table, then the paragraph one, follow the section table directly.
		documentModel.setItemSequence1Offset(table.getOffset());
		documentModel.setItemSequence1Length(characterBins.length);
		table.write(characterBins);
		documentModel.setItemSequence2Offset(table.getOffset());
		documentModel.setItemSequence2Length(paragraphBins.length);
		table.write(paragraphBins);
		// The lists (PlfLst): 1 the numbered (1., 2., 3.), 2 the bulleted, each a simple list whose
		// one level follows the lists, with its text; and a list format for each (PlfLfo).
		byte[] lists = new byte[124];
		// Four bytes of count, a 16-byte format for each list, then four bytes per list: 4 + 32 +
		// 8 = 44.
		byte[] listFormats = new byte[44];
		// Both the list table and the list format table start with a count of 2.
		lists[0] = 2;
		listFormats[0] = 2;
		for (int k = 0; k < 2; k++)
		{
			// List k gets id k + 1 at the start of its 28-byte record; the format at 4 + 16 * k
			// names the same id, which ties format k + 1 to list k + 1.
			ByteEncoder.putInt(lists, 2 + 28 * k, k + 1);
			for (int i = 0; i < 9; i++)
			{
				// Each list's nine 2-byte slots are set to 0x0FFF.
				ByteEncoder.putShort(lists, 10 + 28 * k + 2 * i, (short) 0x0FFF);
			}
			lists[28 + 28 * k] = 1;
			// Each list's level begins at 58 + 34 * k with an int of 1, so the first level
			// occupies bytes 58 to 91 and the second 92 to 123.
			ByteEncoder.putInt(lists, 58 + 34 * k, 1);
			ByteEncoder.putInt(listFormats, 4 + 16 * k, k + 1);
			// The last eight bytes hold an int of -1 for each list format.
			ByteEncoder.putInt(listFormats, 36 + 4 * k, -1);
		}
		// the numbered level's text is its number and a dot, the bulleted level's (number format 23) a bullet
		lists[64] = 1;
		lists[86] = 2;
		lists[90] = '.';
		lists[96] = 23;
		lists[120] = 1;
		ByteEncoder.putShort(lists, 122, (short) 0x2022);
		documentModel.setRecordTableOffset(table.getOffset());
		// 58 is the 2-byte count plus two 28-byte lists; the levels go out in the same write but
		// lie just past the recorded length.
		documentModel.setRecordTableLength(58);
		table.write(lists);
		documentModel.setRecordTableDataOffset(table.getOffset());
		documentModel.setRecordTableDataLength(listFormats.length);
		table.write(listFormats);
		// The piece table: one piece of 16-bit characters at textStart.
		byte[] clx = new byte[21];
		// A marker byte of 2, the 16-byte length, then two positions, 0 and the text length, and
		// one 8-byte descriptor whose file offset at byte 15 is textStart: 8 + 8 gives the 16, and
		// 1 + 4 + 16 the 21.
		clx[0] = 2;
		ByteEncoder.putInt(clx, 1, 16);
		// The piece spans the whole text, header stories included.
		ByteEncoder.putInt(clx, 9, text.length());
		ByteEncoder.putInt(clx, 15, textStart);
		documentModel.setPieceTableOffset(table.getOffset());
		documentModel.setPieceTableLength(clx.length);
		table.write(clx);

		// The header table is written only when header stories were appended to the text.
		if (mainLength < text.length())
		{
			// Four bytes per start, in headerStarts order: six separator slots, one per header,
			// the end, and one past it.
			byte[] plcfHdd = new byte[headerStarts.length * 4];
			for (int i = 0; i < headerStarts.length; i++)
			{
				ByteEncoder.putInt(plcfHdd, 4 * i, headerStarts[i]);
			}
			documentModel.setShortTable1Offset(table.getOffset());
			documentModel.setShortTable1Length(plcfHdd.length);
			table.write(plcfHdd);
		}
		// The header story's length leaves out the final mark; for a main story of 10 and "A\rB\r"
		// the text is 16 long and the header length 16 - 10 - 1 = 5.
		documentModel.setTextLength(mainLength, mainLength < text.length() ? text.length() - mainLength - 1 : 0);
		// Called with table first and main third, so the textStart header bytes end up at offset 0
		// of main, over the padding reserved earlier; textEnd is stored as the second length.
		writeFibHeader(table, null, main, textStart, textEnd, 0);
		// Closing the output comes last, after every stream above has been written.
		output.close();
	}

	/**
	 * Points times 20, rounded to the nearest twip: 72.5 points gives 1450.
	 */
	private static int twips(float points)
	{
		return Math.round(points * 20f);
	}

	/**
	 * The character's bold, italic, underline, size, colour and highlight, where formats gives
	 * them, as a CHPX: its size, then its sprms.
	 */
	private static byte[] characterSprms(StoryFormats formats, int index)
	{
		// Parallel arrays: entry i of each gives the attribute, its opcode and the bytes its
		// property takes, a 2-byte opcode plus a 1-, 2- or 4-byte operand.
		int[] attributes = { StoryFormats.BOLD, StoryFormats.ITALIC, StoryFormats.UNDERLINE, StoryFormats.FONT_SIZE,
				StoryFormats.TEXT_COLOR, StoryFormats.HIGHLIGHT };
		int[] opcodes = { 0x0835, 0x0836, 0x2A3E, 0x4A43, 0x6870, 0x2A0C };
		int[] sizes = { 3, 3, 3, 4, 6, 3 };
		// putInt writes four bytes past each opcode whatever the size; the extra bytes are
		// overwritten by the next property or cut off by copyOf. With all six present the length
		// is 1 + 22 = 23 and the last putInt reaches byte 25, inside the 32 bytes.
		byte[] sprms = new byte[32];
		// Byte 0 is kept for the size written at the end.
		int length = 1;
		for (int i = 0; i < attributes.length; i++)
		{
			// Only explicit values produce a property; formats set elsewhere are left out.
			Object value = formats.getExplicit(index, attributes[i]);
			// The colour swaps the outer bytes of the RGB int so that, written low byte first, it
			// reads red, green, blue, 0: 0x112233 becomes 0x332211, bytes 11 22 33 00.
			if (value != null)
			{
				// a size in half points; a colour as red, green, blue and 0; a highlight by its colour's index
				int operand = i < 3 ? ((Boolean) value ? 1 : 0) : i == 3 ? Math.round((Float) value * 2)
						: i == 4 ? ((Integer) value >> 16 & 0xFF) | ((Integer) value & 0xFF00) | ((Integer) value & 0xFF) << 16 : 0;
				// For a highlight the operand starts at 0 and becomes the index, from 1 up, of an
				// INDEXED_COLORS entry equal to the colour's low 24 bits; with several matches the
				// last wins, and with none it stays 0.
				for (int color = 1; i == 5 && color < StreamLoader.INDEXED_COLORS.length; color++)
				{
					operand = StreamLoader.INDEXED_COLORS[color] == ((Integer) value & 0xFFFFFF) ? color : operand;
				}
				ByteEncoder.putShort(sprms, length, (short) opcodes[i]);
				ByteEncoder.putInt(sprms, length + 2, operand);
				length += sizes[i];
			}
		}
		// The size byte counts only the property bytes; a character with only bold set gives four
		// bytes, the size 3 and one 3-byte property.
		sprms[0] = (byte) (length - 1);
		// copyOf trims the 32-byte buffer to the size byte plus the properties.
		return java.util.Arrays.copyOf(sprms, length);
	}

	/**
	 * Writes the runs, each {fcStart, fcEnd} with the properties its entry points at, on as many
	 * formatting pages of 512 bytes as they fill (an entry is an offset, with 12 bytes of layout
	 * hints for a paragraph's), and returns their bin table: each page's first fc, the last run's
	 * end, then the pages' numbers.
	 */
	private static byte[] writeFormattingPages(DocStream main, List<int[]> runs, List<byte[]> properties, int entrySize) throws IOException
	{
		List<Integer> starts = new java.util.ArrayList<Integer>();
		List<Integer> pages = new java.util.ArrayList<Integer>();
		// Each pass fills one 512-byte page with as many runs as fit and advances run by that
		// count.
		for (int run = 0; run < runs.size();)
		{
			byte[] page = new byte[512];
			// Property offsets, in 2-byte units, of the entries placed on this page.
			int[] offsets = new int[256];
			int count = 0;
			// Properties are stacked downward from byte 511, which holds the entry count; each one
			// goes at an even offset below the previous one.
			for (int bottom = 511; run + count < runs.size(); count++)
			{
				byte[] entry = properties.get(run + count);
				// Rounds down to an even byte; a first entry of 4 bytes lands at (511 - 4) & ~1 =
				// 506.
				int at = (bottom - entry.length) & ~1;
				// Stops when count + 1 runs, 4 * (count + 2) bytes of positions plus entrySize *
				// (count + 1) bytes of entries, would reach into the property bytes.
				if (4 * (count + 2) + entrySize * (count + 1) > at)
				{
					break;
				}
				System.arraycopy(entry, 0, page, at, entry.length);
				// Half the byte offset, so any offset below 512 fits in one byte.
				offsets[count] = at / 2;
				bottom = at;
			}
			for (int i = 0; i < count; i++)
			{
				ByteEncoder.putInt(page, 4 * i, runs.get(run + i)[0]);
				// The entries start after count + 1 positions; only each entry's first byte is
				// set, the rest stay 0.
				page[4 * (count + 1) + entrySize * i] = (byte) offsets[i];
			}
			// The page's last position is the end of its last run.
			ByteEncoder.putInt(page, 4 * count, runs.get(run + count - 1)[1]);
			page[511] = (byte) count;
			starts.add(runs.get(run)[0]);
			// main is 512-aligned here, as writeDocument padded it, so the division gives the
			// exact page number.
			pages.add(main.getOffset() / 512);
			main.write(page);
			run += count;
		}
		// count + 1 positions then count page numbers, four bytes each; two pages give 4 + 16 = 24
		// bytes.
		byte[] bins = new byte[4 + 8 * pages.size()];
		for (int i = 0; i < pages.size(); i++)
		{
			// Each page's first run start; it meets the previous page's end because writeDocument
			// builds the runs contiguously.
			ByteEncoder.putInt(bins, 4 * i, starts.get(i));
			ByteEncoder.putInt(bins, 4 * (pages.size() + 1 + i), pages.get(i));
		}
		// The last run's end closes the position list; with no runs the table is just this 0.
		ByteEncoder.putInt(bins, 4 * pages.size(), runs.isEmpty() ? 0 : runs.get(runs.size() - 1)[1]);
		return bins;
	}

	public final void setMacrosPath(String fromOffset)
	{
		macrosPath = fromOffset;
	}


	/**
	 * Creates a new file at the given path, kept for getOutputFileSystem.
	 */
	public final void setOutputFileSystem(String s) throws IOException
	{
		outputFileSystem = new WordFile(s);
	}
	
	/**
	 * Same offset-then-length pattern as the other table writers; a null table records length 0.
	 */
	public final void writeEntryTable2(DocStream docstream, int maxDataSize)
			throws IOException
	{
		documentModel.setEntryTable2Offset(maxDataSize);
		if (entryTable2 != null)
		{
			entryTable2.writeTo(docstream);
		}
		documentModel.setEntryTable2Length(docstream.getOffset() - maxDataSize);
	}

	/**
	 * Writes the IntArray2 table from tailIntArray.
	 */
	public final void writeIntArray2(DocStream docstream, int maxDataSize)
			throws IOException
	{
		documentModel.setIntArray2Offset(maxDataSize);
		if (tailIntArray != null)
		{
			tailIntArray.writeTo(docstream);
		}
		documentModel.setIntArray2Length(docstream.getOffset() - maxDataSize);
	}
	
	/**
	 * Writes seven sorted tables back to back in the order 3, 2, 1, 4, 5, 6, 7; each starts at the
	 * previous one's end, and an absent table gets length 0 at that point. The order fixes the
	 * offsets stored in documentModel.
	 */
	public final void writeSortedTables(DocStream docstream, int maxDataSize)
			throws IOException
	{
		documentModel.setSortedTable3Offset(maxDataSize);
		if (sortedTable3 != null)
		{
			sortedTable3.writeTo(docstream);
		}
		documentModel.setSortedTable3Length(docstream.getOffset() - maxDataSize);
		maxDataSize = docstream.getOffset();
		documentModel.setSortedTable2Offset(maxDataSize);
		if (sortedTable2 != null)
		{
			sortedTable2.writeTo(docstream);
		}
		documentModel.setSortedTable2Length(docstream.getOffset() - maxDataSize);
		maxDataSize = docstream.getOffset();
		documentModel.setSortedTable1Offset(maxDataSize);
		if (sortedTable1 != null)
		{
			sortedTable1.writeTo(docstream);
		}
		documentModel.setSortedTable1Length(docstream.getOffset() - maxDataSize);
		maxDataSize = docstream.getOffset();
		documentModel.setSortedTable4Offset(maxDataSize);
		if (sortedTable4 != null)
		{
			sortedTable4.writeTo(docstream);
		}
		documentModel.setSortedTable4Length(docstream.getOffset() - maxDataSize);
		maxDataSize = docstream.getOffset();
		documentModel.setSortedTable5Offset(maxDataSize);
		if (sortedTable5 != null)
		{
			sortedTable5.writeTo(docstream);
		}
		documentModel.setSortedTable5Length(docstream.getOffset() - maxDataSize);
		maxDataSize = docstream.getOffset();
		documentModel.setSortedTable6Offset(maxDataSize);
		if (sortedTable6 != null)
		{
			sortedTable6.writeTo(docstream);
		}
		documentModel.setSortedTable6Length(docstream.getOffset() - maxDataSize);
		maxDataSize = docstream.getOffset();
		documentModel.setSortedTable7Offset(maxDataSize);
		if (sortedTable7 != null)
		{
			sortedTable7.writeTo(docstream);
		}
		documentModel.setSortedTable7Length(docstream.getOffset() - maxDataSize);
	}

	/**
	 * Reads the header into documentModel and then each table its offsets and lengths describe; it
	 * returns false only when the piece table cannot be read, and true once every step has run.
	 */
	public final boolean loadTables(int targetVersion) throws IOException
	{
		boolean loaded = false;
		// Every offset and length used below comes from this load, so it must come first.
		documentModel.load(mainStream, tableStream);
		// Built from the header's offset and length even when that length is zero.
		tableInfo = new TableInfo(tableStream,
				documentModel.getTableInfoOffset(), documentModel.getTableInfoLength());
		try
		{
			pieceTableReader = new PieceTableReader(mainStream, tableStream,
					documentModel.getPieceTableOffset(), 0);
		}
		catch (IOException e)
		{
			// Returns with only the header and tableInfo loaded; fields set by an earlier call or
			// a setter keep their values.
			return loaded;
		}

		pieceMap = pieceTableReader.getPieceMap();
		// The smallest piece offset becomes the base the item sequences are read against.
		int offset = pieceMap.minOffset;
		boolean flag;
		// True only for a complex document with more than one piece run; the simple sequences
		// receive this flag, and with targetVersion 1 it picks the indexed ones.
		if (pieceMap.getRuns().length > 1
				&& documentModel.isComplex())
		{
			flag = true;
		}
		else
		{
			flag = false;
		}
		if (targetVersion == 1 && flag)
		{
			itemSequence1 = new ItemSequenceIndexed(mainStream, tableStream,
					documentModel.getItemSequence1Offset(), documentModel.getItemSequence1Length(), offset,
					pieceMap);
			itemSequence2 = new IndexedItemSequence(mainStream, tableStream,
					dataStream, documentModel.getItemSequence2Offset(), documentModel.getItemSequence2Length(),
					offset, pieceMap, true);
		}
		else
		{
			itemSequence1 = new ItemSequenceSimple(mainStream, tableStream,
					documentModel.getItemSequence1Offset(), documentModel.getItemSequence1Length(), offset,
					pieceMap, flag);
			itemSequence2 = new ItemSequence(mainStream, tableStream,
					dataStream, documentModel.getItemSequence2Offset(), documentModel.getItemSequence2Length(),
					offset, pieceMap, flag);
		}
		// From here a table is built only when its recorded length is positive; a zero length
		// leaves the field as it was, such as a value given through a setter.
		if (documentModel.getShortTable1Length() > 0)
		{
			shortTable1 = new ShortTable(tableStream, documentModel.getShortTable1Offset(), documentModel.getShortTable1Length());
		}
		if (documentModel.getShortTable2Length() > 0)
		{
			shortTable2 = new ShortTable(tableStream, documentModel.getShortTable2Offset(), documentModel.getShortTable2Length());
		}

		int numKeys = documentModel.getSortedTable3Length();
		if (numKeys > 0)
		{
			sortedTable3 = new SortedRecordTable(tableStream,
					documentModel.getSortedTable3Offset(), numKeys);
		}
		// listTable1 and sortedTable2 are read only when flagTable1 exists.
		int bOffset = documentModel.getFlagTable1Length();
		if (bOffset > 0)
		{
			flagTable1 = new FlagTable(tableStream, documentModel.getFlagTable1Offset(), bOffset);
			listTable1 = new ListTable(tableStream, documentModel.getListTable1Offset(), documentModel.getListTable1Length());
			bOffset = documentModel.getSortedTable2Length();
			if (bOffset > 0)
			{
				sortedTable2 = new SortedRecordTable(tableStream, documentModel.getSortedTable2Offset(), bOffset);
			}
		}
		// prlTable is not null after this step: an empty one is created when the header has none.
		bOffset = documentModel.getPrlTableLength();
		if (bOffset > 0)
		{
			prlTable = new PrlTable(tableStream, documentModel.getPrlTableOffset(), bOffset);
		}
		else
		{
			prlTable = new PrlTable();
		}

		// Built on each call, from the Data stream and the main stream.
		entryChecker1 = new EntryChecker(dataStream, mainStream);
		// Section and character data are read with the piece map found above.
		characterTable = new CharacterTable(mainStream, tableStream,
				documentModel.getCharacterTableOffset(), documentModel.getCharacterTableLength(), 0, pieceMap, fileInformation);
		if (documentModel.getStylesheetTableLength() > 0)
		{
			stylesheetTable = new StylesheetTable(tableStream,
					documentModel.getStylesheetTableOffset());
		}
		bOffset = documentModel.getFontTableLength();
		if (bOffset > 0)
		{
			fontTable = new WordFontTable(tableStream, documentModel.getFontTableOffset(), bOffset);
		}
		// RecordTable receives the record table's offset and its data's offset, and is read only
		// when the record table's length is positive.
		int numRecords = documentModel.getRecordTableOffset();
		int recordsSize = documentModel.getRecordTableDataOffset();
		if (documentModel.getRecordTableLength() > 0)
		{
			recordTable = new RecordTable(tableStream, numRecords, recordsSize);
		}
		int savedByOffset = documentModel.getSavedByTableOffset();
		int savedBySize = documentModel.getSavedByTableLength();
		if (savedBySize > 0)
		{
			savedByTable = new SavedByTable(tableStream, savedByOffset, savedBySize);
		}
		// stringTableOffset and intArrayOffset hold the two tables' lengths, which serve as their
		// sizes below.
		int stringTableOffset = documentModel.getStringTableLength();
		int intArrayOffset = documentModel.getIntArrayTableLength();
		if (stringTableOffset > 0)
		{
			stringTable = new StringTable(tableStream, documentModel.getStringTableOffset(), stringTableOffset);
		}
		if (intArrayOffset > 0)
		{
			intArrayTable = new IntArrayTable(tableStream, documentModel.getIntArrayTableOffset(), intArrayOffset);
		}
		bOffset = documentModel.getRecordMapLength();
		// The record map gates the prefixed strings, the fixed records and five more tables, all
		// read only when it exists.
		if (bOffset > 0)
		{
			recordMap = new RecordMap(tableStream,
					documentModel.getRecordMapOffset(), bOffset);
			prefixedStringList = new PrefixedStringList(tableStream,
					documentModel.getPrefixedStringListOffset(), documentModel.getPrefixedStringListLength());
			fixedRecordList = new FixedRecordList(tableStream,
					documentModel.getFixedRecordListOffset(), documentModel.getFixedRecordListLength());
			bOffset = documentModel.getIntListLength();
			if (bOffset > 0)
			{
				intList = new IntList2(tableStream,
						documentModel.getIntListOffset(), bOffset);
			}
			bOffset = documentModel.getEntryTableLength();
			if (bOffset > 0)
			{
				entryTable = new OffsetEntryTable(tableStream,
						documentModel.getEntryTableOffset(), bOffset);
			}
			bOffset = documentModel.getIntArrayLength();
			if (bOffset > 0)
			{
				intArray = new IntArray(tableStream,
						documentModel.getIntArrayOffset(), bOffset);
			}
			bOffset = documentModel.getBorderTableLength();
			if (bOffset > 0)
			{
				borderTable = new BorderTable(tableStream,
						documentModel.getBorderTableOffset(), bOffset);
			}
			bOffset = documentModel.getSortedTable1Length();
			if (bOffset > 0)
			{
				sortedTable1 = new SortedRecordTable(
						tableStream, documentModel.getSortedTable1Offset(), bOffset);
			}
		}
		// The struct table gates entryChecker2, sortedTable4 and the second flag, list and sorted
		// tables.
		bOffset = documentModel.getStructTableLength();
		if (bOffset > 0)
		{
			structTable = new StructTable(tableStream, documentModel.getStructTableOffset(), bOffset);
			entryChecker2 = new EntryChecker(dataStream, mainStream);
			bOffset = documentModel.getSortedTable4Length();
			if (bOffset > 0)
			{
				sortedTable4 = new SortedRecordTable(
						tableStream, documentModel.getSortedTable4Offset(), bOffset);
			}
			bOffset = documentModel.getFlagTable2Length();
			if (bOffset > 0)
			{
				flagTable2 = new FlagTable(tableStream, documentModel.getFlagTable2Offset(), bOffset);
				listTable2 = new ListTable(tableStream, documentModel.getListTable2Offset(), documentModel.getListTable2Length());
				bOffset = documentModel.getSortedTable5Length();
				if (bOffset > 0)
				{
					sortedTable5 = new SortedRecordTable(
							tableStream, documentModel.getSortedTable5Offset(), bOffset);
				}
			}
		}
		// Each int-short map gates an int list and a sorted table, in the same shape.
		bOffset = documentModel.getIntShortMap1Length();
		if (bOffset > 0)
		{
			intShortMap1 = new IntShortMap(tableStream,
					documentModel.getIntShortMap1Offset(), bOffset);
			bOffset = documentModel.getIntList2Length();
			if (bOffset > 0)
			{
				intList2 = new IntList2(tableStream,
						documentModel.getIntList2Offset(), bOffset);
			}
			bOffset = documentModel.getSortedTable6Length();
			if (bOffset > 0)
			{
				sortedTable6 = new SortedRecordTable(
						tableStream, documentModel.getSortedTable6Offset(), bOffset);
			}
		}
		bOffset = documentModel.getIntShortMap2Length();
		if (bOffset > 0)
		{
			intShortMap2 = new IntShortMap(tableStream,
					documentModel.getIntShortMap2Offset(), bOffset);
			bOffset = documentModel.getIntList3Length();
			if (bOffset > 0)
			{
				intList3 = new IntList2(tableStream,
						documentModel.getIntList3Offset(), bOffset);
			}
			bOffset = documentModel.getSortedTable7Length();
			if (bOffset > 0)
			{
				sortedTable7 = new SortedRecordTable(
						tableStream, documentModel.getSortedTable7Offset(), bOffset);
			}
		}
		// The group table gates entryTable2 and tailIntArray.
		bOffset = documentModel.getGroupTableLength();
		if (bOffset > 0)
		{
			groupTable = new GroupTable(tableStream,
					documentModel.getGroupTableOffset(), bOffset);
			bOffset = documentModel.getEntryTable2Length();
			if (bOffset > 0)
			{
				entryTable2 = new OffsetEntryTable(
						tableStream, documentModel.getEntryTable2Offset(), bOffset);
			}
			bOffset = documentModel.getIntArray2Length();
			if (bOffset > 0)
			{
				tailIntArray = new IntArray(tableStream,
						documentModel.getIntArray2Offset(), bOffset);
			}
		}
		bOffset = documentModel.getStyleNameTableLength();
		if (bOffset > 0)
		{
			styleNameTable = new StyleNameTable(tableStream, documentModel
					.getStyleNameTableOffset(), bOffset);
		}
		bOffset = documentModel.getOutlineTableLength();
		if (bOffset > 0)
		{
			outlineTable = new OutlineTable(tableStream,
					documentModel.getOutlineTableOffset(), bOffset);
		}
		bOffset = documentModel.getShortArrayTableLength();
		if (bOffset > 0)
		{
			shortArrayTable = new ShortArrayTable(
					tableStream, documentModel.getShortArrayTableOffset(), bOffset);
		}
		// Only directory sub-entries are kept, keyed by name.
		if (officeDoc.hasEntry(objectPoolDirName))
		{
			OfficeEntry entry = officeDoc.getEntry(objectPoolDirName);
			objectPools = new HashMap<String, OfficeEntry>();
			// The entry found under that name is cast to PackageArchive to list its children.
			for (Iterator<OfficeEntry> officeEntryIterator = ((PackageArchive) entry)
					.getEntries(); officeEntryIterator.hasNext();)
			{
				OfficeEntry officeSubEntry = officeEntryIterator.next();
				if (officeSubEntry.isDirectory())
				{
					objectPools.put(officeSubEntry.getName(),
							officeSubEntry);
				}
			}

		}
		if (officeDoc.hasEntry(macrosDirName))
		{
			macrosEntry = officeDoc.getEntry(macrosDirName);
			OfficeEntry entry = macrosEntry;
			// Asks AppEnvironment for a file named after the entry with ".bin" added; macrosPath
			// takes its absolute path only when that call returns a pair.
			Pair2 macrosDirPair = AppEnvironment
					.createDirectoryFile((new StringBuilder())
							.append(macrosEntry.getName()).append(".bin")
							.toString());
			if (macrosDirPair != null)
			{
				macrosPath = ((File) macrosDirPair.first).getAbsolutePath();
			}
		}
		
		return true;
	}

	/**
	 * Returns inputFS untouched when the header is not marked encrypted. Otherwise it builds a new
	 * file in which the WordDocument, 0Table and Data streams keep a plain leading part and pass
	 * the rest through Crypto.decryptFile with cryptInfo, closes inputFS, and returns the new
	 * file, which the caller then owns.
	 */
	public final WordFile encryptDocument(WordFile inputFS, DocStream wordDocDocStream, DocStream tableDocStream, 
			CryptInfo cryptInfo, IntHolder tableLengthHolder) throws IOException
	{
		String pathname = null;
		if (documentModel.isEncrypted())
		{

			Pair2 encDocumentDirAndFile = AppEnvironment
					.createDirectoryFile("encryptdoc");
			if (encDocumentDirAndFile != null)
			{
				pathname = ((File) encDocumentDirAndFile.first)
						.getAbsolutePath();
			}
			WordFile outputFS = new WordFile(pathname);
			// The unencrypted leading part of the WordDocument stream
			wordDocDocStream.seek(32);
			// The plain part's length comes from the stream itself: twice the byte at offset 32,
			// plus 2 and 32; a byte of 14 gives 62.
			int wordDocStreamLength = (wordDocDocStream.getRandomAccess()
					.readByte() << 1) + 2 + 32;
			wordDocDocStream.seek(wordDocStreamLength);
			// A positive byte at that offset adds 2 more, then 4 are added: 62 becomes 64 and then
			// 68.
			if (wordDocDocStream.getRandomAccess()
					.readByte() > 0)
			{
				wordDocStreamLength += 2;
			}
			wordDocStreamLength += 4;
			DocStream newWordDocDocStream = outputFS.getStream("WordDocument");
			wordDocDocStream.seek(0);
			// The leading bytes are copied as read, so the new stream begins with the same header
			// bytes.
			byte[] wordDocBytes = new byte[wordDocStreamLength];
			wordDocDocStream.getRandomAccess()
					.read(wordDocBytes, 0, wordDocBytes.length);
			newWordDocDocStream.write(wordDocBytes, 0, wordDocBytes.length);
			// Processing starts at the plain part's length in both source and target.
			Crypto.decryptFile(wordDocDocStream.getRandomAccess(), wordDocStreamLength, cryptInfo,
					newWordDocDocStream.getRandomAccess());
			DocStream newTableDocStream = outputFS.getStream("0Table");
			tableDocStream.seek(0);
			// The table stream's plain part is tableLengthHolder's value, copied as it is before
			// the rest is processed from that offset.
			byte[] tableDocBytes = new byte[tableLengthHolder.get()];
			tableDocStream.getRandomAccess().read(tableDocBytes, 0, tableDocBytes.length);
			newTableDocStream.write(tableDocBytes, 0, tableDocBytes.length);
			Crypto.decryptFile(tableDocStream.getRandomAccess(), tableLengthHolder.get(), cryptInfo,
					newTableDocStream.getRandomAccess());
			// Data is processed from offset 0 when the input has it; newTableDocStream is reused
			// to hold the new file's Data stream.
			DocStream dataStream = inputFS.getStream("Data");
			if (dataStream != null)
			{
				newTableDocStream = outputFS.getStream("Data");
				Crypto.decryptFile(dataStream.getRandomAccess(), 0, cryptInfo,
						newTableDocStream.getRandomAccess());
			}
			// The input file is closed here, so the caller must not use inputFS afterwards.
			inputFS.close();
			return outputFS;
		}
		else
		{
			return inputFS;
		}
	}
	
	public final void setFixedRecordList(FixedRecordList list)
	{
		fixedRecordList = list;
	}


	public final void setShortTable1(ShortTable shortTable1)
	{
		this.shortTable1 = shortTable1;
	}

	public final void setListTable1(ListTable listTable1)
	{
		this.listTable1 = listTable1;
	}


	public final void setFlagTable1(FlagTable flagTable1)
	{
		this.flagTable1 = flagTable1;
	}
	public final void setFontTable(WordFontTable table)
	{
		fontTable = table;
	}


	public final void setPrefixedStringList(PrefixedStringList list)
	{
		prefixedStringList = list;
	}


	public final void setRecordTable(RecordTable table)
	{
		recordTable = table;
	}
	
	public final void setIntArrayTable(IntArrayTable table)
	{
		intArrayTable = table;
	}


	public final void setIntList(IntList2 list)
	{
		intList = list;
	}


	public final void setRecordMap(RecordMap map)
	{
		recordMap = map;
	}

	public final void setEntryTable(OffsetEntryTable table)
	{
		entryTable = table;
	}
	
	public final void setIntArray(IntArray array)
	{
		intArray = array;
	}
	
	public final void setSortedTable2(SortedRecordTable table)
	{
		sortedTable2 = table;
	}
	
	public final void setIntShortMap1(IntShortMap map)
	{
		intShortMap1 = map;
	}
	
	public final void setStructTable(StructTable table)
	{
		structTable = table;
	}


	public final void setStringTable(StringTable table)
	{
		stringTable = table;
	}

	public final void setShortArrayTable(ShortArrayTable table)
	{
		shortArrayTable = table;
	}
	
	public final void setOutlineTable(OutlineTable table)
	{
		outlineTable = table;
	}
	
	public final void setBorderTable(BorderTable table)
	{
		borderTable = table;
	}


	public final void setGroupTable(GroupTable table)
	{
		
		groupTable = table;
	}
	
	public final void setStylesheetTable(StylesheetTable table)
	{
		stylesheetTable = table;
	}


	/**
	 * Creates one ObjectPool directory and, for each registered path, copies that compound file's
	 * whole tree into a sub-directory named after the file, then sets the sub-directory's class id
	 * from the GUID string; nothing happens when no paths were added or poiFs is null.
	 */
	public final void writeObjectPools(WordFile poiFs) throws IOException
	{
		if (objectPoolPaths != null && poiFs != null)
		{
			OleDirectory newObjectPools = poiFs.createDirectory("ObjectPool");
			for (String dirName : objectPoolPaths.keySet())
			{
				OleFile ole = OleFileSystem.open(dirName, 2);
				OleDirectory dir = ole.getRootDirectory();
				String clsid = objectPoolPaths.get(dirName);
				EncryptionState enc = new EncryptionState();
				byte clsidBytes[] = new byte[16];
				byte guid[] = new byte[16];
				int pos = 0;
				// Starts at 1 to skip the opening brace.
				int i = 1;
				int len = clsid.length();
				// Parses the hex pairs of a braced GUID string, skipping the dashes
				do
				{
					// Stops at the closing brace or after 16 bytes.
					if (i >= len - 1 || pos >= 16)
					{
						break;
					}
					// Positions 9, 14, 19 and 24 hold the dashes of the braced form {8-4-4-4-12};
					// every other position starts a two-digit hex byte, so for "{12345678-..."
					// positions 1 to 8 give the first four bytes.
					if (i != 9 && i != 14 && i != 19 && i != 24)
					{
						guid[pos] = (byte) Integer.parseInt(clsid.substring(i,
								i + 2), 16);
						i += 2;
						pos++;
					}
					else
					{
						i++;
					}
				} while (true);
				// The parsed bytes pass through EncryptionState before being copied out as the
				// class id, so their order is whatever copyTo produces.
				enc.setBytes(guid);
				enc.copyTo(clsidBytes, 0);
				// The name is the path's last part without its extension: ".../pool/_1234.ole"
				// gives "_1234".
				OleDirectory newObjectPool = newObjectPools
						.createDirectory(dirName
								.substring(dirName
										.lastIndexOf(File.separator) + 1,
										dirName.lastIndexOf(".")));
				copyDirectory(dir, newObjectPool);
				// The class id is set after the copy; the directories are then closed innermost
				// first.
				newObjectPool.setClassId(clsidBytes);
				newObjectPool.close();
				dir.close();
				ole.close();
			}

			newObjectPools.close();
		}
	}
	
	/**
	 * Writes the font count, the extra size and each font's bytes to the 0Table stream of
	 * wordCfbFile, recording fontTableStartFibOffset as the start; the length is measured on
	 * wordDocDocStream, which writeDocument takes from the same file's 0Table.
	 */
	public final void writeFontTable(WordFile wordCfbFile, DocStream wordDocDocStream,
			int fontTableStartFibOffset) throws IOException
	{
		documentModel.setFontTableOffset(fontTableStartFibOffset);
		WordFontTable fontTable = this.fontTable;
		DocStream diskDocStream = wordCfbFile.getStream("0Table");
		byte buf[] = new byte[2];
		// buf is reused for both shorts; each write takes its bytes before the next putShort.
		ByteEncoder.putShort(buf, fontTable.count);
		diskDocStream.write(buf);
		ByteEncoder.putShort(buf, fontTable.extraSize);
		diskDocStream.write(buf);
		for (int i = 0; i < fontTable.fonts.length; i++)
		{
			byte result[] = fontTable.fonts[i].toByteArray();
			diskDocStream.write(result);
		}
		documentModel.setFontTableLength(wordDocDocStream.getOffset() - fontTableStartFibOffset);
	}
	
	/**
	 * Computes the header size, writes that many zero bytes plus padding up to a 512 boundary, and
	 * sets two header codes before the header itself is written later.
	 */
	public final void writeHeaderPadding(DocStream diskDocStream)
			throws IOException
	{
		documentModel.computeSize();
		int headerLen = documentModel.getSize();
		// Reserve room for the header, padded to a 512-byte boundary
		int padding = 512 - headerLen % 512;
		// The padding is 512 - size % 512, a full 512 when the size is already a multiple: 898
		// bytes pads by 126 to 1024, while 1024 becomes 1536.
		byte buf[] = new byte[headerLen + padding];
		diskDocStream.write(buf);
		// These codes go into documentModel only, to appear when writeFibHeader writes the header.
		documentModel.setVersionCode(193);
		documentModel.setProductCode((short) 164);
	}
	
	/**
	 * Writes the stylesheet header, then each style as a 2-byte length and its bytes padded to an
	 * even count; the start offset and the bytes written go into documentModel.
	 */
	public final void writeStylesheet(DocStream wordDocDocStream,
			int stylesheetOffset) throws IOException
	{
		documentModel.setStylesheetTableOffset(stylesheetOffset);
		StylesheetTable stylesheetTable = this.stylesheetTable;
		// Room for the headerSize field plus headerSize bytes; ten shorts fill the first 20, so
		// headerSize must be at least 18, and bytes past the tenth short stay 0.
		byte dataBuf[] = new byte[stylesheetTable.headerSize + 2];
		int totalBytesWrote = 0;
		ByteEncoder.putShort(dataBuf,
				totalBytesWrote, (short) stylesheetTable.headerSize);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf,
				totalBytesWrote, (short) stylesheetTable.styles.length);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.baseSize);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.flags);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.maxIndex);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.maxFixedIndex);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.builtInVersion);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.defaultFonts[0]);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.defaultFonts[1]);
		totalBytesWrote += 2;
		ByteEncoder.putShort(dataBuf, totalBytesWrote,
				(short) stylesheetTable.defaultFonts[2]);
		totalBytesWrote += 2;
		wordDocDocStream.write(dataBuf);
		totalBytesWrote = 0;
		byte styleStdInfo[] = new byte[2];
		totalBytesWrote = 0;
		for (int i = 0; i < stylesheetTable.styles.length; i++)
		{
			if (stylesheetTable.styles[i] != null)
			{
				byte styleStdInfoData[] = stylesheetTable.styles[i]
						.toByteArray();
				// The length is rounded up to even; a 7-byte style writes 8, then its 7 bytes and
				// a 0.
				ByteEncoder.putShort(
						styleStdInfo,
						(short) (styleStdInfoData.length + styleStdInfoData.length % 2));
				wordDocDocStream.write(styleStdInfo);
				wordDocDocStream.write(styleStdInfoData);
				if (styleStdInfoData.length % 2 == 1)
				{
					wordDocDocStream.write(0);
				}
			}
			else
			{
				// A null style is written as a zero length with no data, keeping its index slot.
				styleStdInfo[0] = 0;
				styleStdInfo[1] = 0;
				wordDocDocStream.write(styleStdInfo);
			}
		}

		documentModel.setStylesheetTableLength(wordDocDocStream.getOffset()
				- stylesheetOffset);
	}
	
	/**
	 * Stores the two part lengths and the display value in documentModel, clears three header
	 * fields, marks the document encrypted when cryptInfo has a non-empty password, then writes
	 * preDocCorePartLength header bytes at offset 0 of tableDocStream.
	 */
	public final void writeFibHeader(DocStream wordDocDocStream, 
			CryptInfo cryptInfo, DocStream tableDocStream, 
			int preDocCorePartLength, int postDocCorePartLength,
			int fIDCDisplayed) throws IOException
	{
		documentModel.setPreDocCorePartLength(preDocCorePartLength);
		documentModel.setPostDocCorePartLength(postDocCorePartLength);
		documentModel.setIdcDisplayed(fIDCDisplayed);
		documentModel.setHeaderFlag(false);
		documentModel.setHeaderByte((byte) 0);
		documentModel.setExtendedFlag(false);
		if (cryptInfo != null && cryptInfo.password != null
				&& cryptInfo.password.length() > 0)
		{
			documentModel.setEncrypted(true);
		}
		// The buffer size is preDocCorePartLength, so the header must fit in that many bytes.
		byte dataFibBuf[] = new byte[preDocCorePartLength];
		documentModel.writeHeader(dataFibBuf, wordDocDocStream);
		// In writeDocument this stream is main, so the header overwrites the zero bytes reserved
		// at its start.
		tableDocStream.seek(0);
		tableDocStream.write(dataFibBuf);
	}
	
	/**
	 * Writes the encryption header for cryptInfo's type to wordDocDocStream and adds each written
	 * length to preFibPartSizeHolder; nothing happens when an argument or the password is null, or
	 * the password is empty.
	 */
	public final void writeEncryptionInfo(DocStream wordDocDocStream, 
			IntHolder preFibPartSizeHolder, CryptInfo cryptInfo) throws IOException
	{
		if (cryptInfo != null && wordDocDocStream != null && preFibPartSizeHolder != null
			&& cryptInfo.password != null && cryptInfo.password.length() != 0)
		{
			if (cryptInfo.encryptionType == CryptInfo.TYPE_LEGACY)
			{
				if (cryptInfo.algorithm == CryptInfo.ALGORITHM_XOR)
				{
					if (cryptInfo.xorKey == null)
					{
						cryptInfo.initXor(cryptInfo.algorithm, cryptInfo.password);
					}
					documentModel.setObfuscated(true);
					// key goes into bytes 2 and 3 and the verifier into 0 and 1, so read low byte
					// first the int is key << 16 | verifier: key 0x1234 and verifier 0xABCD give
					// 0x1234ABCD.
					byte encryptTemp[] = new byte[4];
					ByteEncoder.putShort(encryptTemp, 2, cryptInfo.xorKey.key);
					ByteEncoder.putShort(encryptTemp, cryptInfo.xorKey.verifier);
					documentModel
							.setObfuscationKey(ByteEncoder.getInt(encryptTemp));
				}
			}
			else if (cryptInfo.encryptionType == CryptInfo.TYPE_RC4)
			{
				if (cryptInfo.rc4 == null)
				{
					cryptInfo.initRc4(cryptInfo.encryptionType, cryptInfo.password,
							cryptInfo.header);
				}
				// Two shorts of 1, then the header, the 16-byte encrypted verifier and the 16-byte
				// encrypted salt.
				byte ecmaEncryptionInfo[] = new byte[4];
				ByteEncoder.putShort(ecmaEncryptionInfo, (short) 1);
				ByteEncoder.putShort(ecmaEncryptionInfo, 2, (short) 1);
				wordDocDocStream.write(ecmaEncryptionInfo, 0,
						ecmaEncryptionInfo.length);
				preFibPartSizeHolder
						.set(preFibPartSizeHolder.get()
								+ ecmaEncryptionInfo.length);
				wordDocDocStream.write(cryptInfo.header, 0,
						cryptInfo.header.length);
				preFibPartSizeHolder
						.set(preFibPartSizeHolder.get()
								+ cryptInfo.header.length);
				// Four random ints fill the 16-byte salt.
				byte salt[] = new byte[16];
				Random rnd = new SecureRandom();
				for (int block = 0; block < 4; block++)
				{
					int r = rnd.nextInt();
					int val = r;
					ByteEncoder.putInt(salt, block << 2, val);
				}

				byte encryptedVerifier[] = new byte[16];
				cryptInfo.rc4.verifyIndex(0);
				// The verifier is the salt encrypted into a separate array; the salt is then
				// encrypted in place and written after it, so the plain salt is never written.
				cryptInfo.rc4.encryptBlock(salt, 0, 16, encryptedVerifier);
				wordDocDocStream.write(encryptedVerifier, 0, encryptedVerifier.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + encryptedVerifier.length);
				cryptInfo.rc4.encryptBlock(salt, 0, salt.length, salt);
				wordDocDocStream.write(salt, 0, salt.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + salt.length);
			}
			else
			{
				if (cryptInfo.cipher == null)
				{
					cryptInfo.initCipher(cryptInfo.algorithm, cryptInfo.providerName, cryptInfo.algorithmId,
							cryptInfo.password, cryptInfo.hashAlgorithmId,
							cryptInfo.headerFlags, cryptInfo.keySize,
							cryptInfo.salt, cryptInfo.hashAlgorithm);
				}
				// Two shorts of 2 and then an int KIND_MEDIUM, four bytes each; the buffer is
				// reused for later 4-byte ints.
				byte agileEncryptionInfo[] = new byte[4];
				ByteEncoder.putShort(agileEncryptionInfo, (short) 2);
				ByteEncoder.putShort(agileEncryptionInfo, 2, (short) 2);
				wordDocDocStream.write(agileEncryptionInfo, 0, agileEncryptionInfo.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + agileEncryptionInfo.length);
				ByteEncoder
						.putInt(agileEncryptionInfo, CryptInfo.KIND_MEDIUM);
				wordDocDocStream.write(agileEncryptionInfo, 0, agileEncryptionInfo.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + agileEncryptionInfo.length);
				// A 36-byte block whose first int is 32 plus the name's byte count plus 2,
				// covering the rest of the block, the provider name and its two zero bytes; bytes
				// 8 to 11 and 28 to 35 stay 0.
				byte info[] = new byte[36];
				
				byte saltValue[];
				try
				{
					// The provider name in UTF-16LE, written after the block and followed by two
					// zero bytes.
					saltValue = cryptInfo.providerName
							.getBytes("UTF-16LE");
				}
				catch (UnsupportedEncodingException e)
				{
					throw new EncodingException(
							"UTF16 not supported");
				}
				ByteEncoder.putInt(info, 32
						+ saltValue.length + 2);
				ByteEncoder.putInt(info, 4, CryptInfo.KIND_MEDIUM);
				ByteEncoder.putInt(info, 12, cryptInfo.headerFlags);
				ByteEncoder.putInt(info, 16, cryptInfo.hashAlgorithmId);
				ByteEncoder.putInt(info, 20, cryptInfo.keySize);
				ByteEncoder.putInt(info, 24, cryptInfo.algorithmId);
				wordDocDocStream.write(info, 0, info.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + info.length);
				wordDocDocStream.write(saltValue, 0, saltValue.length);
				wordDocDocStream.write(new byte[2], 0, 2);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + saltValue.length + 2);
				// saltSize, then cryptInfo's own salt of that many bytes.
				ByteEncoder.putInt(agileEncryptionInfo, cryptInfo.saltSize);
				wordDocDocStream.write(agileEncryptionInfo, 0, agileEncryptionInfo.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + agileEncryptionInfo.length);
				wordDocDocStream.write(cryptInfo.salt, 0,
						cryptInfo.saltSize);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + cryptInfo.saltSize);
				// A fresh random value of saltSize bytes; the loop fills saltSize / 4 ints, so any
				// bytes past a multiple of 4 stay 0.
				byte salt[] = new byte[cryptInfo.saltSize];
				Random rnd = new SecureRandom();
				for (int block = 0; block < cryptInfo.saltSize / 4; block++)
				{
					int r = rnd.nextInt();
					int val = r;
					ByteEncoder.putInt(salt, block << 2, val);
				}

				IntHolder block = new IntHolder(0, 0);
				// The random value is transformed from block 0 and written; its 20-byte SHA hash
				// follows as a length and then as the cipher's doFinal result.
				byte byteBlock[] = Crypto.transformBlock(cryptInfo, block,
						salt, 0, cryptInfo.saltSize);
				wordDocDocStream.write(byteBlock, 0, byteBlock.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + byteBlock.length);
				DigestSha dig = new DigestSha();
				byte hash[] = new byte[20];
				dig.compute(salt, 0, salt.length, hash);
				ByteEncoder.putInt(agileEncryptionInfo, hash.length);
				wordDocDocStream.write(agileEncryptionInfo, 0, agileEncryptionInfo.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + agileEncryptionInfo.length);
				block.set(0);
				byte encryptedVerifierHash[] = cryptInfo.cipher
						.doFinal(hash);
				wordDocDocStream.write(encryptedVerifierHash, 0, encryptedVerifierHash.length);
				preFibPartSizeHolder.set(preFibPartSizeHolder.get() + encryptedVerifierHash.length);
			}
		}
	}
	
	public final void setShortTable2(ShortTable shortTable)
	{
		shortTable2 = shortTable;
	}
	

	public final void setListTable2(ListTable table)
	{
		listTable2 = table;
	}
	
	public final void setFlagTable2(FlagTable table)
	{
		flagTable2 = table;
	}


	public final void setIntList2(IntList2 list)
	{
		intList2 = list;
	}
	
	public final void setEntryTable2(OffsetEntryTable table)
	{
		entryTable2 = table;
	}
	
	public final void setIntArray2(IntArray array)
	{
		tailIntArray = array;
	}


	public final void setSortedTable3(SortedRecordTable table)
	{
		sortedTable3 = table;
	}
	
	public final void setIntShortMap2(IntShortMap map)
	{
		intShortMap2 = map;
	}
	
	/**
	 * Copies the whole tree of the compound file at macrosPath into a new Macros directory, only
	 * when macrosPath and poiFs are both set.
	 */
	public final void writeMacros(WordFile poiFs) throws IOException
	{
		if (macrosPath != null && poiFs != null)
		{
			OleDirectory newMacros = poiFs.createDirectory("Macros");
			OleFile macrosDir = OleFileSystem.open(macrosPath, 2);
			OleDirectory realMacros = macrosDir.getRootDirectory();
			copyDirectory(realMacros, newMacros);
			newMacros.close();
			realMacros.close();
			macrosDir.close();
		}
	}

	/**
	 * Writes each record as six ints, 24 bytes, then the two header ints, 8 bytes, so three
	 * records give 80 bytes; a null or empty table records only a zero length.
	 */
	public final void writeStructTable(DocStream wordDocDocStream,
			int structTableOffset) throws IOException
	{
		documentModel.setStructTableOffset(structTableOffset);
		if (structTable != null)
		{
			StructTable structTable = this.structTable;
			int size = structTable.records.size();
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					StructTable.Record rec = structTable.records
							.get(i);
					byte recBytes[] = new byte[24];
					ByteEncoder.putInt(recBytes, 0,
							rec.value1);
					ByteEncoder.putInt(recBytes, 4,
							rec.value2);
					ByteEncoder.putInt(recBytes, 8,
							rec.value3);
					ByteEncoder.putInt(recBytes, 12,
							rec.value4);
					ByteEncoder.putInt(recBytes, 16,
							rec.value5);
					ByteEncoder.putInt(recBytes, 20,
							rec.value6);
					wordDocDocStream.write(recBytes);
				}

				byte insideDiff[] = new byte[8];
				ByteEncoder.putInt(insideDiff, 0,
						structTable.header[0]);
				ByteEncoder.putInt(insideDiff, 4,
						structTable.header[1]);
				wordDocDocStream.write(insideDiff);
			}
		}
		documentModel.setStructTableLength(wordDocDocStream.getOffset() - structTableOffset);
	}

	public final CryptInfo getEncryptionOptions()
	{
		return encryptionOptions;
	}

	/**
	 * Registers a compound file path and its GUID string for writeObjectPools; the map is created
	 * on first use, null arguments are ignored, and a repeated key replaces its value.
	 */
	public final void addObjectPoolPath(String newObjectPoolEntName,
			String objectPoolDir)
	{
		if (newObjectPoolEntName != null && objectPoolDir != null)
		{
			if (objectPoolPaths == null)
			{
				objectPoolPaths = new HashMap<String, String>();
			}
			objectPoolPaths.put(newObjectPoolEntName, objectPoolDir);
		}
	}

	/**
	 * True when the boundary is positive and lies before the end boundary; a zero boundary reads
	 * as absent.
	 */
	public final boolean hasChpBinTableEntries()
	{
		return fileInformation.getChpBinStart() < fileInformation.getEndStart()
				&& fileInformation.getChpBinStart() > 0;
	}
	
	public final void setIntList3(IntList2 list)
	{
		intList3 = list;
	}
	
	public final void setSortedTable1(SortedRecordTable table)
	{
		sortedTable1 = table;
	}
	
	/**
	 * The two property sets go to streams whose names begin with the byte 5; each one is written
	 * only when present.
	 */
	public final void writeSummaryInformation(WordFile poiFs) throws IOException
	{
		SummaryInformation summaryInfo = getSummaryInformation();
		if (summaryInfo != null)
		{
			writeSummaryProperty("\005SummaryInformation", summaryInfo, poiFs);
		}
		DocumentSummaryInformation dside = getDocumentSummaryInformation();
		if (dside != null)
		{
			writeSummaryProperty("\005DocumentSummaryInformation", dside,
					poiFs);
		}
	}

	/**
	 * Same pattern as the other table writers, for flagTable2.
	 */
	public final void writeFlagTable2(DocStream wordDocDocStream,
			int flagTableOffset) throws IOException
	{
		documentModel.setFlagTable2Offset(flagTableOffset);
		if (flagTable2 != null)
		{
			flagTable2.writeTo(wordDocDocStream);
		}
		documentModel.setFlagTable2Length(wordDocDocStream.getOffset()- flagTableOffset);
	}
	
	public final void setSortedTable4(SortedRecordTable table)
	{
		sortedTable4 = table;
	}

	public final void writeListTable2(DocStream wordDocDocStream,
			int listTableOffset) throws IOException
	{
		documentModel.setListTable2Offset(listTableOffset);
		if (listTable2 != null)
		{
			listTable2.writeTo(wordDocDocStream);
		}
		documentModel.setListTable2Length(wordDocDocStream.getOffset() - listTableOffset);
	}
	
	public final EntryChecker getEntryChecker1()
	{
		return entryChecker1;
	}
	
	public final ShortTable getShortTable1()
	{
		return shortTable1;
	}
	
	public final FlagTable getFlagTable1()
	{
		return flagTable1;
	}
	
	public final ListTable getListTable1()
	{
		return listTable1;
	}
	
	public final StructTable getStructTable()
	{
		return structTable;
	}
	
	public final ShortTable getShortTable2()
	{
		return shortTable2;
	}
	
	public final EntryChecker getEntryChecker2()
	{
		return entryChecker2;
	}
	
	public final FlagTable getFlagTable2()
	{
		return flagTable2;
	}
	
	public final ListTable getListTable2()
	{
		return listTable2;
	}
	
	@Override
	public final RecordTable getRecordTable()
	{
		return recordTable;
	}

	
	public final HashMap<String, OfficeEntry> getObjectPools()
	{
		return objectPools;
	}

	
	public final OfficeEntry getMacrosEntry()
	{
		return macrosEntry;
	}

	
	public final String getMacrosPath()
	{
		return macrosPath;
	}

	
	public final WordFile getOutputFileSystem()
	{
		return outputFileSystem;
	}

	
	public final DocumentStream getDataStreamCopy()
	{
		return dataStreamCopy;
	}

	
	/**
	 * Returns encryptedTableStream, which decryptWith sets from the decryptor's
	 * getWordDocumentStream.
	 */
	public final DocumentStream getEncryptedTableStreamCopy()
	{
		return encryptedTableStream;
	}

	
	public final PrlTable getPrlTable()
	{
		return prlTable;
	}
	
	public final SortedRecordTable getSortedTable2()
	{
		return sortedTable2;
	}


	public final SortedRecordTable getSortedTable3()
	{
		return sortedTable3;
	}

	
	public final SortedRecordTable getSortedTable1()
	{
		return sortedTable1;
	}

	
	public final SortedRecordTable getSortedTable4()
	{
		return sortedTable4;
	}

	
	public final SortedRecordTable getSortedTable5()
	{
		return sortedTable5;
	}

	
	public final IntShortMap getIntShortMap1()
	{
		return intShortMap1;
	}

	
	public final IntList2 getIntList2()
	{
		return intList2;
	}

	
	public final SortedRecordTable getSortedTable6()
	{
		return sortedTable6;
	}

	
	public final IntShortMap getIntShortMap2()
	{
		return intShortMap2;
	}

	
	/**
	 * Returns the reader's piece map, so loadTables must have built the reader first.
	 */
	public final PieceMap getTableStream()
	{
		return pieceTableReader.getPieceMap();
	}

	
	public final PieceTableReader getPieceTableReader()
	{
		return pieceTableReader;
	}

	
	public final FileInformation getFileInformation()
	{
		return fileInformation;
	}

	
	public final TableInfo getTableInfo()
	{
		return tableInfo;
	}

	
	/**
	 * Each of these predicates compares two boundaries in fileInformation and also requires one
	 * boundary to be positive, so an unset zero makes it false; here the leading range must be
	 * non-empty and the middle start positive.
	 */
	public final boolean hasLeadingBytes()
	{
		return fileInformation.getLeadingStart() < fileInformation.getLeadingEnd()
				&& fileInformation.getMiddleStart() > 0;
	}

	
	/**
	 * True when the trailing start is positive and lies before the leading start.
	 */
	public final boolean hasTrailingBytes()
	{
		return fileInformation.getTrailingStart() < fileInformation.getLeadingStart()
				&& fileInformation.getTrailingStart() > 0;
	}

	
	public final boolean hasMiddleBytes()
	{
		return fileInformation.getMiddleStart() < fileInformation.getChpBinStart()
				&& fileInformation.getMiddleStart() > 0;
	}

	
	public final boolean hasPieceTableBytes()
	{
		return fileInformation.info.getTextStart() < fileInformation.getMiddleStart()
				&& fileInformation.info.getTextStart() > 0;
	}

	
	public final boolean hasEndBytes()
	{
		return fileInformation.getEndStart() < fileInformation.getTrailingStart()
				&& fileInformation.getTrailingStart() > 0;
	}

	
	/**
	 * False both when there is no group table and when it has no entries.
	 */
	public final boolean hasGroupEntries()
	{
		return groupTable != null && groupTable.entryCount > 0;
	}


	
	public final StringTable getStringTable()
	{
		return stringTable;
	}

	
	public final OutlineTable getOutlineTable()
	{
		return outlineTable;
	}

	
	public final IntArrayTable getIntArrayTable()
	{
		return intArrayTable;
	}

	
	public final RecordMap getRecordMap()
	{
		return recordMap;
	}

	
	public final PrefixedStringList getPrefixedStringList()
	{
		return prefixedStringList;
	}

	
	public final FixedRecordList getFixedRecordList()
	{
		return fixedRecordList;
	}

	
	public final IntList2 getIntList()
	{
		return intList;
	}

	
	public final OffsetEntryTable getEntryTable()
	{
		return entryTable;
	}

	
	public final IntArray getIntArray()
	{
		return intArray;
	}

	
	public final BorderTable getBorderTable()
	{
		return borderTable;
	}

	
	public final GroupTable getGroupTable()
	{
		return groupTable;
	}

	
	public final StyleNameTable getStyleNameTable()
	{
		return styleNameTable;
	}

	
	public final OffsetEntryTable getEntryTable2()
	{
		return entryTable2;
	}

	
	public final IntArray getIntArray2()
	{
		return tailIntArray;
	}

	
	public final IntList2 getIntList3()
	{
		return intList3;
	}

	
	public final SortedRecordTable getSortedTable7()
	{
		return sortedTable7;
	}

	
	public final int getVersion()
	{
		return documentModel.getVersion();
	}

	
	/**
	 * Returns mainStream, which decryptWith replaces with its decrypted stream.
	 */
	public final DocumentStream getEncryptedTableStream()
	{
		return mainStream;
	}
	
	public final void setSortedTable5(SortedRecordTable table)
	{
		sortedTable5 = table;
	}

	/**
	 * Writes the record table only when it exists and has entries; otherwise nothing is written
	 * and documentModel keeps its old offset and lengths.
	 */
	public final void writeRecordTable(DocStream wordDocDocStream,
			int recordTableOffset) throws IOException
	{
		if (recordTable != null && recordTable.getCount() > 0)
		{
			documentModel.setRecordTableOffset(recordTableOffset);
			RecordTable recordTable = this.recordTable;
			int entrySize = recordTable.entryMap.size();
			byte buf[] = new byte[2];
			ByteEncoder.putShort(buf, (short) entrySize);
			wordDocDocStream.write(buf);

			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			// Keys in sorted order, so entries and their data appear in the same key order.
			List<Integer> mapKeys = recordTable.entryMap.sortedKeys();
			
			for (Integer mapKey : mapKeys)
			{
				wordDocDocStream.write(
						recordTable.entryMap.get(mapKey).toByteArray());
			}
			// Every entry's data items follow all the entries, gathered into one buffer written at
			// once.
			for (Integer mapKey : mapKeys)
			{
				DataEntry entries[] = recordTable.entryMap.get(mapKey).getEntries();
				for (DataEntry entry : entries)
				{
					dataStream.write(entry.toByteArray());
				}
			}

			wordDocDocStream.write(dataStream.toByteArray());
			// The length counts the 2-byte count and 28 bytes per entry, not the data items
			// written after them; the data offset is taken after those items.
			documentModel.setRecordTableLength(recordTable.entryMap.size() * 28 + 2);
			documentModel.setRecordTableDataOffset(wordDocDocStream.getOffset());
			recordTable.writeData(wordDocDocStream);
			documentModel.setRecordTableDataLength(recordTable.totalSize);
		}
	}
	
	public final void setSortedTable6(SortedRecordTable table)
	{
		sortedTable6 = table;
	}

	/**
	 * Writes a tag, an int of twice the entry count, and two strings per entry; with no table
	 * nothing is written and documentModel keeps its old values.
	 */
	public final void writeSavedBy(DocStream wordDocDocStream, int savedByOffset)
			throws IOException
	{
		if (savedByTable != null)
		{
			documentModel.setSavedByTableOffset(savedByOffset);
			SavedByTable table = savedByTable;
			byte totalLengthBytes[] = new byte[6];
			ByteEncoder.putShort(totalLengthBytes, 0, table.tag);
			ByteEncoder.putInt(totalLengthBytes, 2, table.entries.length << 1);
			wordDocDocStream.write(totalLengthBytes);
			for (int i = 0; i < table.entries.length; i++)
			{
				SavedByTable.writeString(wordDocDocStream, table.entries[i].userName);
				SavedByTable.writeString(wordDocDocStream, table.entries[i].saveLocation);
			}

			documentModel.setSavedByTableLength(wordDocDocStream.getOffset() - savedByOffset);
		}
	}
	
	public final void setSortedTable7(SortedRecordTable table)
	{
		sortedTable7 = table;
	}

	/**
	 * Writes a 6-byte header of default index, count and flags, then each string as a 2-byte
	 * length and two bytes per character; header and strings are skipped when the count is 0.
	 */
	public final void writeStringTable(DocStream wordDocDocStream, 
			int stringTableOffset) throws IOException
	{
		documentModel.setStringTableOffset(stringTableOffset);
		if (stringTable != null)
		{
			StringTable strTable = stringTable;
			int stringCount = strTable.count;
			if (stringCount > 0)
			{
				byte buf[] = new byte[6];
				ByteEncoder
						.putShort(buf, 0, strTable.defaultIndex);
				ByteEncoder.putShort(buf, 2, strTable.count);
				ByteEncoder.putShort(buf, 4, strTable.flags);
				wordDocDocStream.write(buf);
				String strings[] = strTable.strings;
				int index = 0, strLength = 0;
				for (String str : strings)
				{
					strLength = str.length();
					// A fresh buffer per string, so its length sits at index 0: "abc" takes 8
					// bytes.
					buf = new byte[(strLength << 1) + 2];
					ByteEncoder.putShort(buf, index, (short) str.length());
					StringCodec.putString(str, buf, index + 2);
					wordDocDocStream.write(buf);
				}

			}
		}
		documentModel.setStringTableLength(wordDocDocStream.getOffset() - stringTableOffset);
	}

	/**
	 * Writes a 6-byte header and then, for each level array, a 2-byte item size of 18, or 0 for a
	 * null array, followed by that array's ints; with no levels only a zero length is recorded.
	 */
	public final void writeOutlineTable(DocStream wordDocDocStream, int outlineTableOffset) 
			throws IOException
	{	
		documentModel.setOutlineTableOffset(outlineTableOffset);
		if (outlineTable != null)
		{
			OutlineTable outlineTable = this.outlineTable;
			if (outlineTable.count > 0)
			{
				int levelArrays[][] = outlineTable.levels;
				if (outlineTable.count > 0 && outlineTable.levels != null)
				{
					byte buf[] = new byte[6];
					ByteEncoder.putShort(buf, 0,
							outlineTable.marker);
					ByteEncoder.putShort(buf, 2, outlineTable.count);
					ByteEncoder.putShort(buf, 4,
							outlineTable.extraSize);
					wordDocDocStream.write(buf);
					byte buf0[] = new byte[2];
					byte buf1[] = new byte[4];
					for (int levelArray[] : outlineTable.levels)
					{
						// itemSize on the table object is overwritten for each level, so it ends
						// holding the last level's value; 18 is written whatever the array's
						// length.
						outlineTable.itemSize = (short) (levelArray == null ? 0
								: 18);
						ByteEncoder.putShort(buf0, 0,
								outlineTable.itemSize);
						wordDocDocStream.write(buf0);
						if (outlineTable.itemSize == 0)
						{
							continue;
						}
						for (int value : levelArray)
						{
							ByteEncoder.putInt(buf1, 0, value);
							wordDocDocStream.write(buf1);
						}
					}

				}
			}
		}
		
		documentModel.setOutlineTableLength(wordDocDocStream.getOffset() - outlineTableOffset);
	}

	/**
	 * Writes a 6-byte header and then every value as 2 bytes; the loop follows the array's length,
	 * not the count in the header.
	 */
	public final void writeShortArrayTable(DocStream wordDocDocStream,
			int shortArrayTableOffset) throws IOException
	{
		documentModel.setShortArrayTableOffset(shortArrayTableOffset);
		if (shortArrayTable != null)
		{
			ShortArrayTable shortArrayTable = this.shortArrayTable;
			if (shortArrayTable.count > 0)
			{
				if (shortArrayTable.count > 0
						&& shortArrayTable.values != null)
				{
					byte buf[] = new byte[6];
					ByteEncoder.putShort(buf, 0,
							shortArrayTable.marker);
					ByteEncoder.putShort(buf, 2,
							shortArrayTable.count);
					ByteEncoder.putShort(buf, 4,
							shortArrayTable.extraSize);
					wordDocDocStream.write(buf);
					short shorts[] = shortArrayTable.values;
					short arrayLengthShort = shortArrayTable.count;
					for (int i = 0; i < shorts.length; i++)
					{
						buf = new byte[2];
						ByteEncoder.putShort(buf, 0,
								shortArrayTable.values[i]);
						wordDocDocStream.write(buf);
					}

				}
			}
		}
		documentModel.setShortArrayTableLength(wordDocDocStream.getOffset() - shortArrayTableOffset);
	}

	/**
	 * Ignores both arguments and moves the header's text start back by one.
	 */
	public final void setIntArray2Unused(int orig, int exception)
	{
		orig = documentModel.getTextStart() - 1;
		documentModel.setTextStart(orig);
	}
	
	/**
	 * Writes a 24-byte header of six ints and then each value as a 4-byte int; a null table
	 * records length 0.
	 */
	public final void writeIntArrayTable(DocStream wordDocDocStream, int intArrayTableOffset) throws IOException
	{
		int rec;
		documentModel.setIntArrayTableOffset(intArrayTableOffset);
		if (intArrayTable != null)
		{
			IntArrayTable iat = intArrayTable;
			rec = 0;
			byte buf[] = new byte[24];
			ByteEncoder.putInt(buf, rec, iat.count); 
			rec += 4;
			ByteEncoder.putInt(buf, rec, iat.stride);
			rec += 4;
			ByteEncoder.putInt(buf, rec, iat.alignment); 
			rec += 4;
			ByteEncoder.putInt(buf, rec, iat.defaultValue);
			rec += 4;
			ByteEncoder.putInt(buf, rec, iat.defaultValue2); 
			rec += 4;
			ByteEncoder.putInt(buf, rec, iat.lastIndex);
			wordDocDocStream.write(buf);
			int data[] = iat.values;
			int datum;
			rec = 0;
			for (int i = 0, n = data.length; i < n; i++)
			{
				datum = data[i];
				buf = new byte[4];
				ByteEncoder.putInt(buf, datum);
				wordDocDocStream.write(buf);
			}

		}
		documentModel.setIntArrayTableLength(wordDocDocStream.getOffset() - intArrayTableOffset);
	}

	/**
	 * Writes every key as a 4-byte int in the map's iteration order, then a 30-byte record for
	 * each entry but the last; three keys give 12 + 60 = 72 bytes.
	 */
	public final void writeRecordMap(DocStream wordDocDocStream,
			int recordMapOffset) throws IOException
	{
		documentModel.setRecordMapOffset(recordMapOffset);
		if (recordMap != null)
		{
			RecordMap recordMap = this.recordMap;
			if (recordMap.entries.size() > 0)
			{
				int mapSize = recordMap.entries.size();
				byte buf[] = new byte[mapSize << 2];
				Iterator<Map.Entry<Integer, RecordMapEntry>> entryItr = recordMap.entries.entrySet()
						.iterator();
				int ind = 0;
				while (entryItr.hasNext())
				{
					java.util.Map.Entry<Integer, RecordMapEntry> entry = entryItr.next();
					ByteEncoder.putInt(buf, ind << 2, entry.getKey().intValue());
					ind++;
				}
				wordDocDocStream.write(buf);
				
				entryItr = recordMap.entries.entrySet()
						.iterator();
				int index = 1;
				// The last entry has no record data
				while (entryItr.hasNext())
				{
					java.util.Map.Entry<Integer, RecordMapEntry> mapEntry = entryItr.next();
					RecordMapEntry entry = mapEntry.getValue();
					// The last key gets no record.
					if (index < mapSize)
					{
						// The record data fills the first 20 bytes, then three shorts and an int
						// follow.
						buf = new byte[30];
						entry.data.serialize(buf, 0);
						ByteEncoder.putShort(buf, 20, entry.shortValue1);
						ByteEncoder.putShort(buf, 22, entry.shortValue2);
						ByteEncoder.putShort(buf, 24, entry.shortValue3);
						ByteEncoder.putInt(buf, 26, entry.intValue);
						wordDocDocStream.write(buf);
					}
					index++;
				}
			}
		}
		documentModel.setRecordMapLength(wordDocDocStream.getOffset() - recordMapOffset);
	}

	/**
	 * Packs the strings into one buffer of totalSize bytes; each takes 2 bytes plus two per
	 * character, so "ab" then "c" sit at 0 and 6.
	 */
	public final void writePrefixedStringList(DocStream wordDocDocStream,
			int prefixedStringListOffset) throws IOException
	{
		documentModel.setPrefixedStringListOffset(prefixedStringListOffset);
		if (prefixedStringList != null)
		{
			PrefixedStringList psl = prefixedStringList;
			if (psl.strings.size() > 0)
			{
				int stringListSize = psl.strings.size();
				byte buf[] = new byte[psl.totalSize];
				int offset = 0;
				for (int i = 0; i < stringListSize; i++)
				{
					PrefixedString prefixedString = psl.strings
							.get(i);
					prefixedString.serialize(buf, offset);
					offset += (prefixedString.charCount << 1) + 2;
				}

				wordDocDocStream.write(buf);
			}
		}
		documentModel.setPrefixedStringListLength(wordDocDocStream.getOffset() - prefixedStringListOffset);
	}

	/**
	 * Packs the records 18 bytes apart into one buffer, so totalSize must hold 18 bytes per
	 * record.
	 */
	public final void writeFixedRecordList(DocStream wordDocDocStream,
			int fixedRecordListOffset) throws IOException
	{
		documentModel.setFixedRecordListOffset(fixedRecordListOffset);
		if (fixedRecordList != null)
		{
			FixedRecordList frl = fixedRecordList;
			if (frl.records.size() > 0)
			{
				int recordListSize = frl.records.size();
				byte buf[] = new byte[frl.totalSize];
				int offset = 0;
				for (int i = 0; i < recordListSize; i++)
				{
					frl.records.get(i).serialize(buf, offset);
					offset += 18;
				}

				wordDocDocStream.write(buf);
			}
		}
		documentModel.setFixedRecordListLength(wordDocDocStream.getOffset() - fixedRecordListOffset);
	}

	/**
	 * Same pattern for intList.
	 */
	public final void writeIntList(DocStream wordDocDocStream,
			int intListOffset) throws IOException
	{
		documentModel.setIntListOffset(intListOffset);
		if (intList != null)
		{
			intList.writeTo(wordDocDocStream);
		}
		documentModel.setIntListLength(wordDocDocStream.getOffset() - intListOffset);
	}

	public final void writeEntryTable(DocStream wordDocDocStream,
			int entryTableOffset) throws IOException
	{
		documentModel.setEntryTableOffset(entryTableOffset);
		if (entryTable != null)
		{
			entryTable.writeTo(wordDocDocStream);
		}
		documentModel.setEntryTableLength(wordDocDocStream.getOffset() - entryTableOffset);
	}


	public final void writeIntArray(DocStream wordDocDocStream,
			int intArrayOffset) throws IOException
	{
		documentModel.setIntArrayOffset(intArrayOffset);
		if (intArray != null)
		{
			intArray.writeTo(wordDocDocStream);
		}
		documentModel.setIntArrayLength(wordDocDocStream.getOffset() - intArrayOffset);
	}

	/**
	 * Writes an 8-byte header, then the entries 12 bytes apart in a buffer of entryCount * 12 - 2
	 * bytes; three entries give 34 bytes.
	 */
	public final void writeBorderTable(DocStream wordDocDocStream,
			int borderTableOffset) throws IOException
	{
		documentModel.setBorderTableOffset(borderTableOffset);
		if (borderTable != null)
		{
			BorderTable borderTable = this.borderTable;
			if (borderTable.entryCount > 0)
			{
				byte buf[] = new byte[8];
				ByteEncoder.putShort(buf, 0, borderTable.marker);
				ByteEncoder.putShort(buf, 2, borderTable.entryCount);
				ByteEncoder.putShort(buf, 4, borderTable.extraSize);
				ByteEncoder.putShort(buf, 6, borderTable.itemSize);
				wordDocDocStream.write(buf);
				buf = new byte[borderTable.entryCount * 12 - 2];
				// Each entry fills 10 bytes and the cursor moves 12, so the last one ends exactly
				// at the buffer's end.
				int totalBytesWroten = 0;
				// Entries are 12 bytes apart; the last one has no trailing gap
				for (int i = 0; i < borderTable.entryCount; i++)
				{
					BorderEntry entry = borderTable.entries.get(i);
					ByteEncoder.putShort(buf, totalBytesWroten, entry.code);
					totalBytesWroten+=2;
					ByteEncoder.putInt(buf, totalBytesWroten, entry.value1);
					totalBytesWroten+=4;
					ByteEncoder.putInt(buf, totalBytesWroten, entry.value2);
					totalBytesWroten+=6;
				}
				wordDocDocStream.write(buf);
			}
		}
		documentModel.setBorderTableLength(wordDocDocStream.getOffset() - borderTableOffset);
	}

	/**
	 * Same pattern for the first int-short map.
	 */
	public final void writeIntShortMap1(DocStream wordDocDocStream,
			int intShortMapOffset) throws IOException
	{
		documentModel.setIntShortMap1Offset(intShortMapOffset);
		if (intShortMap1 != null)
		{
			intShortMap1.writeTo(wordDocDocStream);
		}
		documentModel.setIntShortMap1Length(wordDocDocStream.getOffset() - intShortMapOffset);
	}

	public final void writeIntList2(DocStream wordDocDocStream,
			int intListOffset) throws IOException
	{
		documentModel.setIntList2Offset(intListOffset);
		if (intList2 != null)
		{
			intList2.writeTo(wordDocDocStream);
		}
		documentModel.setIntList2Length(wordDocDocStream.getOffset() - intListOffset);
	}

	public final void writeIntShortMap2(DocStream wordDocDocStream, int intListOffset) 
			throws IOException
	{
		documentModel.setIntShortMap2Offset(intListOffset);
		if (intShortMap2 != null)
		{
			intShortMap2.writeTo(wordDocDocStream);
		}
		documentModel.setIntShortMap2Length(wordDocDocStream.getOffset() - intListOffset);
	}
	
	/**
	 * Returns true at once when the header is not marked encrypted. Otherwise it keeps the
	 * password in a new encryptionOptions and, on success, swaps mainStream, encryptedTableStream,
	 * tableStream and the Data streams for the decrypted ones; on failure the streams are
	 * unchanged and false is returned. Calling it before loadTables lets that method read the
	 * decrypted streams.
	 */
	public final boolean decryptWith(String password) throws IOException
	{
		boolean decryptionSucceeded = true;
		if (documentModel.isEncrypted())
		{
			encryptionOptions = new CryptInfo();
			encryptionOptions.password = password;
			WordDocumentDecryptor documentDecryptor = new WordDocumentDecryptor(
					mainStream, tableStream, dataStream, encryptionOptions);
			decryptionSucceeded = documentDecryptor.decrypt();
			if (decryptionSucceeded)
			{
				mainStream = documentDecryptor
						.getWordDocumentStream();
				// mainStream and encryptedTableStream both take the decryptor's WordDocument
				// stream.
				encryptedTableStream = documentDecryptor
						 .getWordDocumentStream();
				tableStream = documentDecryptor
						.getTable0Stream();
				try
				{
					// A missing Data stream leaves dataStream null here too.
					dataStream = documentDecryptor
							.getDataStream();
					dataStreamCopy = documentDecryptor
							.getDataStream();
				}
				catch (FileNotFoundException e)
				{
					dataStream = null;
				}
			}
		}
		return decryptionSucceeded;
	}

	public final void writeIntList3(DocStream wordDocDocStream,
			int intListOffset) throws IOException
	{
		documentModel.setIntList3Offset(intListOffset);
		if (intList3 != null)
		{
			intList3.writeTo(wordDocDocStream);
		}
		documentModel.setIntList3Length(wordDocDocStream.getOffset() - intListOffset);
	}
	
	/**
	 * Writes tableInfo serialized into getSize bytes; tableInfo must be set, as loadTables does.
	 */
	public final void writeTableInfo(DocStream wordDocDocStream, int tableInfoOffset)
			throws IOException
	{
		documentModel.setTableInfoOffset(tableInfoOffset);
		byte buf[] = new byte[tableInfo.getSize()];
		documentModel.setTableInfoLength(tableInfo.getSize());
		tableInfo.serialize(buf, 0);
		wordDocDocStream.write(buf);
	}

	/**
	 * Writes a 6-byte header and one entry per count; with no table or a zero count only a zero
	 * length is recorded.
	 */
	public final void writeStyleNameTable(DocStream wordDocDocStream, int styleOffset)
			throws IOException
	{
		documentModel.setStyleNameTableOffset(styleOffset);
		if (styleNameTable != null)
		{
			StyleNameTable nameTable = styleNameTable;
			if (nameTable.count > 0)
			{
				byte buf[] = new byte[6];
				ByteEncoder.putShort(buf, 0, nameTable.marker);
				ByteEncoder.putShort(buf, 2, nameTable.count);
				ByteEncoder.putShort(buf, 4, nameTable.extraSize);
				wordDocDocStream.write(buf);
				// Only the second entry carries data; all others are written empty
				for (int i = 0; i < nameTable.count; i++)
				{
					switch (i)
					{
					case 1:
						if (nameTable.nameData != null)
						{
							buf = new byte[2];
							// The entry's length is nameData's byte count halved, followed by the
							// bytes themselves.
							ByteEncoder.putShort(buf, 0, (short) (nameTable.nameData.length / 2));
							wordDocDocStream.write(buf);
							wordDocDocStream.write(nameTable.nameData);
						}
						else
						{
							StyleNameTable.writeEmptyEntry(wordDocDocStream);
						}
						break;

					default:
						StyleNameTable.writeEmptyEntry(wordDocDocStream);
						break;
					}
				}

			}
		}
		documentModel.setStyleNameTableLength(wordDocDocStream.getOffset() - styleOffset);
	}
	
	/**
	 * Same pattern for flagTable1.
	 */
	public final void writeFlagTable1(DocStream wordDocDocStream, int flagTableOffset) 
			throws IOException
	{
		documentModel.setFlagTable1Offset(flagTableOffset);
		if (flagTable1 != null)
		{
			flagTable1.writeTo(wordDocDocStream);
		}
		documentModel.setFlagTable1Length(wordDocDocStream.getOffset() - flagTableOffset);
	}

	/**
	 * Same pattern for listTable1.
	 */
	public final void writeListTable1(DocStream wordDocDocStream, int listTableOffset)
			throws IOException
	{
		documentModel.setListTable1Offset(listTableOffset);
		if (listTable1 != null)
		{
			listTable1.writeTo(wordDocDocStream);
		}
		documentModel.setListTable1Length(wordDocDocStream.getOffset() - listTableOffset);
	}
	
	/**
	 * Same pattern for shortTable1, the table writeDocument fills with header starts.
	 */
	public final void writeShortTable1(DocStream wordDocDocStream, int shortTableOffset) 
			throws IOException
	{
		documentModel.setShortTable1Offset(shortTableOffset);
		if (shortTable1 != null)
		{

			shortTable1.writeTo(wordDocDocStream);
		}
		documentModel.setShortTable1Length(wordDocDocStream.getOffset() - shortTableOffset);
	}

}
