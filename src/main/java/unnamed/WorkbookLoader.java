/*
 * load opens the package, finds the officeDocument relationship and walks the workbook part's
 * internal relationships, keeping each recognised part in a field or map for the getters.
 * loadPart, getRelationships and the lookup helpers all go through the same pkg and workbookPart,
 * so load must succeed before they are used. On most failure paths clear() closes the package, and
 * any parts still held in fields then come from a closed package.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;

/**
 * Opens a spreadsheet package, either plain or through EncryptedDocumentStream. It keeps the workbook part
 * and the parts the workbook links to, and adds their sizes into estimatedSize.
 */
public final class WorkbookLoader {
	/**
	 * The open package, set by load and closed by clear.
	 */
	private AccessorBase pkg;

	private FieldValue workbookPart;
	private FieldValue calcChainPart;

	private FieldValue sharedStringsPart;

	private FieldValue stylesPart;

	private boolean macroEnabled = false;

	/**
	 * Worksheet and chartsheet parts share this map, keyed by relationship id. isDrawingPart and
	 * isImagePart tell them apart by content type.
	 */
	private HashMap<String, FieldValue> mediaPartsById;
	/**
	 * Parts reached through EXTRA_PART relationships, keyed by relationship id; parts that fail to
	 * load are absent.
	 */
	private HashMap<String, FieldValue> extraPartsById;

	/**
	 * fileLength feeds isLargeFile and the size fallback, and estimatedSize sums the byte sizes of
	 * the loaded parts.
	 */
	private long fileLength = 0;
	private int estimatedSize = 0;

	public WorkbookLoader() {
		this.mediaPartsById = new HashMap();
		this.extraPartsById = new HashMap();
	}

	/**
	 * Only mediaPartsById is emptied; pkg stays referenced, and the other part fields and
	 * extraPartsById keep their values.
	 */
	private void clear() {
		if (pkg != null) {
			try {
				pkg.close();
			} catch (IOException e) {
				// 关闭失败时忽略
			}
		}
		mediaPartsById.clear();
	}

	/**
	 * Uses the zip entry's uncompressed size when it is known and above 1, since ZipEntry reports
	 * -1 when unknown. Otherwise it opens the part and takes InputStream.available(), which is
	 * only an estimate.
	 */
	private static int sizeOf(FieldValue milp) throws IOException {
		if (milp instanceof ZipFieldValue) {
			ZipFieldValue zipPart = (ZipFieldValue) milp;
			ZipEntry zipEntry = zipPart.getZipEntry();
			if (zipEntry != null && zipEntry.getSize() > 1)
				return (int) zipEntry.getSize();
		}
		// 否则按流中可读的字节数估算
		InputStream in = milp.getInputStream();
		try {
			return in.available();
		} finally {
			in.close();
		}
	}

	// 拿到关联对应的部分
	public final FieldValue loadPart(OpcRelationship rel) {

		URI uri = rel.getTargetUri();

		FieldKey pandName;

		// A relationship with no target URI closes the whole package, not just this lookup.
		if (uri == null) {

			clear();

			return null;
		}
		// Targets are written relative to the workbook part's folder.
		pandName = this.workbookPart.getKey().resolve(uri.getPath());

		return pkg.get(pandName);
	}

	// 加载Excel
	public final boolean load(String filepath, boolean encrypted, PasswordProvider passwordProvider, CommentTable ct)
			throws IOException {
		File file = new File(filepath);

		// 获取文件长度
		this.fileLength = file.length();

		// In the encrypted branch every failure, including a rejected password, becomes
		// LoadException. The plain branch returns false on InvalidFormatException instead. ct gets the
		// password only after the package has opened.
		if (encrypted) {

			String password = passwordProvider.getPassword();

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(filepath);
			} catch (FileNotFoundException e1) {
				throw new LoadException(e1.getMessage());
			}
			try {
				EncryptedDocumentStream cryptoReader = new EncryptedDocumentStream(fis, password);
				// A false decrypt result throws LoadException with an empty message, and the catch
				// below wraps it again.
				if (!cryptoReader.decrypt()) {
					throw new LoadException("");
				}
				pkg = AccessorBase.fromStream(cryptoReader.getDecryptedStream());
				ct.setCryptoSettings(password, CryptoState.ENCRYPTED, false);
			} catch (Exception e) {
				throw new LoadException(e.getMessage());
			} finally {
				// The file stream is closed whether or not decryption succeeded.
				try {
					fis.close();
				} catch (IOException e) {
					// 关闭失败时忽略
				}
			}
		} else {
			try {
				pkg = AccessorBase.open(filepath, AccessMode.READ);
			} catch (InvalidFormatException e) {
				// A package that cannot be opened yields false, not an exception.
				return false;
			}
		}

