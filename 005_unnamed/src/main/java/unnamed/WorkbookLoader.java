package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;

/**
 * Opens a spreadsheet package, either plain or through CryptoReader. It keeps the workbook part
 * and the parts the workbook links to, and adds their sizes into estimatedSize.
 */
public final class WorkbookLoader {
	private OpcPackage pkg;

	private OutputPart workbookPart;
	private OutputPart calcChainPart;

	private OutputPart sharedStringsPart;

	private OutputPart stylesPart;

	private boolean macroEnabled = false;

	/**
	 * Drawing and image parts share this map, keyed by relationship id. isDrawingPart and
	 * isImagePart tell them apart by content type.
	 */
	private HashMap<String, OutputPart> mediaPartsById;
	private HashMap<String, OutputPart> extraPartsById;

	private long fileLength = 0;
	private int estimatedSize = 0;

	public WorkbookLoader() {
		this.mediaPartsById = new HashMap();
		this.extraPartsById = new HashMap();
	}

	/**
	 * Closes the package and empties only the media map. The other part fields and extraPartsById
	 * keep their values.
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
	 * Uses the zip entry size only when it is above 1, since ZipEntry reports -1 for an unknown
	 * size. Otherwise it falls back to available() on a new stream, which is only an estimate.
	 */
	private static int sizeOf(OutputPart milp) throws IOException {
		if (milp instanceof ZipPart) {
			ZipPart zipPart = (ZipPart) milp;
			ZipEntry zipEntry = zipPart.getZipEntry();
			if (zipEntry != null && zipEntry.getSize() > 1)
				return (int) zipEntry.getSize();
		}
		// 否则按流中可读的字节数估算
		return milp.getInputStream().available();
	}

	// 拿到关联对应的部分
	public final OutputPart loadPart(Relationship rel) {

		// A target URI that cannot become a part name closes the whole package through clear() and
		// returns null. load treats that null as a failed load.
		URI uri = rel.getTargetUri();

		PackagePartName pandName;

		try {
			pandName = PartName.create(uri);
		} catch (PackageException e) {

			clear();

			return null;
		}

		return pkg.getPart(pandName);
	}

