/*
 * Works out the DocumentFormat of one file and keeps the parsers and results it used. detectType
 * first asks getFormat for the container format. For OOXML input it either answers from the
 * extension alone or, given a password, decrypts to a copy. It then runs extension-driven groups
 * in a fixed order: word processing, spreadsheet, presentation, PDF, MHT, HTML/HTM, XML and CSV.
 * If none of them matches, it probes every parser in turn and falls back to TXT. The FileTypeUtil
 * init calls receive this detector, and the matching field is read straight after each call, so
 * those calls are relied on to store a parser through the setters. Each Boolean flag and the
 * detected type are shared state that later calls read back.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileTypeDetector {

	private static final String TAG;
	/**
	 * Each xxxConverted flag is null until its probe runs, then true on a match and false
	 * otherwise. Every probe in detectType requires its flag to be null, so a non-null value makes
	 * that probe be skipped.
	 */
	private Boolean             csvConverted;
	/**
	 * Container format cached by getFormat. Once set (FileFormat.None included) it is never
	 * recomputed.
	 */
	private FileFormat          format;
	private CsvParser      csvParser;
	private DotmParser            dotmParser;
	private DocmParser            docmParser;
	private DocxInfo            docxParser;
	private DotxParser            dotxParser;
	/**
	 * Cached result. When non-null, detectType returns it at once without touching the file, and
	 * each later group in detectType runs only while it is still null.
	 */
	private DocumentFormat      detectedType;
	private File                sourceFile;
	/**
	 * OLE document kept from the word-processing group or from a DOC match in the full probe
	 * chain; null for every other outcome.
	 */
	private OfficeDocument      convertedDocument;
	private DocParser      docParser;
	private Boolean             docConverted;
	private Boolean             docxConverted;
	private Boolean             dotxConverted;
	private Boolean             docmConverted;
	private Boolean             dotmConverted;
	private Boolean             xlsConverted;
	private Boolean             xlsxConverted;
	private Boolean             xltxConverted;
	private Boolean             pptConverted;
	private Boolean             pptxConverted;
	private Boolean             potxConverted;
	private Boolean             ppsxConverted;
	private Boolean             mhtConverted;
	private Boolean             htmlConverted;
	private Boolean             xmlConverted;
	private Boolean             pdfConverted;
	private ExcelSheetInfo       xlsParser;
	private ExcelXmlInfo            xlsxParser;
	private XltxParser            xltxParser;
	private PptInfo       pptParser;
	private PptxInfo            pptxParser;
	private PotxParser            potxParser;
	private PpsxParser            ppsxParser;
	private FormatProbe    formatProbe;
	private PdfParser      pdfParser;
	private MhtParser         mhtParser;
	private HtmlParser     htmlParser;
	private XmlParser      xmlParser;
	/**
	 * Decrypted copy written by decryptToFile. While non-null, getFile returns it instead of
	 * sourceFile, so every later probe reads the decrypted bytes.
	 */
	private File                encryptedFile;
	
	static {
		TAG = null;
	}
	
	/**
	 * The file is stored as given and is not validated here. A missing or non-regular file is only
	 * caught later, where each group of detectType checks exists() and isFile() and leaves the
	 * type null.
	 */
	public FileTypeDetector(File file) {
		this.sourceFile = null;
		this.detectedType = null;
		this.format = null;
		this.docConverted = null;
		this.docxConverted = null;
		this.dotxConverted = null;
		this.docmConverted = null;
		this.dotmConverted = null;
		this.xlsConverted = null;
		this.xlsxConverted = null;
		this.xltxConverted = null;
		this.pptConverted = null;
		this.pptxConverted = null;
		this.potxConverted = null;
		this.ppsxConverted = null;
		this.mhtConverted = null;
		this.htmlConverted = null;
		this.xmlConverted = null;
		this.pdfConverted = null;
		this.csvConverted = null;
		this.docParser = null;
		this.docxParser = null;
		this.dotxParser = null;
		this.docmParser = null;
		this.dotmParser = null;
		this.xlsParser = null;
		this.xlsxParser = null;
		this.xltxParser = null;
		this.pptParser = null;
		this.pptxParser = null;
		this.potxParser = null;
		this.ppsxParser = null;
		this.formatProbe = null;
		this.pdfParser = null;
		this.mhtParser = null;
		this.htmlParser = null;
		this.xmlParser = null;
		this.csvParser = null;
		this.convertedDocument = null;
		this.encryptedFile = null;
		
		file.isFile();
		file.exists();
		this.sourceFile = file;
	}
	
	/**
	 * Decrypts the source with the given password and returns the file holding the plain copy. If
	 * decrypt() reports failure (for example a wrong password), FileParseException propagates to
	 * detectType's caller. An IOException while fetching the decrypted stream is logged and yields
	 * null, which leaves getFile pointing at the source.
	 */
	private File decryptToFile(String password) throws FileParseException {
		final File file = this.sourceFile;
		final EncryptedDocumentStream stream = new EncryptedDocumentStream(
				FileTypeUtil.openFileStream(this.sourceFile), password);
		// The check must come before getDecryptedStream, so that a failed decryption surfaces as
		// an exception rather than as a missing stream.
		if (!stream.decrypt()) {
			throw new FileParseException();
		}
		
		InputStream decryptedStream;
		try {
			decryptedStream = stream.getDecryptedStream();
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
			decryptedStream = null;
		}
		if (decryptedStream != null) {
			return writeDecryptedCopy(decryptedStream);
		}
		
		return null;
	}
	
	/**
	 * Turns FileNotFoundException into a logged null, so the caller has to check the result before
	 * writing.
	 */
	private static FileOutputStream openOutputStream(String decryptedPath) {
		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream(decryptedPath);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException", e);
			fileOutputStream = null;
		}
		return fileOutputStream;
	}
	
	/**
	 * Copies the decrypted stream to a fixed name under AppEnvironment.getRootPath(). Every
	 * detector therefore writes to the same path, and the previous copy is deleted first. The
	 * returned File always names that path, even when opening or writing failed, in which case the
	 * path does not exist and detectType's exists() checks make it return null.
	 */
	private File writeDecryptedCopy(InputStream decryptedStream) {
		final String decryptedPath = AppEnvironment.getRootPath() + ".decrypted.ooxml";
		FileUtils.deleteFile(decryptedPath);
		
		final FileOutputStream fileOutputStream = openOutputStream(decryptedPath);
		if (fileOutputStream == null) {
			// Opening failed and the old copy was already deleted, so this File names a path that
			// exists only if the delete did not succeed.
			return new File(decryptedPath);
		}
		
		// Copies in 10240-byte chunks. For example, a 25000-byte stream takes reads of 10240,
		// 10240 and 4520, and then a read of -1 ends the loop.
		final byte[] buffer = new byte[10240];
		try {
			while (true) {
				final int readBytes = decryptedStream.read(buffer);
				// A return of 0 also ends the copy, as well as -1 at end of stream.
				if (readBytes <= 0) {
					break;
				}
				
				fileOutputStream.write(buffer, 0, readBytes);
			}
			
			fileOutputStream.close();
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
			try {
				fileOutputStream.close();
			} catch (IOException closeError) {
				Log.e(TAG, "IOException", closeError);
			}
			// A partly written copy is removed so later probes do not read truncated data.
			FileUtils.deleteFile(decryptedPath);
		}
		
		return new File(decryptedPath);
	}
	
	/**
	 * Setting any flag before detectType runs makes the matching probe be skipped, because every
	 * probe requires its flag to still be null.
	 */
	public final void setDocConverted(boolean converted) {
		this.docConverted = converted;
	}
	
	public final void setDocxConverted(boolean converted) {
		this.docxConverted = converted;
	}
	
	public final void setDotxConverted(boolean converted) {
		this.dotxConverted = converted;
	}
	
	public final void setDocmConverted(boolean converted) {
		this.docmConverted = converted;
	}
	
	public final void setDotmConverted(boolean converted) {
		this.dotmConverted = converted;
	}
	
	public final void setXlsConverted(boolean converted) {
		this.xlsConverted = converted;
	}
	
	public final void setXlsxConverted(boolean converted) {
		this.xlsxConverted = converted;
	}
	
	public final void setXltxConverted(boolean converted) {
		this.xltxConverted = converted;
	}
	
	public final void setPptConverted(boolean converted) {
		this.pptConverted = converted;
	}
	
	public final void setPptxConverted(boolean converted) {
		this.pptxConverted = converted;
	}
	
	/**
	 * A non-null value set here makes detectType return it immediately, with no file access at
	 * all.
	 */
	public final void setDetectedType(DocumentFormat type) {
		this.detectedType = type;
	}
	
	/**
	 * The parser setters store whatever the init calls produce. detectType reads the field
	 * straight after the matching FileTypeUtil init call and treats null as no match.
	 */
	public final void setHtmlParser(HtmlParser parser) {
		this.htmlParser = parser;
	}
	
	public final void setMhtParser(MhtParser parser) {
		this.mhtParser = parser;
	}
	
	public final void setDocParser(DocParser parser) {
		this.docParser = parser;
	}
	
	public final void setPptParser(PptInfo parser) {
		this.pptParser = parser;
	}
	
	public final void setXlsParser(ExcelSheetInfo parser) {
		this.xlsParser = parser;
	}
	
	public final void setDocmParser(DocmParser parser) {
		this.docmParser = parser;
	}
	
	public final void setDocxParser(DocxInfo parser) {
		this.docxParser = parser;
	}
	
	public final void setDotmParser(DotmParser parser) {
		this.dotmParser = parser;
	}
	
	public final void setDotxParser(DotxParser parser) {
		this.dotxParser = parser;
	}
	
	public final void setFormatProbe(FormatProbe parser) {
		this.formatProbe = parser;
	}
	
	public final void setPotxParser(PotxParser parser) {
		this.potxParser = parser;
	}
	
	public final void setPpsxParser(PpsxParser parser) {
		this.ppsxParser = parser;
	}
	
	public final void setPptxParser(PptxInfo parser) {
		this.pptxParser = parser;
	}
	
	public final void setXlsxParser(ExcelXmlInfo parser) {
		this.xlsxParser = parser;
	}
	
	public final void setXltxParser(XltxParser parser) {
		this.xltxParser = parser;
	}
	
	public final void setPdfParser(PdfParser parser) {
		this.pdfParser = parser;
	}
	
	public final void setXmlParser(XmlParser parser) {
		this.xmlParser = parser;
	}
	
	public final void setCsvParser(CsvParser parser) {
		this.csvParser = parser;
	}
	
	public final void setPotxConverted(boolean converted) {
		this.potxConverted = converted;
	}
	
	public final void setPpsxConverted(boolean converted) {
		this.ppsxConverted = converted;
	}
	
	public final void setMhtConverted(boolean converted) {
		this.mhtConverted = converted;
	}
	
	public final void setHtmlConverted(boolean converted) {
		this.htmlConverted = converted;
	}
	
	public final void setXmlConverted(boolean converted) {
		this.xmlConverted = converted;
	}
	
	public final void setPdfConverted(boolean converted) {
		this.pdfConverted = converted;
	}
	
	public final void setCsvConverted(boolean converted) {
		this.csvConverted = converted;
	}
	
	/**
	 * Returns the cached type when there is one. Otherwise it resolves the container format,
	 * handles OOXML, then runs one group per format family, picked by the file's extension, in a
	 * fixed order. Each group runs only while detectedType is still null. If no group sets a type,
	 * every parser is probed in turn and TXT is the last resort. The result is null only when the
	 * file to read is missing or not a regular file.
	 */
	public final DocumentFormat detectType(String password) throws FileParseException {
		OfficeDocument officeDoc = null;
		DocumentFormat result = null;
		if (this.detectedType != null) {
			result = this.detectedType;
		} else {
			final FileFormat fileFormat = this.getFormat();
			// OOXML without a password skips every content probe. The extension is mapped through
			// DocumentFormat.fromExtension, and an extension it does not recognise yields TXT.
			// That value is cached, so later calls return it as well.
			if (FileFormat.OOXML == fileFormat) {
				if (password == null) {
					this.detectedType = DocumentFormat
							.fromExtension(FileTypeUtil.getFileExtension(this.sourceFile.getAbsolutePath()));
					DocumentFormat type;
					if (this.detectedType == null) {
						type = DocumentFormat.TXT;
					} else {
						type = this.detectedType;
					}
					this.detectedType = type;
					return this.detectedType;
				}
				// A wrong password throws from here before detectedType is set, so a retry with
				// another password runs the whole detection again. The cached format means
				// getFormat does no further work.
				this.encryptedFile = this.decryptToFile(password);
			}
			// Returns the decrypted copy when decryptToFile produced one, and the original source
			// otherwise.
			final File file = this.getFile();
			if (file != null && file.exists() && file.isFile()) {
				// Word formats, chosen by extension
				OfficeDocument wordDocument;
				if (this.detectedType == null) {
					final File current = this.getFile();
					if (current != null && current.exists() && current.isFile()) {
						final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
						if (extension != null) {
							// DOC, DOT, WPS and WPT go to DocLoader with this detector. Its
							// returned document becomes convertedDocument, and detectedType is
							// read after the group, so any type it records ends the search there.
							if (extension.equals(DocumentFormat.DOC.getExtension())) {
								wordDocument = DocLoader.load(this, DocumentFormat.DOC);
							} else if (extension.equals(DocumentFormat.DOCX.getExtension())) {
								// An extension of docx is checked as DOCX first, with OLE Word as
								// the fallback. For example, a .docx whose content is an OLE Word
								// file fails isDocx, so docxConverted becomes false. The DOC probe
								// then matches, giving DOC and keeping the OLE document.
								FileTypeUtil.initDocxParser(this);
								final DocxInfo docxFile = this.docxParser;
								if (this.docxConverted == null && docxFile != null && docxFile.isDocx()) {
									this.detectedType = DocumentFormat.DOCX;
									this.setDocxConverted(true);
									wordDocument = null;
								} else {
									this.setDocxConverted(false);
									FileTypeUtil.initDocParser(this);
									final DocParser docFile = this.docParser;
									// Requiring docConverted to be null means the DOC probe runs
									// at most once per detector, whichever branch reaches it
									// first.
									if (this.docConverted == null && docFile != null && docFile.isWordDoc()) {
										this.detectedType = DocumentFormat.DOC;
										this.setDocConverted(true);
										wordDocument = docFile.getOleDoc();
									} else {
										this.setDocConverted(false);
										wordDocument = null;
									}
								}
							} else if (extension.equals(DocumentFormat.DOT.getExtension())) {
								wordDocument = DocLoader.load(this, DocumentFormat.DOT);
							} else if (extension.equals(DocumentFormat.DOTX.getExtension())) {
								// The DOTX branch mirrors the DOCX one: the template check comes
								// first and OLE Word is the fallback.
								FileTypeUtil.initDotxParser(this);
								final DotxParser dotxFile = this.dotxParser;
								if (this.dotxConverted == null && dotxFile != null && dotxFile.isDotx()) {
									this.detectedType = DocumentFormat.DOTX;
									this.setDotxConverted(true);
									wordDocument = null;
								} else {
									this.setDotxConverted(false);
									FileTypeUtil.initDocParser(this);
									final DocParser docFile = this.docParser;
									if (this.docConverted == null && docFile != null && docFile.isWordDoc()) {
										this.detectedType = DocumentFormat.DOC;
										this.setDocConverted(true);
										wordDocument = docFile.getOleDoc();
									} else {
										this.setDocConverted(false);
										wordDocument = null;
									}
								}
							} else if (extension.equals(DocumentFormat.DOCM.getExtension())) {
								FileTypeUtil.initDocmParser(this);
								final DocmParser docmFile = this.docmParser;
								if (this.docmConverted == null && docmFile != null && docmFile.isDocm()) {
									this.detectedType = DocumentFormat.DOCM;
									this.setDocmConverted(true);
								}
								this.setDocmConverted(false);
								FileTypeUtil.initDocxParser(this);
								final DocxInfo docxFile = this.docxParser;
								if (this.docxConverted == null && docxFile != null && docxFile.isDocx()) {
									this.detectedType = DocumentFormat.DOCX;
									this.setDocxConverted(true);
								}
								this.setDocxConverted(false);
								wordDocument = null;
							} else if (extension.equals(DocumentFormat.DOTM.getExtension())) {
								FileTypeUtil.initDotmParser(this);
								final DotmParser dotmFile = this.dotmParser;
								if (this.dotmConverted == null && dotmFile != null && dotmFile.isDotm()) {
									this.detectedType = DocumentFormat.DOTM;
									this.setDotmConverted(true);
								}
								this.setDotmConverted(false);
								FileTypeUtil.initDotxParser(this);
								final DotxParser dotxFile = this.dotxParser;
								if (this.dotxConverted == null && dotxFile != null && dotxFile.isDotx()) {
									this.detectedType = DocumentFormat.DOTX;
									this.setDotxConverted(true);
								}
								this.setDotxConverted(false);
								wordDocument = null;
							} else if (extension.equals(DocumentFormat.WPS.getExtension())) {
								wordDocument = DocLoader.load(this, DocumentFormat.WPS);
							} else if (extension.equals(DocumentFormat.WPT.getExtension())) {
								wordDocument = DocLoader.load(this, DocumentFormat.WPT);
							} else {
								wordDocument = null;
							}
						} else {
							wordDocument = null;
						}
					} else {
						this.detectedType = null;
						wordDocument = null;
					}
				} else {
					wordDocument = null;
				}
				// Set before the type check, so a word-processing match without an OLE document,
				// such as DOCX, leaves convertedDocument null.
				this.convertedDocument = wordDocument;
				// Every group ends with this check. Once a type is known, all later groups are
				// skipped and their flags stay null.
				if (this.detectedType != null) {
					result = this.detectedType;
				} else {
					// Spreadsheet formats, chosen by extension
					if (this.detectedType == null) {
						final File current = this.getFile();
						if (current != null && current.exists() && current.isFile()) {
							final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
							if (extension != null) {
								if (extension.equals(DocumentFormat.XLS.getExtension())) {
									// The OLE-based spreadsheet extensions (XLS, XLT, ET and ETT)
									// are handed to ExcelTypeResolver with their expected format.
									// Its outcome is read back only through detectedType.
									ExcelTypeResolver.resolve(this, DocumentFormat.XLS);
								} else if (extension.equals(DocumentFormat.XLSX.getExtension())) {
									// XLSX content is tried first and XLS second. If both fail,
									// both flags are false and detection moves on to the
									// presentation group.
									FileTypeUtil.initXlsxParser(this);
									final ExcelXmlInfo xlsxFile = this.xlsxParser;
									if (this.xlsxConverted == null && xlsxFile != null && xlsxFile.isXlsx()) {
										this.detectedType = DocumentFormat.XLSX;
										this.setXlsxConverted(true);
									} else {
										this.setXlsxConverted(false);
										FileTypeUtil.initXlsParser(this);
										final ExcelSheetInfo xlsFile = this.xlsParser;
										if (this.xlsConverted == null && xlsFile != null && xlsFile.isXls()) {
											this.detectedType = DocumentFormat.XLS;
											this.setXlsConverted(true);
										} else {
											this.setXlsConverted(false);
										}
									}
								} else if (extension.equals(DocumentFormat.XLTX.getExtension())) {
									// The XLTX branch follows the same pattern as XLSX, with XLS
									// as its fallback.
									FileTypeUtil.initXltxParser(this);
									final XltxParser xltxFile = this.xltxParser;
									if (this.xltxConverted == null && xltxFile != null && xltxFile.isXltx()) {
										this.detectedType = DocumentFormat.XLTX;
										this.setXltxConverted(true);
									} else {
										this.setXltxConverted(false);
										FileTypeUtil.initXlsParser(this);
										final ExcelSheetInfo xlsFile = this.xlsParser;
										if (this.xlsConverted == null && xlsFile != null && xlsFile.isXls()) {
											this.detectedType = DocumentFormat.XLS;
											this.setXlsConverted(true);
										} else {
											this.setXlsConverted(false);
										}
									}
								} else if (extension.equals(DocumentFormat.XLT.getExtension())) {
									ExcelTypeResolver.resolve(this, DocumentFormat.XLT);
								} else if (extension.equals(DocumentFormat.ET.getExtension())) {
									ExcelTypeResolver.resolve(this, DocumentFormat.ET);
								} else if (extension.equals(DocumentFormat.ETT.getExtension())) {
									ExcelTypeResolver.resolve(this, DocumentFormat.ETT);
								}
							}
						} else {
							this.detectedType = null;
						}
					}
					if (this.detectedType != null) {
						result = this.detectedType;
					} else {
						// Presentation formats, chosen by extension
						if (this.detectedType == null) {
							final File current = this.getFile();
							if (current != null && current.exists() && current.isFile()) {
								final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
								if (extension != null) {
									if (extension.equals(DocumentFormat.PPT.getExtension())) {
										// The OLE-based presentation extensions (PPT, PPS, POT,
										// DPS and DPT) are handed to PptTypeResolver, and its
										// result is likewise read through detectedType.
										PptTypeResolver.resolve(this, DocumentFormat.PPT);
									} else if (extension.equals(DocumentFormat.PPS.getExtension())) {
										PptTypeResolver.resolve(this, DocumentFormat.PPS);
									} else if (extension.equals(DocumentFormat.PPTX.getExtension())) {
										// PPTX, POTX and PPSX each check their own package type
										// first and fall back to the OLE PPT probe.
										FileTypeUtil.initPptxParser(this);
										final PptxInfo pptxFile = this.pptxParser;
										if (this.pptxConverted == null && pptxFile != null && pptxFile.isPptx()) {
											this.detectedType = DocumentFormat.PPTX;
											this.setPptxConverted(true);
										} else {
											this.setPptxConverted(false);
											FileTypeUtil.initPptParser(this);
											final PptInfo pptFile = this.pptParser;
											if (this.pptConverted == null && pptFile != null && pptFile.isPpt()) {
												this.detectedType = DocumentFormat.PPT;
												this.setPptConverted(true);
											} else {
												this.setPptConverted(false);
											}
										}
									} else if (extension.equals(DocumentFormat.POTX.getExtension())) {
										FileTypeUtil.initPotxParser(this);
										final PotxParser potxFile = this.potxParser;
										if (this.potxConverted == null && potxFile != null && potxFile.isPotx()) {
											this.detectedType = DocumentFormat.POTX;
											this.setPotxConverted(true);
										} else {
											this.setPotxConverted(false);
											FileTypeUtil.initPptParser(this);
											final PptInfo pptFile = this.pptParser;
											if (this.pptConverted == null && pptFile != null && pptFile.isPpt()) {
												this.detectedType = DocumentFormat.PPT;
												this.setPptConverted(true);
											} else {
												this.setPptConverted(false);
											}
										}
									} else if (extension.equals(DocumentFormat.PPSX.getExtension())) {
										FileTypeUtil.initPpsxParser(this);
										final PpsxParser ppsxFile = this.ppsxParser;
										if (this.ppsxConverted == null && ppsxFile != null && ppsxFile.isPpsx()) {
											this.detectedType = DocumentFormat.PPSX;
											this.setPpsxConverted(true);
										} else {
											this.setPpsxConverted(false);
											FileTypeUtil.initPptParser(this);
											final PptInfo pptFile = this.pptParser;
											if (this.pptConverted == null && pptFile != null && pptFile.isPpt()) {
												this.detectedType = DocumentFormat.PPT;
												this.setPptConverted(true);
											} else {
												this.setPptConverted(false);
											}
										}
									} else if (extension.equals(DocumentFormat.POT.getExtension())) {
										PptTypeResolver.resolve(this, DocumentFormat.POT);
									} else if (extension.equals(DocumentFormat.DPS.getExtension())) {
										PptTypeResolver.resolve(this, DocumentFormat.DPS);
									} else if (extension.equals(DocumentFormat.DPT.getExtension())) {
										PptTypeResolver.resolve(this, DocumentFormat.DPT);
									}
								}
							} else {
								this.detectedType = null;
							}
						}
						if (this.detectedType != null) {
							result = this.detectedType;
						} else {
							if (this.detectedType == null) {
								final File current = this.getFile();
								if (current != null && current.exists() && current.isFile()) {
									final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
									// PDF content is probed here only when the extension is pdf.
									// Other files reach the PDF probe only through the full chain
									// below.
									if (extension != null && extension.equals(DocumentFormat.PDF.getExtension())) {
										final DocumentFormat pdfFormat = DocumentFormat.PDF;
										FileTypeUtil.initPdfParser(this);
										final PdfParser pdfFile = this.pdfParser;
										if (this.pdfConverted == null && pdfFile != null && pdfFile.isPdf()) {
											this.detectedType = DocumentFormat.PDF;
											this.setPdfConverted(true);
										} else {
											this.setPdfConverted(false);
										}
									}
								} else {
									this.detectedType = null;
								}
							}
							if (this.detectedType != null) {
								result = this.detectedType;
							} else {
								if (this.detectedType == null) {
									final File current = this.getFile();
									if (current != null && current.exists() && current.isFile()) {
										final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
										if (extension != null && extension.equals(DocumentFormat.MHT.getExtension())) {
											FileTypeUtil.initMhtParser(this);
											final MhtParser mhtFile = this.mhtParser;
											// An MHT extension is accepted only when the parser's
											// isMime check passes. A failure leaves mhtConverted
											// false, which also blocks the MHT step of the full
											// chain.
											if (this.mhtConverted == null && mhtFile != null && mhtFile.isMime()) {
												this.detectedType = DocumentFormat.MHT;
												this.setMhtConverted(true);
											} else {
												this.setMhtConverted(false);
											}
										}
									} else {
										this.detectedType = null;
									}
								}
								if (this.detectedType != null) {
									result = this.detectedType;
								} else {
									if (this.detectedType == null) {
										final File current = this.getFile();
										if (current != null && current.exists() && current.isFile()) {
											final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
											// Both the HTML and HTM extensions map to
											// DocumentFormat.HTML. Acceptance depends on the
											// parser's isPlainText result.
											if (extension != null && (extension.equals(DocumentFormat.HTML.getExtension())
													|| extension.equals(DocumentFormat.HTM.getExtension()))) {
												FileTypeUtil.initHtmlParser(this);
												final HtmlParser htmlFile = this.htmlParser;
												if (this.htmlConverted == null && htmlFile != null && htmlFile.isPlainText()) {
													this.detectedType = DocumentFormat.HTML;
													this.setHtmlConverted(true);
												} else {
													this.setHtmlConverted(false);
												}
											}
										} else {
											this.detectedType = null;
										}
									}
									if (this.detectedType != null) {
										result = this.detectedType;
									} else {
										if (this.detectedType == null) {
											final File current = this.getFile();
											if (current != null && current.exists() && current.isFile()) {
												final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
												if (extension != null && extension.equals(DocumentFormat.XML.getExtension())) {
													FileTypeUtil.initXmlParser(this);
													final XmlParser xmlFile = this.xmlParser;
													// The XML type is recorded only when the extension
													// matches and isXml passes. A file with an xml
													// extension that fails this check moves on to the
													// CSV and full-probe steps.
													if (this.xmlConverted == null && xmlFile != null && xmlFile.isXml()) {
														this.detectedType = DocumentFormat.XML;
														this.setXmlConverted(true);
													} else {
														this.setXmlConverted(false);
													}
												}
											} else {
												this.detectedType = null;
											}
										}
										if (this.detectedType != null) {
											result = this.detectedType;
										} else {
											if (this.detectedType == null) {
												final File current = this.getFile();
												if (current != null && current.exists() && current.isFile()) {
													final String extension = FileTypeUtil.getFileExtension(current.getAbsolutePath());
													if (extension != null && extension.equals(DocumentFormat.CSV.getExtension())) {
														final DocumentFormat csvFormat = DocumentFormat.CSV;
														final DocumentFormat expectedFormat = DocumentFormat.CSV;
														FileTypeUtil.initCsvParser(this);
														final CsvParser csvFile = this.csvParser;
														// CSV is accepted when the extension matches and
														// isCsv passes. This is the last extension-driven
														// check before the full probe chain.
														if (this.csvConverted == null && csvFile != null && csvFile.isCsv()) {
															this.detectedType = DocumentFormat.CSV;
															this.setCsvConverted(true);
														} else {
															this.setCsvConverted(false);
														}
													}
												} else {
													this.detectedType = null;
												}
											}
											if (this.detectedType != null) {
												result = this.detectedType;
											} else {
												// No extension matched: probe every parser in turn, falling back to TXT
												if (this.detectedType == null) {
													final File current = this.getFile();
													if (current != null && current.exists() && current.isFile()) {
														FileTypeUtil.initDocParser(this);
														final DocParser docFile = this.docParser;
														if (this.docConverted == null && docFile != null && docFile.isWordDoc()) {
															this.detectedType = DocumentFormat.DOC;
															this.setDocConverted(true);
															// Within this chain only a DOC match yields an
															// OfficeDocument. Every other match leaves officeDoc
															// null.
															officeDoc = docFile.getOleDoc();
														} else {
															this.setDocConverted(false);
															FileTypeUtil.initDocxParser(this);
															final DocxInfo docxFile = this.docxParser;
															if (this.docxConverted == null && docxFile != null && docxFile.isDocx()) {
																this.detectedType = DocumentFormat.DOCX;
																this.setDocxConverted(true);
															} else {
																this.setDocxConverted(false);
																FileTypeUtil.initDotxParser(this);
																final DotxParser dotxFile = this.dotxParser;
																if (this.dotxConverted == null && dotxFile != null && dotxFile.isDotx()) {
																	this.detectedType = DocumentFormat.DOTX;
																	this.setDotxConverted(true);
																} else {
																	this.setDotxConverted(false);
																	FileTypeUtil.initDocmParser(this);
																	final DocmParser docmFile = this.docmParser;
																	if (this.docmConverted == null && docmFile != null && docmFile.isDocm()) {
																		this.detectedType = DocumentFormat.DOCM;
																		this.setDocmConverted(true);
																	} else {
																		this.setDocmConverted(false);
																		FileTypeUtil.initDotmParser(this);
																		final DotmParser dotmFile = this.dotmParser;
																		if (this.dotmConverted == null && dotmFile != null && dotmFile.isDotm()) {
																			this.detectedType = DocumentFormat.DOTM;
																			this.setDotmConverted(true);
																		} else {
																			this.setDotmConverted(false);
																			FileTypeUtil.initXlsParser(this);
																			final ExcelSheetInfo xlsFile = this.xlsParser;
																			if (this.xlsConverted == null && xlsFile != null && xlsFile.isXls()) {
																				this.detectedType = DocumentFormat.XLS;
																				this.setXlsConverted(true);
																			} else {
																				this.setXlsConverted(false);
																				FileTypeUtil.initXlsxParser(this);
																				final ExcelXmlInfo xlsxFile = this.xlsxParser;
																				if (this.xlsxConverted == null && xlsxFile != null && xlsxFile.isXlsx()) {
																					this.detectedType = DocumentFormat.XLSX;
																					this.setXlsxConverted(true);
																				} else {
																					this.setXlsxConverted(false);
																					FileTypeUtil.initXltxParser(this);
																					final XltxParser xltxFile = this.xltxParser;
																					if (this.xltxConverted == null && xltxFile != null && xltxFile.isXltx()) {
																						this.detectedType = DocumentFormat.XLTX;
																						this.setXltxConverted(true);
																					} else {
																						this.setXltxConverted(false);
																						FileTypeUtil.initPptParser(this);
																						final PptInfo pptFile = this.pptParser;
																						if (this.pptConverted == null && pptFile != null && pptFile.isPpt()) {
																							this.detectedType = DocumentFormat.PPT;
																							this.setPptConverted(true);
																						} else {
																							this.setPptConverted(false);
																							FileTypeUtil.initPptxParser(this);
																							final PptxInfo pptxFile = this.pptxParser;
																							if (this.pptxConverted == null && pptxFile != null && pptxFile.isPptx()) {
																								this.detectedType = DocumentFormat.PPTX;
																								this.setPptxConverted(true);
																							} else {
																								this.setPptxConverted(false);
																								FileTypeUtil.initPotxParser(this);
																								final PotxParser potxFile = this.potxParser;
																								if (this.potxConverted == null && potxFile != null && potxFile.isPotx()) {
																									this.detectedType = DocumentFormat.POTX;
																									this.setPotxConverted(true);
																								} else {
																									this.setPotxConverted(false);
																									FileTypeUtil.initPpsxParser(this);
																									final PpsxParser ppsxFile = this.ppsxParser;
																									if (this.ppsxConverted == null && ppsxFile != null && ppsxFile.isPpsx()) {
																										this.detectedType = DocumentFormat.PPSX;
																										this.setPpsxConverted(true);
																									} else {
																										this.setPpsxConverted(false);
																										FileTypeUtil.initPdfParser(this);
																										final PdfParser pdfFile = this.pdfParser;
																										if (this.pdfConverted == null && pdfFile != null && pdfFile.isPdf()) {
																											this.detectedType = DocumentFormat.PDF;
																											this.setPdfConverted(true);
																										} else {
																											this.setPdfConverted(false);
																											FileTypeUtil.initMhtParser(this);
																											final MhtParser mhtFile = this.mhtParser;
																											if (this.mhtConverted == null && mhtFile != null && mhtFile.isMime()) {
																												this.detectedType = DocumentFormat.MHT;
																												this.setMhtConverted(true);
																											} else {
																												this.setMhtConverted(false);
																												FileTypeUtil.initHtmlParser(this);
																												final HtmlParser htmlFile = this.htmlParser;
																												if (this.htmlConverted == null && htmlFile != null && htmlFile.isPlainText()) {
																													this.detectedType = DocumentFormat.HTML;
																													this.setHtmlConverted(true);
																												} else {
																													this.setHtmlConverted(false);
																													FileTypeUtil.initXmlParser(this);
																													final XmlParser xmlFile = this.xmlParser;
																													if (this.xmlConverted == null && xmlFile != null && xmlFile.isXml()) {
																														this.detectedType = DocumentFormat.XML;
																														this.setXmlConverted(true);
																													} else {
																														this.setXmlConverted(false);
																														FileTypeUtil.initCsvParser(this);
																														final CsvParser csvFile = this.csvParser;
																														if (this.csvConverted == null && csvFile != null && csvFile.isCsv()) {
																															this.detectedType = DocumentFormat.CSV;
																															this.setCsvConverted(true);
																														} else {
																															this.setCsvConverted(false);
																															// TXT is the final fallback, so whenever the file
																															// exists this chain always ends with a non-null
																															// type.
																															this.detectedType = DocumentFormat.TXT;
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													} else {
														this.detectedType = null;
													}
												}
												// Replaces the value stored after the
												// word-processing group, which was null on this
												// path, with the DOC document when one was found.
												this.convertedDocument = officeDoc;
												final DocumentFormat finalType = this.detectedType;
												result = this.detectedType;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Null only when the file to read is missing or not a regular file. With a password, a
		// failed decryption throws instead.
		return result;
	}
	
	/**
	 * Drops the source file and the listed parser references. The flags, format, detectedType and
	 * encryptedFile are kept, so detectType still returns a cached type and getFile can still
	 * return the decrypted copy.
	 */
	public final void dispose() {
		this.sourceFile = null;
		this.docParser = null;
		this.docxParser = null;
		this.dotxParser = null;
		this.xlsParser = null;
		this.xlsxParser = null;
		this.xltxParser = null;
		this.pptParser = null;
		this.pptxParser = null;
		this.potxParser = null;
		this.ppsxParser = null;
		this.mhtParser = null;
		this.htmlParser = null;
		this.csvParser = null;
	}
	
	/**
	 * The decrypted copy takes precedence over the source, so every probe in detectType reads the
	 * plain content once decryption has run.
	 */
	public final File getFile() {
		final File file = (this.encryptedFile != null) ? this.encryptedFile : this.sourceFile;
		return file;
	}
	
	/**
	 * Calls detectType with no password, so OOXML input is answered from its extension alone. Any
	 * FileParseException is logged and turned into a null result.
	 */
	@Deprecated
	public final DocumentFormat detectTypeWithoutPassword() {
		DocumentFormat detectType = null;
		try {
			detectType = this.detectType(null);
		} catch (FileParseException ex) {
			Log.e(FileTypeDetector.TAG, "PasswordErrorException", ex);
		}
		return detectType;
	}
	
	/**
	 * Resolves the container format once and caches it. DocParser's getDocType is asked first,
	 * then FormatProbe's getType, and FileFormat.None is stored when both give null. Because None
	 * is non-null, neither parser is asked again on later calls.
	 */
	public final FileFormat getFormat() {
		FileFormat type;
		if (this.format != null) {
			type = this.format;
		} else {
			FileTypeUtil.initDocParser(this);
			// Relies on initDocParser having stored a DocParser through setDocParser, since the
			// field is dereferenced without a null check.
			this.format = this.docParser.getDocType();
			if (this.format != null) {
				type = this.format;
			} else {
				FileTypeUtil.initFormatProbe(this);
				this.format = this.formatProbe.getType();
				if (this.format != null) {
					type = this.format;
				} else {
					type = (this.format = FileFormat.None);
				}
			}
		}
		return type;
	}
	
	public final Boolean getDocConverted() {
		return this.docConverted;
	}
	
	public final Boolean getDocxConverted() {
		return this.docxConverted;
	}
	
	public final Boolean getXlsConverted() {
		return this.xlsConverted;
	}
	
	public final Boolean getXlsxConverted() {
		return this.xlsxConverted;
	}
	
	public final Boolean getPptConverted() {
		return this.pptConverted;
	}
	
	public final Boolean getPptxConverted() {
		return this.pptxConverted;
	}
	
	public final DocumentFormat getDetectedType() {
		return this.detectedType;
	}
	
	public final ExcelSheetInfo getXlsParser() {
		return this.xlsParser;
	}
	
	public final ExcelXmlInfo getXlsxParser() {
		return this.xlsxParser;
	}
	
	public final XltxParser getXltxParser() {
		return this.xltxParser;
	}
	
	public final DocParser getDocParser() {
		return this.docParser;
	}
	
	public final DocxInfo getDocxParser() {
		return this.docxParser;
	}
	
	public final DotxParser getDotxParser() {
		return this.dotxParser;
	}
	
	public final DocmParser getDocmParser() {
		return this.docmParser;
	}
	
	public final DotmParser getDotmParser() {
		return this.dotmParser;
	}
	
	public final PptInfo getPptParser() {
		return this.pptParser;
	}
	
	public final PptxInfo getPptxParser() {
		return this.pptxParser;
	}
	
	public final PotxParser getPotxParser() {
		return this.potxParser;
	}
	
	public final PpsxParser getPpsxParser() {
		return this.ppsxParser;
	}
	
	public final FormatProbe getFormatProbe() {
		return this.formatProbe;
	}
	
	public final MhtParser getMhtParser() {
		return this.mhtParser;
	}
	
	public final HtmlParser getHtmlParser() {
		return this.htmlParser;
	}
	
	public final XmlParser getXmlParser() {
		return this.xmlParser;
	}
	
	public final PdfParser getPdfParser() {
		return this.pdfParser;
	}
	
	/**
	 * Holds the OLE document from the last detection: a DocLoader result or a DOC match. It is
	 * null for every other format.
	 */
	public final OfficeDocument getConvertedDocument() {
		return this.convertedDocument;
	}
	
	public final CsvParser getCsvParser() {
		return this.csvParser;
	}
	
	/**
	 * Returns the decrypted copy written during detectType, or null when no password path ran or
	 * the decrypted stream could not be obtained.
	 */
	public final File getEncryptedFile() {
		return this.encryptedFile;
	}
}