		OpcRelationship rel;
		try {
			// Only the first officeDocument relationship is used; if there is none,
			// IndexOutOfBoundsException makes the load return false.
			rel = this.pkg.getRelationshipsByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument")
					.get(0);
		} catch (InvalidFormatException e) {
			clear();
			return false;
		} catch (IndexOutOfBoundsException e) {
			clear();
			return false;
		}
		this.workbookPart = this.pkg.getPart(rel);
		if (this.workbookPart != null) {
			this.estimatedSize += sizeOf(this.workbookPart);
			String workBookType = workbookPart.getContentType();
			String macroType = AppConstants.WORKBOOK.getContentType();
			// macroEnabled is set when the workbook part's content type equals the one
			// AppConstants.WORKBOOK gives.
			if (workBookType.equals(macroType)) {
				this.macroEnabled = true;
			}
			PartRelationList rels = getRelationships(this.workbookPart);
			// If the workbook's relationships cannot be read, control falls through to the final
			// clear and false.
			if (rels != null) {
				boolean drawingFound = false;
				Iterator<PartRelation> relIter = rels.iterator();
				while (relIter.hasNext()) {
					OpcRelationship rel2 = relIter.next();
					// External relationships are skipped.
					if (rel2.getTargetMode() != RelationshipType.INTERNAL) {

					} else {
						String relType = rel2.getType();

						// For worksheets, styles, shared strings, calc chain and chartsheets, a part that
						// fails to load ends the load with false. Extra parts that fail to load
						// are simply left out.
						if (relType.equals(AppConstants.WORKSHEET.getRelationshipType())) {
							// A worksheet part is stored under its relationship id and sets
							// drawingFound, and chartsheets below are handled the same way.
							FieldValue part = loadPart(rel2);
							if (part == null) {
								clear();
								return false;
							}
							this.estimatedSize += sizeOf(part);
							this.mediaPartsById.put(rel2.getId(), part);
							drawingFound = true;
						} else if (relType.equals(AppConstants.STYLES.getRelationshipType())) {
							this.stylesPart = loadPart(rel2);
							if (this.stylesPart == null) {
								clear();
								return false;
							}
							this.estimatedSize += sizeOf(this.stylesPart);
						} else if (relType.equals(AppConstants.SHARED_STRINGS.getRelationshipType())) {
							this.sharedStringsPart = loadPart(rel2);
							if (this.sharedStringsPart == null) {
								clear();
								return false;
							}
							this.estimatedSize += sizeOf(this.sharedStringsPart);
						} else if (relType.equals(AppConstants.CALC_CHAIN.getRelationshipType())) {
							// The calc chain is kept, but its size is not added to estimatedSize,
							// and neither are the sizes of extra parts.
							this.calcChainPart = loadPart(rel2);
							if (this.calcChainPart == null) {
								clear();
								return false;
							}
						} else if (relType.equals(AppConstants.CHARTSHEET.getRelationshipType())) {
							FieldValue part = loadPart(rel2);
							if (part == null) {
								clear();
								return false;
							}
							this.estimatedSize += sizeOf(part);
							this.mediaPartsById.put(rel2.getId(), part);
							drawingFound = true;
						} else if (relType.equals(AppConstants.EXTRA_PART.getRelationshipType())) {
							FieldValue part = loadPart(rel2);
							if (part != null) {
								this.extraPartsById.put(rel2.getId(), part);
							}
						}
					}
				}

				// When the summed sizes come to under 64 bytes, four times the file length is used
				// instead; a 10,000-byte file gives 40,000.
				if (this.estimatedSize < 64) {
					this.estimatedSize = (int) this.fileLength * 4;
				}

				// A workbook with no worksheet or chartsheet relationship is rejected, after the size
				// estimate has already been set.
				if (!drawingFound) {
					clear();
					throw new UnsupportedFormatException(filepath + " is not a xlsx file format.");
				}
				// Success leaves the package open for later part reads.
				return true;
			}
		}
		clear();
		return false;
	}

	public final boolean isMacroEnabled() {
		return this.macroEnabled;
	}

	/**
	 * Maps relationship id to target URI text for hyperlink relationships only, of any target
	 * mode, and returns null when the part's relationships cannot be read.
	 */
	public final Map<String, String> getRelTargets(FieldValue part) {
		HashMap<String, String> hashMap = new HashMap();
		PartRelationList rels = getRelationships(part);

		if (rels == null) {
			hashMap = null;
		} else {
			Iterator relIter = rels.iterator();
			while (relIter.hasNext()) {
				OpcRelationship rel = (OpcRelationship) relIter.next();
				if (!rel.getType().equals(AppConstants.HYPERLINK.getRelationshipType()))
					continue;
				hashMap.put(rel.getId(), rel.getTargetUri().toString());
			}
		}
		return hashMap;
	}

	public final boolean isLargeFile() {
		// 5242880 is 5 × 1024 × 1024 bytes, so files above 5 MiB count as large.
		return this.fileLength > 5242880L;
	}

	public final FieldValue getWorkbookPart() {
		return this.workbookPart;
	}

	public final FieldValue getSharedStringsPart() {
		return this.sharedStringsPart;
	}

	public final FieldValue getStylesPart() {
		return this.stylesPart;
	}

	public final FieldValue getCalcChainPart() {
		return this.calcChainPart;
	}

	public final int getEstimatedSize() {
		return this.estimatedSize;
	}

	/**
	 * HashMap.keySet is a live view of extraPartsById.
	 */
	public final Set<String> getExtraPartIds() {
		return this.extraPartsById.keySet();
	}

	/**
	 * An InvalidFormatException closes this loader's package through clear() and yields null.
	 */
	public final PartRelationList getRelationships(FieldValue part) {
		PartRelationList rels;
		try {
			rels = part.getRelationships();
		} catch (InvalidFormatException e) {
			clear();
			rels = null;
		}
		return rels;
	}

	/**
	 * Returns the first internal core-properties part linked from part, or null when there is none
	 * or the relationships cannot be read.
	 */
	public final FieldValue findCorePropsPart(FieldValue part) {
		FieldValue corePropsPart;
		PartRelationList rels = getRelationships(part);
		if (rels != null) {
			Iterator relIt = rels.iterator();

			while (relIt.hasNext()) {
				OpcRelationship rel = (OpcRelationship) relIt.next();
				if (rel.getTargetMode() != RelationshipType.INTERNAL)
					continue;
				String relType = rel.getType();
				if (!relType.equals(AppConstants.CORE_PROPERTIES.getRelationshipType()))
					continue;
				corePropsPart = loadPart(rel);
				return corePropsPart;
			}
		}
		return null;
	}

	// 查找关联表 Relationships
	public final HashMap<String, OpcRelationship> getTableRelationships(FieldValue part) {
		// The map is created only on the first match, so a part with no internal table
		// relationships yields null rather than an empty map.
		HashMap<String, OpcRelationship> relIdToRelationshipMap = null;
		PartRelationList rels = getRelationships(part);
		if (rels != null) {
			Iterator relIt = rels.iterator();
			while (relIt.hasNext()) {
				OpcRelationship rel = (OpcRelationship) relIt.next();
				if (rel.getTargetMode() != RelationshipType.INTERNAL)
					continue;
				String relType = rel.getType();
				if (!relType.equals(AppConstants.TABLE.getRelationshipType()))
					continue;
				if (relIdToRelationshipMap == null) {
					relIdToRelationshipMap = new HashMap();
				}
				relIdToRelationshipMap.put(rel.getId(), rel);
			}
		}
		return relIdToRelationshipMap;
	}

	/**
	 * Holds the worksheet and chartsheet parts found by load; an unknown id gives null.
	 */
	public final FieldValue getMediaPart(String relId) {
		return this.mediaPartsById.get(relId);
	}

	public final boolean isDrawingPart(String relId) {
		FieldValue pPart = this.mediaPartsById.get(relId);
		if (pPart == null)
			return false;
		else
			return AppConstants.WORKSHEET.getContentType().equals(pPart.getContentType());
	}

	public final boolean isImagePart(String relId) {
		FieldValue pPart = this.mediaPartsById.get(relId);
		if (pPart == null)
			return false;
		else
			return AppConstants.CHARTSHEET.getContentType().equals(pPart.getContentType());
	}

	public final FieldValue getExtraPart(String relId) {
		return this.extraPartsById.get(relId);
	}
}
