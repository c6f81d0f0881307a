/*
 * Writes one worksheet part of the package and the parts tied to it. init must run first to pick
 * the sheet by index. write then creates the worksheet part, stores the sheet's image data as its
 * own part when there is any, and looks for a chart or image among the drawing objects. When one
 * is found, it adds a drawing relationship and a comments part before writeWorksheet serializes
 * the sheet XML, and then runs a CommentsWriter. writeWorksheet emits the worksheet's child
 * elements in a fixed order and hands cell data, validations, drawings and page setup to their own
 * writers.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WorksheetWriter extends PartWriter
{
  /**
   * Static and shared by all instances: each image part takes the current value and increments it,
   * so ids start at 20 and are never reset between sheets.
   */
  private static int nextPartId = 20;

  /**
   * Filled lazily by writeSelection; maps pane indexes 0 to 3 to their pane names.
   */
  public static String[] paneNames;
  private SharedStringsWriter sharedStringWriter;
  private StyleWriter styleWriter;
  /**
   * Set by write. writeHyperlinks adds external relationships to it, so it must exist before
   * writeWorksheet runs.
   */
  private OutputPart sheetPart;
  /**
   * Relationship id of the drawing, set in write only when the sheet has a chart or image object.
   */
  private String drawingRelId;
  /**
   * Relationship id of the image part. writeWorksheet writes a picture element for it and then
   * clears it.
   */
  private String pictureRelId;
  private Sheet sheet;
  private int sheetIndex;

  WorksheetWriter(XmlContext ctx, SharedStringsWriter sharedStringWriter, StyleWriter styleWriter)
  {
    super(ctx);
    this.sharedStringWriter = sharedStringWriter;
    this.styleWriter = styleWriter;
  }

  /**
   * Writes the selection element of the sheet view. For frozen panes the pane attribute is derived
   * from the split; otherwise it comes from a byte read from the sheet's selection. activeCell
   * comes from the passed selection, while the sqref ranges come from the sheet's own selection.
   */
  private boolean writeSelection(XmlSerializer serializer, SelectionState rangeSelection)
  {
    serializer.startElement("selection");
    SelectionState sheetSelection = sheet.getSelection();
    if(sheet.hasPanes())
    {
      if(sheet.isFrozen())
      {
        int xSplit = sheet.getXSplit();
        int ySplit = sheet.getYSplit();
        // Only rows frozen (xSplit 0) makes the active pane bottomLeft, only columns frozen
        // (ySplit 0) makes it topRight, and both make it bottomRight; for example xSplit 0 with
        // ySplit 3 gives bottomLeft.
        if(xSplit == 0)
          serializer.attribute("pane", "bottomLeft");
        else
        if(ySplit == 0)
          serializer.attribute("pane", "topRight");
        else
          serializer.attribute("pane", "bottomRight");
      } else
      {
        // The first byte read is discarded and the second is taken as the pane index.
        sheetSelection.readByte();
        byte paneIndex = sheetSelection.readByte();
        if(paneNames == null)
        {
          paneNames = new String[5];
          paneNames[0] = "bottomRight";
          paneNames[1] = "topRight";
          paneNames[2] = "bottomLeft";
          paneNames[3] = "topLeft";
        }
        String paneName = paneNames[paneIndex];
        // topLeft writes no pane attribute; every other pane name is written.
        if(!paneName.equals("topLeft"))
          serializer.attribute("pane", paneName);
      }
    }
    int activeCol = rangeSelection.getActiveCol();
    int activeRow = rangeSelection.getActiveRow();
    SelectionRanges ranges = sheetSelection.getRanges();
    String sqref = "";
    int rangeCount = ranges.getCount();
    new CellRect(0, 0, 0, 0);
    // Builds a space-separated sqref list. A range whose start and end addresses match is written
    // as its start address alone; any other range is written as start:end.
    for(int i = 0; i < rangeCount; i++)
    {
      if(i != 0)
        sqref = sqref + " ";
      CellRect range = new CellRect(0, 0, 0, 0);
      ranges.getRange(i, range);
      int startCol = range.getFirstCol();
      int startRow = range.getFirstRow();
      int endCol = range.getLastCol();
      int endRow = range.getLastRow();
      String start = CellAddress.columnName(startCol) + ArgbHexUtil.toString(startRow + 1);
      String end = CellAddress.columnName(endCol) + ArgbHexUtil.toString(endRow + 1);
      sqref += start;
      if(!start.equals(end))
        sqref += ":" + end;
    }

    serializer.attribute("activeCell", CellAddress.columnName(activeCol) + ArgbHexUtil.toString(activeRow + 1));
    // With no ranges, only activeCell is written. activeCellId is given the index of the last range.
    if(rangeCount != 0)
    {
      serializer.intAttribute("activeCellId", rangeCount - 1);
      serializer.attribute("sqref", sqref);
    }
    serializer.endElement("selection");
    return true;
  }

  /**
   * Serializes the whole worksheet document to the sheet part's stream. Most optional attributes
   * are written only when they differ from a fixed value, so an ordinary sheet produces a short
   * view and format section.
   */
  private boolean writeWorksheet(OutputPart sheetPart, boolean hasDrawingObjects)
  {
    OutputStream sheetStream = sheetPart.getOutputStream();
    XmlSerializer serializer = super.createSerializer(sheetStream);
    serializer.startDocument();
    serializer.startElement("worksheet");
    serializer.declareNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    serializer.declareNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
    int tabColorId = sheet.getTabColor();
    // Tab colour ids 0x00 and 0x41 produce no sheetPr. Any other id is written as an indexed
    // colour or, when FontSizeUtil does not report it as indexed, as an ARGB hex value.
    if(tabColorId != 0x00 && tabColorId != 0x41)
    {
      serializer.startElement("sheetPr");
      serializer.startElement("tabColor");
      if(FontSizeUtil.isIndexedColor(tabColorId))
        serializer.intAttribute("indexed", tabColorId);
      else
        serializer.attribute("rgb", ArgbHexUtil.toArgbHex(tabColorId));
      serializer.endElement("tabColor");
      serializer.endElement("sheetPr");
    }
    int firstRow = sheet.getUsedRange().firstCell.row;
    int firstCol = sheet.getUsedRange().firstCell.col;
    // The first row is stored 0-based, so it is written one higher. The used range's last row
    // and column are exclusive: the row is already the 1-based last row, the column steps back.
    firstRow++;
    String firstAddr = CellAddress.columnName(firstCol) + ArgbHexUtil.toString(firstRow);
    int lastRow = sheet.getUsedRange().lastCell.row;
    int lastCol = sheet.getUsedRange().lastCell.col - 1;
    // A last row of 0 is raised to 1, and the last column index is capped at 16383. For example, a
    // used range from (0,0) to (0,1) gives first row 1 and last column 0, so both addresses match
    // and ref is a single address.
    if(lastRow == 0)
      lastRow++;
    if(lastCol >= 16384)
      lastCol = 16383;
    String lastAddr = CellAddress.columnName(lastCol) + ArgbHexUtil.toString(lastRow);
    serializer.startElement("dimension");
    if(!firstAddr.equals(lastAddr))
      serializer.attribute("ref", firstAddr + ":" + lastAddr);
    else
      serializer.attribute("ref", firstAddr);
    serializer.endElement("dimension");
    serializer.startElement("sheetViews");
    serializer.startElement("sheetView");
    boolean tabSelected = sheet.isSelected();
    if(tabSelected)
      serializer.booleanAttribute("tabSelected", tabSelected);
    serializer.intAttribute("workbookViewId", 0);
    String topLeft = CellAddress.columnName(sheet.getTopLeftCol()) + ArgbHexUtil.toString(sheet.getTopLeftRow() + 1);
    if(!topLeft.equals("A1"))
      serializer.attribute("topLeftCell", topLeft);
    if(!sheet.isShowGridLines())
      serializer.booleanAttribute("showGridLines", false);
    if(!sheet.isShowRowColHeaders())
      serializer.booleanAttribute("showRowColHeaders", false);
    if(!sheet.isDefaultGridColor())
      serializer.booleanAttribute("defaultGridColor", false);
    // colorId 0x40 is not written; any other id is.
    int colorId = sheet.getColorId();
    if(colorId != 0x40)
      serializer.intAttribute("colorId", colorId);
    if(!sheet.isShowOutlineSymbols())
      serializer.booleanAttribute("showOutlineSymbols", false);
    // Zoom is a fraction turned into a percentage, for example 3/2 gives 150 and is written, while
    // 1/1 gives 100 and is left out. The int cast truncates, so 2/3 gives 66.
    int zoom = (int)((float)sheet.getZoomNum() / sheet.getZoomDen() * 100F);
    if(zoom != 100)
      serializer.intAttribute("zoomScale", zoom);
    if(sheet.hasPanes())
    {
      serializer.startElement("pane");
      int xSplit = sheet.getXSplit();
      int ySplit = sheet.getYSplit();
      int topRow = sheet.getTopRow();
      int leftCol = sheet.getLeftCol();
      if(xSplit != 0)
        serializer.intAttribute("xSplit", xSplit);
      if(ySplit != 0)
        serializer.intAttribute("ySplit", ySplit);
      serializer.attribute("topLeftCell", CellAddress.columnName(leftCol) + ArgbHexUtil.toString(topRow + 1));
      if(sheet.isFrozen())
        serializer.attribute("state", "frozen");
      serializer.endElement("pane");
    }
    // With no sheet selection, no selection element is written.
    SelectionState Selection = sheet.getSelection();
    if(Selection != null)
      writeSelection(serializer, Selection);
    serializer.endElement("sheetView");
    serializer.endElement("sheetViews");
    serializer.startElement("sheetFormatPr");
    // The stored default row height is divided by 20, so a stored 300 writes 15.0.
    serializer.floatAttribute("defaultRowHeight", sheet.getDefaultRowHeight() / 20F);
    if(sheet.isCustomHeight())
      serializer.booleanAttribute("customHeight", true);
    int defaultColWidth = sheet.getDefaultColWidth();
    // A default column width of 8 writes nothing; any other value also sets customWidth.
    if(defaultColWidth != 8)
    {
      serializer.intAttribute("defaultColWidth", defaultColWidth);
      serializer.booleanAttribute("customWidth", true);
    }
    if(sheet.isZeroHeight())
      serializer.booleanAttribute("zeroHeight", true);
    OutlineProperties outlineProperties = sheet.getOutlineProperties();
    if(outlineProperties != null)
    {
      // Outline levels are stored one higher than they are written, so a stored 3 writes 2 and a
      // stored 0 writes nothing.
      int outlineColLevel = outlineProperties.getOutlineLevelCol();
      if(outlineColLevel != 0)
      {
        outlineColLevel--;
        serializer.intAttribute("outlineLevelCol", outlineColLevel);
      }
      int outlineRowLevel = outlineProperties.getOutlineLevelRow();
      if(outlineRowLevel != 0)
      {
        outlineRowLevel--;
        serializer.intAttribute("outlineLevelRow", outlineRowLevel);
      }
    }
    serializer.endElement("sheetFormatPr");
    writeColumns(serializer);
    // Cell data is written by a SheetDataWriter built for this sheet from the same shared string
    // and style writers this writer was given.
    SheetDataWriter sheetDataWriter = new SheetDataWriter(super.context, sharedStringWriter, styleWriter, sheet);
    sheetDataWriter.write(serializer);
    writeSheetProtection(serializer);
    // the sheet's auto filter over its range, which opening reads back
    if (sheet.getRangeEditor().hasPivot()) {
      CellRect filter = sheet.getRangeEditor().getPivot().getRange();
      serializer.startElement("autoFilter");
      serializer.attribute("ref", CellAddress.columnName(filter.getFirstCol()) + (filter.getFirstRow() + 1) + ":"
          + CellAddress.columnName(filter.getLastCol()) + (filter.getLastRow() + 1));
      serializer.endElement("autoFilter");
    }
    writeMergeCells(serializer);
    DataValidationWriter dataValidationWriter = new DataValidationWriter(styleWriter, sheet);
    dataValidationWriter.write(serializer);
    DrawingWriter drawingWriter = new DrawingWriter(sheet, super.context);
    drawingWriter.write(serializer);
    writeHyperlinks(serializer);
    // print options, margins and page setup follow the hyperlinks in the schema's order
    PageSetupWriter pageSetupWriter = new PageSetupWriter(sheet);
    pageSetupWriter.write(serializer);
    // Header and footer are each written only when non-empty. Their shared headerFooter element is
    // left out when both are empty, and the text is escaped with escapeXml.
    HeaderFooter headerFooter = sheet.getHeaderFooter();
    String header = headerFooter.getOddHeader();
    String footer = headerFooter.getOddFooter();
    if((header != null && header.length() > 0) || (footer != null && footer.length() > 0))
    {
      serializer.startElement("headerFooter");
      if(header != null && header.length() > 0)
      {
        serializer.startElement("oddHeader");
        serializer.text(XmlContext.escapeXml(header));
        serializer.endElement("oddHeader");
      }
      if(footer != null && footer.length() > 0)
      {
        serializer.startElement("oddFooter");
        serializer.text(XmlContext.escapeXml(footer));
        serializer.endElement("oddFooter");
      }
      serializer.endElement("headerFooter");
    }
    // drawingRelId is set by write before this call whenever hasDrawingObjects is true.
    if(hasDrawingObjects)
    {
      serializer.startElement("drawing");
      serializer.relAttribute("r", "id", drawingRelId);
      serializer.endElement("drawing");
    }
    if(pictureRelId != null && pictureRelId.length() > 0)
    {
      serializer.startElement("picture");
      serializer.relAttribute("r", "id", pictureRelId);
      serializer.endElement("picture");
      // Clearing it means a later call writes no picture unless write sets a new id first.
      pictureRelId = null;
    }
    serializer.endElement("worksheet");
    serializer.endDocument();
    return true;
  }

  /**
   * URL and file links become external relationships of sheetPart and are written with an r:id.
   * Internal links carry their address as location, plus a display text. Links of any other kind,
   * and links whose relationship cannot be added, are skipped. The hyperlinks wrapper opens at the
   * first written link, so a sheet without any writes no wrapper.
   */
  private boolean writeHyperlinks(XmlSerializer serializer)
  {
    boolean startWritten = false;
    for(Iterator<CellHyperlink> iterator = sheet.getHyperlinks().iterator(); iterator.hasNext();)
    {
      CellHyperlink hyperlink = iterator.next();
      String address = hyperlink.getAddress();
      int row = hyperlink.getRow();
      // Rows are stored 0-based, but the ref uses the row plus one.
      row++;
      int col = hyperlink.getCol();
      String ref = CellAddress.columnName(col) + ArgbHexUtil.toString(row);
      if(hyperlink.isUrl() || hyperlink.isFile())
      {
        Relationship relationship;
        try
        {
          PackageFactory packageFactory = super.context.packageFactory;
          relationship = sheetPart.addExternalRelationship(address, AppConstants.HYPERLINK.getRelationshipType());
        }
        catch(IllegalArgumentException e)
        {
          e.printStackTrace();
          continue;
        }
        if(!startWritten)
        {
          serializer.startElement("hyperlinks");
          startWritten = true;
        }
        serializer.startElement("hyperlink");
        serializer.attribute("ref", ref);
        serializer.relAttribute("r", "id", relationship.getId());
        serializer.endElement("hyperlink");
      } else
      if(hyperlink.isInternal())
      {
        if(!startWritten)
        {
          serializer.startElement("hyperlinks");
          startWritten = true;
        }
        serializer.startElement("hyperlink");
        serializer.attribute("ref", ref);
        serializer.attribute("location", XmlContext.escapeXml(address));
        serializer.attribute("display", XmlContext.escapeXml(hyperlink.getDisplay()));
        serializer.endElement("hyperlink");
      }
    }

    if(startWritten)
      serializer.endElement("hyperlinks");
    return true;
  }

  /**
   * Writes sheetProtection only when a non-empty protection exists. For objects, scenarios and the
   * two select flags, a disallowed action writes true. For every other flag, an allowed action
   * writes false. Flags in their other state write no attribute.
   */
  private boolean writeSheetProtection(XmlSerializer serializer)
  {
    SheetProtection protection = sheet.getProtection();
    if(protection != null && !protection.isEmpty())
    {
      serializer.startElement("sheetProtection");
      // A zero hash writes no password attribute.
      if(protection.passwordHash != 0)
        try
        {
          // The cast to short sign-extends negative hashes, so toHexString gives 8 digits and only
          // the last 4 are kept. For example, 0xCC3D gives "ffffcc3d" and then "cc3d". Hashes
          // below 0x1000 are padded with leading zeros to 4 digits: 0xABC gives "0abc".
          String hashStr = Integer.toHexString((short)protection.passwordHash);
          if(hashStr.length() > 4)
            hashStr = hashStr.substring(hashStr.length() - 4);
          while(hashStr.length() < 4)
            hashStr = "0" + hashStr;
          serializer.attribute("password", hashStr);
        }
        catch(Exception e) { }
      serializer.booleanAttribute("sheet", protection.sheetProtected);
      if(!protection.isObjectsAllowed())
        serializer.booleanAttribute("objects", true);
      if(!protection.isScenariosAllowed())
        serializer.booleanAttribute("scenarios", true);
      if(protection.isFormatCellsAllowed())
        serializer.booleanAttribute("formatCells", false);
      if(protection.isFormatColumnsAllowed())
        serializer.booleanAttribute("formatColumns", false);
      if(protection.isFormatRowsAllowed())
        serializer.booleanAttribute("formatRows", false);
      if(protection.isInsertColumnsAllowed())
        serializer.booleanAttribute("insertColumns", false);
      if(protection.isInsertRowsAllowed())
        serializer.booleanAttribute("insertRows", false);
      if(protection.isInsertHyperlinksAllowed())
        serializer.booleanAttribute("insertHyperlinks", false);
      if(protection.isDeleteColumnsAllowed())
        serializer.booleanAttribute("deleteColumns", false);
      if(protection.isDeleteRowsAllowed())
        serializer.booleanAttribute("deleteRows", false);
      if(!protection.isSelectLockedCellsAllowed())
        serializer.booleanAttribute("selectLockedCells", true);
      if(protection.isSortAllowed())
        serializer.booleanAttribute("sort", false);
      if(protection.isAutoFilterAllowed())
        serializer.booleanAttribute("autoFilter", false);
      if(protection.isPivotTablesAllowed())
        serializer.booleanAttribute("pivotTables", false);
      if(!protection.isSelectUnlockedCellsAllowed())
        serializer.booleanAttribute("selectUnlockedCells", true);
      serializer.endElement("sheetProtection");
    }
    return true;
  }

  /**
   * Requests the merged ranges within the EXCEL97 maximum row and column counts and writes them in
   * the order collect returns them, with their count on the wrapper. If none are found, nothing is
   * written.
   */
  private boolean writeMergeCells(XmlSerializer serializer)
  {
    MergedRegions mergeAreas = sheet.getMerges();
    CellRange requestRange = new CellRange(0, 0, ExcelVersion.EXCEL97.getMaxRows(), ExcelVersion.EXCEL97.getMaxCols());
    List<CellRange> ranges = new ArrayList<CellRange>();
    mergeAreas.collect(requestRange, ranges);
    int size = ranges.size();
    if(size != 0)
    {
      CellRect mergeRanges[] = new CellRect[size];
      for(int i = 0; i < size; i++)
      {
        CellRange cellRange = ranges.get(i);
        mergeRanges[i] = new CellRect(cellRange.firstCell.row, cellRange.lastCell.row, cellRange.firstCell.col, cellRange.lastCell.col);
      }

      serializer.startElement("mergeCells");
      serializer.intAttribute("count", size);
      for(int i = 0; i < size; i++)
      {
        CellRect rect = mergeRanges[i];
        int leftCol = rect.getFirstCol();
        int topRow = rect.getFirstRow();
        int rightCol = rect.getLastCol();
        int bottomRow = rect.getLastRow();
        String left = CellAddress.columnName(leftCol) + ArgbHexUtil.toString(topRow + 1);
        // Unlike the other refs here, a merge is always written as start:end, even when both
        // corners are the same cell.
        String right = left + ":" + CellAddress.columnName(rightCol);
        right += ArgbHexUtil.toString(bottomRow + 1);
        serializer.startElement("mergeCell");
        serializer.attribute("ref", right);
        serializer.endElement("mergeCell");
      }

      serializer.endElement("mergeCells");
    }
    return true;
  }

  /**
   * Writes one col element for each non-null ColumnInfo, covering a single column, with a hidden
   * flag, width, outline level and style index. The cols element opens at the first entry. When
   * any entry was written, a final col entry closes the list.
   */
  private boolean writeColumns(XmlSerializer serializer)
  {
    ColumnInfo[] columnInfos = sheet.getColumnInfos();
    if(columnInfos != null && columnInfos.length != 0)
    {
      boolean isWritten = false;
      for(int i = 0; i < columnInfos.length; i++)
      {
        ColumnInfo columnInfo = columnInfos[i];
        if(columnInfo != null)
        {
          if(!isWritten)
          {
            serializer.startElement("cols");
            isWritten = true;
          }
          // Column indexes are stored 0-based; min and max use the index plus one and are always
          // equal.
          int colIndex = columnInfo.getIndex() + 1;
          boolean hidden = columnInfo.isHidden() ? true : false;
          serializer.startElement("col");
          serializer.intAttribute("min", colIndex);
          serializer.intAttribute("max", colIndex);
          if(hidden)
            serializer.booleanAttribute("hidden", hidden);
          // Stored in 1/256 of a character: 2048 writes 8.0; a column with no width of its own
          // (-1) has the default 8.43 characters, as the .xls writer gives it.
          serializer.floatAttribute("width", (columnInfo.getWidth() >= 0 ? columnInfo.getWidth() : 2340) / 256F);
          int colOutlineLevel = columnInfo.getOutlineLevel();
          if(colOutlineLevel != 0)
            serializer.intAttribute("outlineLevel", colOutlineLevel);
          short formatId = columnInfo.getStyle();
          CellFormat format = super.context.workbook.getCalcState().getFormat(formatId);
          // The style index is looked up in the style writer's table by format and id. A format id
          // the calc state returns no format for writes style 0.
          int styleIndex = format != null ? styleWriter.getStyleTable().indexOf(format, formatId) : 0;
          serializer.intAttribute("style", styleIndex);
          serializer.endElement("col");
        }
      }

      if(isWritten)
      {
        // hide the columns from 257 up to the last one
        serializer.startElement("col");
        serializer.intAttribute("min", 257);
        serializer.intAttribute("max", 16384);
        serializer.intAttribute("width", 9);
        serializer.intAttribute("style", 0);
        serializer.booleanAttribute("hidden", true);
        serializer.endElement("col");
        serializer.endElement("cols");
      }
    }
    return true;
  }

  /**
   * Must run before write: it sets the index used to create the sheet's parts and loads the sheet
   * from the workbook.
   */
  final void init(int sheetIndex)
  {
    this.sheetIndex = sheetIndex;
    sheet = super.context.workbook.getSheet(sheetIndex);
  }

  @Override
  public final boolean write()
  {
    try
    {
      sheetPart = super.context.packageFactory.createWorksheetPart(sheetIndex);
    }
    catch(PackageException ex)
    {
      return super.context.reportError(ex);
    }
    byte imageData[] = sheet.getImageData();
    // The do/while(false) lets break skip the image step. With no image data, or when its parts
    // cannot be created, no picture relationship is recorded.
    do
    {
      if(imageData == null || imageData.length == 0)
        break;
      // The id is taken before the parts are created, so it is used up even if creation fails.
      int imagePartId = WorksheetWriter.nextPartId++;
      int imageType = sheet.getImageFormat();
      Relationship relationship;
      OutputPart imagePart;
      try
      {
        PackageFactory packageFactory = super.context.packageFactory;
        relationship = packageFactory.createImageRelationship(sheetPart, imagePartId, imageType);
        OutputPart relationshipPart = sheetPart;
        imagePart = packageFactory.createImagePart(imagePartId, imageType);
      }
      catch(PackageException e)
      {
        e.printStackTrace();
        break;
      }

      OutputStream imageWriter = imagePart.getOutputStream();
      try
      {
        imageWriter.write(imageData);
        imageWriter.flush();
      }
      catch(IOException e)
      {
        e.printStackTrace();
      }
      // This is set even when writing the image bytes failed above, so the picture element still
      // refers to this part.
      pictureRelId = relationship.getId();
    } while(false);
    boolean hasDrawingObjects = false;
    Iterator<DrawingObject> iterator = sheet.getDrawing().getObjects().iterator();
    // Stops at the first chart or image object; other drawing object kinds do not count.
    do
    {
      if(!iterator.hasNext())
        break;
      DrawingObject drawing = iterator.next();
      if((drawing instanceof ChartObject) || (drawing instanceof ImageObject))
      {
        hasDrawingObjects = true;
        break;
      }
    } while(true);
    // Without such objects, no drawing relationship or comments part is created and no comments
    // are written.
    if(!hasDrawingObjects)
    {
      writeWorksheet(sheetPart, hasDrawingObjects);
      return true;
    }
    OutputPart commentsPart;
    try
    {
      PackageFactory packageFactory = super.context.packageFactory;
      Relationship relationship;
      // The drawing part name is the default file name with its first '#' replaced by
      // ArgbHexUtil.toString of the sheet index plus one.
      relationship = sheetPart.addRelationship(FieldKeys.of(AppConstants.DRAWING.getDefaultFileName().replaceFirst("#", ArgbHexUtil.toString(sheetIndex + 1))), AppConstants.DRAWING.getContentType(), AppConstants.DRAWING.getRelationshipType());
      String drawingId = relationship.getId();
      this.drawingRelId = drawingId;
      commentsPart = super.context.packageFactory.createCommentsPart(sheetIndex);
    }
    catch(PackageException ex)
    {
      return super.context.reportError(ex);
    }
    // The worksheet is written only after drawingRelId is set, because writeWorksheet puts that id
    // in the drawing element.
    writeWorksheet(sheetPart, hasDrawingObjects);
    CommentsWriter commentsWriter = new CommentsWriter(super.context, commentsPart, sheet);
    if(!commentsWriter.write())
      return false;
    return true;
  }

}