	// 加载Excel
	public final boolean load(String filepath, boolean encrypted, PasswordProvider passwordProvider, CommentTable ct)
			throws IOException {
		File file = new File(filepath);

		// 获取文件长度
		this.fileLength = file.length();

		// In the encrypted branch every failure, including a rejected password, becomes
		// LoadException. The plain branch returns false on PackageException instead. ct gets the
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
				CryptoReader cryptoReader = new CryptoReader(fis, password);
				if (!cryptoReader.isValid()) {
					throw new LoadException("");
				}
				pkg = OpcPackage.open(cryptoReader.getDecryptedStream());
				ct.setCryptoSettings(password, CryptoState.ENCRYPTED, false);
			} catch (Exception e) {
				throw new LoadException(e.getMessage());
			}
		} else {
			try {
				pkg = OpcPackage.open(filepath, PackageAccess.READ);
			} catch (PackageException e) {
				return false;
			}
		}

		// Only the first officeDocument relationship is used.
		Relationship rel = this.pkg
				.getRelationshipsByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument")
				.get(0);
		this.workbookPart = this.pkg.getPartFor(rel);
		if (this.workbookPart != null) {
			this.estimatedSize += sizeOf(this.workbookPart);
			String workBookType = workbookPart.getContentType();
			String macroType = AppConstants.WORKBOOK.getContentType();
			// A workbook content type equal to AppConstants.WORKBOOK marks the file as
			// macro-enabled.
			if (workBookType.equals(macroType)) {
				this.macroEnabled = true;
			}
			Relationships rels = getRelationships(this.workbookPart);
			if (rels != null) {
				boolean drawingFound = false;
				Iterator<Relationship> relIter = rels.iterator();
				while (relIter.hasNext()) {
					Relationship rel2 = relIter.next();
					// External targets are skipped, so only internal relationships are loaded.
					if (rel2.getTargetMode() != ContentType.INTERNAL) {

					} else {
						String relType = rel2.getType();

						// For drawings, styles, shared strings, calc chain and images, a part that
						// fails to load ends the load with false. Extra parts that fail to load
						// are simply left out.
						if (relType.equals(AppConstants.DRAWING.getRelationshipType())) {
							OutputPart part = loadPart(rel2);
							if (part == null)
								return false;
							this.estimatedSize += sizeOf(part);
							this.mediaPartsById.put(rel2.getId(), part);
							drawingFound = true;
						} else if (relType.equals(AppConstants.STYLES.getRelationshipType())) {
							this.stylesPart = loadPart(rel2);
							if (this.stylesPart == null)
								return false;
							this.estimatedSize += sizeOf(this.stylesPart);
						} else if (relType.equals(AppConstants.SHARED_STRINGS.getRelationshipType())) {
							this.sharedStringsPart = loadPart(rel2);
							if (this.sharedStringsPart == null)
								return false;
							this.estimatedSize += sizeOf(this.sharedStringsPart);
						} else if (relType.equals(AppConstants.CALC_CHAIN.getRelationshipType())) {
							// The calc chain size is not added to estimatedSize.
							this.calcChainPart = loadPart(rel2);
							if (this.calcChainPart == null)
								return false;
						} else if (relType.equals(AppConstants.IMAGE.getRelationshipType())) {
							OutputPart part = loadPart(rel2);
							if (part == null)
								return false;
							this.estimatedSize += sizeOf(part);
							this.mediaPartsById.put(rel2.getId(), part);
							drawingFound = true;
						} else if (relType.equals(AppConstants.EXTRA_PART.getRelationshipType())) {
							OutputPart part = loadPart(rel2);
							if (part != null) {
								this.extraPartsById.put(rel2.getId(), part);
							}
						}
					}
				}

				// Below 64 bytes the part sum is replaced by four times the file length. For
				// example, a 10,000-byte file gives 40,000.
				if (this.estimatedSize < 64) {
					this.estimatedSize = (int) this.fileLength * 4;
				}

				// A workbook with no drawing or image relationship is rejected, after the size
				// estimate has already been set.
				if (!drawingFound)
					throw new UnsupportedFormatException(filepath + " is not a xlsx file format.");
				return true;
			}
		}
		// Reached when the workbook part or its relationships are missing.
		return false;
	}

	public final boolean isMacroEnabled() {
		return this.macroEnabled;
	}

	/**
	 * Maps relationship id to target URI text, for hyperlink relationships only. Returns null, not
	 * an empty map, when the relationships cannot be read.
	 */
	public final Map<String, String> getRelTargets(OutputPart part) {
		HashMap<String, String> hashMap = new HashMap();
		Relationships rels = getRelationships(part);

		if (rels == null) {
			hashMap = null;
		} else {
			Iterator relIter = rels.iterator();
			while (relIter.hasNext()) {
				Relationship rel = (Relationship) relIter.next();
				if (!rel.getType().equals(AppConstants.HYPERLINK.getRelationshipType()))
					continue;
				hashMap.put(rel.getId(), rel.getTargetUri().toString());
			}
		}
		return hashMap;
	}

	/**
	 * True above 5,242,880 bytes, which is 5 × 1024 × 1024.
	 */
	public final boolean isLargeFile() {
		return this.fileLength > 5242880L;
	}

	public final OutputPart getWorkbookPart() {
		return this.workbookPart;
	}

	public final OutputPart getSharedStringsPart() {
		return this.sharedStringsPart;
	}

	public final OutputPart getStylesPart() {
		return this.stylesPart;
	}

	public final OutputPart getCalcChainPart() {
		return this.calcChainPart;
	}

	public final int getEstimatedSize() {
		return this.estimatedSize;
	}

	public final Set<String> getExtraPartIds() {
		return this.extraPartsById.keySet();
	}

	/**
	 * A PackageException closes this loader's package through clear() and yields null.
	 */
	public final Relationships getRelationships(OutputPart part) {
		Relationships rels;
		try {
			rels = part.getRelationships();
		} catch (PackageException e) {
			clear();
			rels = null;
		}
		return rels;
	}

	/**
	 * Returns the first internal core-properties part. Returns null if there is none or the
	 * relationships cannot be read.
	 */
	public final OutputPart findCorePropsPart(OutputPart part) {
		OutputPart corePropsPart;
		Relationships rels = getRelationships(part);
		if (rels != null) {
			Iterator relIt = rels.iterator();

			while (relIt.hasNext()) {
				Relationship rel = (Relationship) relIt.next();
				if (rel.getTargetMode() != ContentType.INTERNAL)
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
	public final HashMap<String, Relationship> getTableRelationships(OutputPart part) {
		// Stays null, not an empty map, when no internal table relationship exists.
		HashMap<String, Relationship> relIdToRelationshipMap = null;
		Relationships rels = getRelationships(part);
		if (rels != null) {
			Iterator relIt = rels.iterator();
			while (relIt.hasNext()) {
				Relationship rel = (Relationship) relIt.next();
				if (rel.getTargetMode() != ContentType.INTERNAL)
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

	public final OutputPart getMediaPart(String relId) {
		return this.mediaPartsById.get(relId);
	}

	public final boolean isDrawingPart(String relId) {
		OutputPart pPart = this.mediaPartsById.get(relId);
		if (pPart == null)
			return false;
		else
			return AppConstants.DRAWING.getContentType().equals(pPart.getContentType());
	}

	public final boolean isImagePart(String relId) {
		OutputPart pPart = this.mediaPartsById.get(relId);
		if (pPart == null)
			return false;
		else
			return AppConstants.IMAGE.getContentType().equals(pPart.getContentType());
	}

	public final OutputPart getExtraPart(String relId) {
		return this.extraPartsById.get(relId);
	}
}
