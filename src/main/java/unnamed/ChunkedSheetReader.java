/*
 * Loads one worksheet part in stages, one step per open() call. The first call gathers hyperlink
 * relationships into a SheetCache. A sheet reporting at most 64 KB is then parsed whole. A larger
 * one is copied to a temp file and indexed into row ranges by SheetOffsetCollector, and its
 * header, footer and the rows near the viewport are parsed. Later calls flush the remaining
 * RowRangeCache ranges one per call and then read the data part. Row requests from prepareRange or
 * seekRange made before the cache exists wait in pendingRow and pendingCol for the next open().
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 分析sheet xml内容，确定总行数、多少行、每行的偏移量等信息.
 */
public final class ChunkedSheetReader implements LoadTask {
    private SheetContext view;
    private WorkbookContext source;
    private StyleTable2 listener;
    private SheetCache textCache;
    private RowRangeCache rangeCache;
    private String entryName;
    private int sheetIndex = 0;
    private boolean opened = false;
    private boolean headerRead = false;
    /**
     * Set once the data part has been read, or early in resolveSource when the sheet has no data
     * part, so open() skips that stage.
     */
    private boolean dataComplete = false;
    /**
     * Set when every row range has been parsed; the small-sheet path sets it at once because it
     * parses everything in one pass.
     */
    private boolean rangesComplete = false;
    private DocumentFrame sheetContext;

    /**
     * A parked row request, -1 when none; pendingCol is used by RowRangeCache.flushRange as the
     * last row of the window, not as a column.
     */
    private int pendingRow = -1;
    private int pendingCol = -1;
    /**
     * Relationship id of the sheet part whose target loadImageEntry loads as the sheet image; null
     * or empty means no image.
     */
    private String lookupKey = null;
    private boolean autoRefresh = false;

    /**
     * Constructor.
     */
    public ChunkedSheetReader(final SheetContext sc, String partName,
            WorkbookContext dc, int sheetIndex,
            StyleTable2 listener, DocumentFrame sheetContext) {
        this.view = sc;
        this.view.setLoadState((byte) 0);
        this.source = dc;
        this.sheetIndex = sheetIndex;
        this.entryName = partName;
        this.opened = false;
        this.headerRead = false;
        this.dataComplete = false;
        this.rangesComplete = false;
        this.listener = listener;
        this.sheetContext = sheetContext;
        this.autoRefresh = false;
    }

