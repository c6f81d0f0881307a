/*
 * Writes the workbook globals of a BIFF8 record stream and then every sheet, all to one
 * LittleEndianOutput. writeWorkbook keeps a fixed order: BOF, an optional FILEPASS built from the
 * comment table, fixed settings records, name-table flags, fonts, cell styles, formats, column
 * info and sheet-settings records, then space reserved for the bound sheet records, the string
 * table and EOF. The sheets follow in order, each written by SheetRecordWriter with its
 * BoundSheetRecord and the reserved area. Most helpers turn one CalcState list into records,
 * refilling a single record object for each entry.
 */
package unnamed;

import java.security.AccessControlException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class WorkbookRecordWriter {

    private WorkbookRecordWriter() {
    }

    /**
     * Synchronized on the class because the first step sets the static
     * FontSizeUtil.defaultFontSize; two writes through this method therefore never run with each
     * other's default size.
     */
    public static synchronized void writeWorkbook(SheetBook workbookData, LittleEndianOutput out) {

        FontSizeUtil.defaultFontSize = workbookData.getStyles().getDefaultFontSize();
        //header records
        final BOFRecord bof = new BOFRecord();
        bof.setVersion(1536); //BIFF8
        bof.setType(5);
        bof.setBuild(4307);
        bof.setBuildYear(1996);
        bof.setHistoryFlags(0x41);
        bof.setLowestVersion(6);
        bof.writeTo(out);
        final CommentTable commentTable = workbookData.getCommentTable();
        // A header-only record with id 0x0086 and length 0 is written whenever the comment table
        // holds a compatibility key; the key record itself comes later.
        if (commentTable.hasCompatibilityKey()) {
            out.writeShort(0x0086);
            out.writeShort(0x0000);
        }
        // Handle writing password if the document is encrypted
        if (commentTable.isEncrypted()) {
            final CryptoState crypto = new CryptoState();
            crypto.type = commentTable.getEncryptionType();
            crypto.password = commentTable.getPassword();
            crypto.mode = CryptoState.DEFAULT_MODE;
            byte[] tmpSizeBytes;
            if (crypto.type == CryptoState.TYPE_CRYPTO_API) {
                crypto.initialize(CryptoState.DEFAULT_MODE, crypto.password, null);
                // A 54-byte body: the type, then 1 at offsets 2 and 4, the 16-byte salt set by
                // initialize at 6, the encrypted verifier at 22 and the verifier hash at 38;
                // readEncryptionInfo recognises this layout by the two 1 values.
                tmpSizeBytes = new byte[54];
                ByteUtils.putShort(tmpSizeBytes, 0, (short) CryptoState.TYPE_CRYPTO_API);
                ByteUtils.putShort(tmpSizeBytes, 2, (short) 0x01);
                ByteUtils.putShort(tmpSizeBytes, 4, (short) 0x01);
                System.arraycopy(crypto.salt, 0, tmpSizeBytes, 6, 16);
                // random Encrypted Verifier bytes
                final byte[] encryptVerifier = new byte[16];
                final Random rand = new SecureRandom();
                for (int i = 0; i < 4; i++) {
                    final int randomInt = rand.nextInt();
                    // Each int keeps a single byte, bits 8-15 XOR bits 0-7, so 0x12345678 gives
                    // 0x56 ^ 0x78 = 0x2E and the other three bytes of the group are zero.
                    ByteUtils.putInt(encryptVerifier, i * 4, (randomInt >> 8 & 0xFF) ^ (randomInt & 0xFF));
                }
                final byte[] encryptVerifierData = new byte[16];

                // The cipher is set to index 0 before the verifier is encrypted, and computeHash
                // runs only afterwards; offset 38 receives whatever encryptVerifier holds after
                // that call.
                crypto.cipher.verifyIndex(0);
                crypto.cipher.encryptBlock(encryptVerifier, 0, 16, encryptVerifierData);
                // encrypted verifier
                System.arraycopy(encryptVerifierData, 0, tmpSizeBytes, 22, 16);

                crypto.cipher.computeHash(encryptVerifier);
                System.arraycopy(encryptVerifier, 0, tmpSizeBytes, 38, 16);
            } else if (crypto.type == CryptoState.TYPE_XOR) {
                crypto.initialize(CryptoState.DEFAULT_MODE, crypto.password);
                // A six-byte body: the type, then the two seeds produced by initialize.
                tmpSizeBytes = new byte[6];
                ByteUtils.putShort(tmpSizeBytes, 0, (short) CryptoState.TYPE_XOR);
                ByteUtils.putShort(tmpSizeBytes, 2, crypto.xorCipher.seedA);
                ByteUtils.putShort(tmpSizeBytes, 4, crypto.xorCipher.seedB);
            } else {
                // Any other type writes the body stored in the comment table byte for byte.
                tmpSizeBytes = commentTable.encryptionInfo;
            }

            out.writeShort(0x002F);
            out.writeShort(tmpSizeBytes.length);
            out.write(tmpSizeBytes);
        }
        if (workbookData.isTemplate()) {
            final WriteProtectRecord writeProtectRecord = new WriteProtectRecord();
            // set flag for template file
            writeProtectRecord.writeTo(out);

        }
        final CodePageRecord codepage = new CodePageRecord(1200); //CP_UNICODE
        codepage.writeTo(out);
        final WindowOneRecord window = new WindowOneRecord();
        window.setWindowFlags((byte) 0);
        window.setTabBarFlags((byte) 0);
        window.writeTo(out);
        BookBoolRecord.DEFAULT_BOOL_RECORD.writeTo(out);
        createUserInfo().writeTo(out);
        if (commentTable.hasCompatibilityKey()) {
            commentTable.getCompatibilityRecord().writeTo(out);
        }
        final BackupRecord backupRecord = new BackupRecord();
        backupRecord.setBackup((short) 1200); //CP_UNICODE
        backupRecord.writeTo(out);
        final HideObjRecord hideobj = new HideObjRecord(false);
        hideobj.writeTo(out);
        // Another header-only record, id 0x01C0 with length 0.
        out.writeShort(0x01C0);
        out.writeShort(0);
        // One index value per sheet, numbered from 1.
        final ColumnIndexRecord columnIndexArrayRecord = createIndexArray(workbookData.getSheetCount());
        columnIndexArrayRecord.writeTo(out);
        final WindowSettings styles = workbookData.getWindowSettings();
        final PaletteRecord palette = styles.getPalette();
        // The palette and hyperlink records are written only when the window settings hold them.
        if (palette != null) {
            palette.writeTo(out);
        }
        final SheetRecord hlrecord = styles.getHyperlinkRecord();
        if (hlrecord != null) {
            hlrecord.writeTo(out);
        }
        // codename
        final CodeNameRecord codeName = new CodeNameRecord();
        codeName.setNameLength((short) 14);
        codeName.writeTo(out);

        final NameTable nametable = workbookData.getNameTable();
        // Each of these name-table fields becomes one small record, in this fixed order.
        final boolean    date1904 = nametable.date1904;
        // date mode
        new DateWindowRecord(date1904).writeTo(out);

        final boolean precision = nametable.precision;
        // precision
        new PrecisionRecord(precision).writeTo(out);

        final int refreshAll = nametable.refreshAll;
        // refresh all
        new RefreshAllRecord(refreshAll).writeTo(out);
        // BOOKBOOL
        final boolean bookBool = nametable.bookBool;
        new BookBoolDataRecord(bookBool).writeTo(out);
        // 'BoundSheets'
        final int boundSheetSetup = nametable.boundSheetSetup;
        new BoundSheetSetupRecord(boundSheetSetup).writeTo(out);

        final FontRecord fontRecord = new FontRecord();
        workbookData.getCursorModel().applyTo(fontRecord);
        // Set after applyTo, so this count is the value written even if applyTo touched the same
        // field.
        fontRecord.setSelectedSheetCount((short) workbookData.countSelectedSheets());
        fontRecord.writeTo(out);
        // BEGIN extra records
        final CountryRecord country = new CountryRecord();
        // 00 is an octal literal, so the country is 0.
        country.setCountry((short) 00);
        country.writeTo(out);

        final ExtSSTRecord extSST = new ExtSSTRecord();
        extSST.setBucketSize((short) 0);
        extSST.writeTo(out);
        // END extra records

        // PROTECTION
        final ProtectRecord protect = new ProtectRecord();
        // Embedded workbooks are written with protection 1, all others with 0.
        if (workbookData.isEmbedded()) {
            protect.setProtect((short) 1);
        } else {
            protect.setProtect((short) 0);
        }
        protect.writeTo(out);

        final SupBookRecord supbook = new SupBookRecord();
        supbook.referenceType = 1;
        supbook.writeTo(out);

        // OBJPROJ record
        final ObjProjectRecord objproj = new ObjProjectRecord(false);
        objproj.writeTo(out);

        final DSFRecord dsf = new DSFRecord();
        dsf.setDsf((short) 0);
        dsf.writeTo(out);

        // individual font records
        writeFonts(workbookData.getCalcState(), out);
        //	protected style records
        writeCellStyles(workbookData.getCalcState(), out);
        // number formats
        writeFormats(workbookData.getCalcState(), out);
        // Column info follows the fonts, styles and formats written just above, then the
        // sheet-settings records and any style extras.
        writeXfRecords(workbookData.getCalcState(), out);
        writeRecords(workbookData.getSheetSettings(), out);
        if (workbookData.getStyles().hasExtras()) {
            workbookData.getStyles().writeExtras(out);
        }
        final TabIdRecord tabid = new TabIdRecord(false);
        tabid.writeTo(out);

        // Bound sheet records are created here only to learn their total size; they are written
        // later through sheetBuffer as each sheet is emitted.
        int nSheets = workbookData.getSheetCount();
        final BoundSheetRecord[] bsrs = new BoundSheetRecord[nSheets];
        int estimatedSize = 0;
        for (int k = 0; k < nSheets; k++) {
            bsrs[k] = new BoundSheetRecord(workbookData.getSheet(k).name());
            estimatedSize += bsrs[k].getRecordSize();
        }

        // space for the bound sheet records, filled in when the sheets are written
        final LittleEndianOutput sheetBuffer = out.reserve(estimatedSize);
        final FnGroupCountRecord countPtgRecord = new FnGroupCountRecord();
        countPtgRecord.setCount((short) 1);
        // Exact match on the full locale string: ru_RU picks locale code 7, and every other
        // locale, plain ru included, picks 1.
        if (Locale.getDefault().toString().equals("ru_RU")) {
            countPtgRecord.setLocaleCode((short) 7);
        } else {
            countPtgRecord.setLocaleCode((short) 1);
        }
        countPtgRecord.writeTo(out);
        workbookData.getLinkTable().writeTo(out);
        workbookData.getViewState().writeTo(out);
        // Position just before the string table, handed to setOffset once the table is written;
        // the cast keeps only the low 32 bits.
        final long xPos = out.getPosition();

        final SSTRecord sstRecord = new SSTRecord();
        // Every entry of the font table goes into the shared string table in iteration order.
        final Iterator<StringEntry> it = workbookData.getFontTable().getEntries();
        while (it.hasNext()) {
            sstRecord.addString(it.next(), false);
        }
        sstRecord.writeTo(out);
        // setOffset receives the captured start position, and the record it returns is written
        // right after the table.
        sstRecord.setOffset((int) xPos).writeTo(out);

        final ExternSheetRecord externsheet = styles.getExternSheet();
        if (externsheet != null) {
            externsheet.writeTo(out);
        }
        // End WORKBOOK FILE
        EOFRecord.INSTANCE.writeTo(out);
        // BEGIN INDIVIDUAL SHEETS
        for (int k = 0; k < nSheets; k++) {
            // All sheets share sheetBuffer, the area reserved for the bound sheet records, while
            // their own records go to out.
            SheetRecordWriter.writeSheet(workbookData.getSheet(k), bsrs[k], sheetBuffer, out);
        }
    }

    /**
     * Writes numFonts fonts but never reads index 4: i below 4 maps to itself and any higher i to
     * i + 1, so six fonts read 0, 1, 2, 3, 5, 6. The one FontRecordWriter is refilled before each
     * write.
     */
    private static void writeFonts(CalcState calc, LittleEndianOutput out) {
        final FontRecordWriter fw = new FontRecordWriter();
        int numFonts = calc.getFontCount();
        // skip index 4, it is handled specially
        for (int i = 0; i < numFonts; i++) {
            calc.getFont((i < 4) ? i : (i + 1)).fillRecord(fw);
            fw.writeTo(out);
        }
    }

    /**
     * Writes the sheet-settings records in list order; a null list writes nothing.
     */
    private static void writeRecords(SheetSettings sheetSettings, LittleEndianOutput out) {
        final List<SheetRecord> records = sheetSettings.getRecords();
        if (records != null) {
            for (SheetRecord record : records) {
                record.writeTo(out);
            }
        }
    }

    /**
     * One IndexRecord is refilled from each entry of getXfRecords and written in turn.
     */
    private static void writeCellStyles(CalcState calc, LittleEndianOutput out) {
        final IndexRecord ir = new IndexRecord(-1, "");
        for (final StyleRecord styleRecord : calc.getXfRecords()) {
            styleRecord.fill(ir);
            ir.writeTo(out);
        }
    }

    /**
     * Takes the user name from the user.name system property; when a security manager refuses
     * access to it, the fixed name POI is used.
     */
    private static UserInfoRecord createUserInfo() {

        final UserInfoRecord userInfo = new UserInfoRecord();
        try {
            userInfo.setUsername(System.getProperty("user.name"));
        } catch (AccessControlException e) {
            // fall back when the system property may not be read
            userInfo.setUsername("POI");
        }
        return userInfo;
    }

    /**
     * Writes formats 0 to getFormatCount() - 1, refilling one FormatRecord each time.
     */
    private static void writeFormats(CalcState calc, LittleEndianOutput out) {
        final FormatRecord fr = new FormatRecord();
        int numFormats = calc.getFormatCount();
        for (int i = 0; i < numFormats; i++) {
            calc.getFormat(i).fill(fr);
            fr.writeTo(out);
        }
    }

    /**
     * A null or empty list writes six fixed default records, each with options -1; otherwise one
     * record is refilled and written per ColumnInfo.
     */
    private static void writeXfRecords(CalcState calc, LittleEndianOutput out) {
        List<ColumnInfo> columnInfos = calc.getColumnInfos();
        if (columnInfos == null || columnInfos.size() == 0) {
            // default set written when there is no own list
            for (int i = 0; i < 6; i++) {
                ColumnInfoRecord cir = new ColumnInfoRecord();
                switch (i) {
                    case 0:
                        cir.setXfIndex(16);
                        cir.setWidthFlags(3);
                        cir.setOptions(-1);
                        break;
                    case 1:
                        cir.setXfIndex(17);
                        cir.setWidthFlags(6);
                        cir.setOptions(-1);
                        break;
                    case 2:
                        cir.setXfIndex(18);
                        cir.setWidthFlags(4);
                        cir.setOptions(-1);
                        break;
                    case 3:
                        cir.setXfIndex(19);
                        cir.setWidthFlags(7);
                        cir.setOptions(-1);
                        break;
                    case 4:
                        cir.setXfIndex(0);
                        cir.setWidthFlags(0);
                        cir.setOptions(-1);
                        break;
                    case 5:
                        cir.setXfIndex(20);
                        cir.setWidthFlags(5);
                        cir.setOptions(-1);
                        break;
                }
                cir.writeTo(out);
            }
        } else {
            final ColumnInfoRecord cir = new ColumnInfoRecord();
            for (ColumnInfo columnInfo : columnInfos) {
                columnInfo.fillRecord(cir);
                cir.writeTo(out);
            }
        }
    }

    /**
     * Numbers the sheets from 1 to nSheets, so three sheets give {1, 2, 3}; with no sheets, no
     * values are set on the record.
     */
    private static ColumnIndexRecord createIndexArray(int nSheets) {

        final ColumnIndexRecord indexes = new ColumnIndexRecord();
        if (nSheets > 0) {
            final short[] values = new short[nSheets];
            for (int k = 1; k <= nSheets; k++) {
                values[k - 1] = (short) k;
            }
            indexes.setIndexValues(values);
        }
        return indexes;
    }
}
