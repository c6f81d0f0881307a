package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the parts of a workbook package being saved, each with its content type and the
 * relationship that points at it: the workbook from the package, the workbook's styles, theme,
 * shared strings and sheets from the workbook, and images and comments from their sheet. save
 * closes every part's stream and writes the package to its file.
 */
public final class PackageFactory {
	static final String WORKBOOK_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml";
	static final String THEME_TYPE = "application/vnd.openxmlformats-officedocument.theme+xml";
	static final String THEME_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
	static final String COMMENTS_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml";
	static final String COMMENTS_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments";
	static final String IMAGE_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
	/** Image file extensions by a sheet's image format; any other format is written as png. */
	private static final String[] IMAGE_EXTENSIONS = { "png", "jpeg", "gif", "bmp" };

	private AccessorBase opcPackage;
	private OutputPart workbookPart;
	private final List<OutputPart> parts = new ArrayList<OutputPart>();
	private final Map<Integer, OutputPart> sheetParts = new HashMap<Integer, OutputPart>();
	private final Map<Integer, String> sheetRelationshipIds = new HashMap<Integer, String>();
	private String lastRelationshipId;

	public final void setPackage(AccessorBase opcPackage) {
		this.opcPackage = opcPackage;
	}

	private OutputPart createPart(String name, String contentType) {
		OutputPart part = new OutputPart(opcPackage.createPart(FieldKeys.of(name), contentType));
		parts.add(part);
		return part;
	}

	/** The workbook part, and the package's officeDocument relationship to it. */
	public final OutputPart createWorkbookPart() throws PackageException {
		if (workbookPart == null) {
			workbookPart = createPart("/xl/workbook.xml", WORKBOOK_TYPE);
			try {
				opcPackage.addRelationship(workbookPart.getPartName(), RelationshipType.INTERNAL,
						AppConstants.WORKBOOK.getRelationshipType());
			} catch (InvalidFormatException e) {
				throw new PackageException(e);
			}
		}
		return workbookPart;
	}

	private OutputPart createWorkbookChild(String name, String contentType, String relationshipType) throws PackageException {
		OutputPart part = createPart(name, contentType);
		lastRelationshipId = createWorkbookPart().addRelationship(part.getPartName(), null, relationshipType).getId();
		return part;
	}

	public final OutputPart createStylesPart() throws PackageException {
		return createWorkbookChild(AppConstants.STYLES.getDefaultFileName(), AppConstants.STYLES.getContentType(),
				AppConstants.STYLES.getRelationshipType());
	}

	public final OutputPart createThemePart() throws PackageException {
		return createWorkbookChild("/xl/theme/theme1.xml", THEME_TYPE, THEME_RELATIONSHIP);
	}

	public final OutputPart createSharedStringsPart() throws PackageException {
		return createWorkbookChild(AppConstants.SHARED_STRINGS.getDefaultFileName(),
				AppConstants.SHARED_STRINGS.getContentType(), AppConstants.SHARED_STRINGS.getRelationshipType());
	}

	/** The part of the sheet at the 0-based index, named with its 1-based number. */
	public final OutputPart createWorksheetPart(int sheetIndex) throws PackageException {
		OutputPart part = createWorkbookChild(numbered(AppConstants.WORKSHEET.getDefaultFileName(), sheetIndex),
				AppConstants.WORKSHEET.getContentType(), AppConstants.WORKSHEET.getRelationshipType());
		sheetParts.put(sheetIndex, part);
		sheetRelationshipIds.put(sheetIndex, lastRelationshipId);
		return part;
	}

	/** The id of the workbook's relationship to the sheet's part, as the sheets list names it. */
	public final String getWorksheetRelationshipId(int sheetIndex) throws PackageException {
		String id = sheetRelationshipIds.get(sheetIndex);
		if (id == null)
			throw new PackageException("no part for sheet " + sheetIndex);
		return id;
	}

	private static String imageName(int imagePartId, int imageType) {
		String extension = imageType >= 0 && imageType < IMAGE_EXTENSIONS.length ? IMAGE_EXTENSIONS[imageType] : "png";
		return "/xl/media/image" + imagePartId + "." + extension;
	}

	public final Relationship createImageRelationship(OutputPart sheetPart, int imagePartId, int imageType) throws PackageException {
		return sheetPart.addRelationship(FieldKeys.of(imageName(imagePartId, imageType)), null, IMAGE_RELATIONSHIP);
	}

	public final OutputPart createImagePart(int imagePartId, int imageType) throws PackageException {
		String name = imageName(imagePartId, imageType);
		String extension = name.substring(name.lastIndexOf('.') + 1);
		return createPart(name, "image/" + extension);
	}

	/** The drawing part of the sheet at the 0-based index; the sheet's writer relates it. */
	public final OutputPart createDrawingPart(int sheetIndex) throws PackageException {
		return createPart(numbered(AppConstants.DRAWING.getDefaultFileName(), sheetIndex), AppConstants.DRAWING.getContentType());
	}

	/** The comments part of the sheet at the 0-based index, related from the sheet's part. */
	public final OutputPart createCommentsPart(int sheetIndex) throws PackageException {
		OutputPart sheetPart = sheetParts.get(sheetIndex);
		if (sheetPart == null)
			throw new PackageException("no part for sheet " + sheetIndex);
		OutputPart part = createPart(numbered("/xl/comments#.xml", sheetIndex), COMMENTS_TYPE);
		sheetPart.addRelationship(part.getPartName(), null, COMMENTS_RELATIONSHIP);
		return part;
	}

	private static String numbered(String name, int index) {
		return name.replaceFirst("#", Integer.toString(index + 1));
	}

	/** Closes every part's stream, then writes the package to its file. */
	public final void save() throws IOException {
		for (OutputPart part : parts)
			part.close();
		opcPackage.close();
	}
}