    /**
     * Fill preliminary data, and return the source that data is from.
     * 
     * @return Either an input or the temp file name.
     */
    private Object resolveSource() throws IOException {
        PartRegistry partRegistry = source.getPartRegistry();
        PackagePart partSheet = partRegistry.getPart(entryName);
        // Maps relationship id to target string for hyperlink relationships only; it becomes null
        // when the part has no relationships.
        HashMap<String, String> hyperlinkMap = new HashMap<String, String>();
        RelationshipCollection relationships = partRegistry.getRelationships(partSheet);
        if (relationships == null) {
            hyperlinkMap = null;
        } else {
            Iterator<?> iter = relationships.iterator();
            while (iter.hasNext()) {
                PackageRelationship relaHyperlink = 
                    (PackageRelationship) iter.next();
                if (relaHyperlink.getType().equals(RelationTypes.HYPERLINK.getValue())) {
                    hyperlinkMap.put(relaHyperlink.getId(),
                            relaHyperlink.getTarget().toString());
                }
            }
        }
        textCache = new SheetCache(this, hyperlinkMap);
        if (partRegistry.getDataPart(partSheet) == null) {
            dataComplete = true;
        }
        final int chunkSize = 64 * 1024;
        InputStream input = partSheet.getInputStream();
        // The size test uses available(), so a stream reporting at most 65,536 bytes is returned
        // for inline parsing and anything larger is spooled to disk.
        if (input.available() <= chunkSize) { // Read file inline.
            return input;
        } else { // Read file through temp.
            String tempFile = AppPaths.TEMP_DIR + sheetIndex + ".st.tmp";
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                byte[] buf = new byte[8192];
                int len = 0;
                while ((len = input.read(buf, 0, buf.length)) > 0) {
                    fos.write(buf, 0, len);
                }
            } finally {
                input.close();
                fos.close();
            }
            return tempFile;
        }
    }

    /**
     * Reads the target of the relationship named by lookupKey fully into memory and gives the
     * bytes to the view, typed by the target's file extension; it does nothing without a key, a
     * relationship or a SizedPart target.
     */
    private void loadImageEntry() throws IOException {
        if (lookupKey != null && lookupKey.length() != 0) {
            PartRegistry partRegistry = source.getPartRegistry();
            PackagePart thisPart = partRegistry.getPart(entryName);
            PackageRelationship relationship = thisPart.getRelationship(lookupKey);
            if (relationship != null) {
                PackagePart imgPart = partRegistry.getTargetPart(relationship);
                if (imgPart != null 
                        && imgPart instanceof SizedPart) {
                    long entrySize = ((SizedPart) imgPart)
                            .getEntry().getSize();
                    InputStream iis = imgPart.getInputStream();
                    byte[] imgData = null;
                    int imgSize;
                    try {
                    // An entry size of -1 means the size is not recorded, so available() is used
                    // instead; any other negative size or one beyond int range is rejected.
                    if (entrySize == -1) {
                        imgSize = iis.available();
                    } else if (entrySize < 0
                            || entrySize > Integer.MAX_VALUE) {
                        throw new IllegalStateException(
                                "Image size "
                                + entrySize
                                + ", just read pos.");
                    } else {
                        imgSize = (int) entrySize;
                    }
                    ByteArrayOutputStream imgOut = new ByteArrayOutputStream(
                            Math.min(imgSize, 8192));
                    byte[] readBuf = new byte[8192];
                    int currentPos = 0;
                    // Reads in steps of at most 8 KB, never past imgSize; a short stream ends the
                    // loop early and the check below turns that into an exception.
                    while (currentPos < imgSize) {
                        int curSize = iis.read(readBuf, 0,
                                Math.min(readBuf.length, imgSize - currentPos));
                        if (curSize <= 0) {
                            break;
                        }
                        imgOut.write(readBuf, 0, curSize);
                        currentPos += curSize;
                    }
                    if (currentPos != imgSize) {
                        throw new IllegalStateException(
                                "Image size "
                                + imgSize
                                + ", just read pos.");
                    }
                    imgData = imgOut.toByteArray();
                    } finally {
                        iis.close();
                    }
                    // Got the image data, hand it to the view.
                    String name = 
                        relationship.getTarget().getPath();
                    // Example: a target path ending in image1.PNG yields the extension png; a path
                    // with no dot yields an empty string.
                    int index = name.lastIndexOf(".");
                    name = (index != -1) ? name.substring(
                                index + 1, name.length())
                                    .toLowerCase()
                            : "";
                    this.view.setImage(imgData, 
                            ImageTypeResolver.fromExtension(name));
                }
            }
        }
    }

    private void refreshView() {
        view.getViewer().refresh();
    }

    /**
     * Return SheetView.
     * 
     * @return The corresponding {@link SheetContext} 
     */
    public SheetContext getView() {
        return this.view;
    }

    @Override
    public boolean isDone() {
        return opened && dataComplete && rangesComplete;
    }
    
    @Override
    public boolean isFinished() {
        return opened;
    }

    public WorkbookContext getSource() {
        return source;
    }

    public void renderCache() {
        this.textCache.getRowWriter().applyTo(this.view);
    }

    public StyleTable2 getListener() {
        return listener;
    }

    @Override
    public boolean prepareRange(int currRow, int currCol) throws IOException {
        if (!opened || rangeCache == null) {
            pendingRow = currRow;
            pendingCol = currCol;
            return false;
        } else {
            return rangeCache.flushRange(currRow, currCol);
        }
    }

    @Override
    public boolean seekRange(int currRow, int currCol) {
        if (rangeCache == null) {
            pendingRow = currRow;
            pendingCol = currCol;
            return true;
        } else if (rangeCache.hasUnflushedRange(currRow, currCol)) {
            pendingRow = currRow;
            pendingCol = currCol;
            return true;
        }
        return false;
    }

    @Override
    public void setRefresh(boolean refresh) {
        this.autoRefresh = refresh;
    }

    @Override
    public void open() throws IOException {
        if (opened && headerRead && dataComplete && rangesComplete) {
            return;
        } else {
            if (!opened) {
                Object dataSource = resolveSource();
                if (dataSource instanceof InputStream) { // For small xml.
                    InputStream input = (InputStream) dataSource;
                    SheetCache cache = textCache;
                    // The small stream is still written to a temp file because XmlParsing.parse
                    // takes a path; the -1 bounds parse the whole file, and the file is deleted
                    // even if parsing fails.
                    File temp = XmlParsing.toTempFile(input);
                    try {
                        XmlParsing.parse(temp.getAbsolutePath(), 
                                -1, -1, cache, true);
                    } finally {
                        if (temp != null && temp.exists()) {
                            temp.delete();
                        }
                    }
                    opened = true;
                    headerRead = true;
                    // The whole sheet is already in the cache, so no RowRangeCache is built and
                    // the range stage is skipped; the data part stage may still follow.
                    rangesComplete = true;
                    loadImageEntry();
                    if (autoRefresh) {
                        source.updateUsedRange(textCache.getUsedRange());
                    }
                    view.getViewer().invalidate();
                    // Only the small path reports the sheet loaded here; the large path reports it
                    // when the range stage runs out of ranges.
                    source.getLoadListener().onSheetLoaded(sheetIndex);
                    return;
                } else { // For large xml.
                    String tempFile = (String) dataSource;
                    SheetOffsetCollector collector =
                        new SheetOffsetCollector();
                    // Collects the sheet data start and end offsets, the file size and the row
                    // ranges; the header is bytes 0 up to the data start, and the footer runs from
                    // the data end to the file size.
                    collector.parseSheet(tempFile);
                    // Read header into cache.
                    XmlParsing.parse(tempFile, 0,
                            collector.getStartSheetDataOffset(),
                            textCache, true);
                    // Read footer into cache.
                    XmlParsing.parse(tempFile,
                            collector.getEndSheetDataOffset(), 
                            collector.getFileSize(),
                            textCache, false);
                    // Read top of body into cache.
                    int topRow = view.getViewport().getTopRow();
                    rangeCache = new RowRangeCache(tempFile, 
                            collector.getRowRanges(),
                            textCache.getRowWriter(), source.keepsRowRanges());
                    // A request parked before the cache existed takes priority over the viewport;
                    // otherwise rows topRow to topRow + 40 are flushed, which flushRange widens by
                    // 4 on each side, e.g. topRow 10 gives rows 6 to 54.
                    if (pendingRow != -1 && pendingCol != -1) {
                        rangeCache.flushRange(pendingRow, pendingCol);
                        pendingRow = -1;
                        pendingCol = -1;
                    } else {
                        rangeCache.flushRange(topRow, topRow + 40);
                    }
                    loadImageEntry();
                    if (autoRefresh) {
                        source.updateUsedRange(textCache.getUsedRange());
                    }
                    view.getViewer().invalidate();
                    opened = true;
                    headerRead = true;
                }
            } else if (!rangesComplete) { // Parse the range.
                // A parked request is served, followed by a refresh, before the next sequential
                // range so the rows the viewer asked for appear first.
                if (pendingRow != -1 && pendingCol != -1) {
                    rangeCache.flushRange(pendingRow, pendingCol);
                    pendingRow = -1;
                    pendingCol = -1;
                    refreshView();
                }
                // flushNextRange returns false once every range is consumed, which ends this stage
                // and reports the sheet loaded.
                boolean seen = rangeCache.flushNextRange();
                if (!seen) {
                    rangesComplete = true;
                    source.getLoadListener().onSheetLoaded(sheetIndex);
                }
            } else if (!dataComplete) {
                if (!dataComplete) {
                    PartRegistry partRegistry = source.getPartRegistry();
                    PackagePart dataPart = partRegistry.getPart(entryName);
                    dataPart = partRegistry.getDataPart(dataPart);
                    if (dataPart != null) {
                        InputStream is = dataPart.getInputStream();
                        DataPartReader reader = 
                            new DataPartReader(this, is, dataPart,
                                partRegistry, sheetContext);
                        reader.open();
                    }
                    dataComplete = true;
                }
                refreshView();
                dataComplete = true;
            }
        }
    }

    public void setLookupKey(String key) {
        this.lookupKey = key;
    }

    public int getRowOffset(int row) {
        // Returns -1 until the large-sheet path has built its cache; otherwise returns the packed
        // row span from findRowOffset, whose ranges are marked for reparsing.
        return opened && rangeCache != null ? rangeCache.findRowOffset(row) : -1;
    }

}
