/*
 * Reads a worksheet's XML element tree into the current sheet of a WorkbookReader through a tree
 * of ElementHandler objects. getChildHandler maps each child element id to a handler, and those
 * handlers copy attributes or text into the sheet, its header/footer and print setup, or the
 * workbook. Handlers built in the constructor are reused for every matching element and keep their
 * state, while the others are made new each time. Inner classes share the parser's fields: the
 * protection handler sets protectionEnabled for the cell settings handler, and the sheet view
 * handler records pane split values that the selection handler reads. So pane and protection
 * elements must come before the elements that use them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class WorksheetParser implements ElementHandler {
   /**
    * Together with x and y, set from paneHandler when a selection child is requested after a pane
    * element; PaneHandler reads all three to decide which selection to apply.
    */
   private boolean frozenPanes;
   private PaneSplitHandler paneHandler;
   private PaneHandler selectionHandler;
   /**
    * Set once a pane element is seen and only cleared by the SheetViewHandler constructor, so it
    * stays true for any later view parsed by this parser.
    */
   private boolean paneSeen;
   String topLeftCellRef;
   private int x;
   private int y;
   private Sheet sheet;
   private WorkbookReader workbook;
   private ViewChildDispatchHandler viewChildDispatcher;
   private SheetViewHandler sheetViewHandler;
   private SheetPropertiesHandler sheetPropsHandler;
   private CellSettingsHandler cellSettingsHandler;
   private PrintOptionsHandler printOptionsHandler;
   private ViewOptionsHandler viewOptionsHandler;
   private PaneForwarderHandler paneForwarder;
   private DataElementHandler dataHandler;
   private RowColumnHandler rowColHandler;
   private MergeCellsHandler mergeHandler;
   private SelectionHandler selectionCellHandler;
   private ZoomHandler zoomHandler;
   /**
    * Set by SheetProtectionHandler and handed to cellSettingsHandler.init at each 4770 element, so
    * it only takes effect if the protection element was parsed earlier.
    */
   private boolean protectionEnabled;
   private SheetDataHandler sheetDataHandler;

   public WorksheetParser(WorkbookReader workbook, Map<String, String> map) {
      this.workbook = workbook;
      // Every sheet-bound handler captures the sheet that is current at construction, so one
      // parser serves a single sheet.
      this.sheet = workbook.getCurrentSheet();
      this.viewChildDispatcher = new ViewChildDispatchHandler((byte)0);
      // Constructing the view handler also fills this parser's paneHandler and selectionHandler
      // fields, so those exist only from this line on.
      this.sheetViewHandler = new SheetViewHandler();
      this.sheetPropsHandler = new SheetPropertiesHandler(workbook);
      this.cellSettingsHandler = new CellSettingsHandler(this.sheet);
      this.printOptionsHandler = new PrintOptionsHandler(this.sheet);
      this.viewOptionsHandler = new ViewOptionsHandler(this.sheet);
      this.paneForwarder = new PaneForwarderHandler((byte)0);
      this.dataHandler = new DataElementHandler(this.sheet, map);
      this.rowColHandler = new RowColumnHandler(this.sheet, workbook);
      this.mergeHandler = new MergeCellsHandler(this.sheet);
      this.selectionCellHandler = new SelectionHandler((byte)0);
      this.zoomHandler = new ZoomHandler((byte)0);
      this.protectionEnabled = false;
      this.sheetDataHandler = new SheetDataHandler(this.workbook);
   }

   /**
    * Parses the reference anew on each call; PaneHandler calls both methods with the same text.
    */
   private int rowOf(String ref) {
      return new CellAddress(ref).getRow();
   }

   private int columnOf(String ref) {
      return new CellAddress(ref).getColumn();
   }

   /**
    * The parser's own element carries nothing it uses; its text, attributes and end tag are
    * ignored, and all work happens in the child handlers returned below.
    */
   @Override
   public final void characters(String text) {
   }

   @Override
   public final void startElement(int elementId, XmlNode attributes) {
   }

   /**
    * Handlers taken from fields are shared across every occurrence of their element and keep
    * state, while the ones created with new start fresh each time. Ids not listed return null.
    */
   @Override
   public final ElementHandler getChildHandler(int elementId) {
      Object handler = null;
      switch(elementId) {
      case 4594:
         handler = this.selectionCellHandler;
         break;
      case 4601:
         handler = new SheetPartHandler(this.sheet);
         break;
      case 4768:
         handler = this.viewChildDispatcher;
         break;
      case 4769:
         handler = new SheetChildHandler((byte)0);
         break;
      case 4770:
         // Init runs on every occurrence, so the shared handler sees the current protection flag,
         // which is true only if a protection element has already been parsed.
         this.cellSettingsHandler.init(this.protectionEnabled);
         handler = this.cellSettingsHandler;
         break;
      case 4771:
         // Rebinds the shared properties handler to this parser's sheet before use, since it was
         // built from the workbook alone.
         this.sheetPropsHandler.setSheet(this.sheet);
         handler = this.sheetPropsHandler;
         break;
      case 4772:
         handler = this.sheetDataHandler;
         break;
      case 4773:
         handler = this.printOptionsHandler;
         break;
      case 4776:
         handler = this.rowColHandler;
         break;
      case 4777:
         handler = new SheetFormatHandler((byte)0);
         break;
      case 4778:
         handler = new PageMarginsHandler((byte)0);
         break;
      case 4779:
         handler = new PageSetupHandler((byte)0);
         break;
      case 4780:
         handler = new HeaderFooterHandler((byte)0);
         break;
      case 4788:
         handler = new FileNameHandler((byte)0);
         break;
      case 4793:
         handler = this.viewOptionsHandler;
         break;
      case 4794:
         handler = this.mergeHandler;
         break;
      case 4795:
         handler = this.paneForwarder;
         break;
      case XmlTokenReader.DATA_VALIDATIONS:
         handler = new DataValidationsHandler(this.sheet);
         break;
      case XmlTokenReader.AUTO_FILTER:
         // The sheet's auto filter over its range; the rows it hides came with the rows.
         handler = new DefaultElementHandler() {
            @Override
            public void startElement(int elementId, XmlNode attributes) {
               // Only a value containing a colon, such as A1:D20, counts as a range; a single-cell
               // value like A1 is ignored.
               XmlNode ref = attributes.getAttribute(4100);
               if (ref != null && ref.toString().contains(":")) {
                  WorksheetParser.this.sheet.getRangeEditor().createPivotFromRange(CellRect.parse(ref.toString()));
               }
            }
         };
      }

      return (ElementHandler)handler;
   }

   @Override
   public final void endElement(int elementId) {
   }

   /**
    * Delegates to the shared sheet data handler, so the count reflects the rows it has collected
    * so far.
    */
   public final int getDataRowCount() {
      return this.sheetDataHandler.getRowCount();
   }

   public final SheetDataHandler getSheetDataHandler() {
      return this.sheetDataHandler;
   }

   /**
    * Sets the sheet's dimensions from attribute 4100, with the end row and end column passed as
    * one past the last.
    */
   private final class SelectionHandler extends DefaultElementHandler {
      private SelectionHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         XmlNode refNode = attributes.getAttribute(4100);
         if (refNode != null) {
            String ref = refNode.toString();
            if (ref.contains(":")) {
               CellRect range = CellRect.parse(refNode.toString());
               // Caps the last row at 65535 and the last column at 255 before adding one. For
               // example, a last row of 70000 and a last column of 300 give end bounds 65536 and
               // 256. The first row and first column are passed unchanged.
               int lastRow = range.getLastRow() <= '\uffff' ? range.getLastRow() : '\uffff';
               int lastColumn = range.getLastColumn() <= 255 ? range.getLastColumn() : 255;
               WorksheetParser.this.sheet.setDimensions(range.getFirstRow(), range.getFirstColumn(), lastRow + 1, lastColumn + 1);
            } else {
               // A single cell gives a one-by-one area: row r and column c yield bounds r to r+1
               // and c to c+1.
               int row = CellValueParser.parseRowIndex(ref);
               int column = CellValueParser.getColumnIndex(ref);
               WorksheetParser.this.sheet.setDimensions(row, column, row + 1, column + 1);
            }
         }

      }

      /**
       * Lets the outer class create the handler; the byte argument is ignored.
       */
      SelectionHandler(byte unused) {
         this();
      }
   }

   /**
    * Reads no attributes itself and only passes child 4955 on to the shared data handler, which
    * was built with the constructor's map.
    */
   private final class PaneForwarderHandler extends DefaultElementHandler {
      private PaneForwarderHandler() {
      }

      @Override
      public final ElementHandler getChildHandler(int elementId) {
         return (ElementHandler)(elementId == 4955 ? WorksheetParser.this.dataHandler : null);
      }

      PaneForwarderHandler(byte unused) {
         this();
      }
   }

   private final class ZoomHandler extends DefaultElementHandler {
      private ZoomHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         // A parsed value of 64 leaves the sheet's tab color as it was; any other value is stored.
         int color = ColorParser.parseColor(attributes);
         if (color != 64) {
            WorksheetParser.this.sheet.setTabColor(color);
         }

      }

      ZoomHandler(byte unused) {
         this();
      }
   }

   /**
    * Passes child 4830 to the shared color handler, and 4831 and 4832 to new protection and print
    * flag handlers; other ids get null.
    */
   private final class ViewChildDispatchHandler extends DefaultElementHandler {
      private ViewChildDispatchHandler() {
      }

      @Override
      public final ElementHandler getChildHandler(int elementId) {
         return (ElementHandler)(elementId == 4830 ? WorksheetParser.this.zoomHandler : (elementId == 4831 ? new SheetProtectionHandler((byte)0) : (elementId == 4832 ? new PrintSetupFlagsHandler((byte)0) : null)));
      }

      ViewChildDispatchHandler(byte unused) {
         this();
      }
   }

   /**
    * One instance is reused for every selection element, so its fields carry over. paneType keeps
    * the last value read, which is 3 until one is seen. row and column keep the previous active
    * cell when attribute 4877 is absent.
    */
   private final class PaneHandler extends DefaultElementHandler {
      XmlNode attribute;
      String paneName;
      ArrayList<CellRect> selectionRanges = new ArrayList();
      byte paneType = 3;
      SelectionRanges cellAddress;
      int row;
      int column;

      private PaneHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         // The first range stays active when no range contains the active cell.
         int activeIndex = 0;
         this.paneName = null;
         if ((this.attribute = attributes.getAttribute(4842)) != null) {
            this.paneName = this.attribute.toString();
            this.paneType = PaneType.fromName(this.paneName);
         }

         // Only the selection that belongs to the pane in use is applied
         if (!WorksheetParser.this.paneSeen || (!WorksheetParser.this.frozenPanes ? this.paneName == null || this.paneName.equals("activePane") : WorksheetParser.this.x == 0 || WorksheetParser.this.y == 0 || this.paneName != null && this.paneName.equals("bottomRight"))) {
            this.selectionRanges.clear();
            if ((this.attribute = attributes.getAttribute(4877)) != null) {
               String ref = this.attribute.toString();
               this.row = WorksheetParser.this.rowOf(ref);
               this.column = WorksheetParser.this.columnOf(ref);
               // An active cell past row 65535 or column 255 drops the whole element, including
               // its ranges. The range list has already been cleared by then.
               if (this.row > 65535 || this.column > 255) {
                  return;
               }
               // Held until a range list is read; if attribute 4735 is missing, it stays set and
               // the next element reuses it instead of the 0,0 default.
               this.cellAddress = new SelectionRanges(this.row, this.column);
            }

            if ((this.attribute = attributes.getAttribute(4735)) != null) {
               // Ranges without an active cell get a 0,0 holder, but the active row and column set
               // below still come from the row and column fields.
               if (this.cellAddress == null) {
                  this.cellAddress = new SelectionRanges(0, 0);
               }

               String refs = this.attribute.toString();
               int start = 0;

               // The ranges are separated by single spaces
               for(int index = 0; index < refs.length(); ++index) {
                  if (refs.charAt(index) == ' ') {
                     String part = refs.substring(start, index);
                     start = index + 1;
                     CellRect range = CellRect.parse(part);
                     this.selectionRanges.add(CellRangeUtil.normalize(range));
                  }

                  if (index == refs.length() - 1) {
                     CellRect lastRange = CellRect.parse(refs.substring(start, index + 1));
                     this.selectionRanges.add(CellRangeUtil.normalize(lastRange));
                  }
               }

               // Uses the pane type from this element, or the one kept from an earlier element
               // when this one names no pane.
               this.cellAddress.setPane(this.paneType);
               int rangeIndex = 0;

               // With ranges A1:B2 and D4 and active cell D4, the index becomes 1.
               for(int count = this.selectionRanges.size(); rangeIndex < count; ++rangeIndex) {
                  if (this.selectionRanges.get(rangeIndex).contains(this.row, this.column)) {
                     activeIndex = rangeIndex;
                     break;
                  }
               }

               this.cellAddress.setRanges(this.selectionRanges);
               this.cellAddress.setActiveRangeIndex((short)activeIndex);
               this.cellAddress.setActiveRow(this.row);
               this.cellAddress.setActiveColumn((short)this.column);
               SelectionState selection = SelectionState.from(this.cellAddress);
               WorksheetParser.this.sheet.setSelection(selection);
               // Cleared so the next element starts without a carried-over holder.
               this.cellAddress = null;
            }

         }
      }

      PaneHandler(byte unused) {
         this();
      }
   }

   /**
    * Applies view attributes to the sheet and tracks pane state for selections; its constructor
    * resets paneSeen and frozenPanes once, for the parser's lifetime.
    */
   private final class SheetViewHandler extends DefaultElementHandler {
      public SheetViewHandler() {
         WorksheetParser.this.paneHandler = new PaneSplitHandler(WorksheetParser.this.workbook);
         WorksheetParser.this.selectionHandler = WorksheetParser.this.new PaneHandler((byte)0);
         WorksheetParser.this.paneSeen = false;
         WorksheetParser.this.frozenPanes = false;
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         XmlNode topLeftNode = attributes.getAttribute(4857);
         if (topLeftNode != null) {
            int topRow = CellValueParser.parseRowIndex(topLeftNode.toString());
            // The top row and the left column are each dropped on their own when past 65535 or
            // 255; the other one still applies.
            if (topRow < 65536) {
               WorksheetParser.this.sheet.setTopRow(topRow);
            }

            int leftColumn = CellValueParser.getColumnIndex(topLeftNode.toString());
            if (leftColumn < 256) {
               WorksheetParser.this.sheet.setLeftColumn(leftColumn);
            }
         }

         XmlNode gridlinesNode = attributes.getAttribute(4847);
         if (gridlinesNode != null) {
            WorksheetParser.this.sheet.setShowGridlines(gridlinesNode.toBoolean());
         }

         XmlNode headersNode = attributes.getAttribute(4848);
         if (headersNode != null) {
            WorksheetParser.this.sheet.setShowRowColHeaders(headersNode.toBoolean());
         }

         XmlNode rightToLeftNode = attributes.getAttribute(4854);
         if (rightToLeftNode != null) {
            WorksheetParser.this.sheet.setRightToLeft(rightToLeftNode.toBoolean());
         }

         XmlNode colorIndexNode = attributes.getAttribute(4858);
         if (colorIndexNode != null) {
            WorksheetParser.this.sheet.setViewColorIndex(colorIndexNode.toInt());
         }

         XmlNode zoomNode = attributes.getAttribute(4859);
         if (zoomNode != null) {
            // The attribute value goes in as the first argument with 100 as the second; the value
            // is narrowed to short.
            WorksheetParser.this.sheet.setZoom((short)zoomNode.toInt(), (short)100);
         }

         XmlNode selectedNode = attributes.getAttribute(4851);
         if (selectedNode != null) {
            WorksheetParser.this.sheet.setSelected(selectedNode.toBoolean());
         }

         XmlNode zerosNode = attributes.getAttribute(4853);
         if (zerosNode != null) {
            WorksheetParser.this.sheet.setShowZeros(zerosNode.toBoolean());
         }

      }

      @Override
      public final ElementHandler getChildHandler(int elementId) {
         Object handler = null;
         // Marks paneSeen before returning the shared split handler, which then reads the pane's
         // attributes.
         if (elementId == 4842) {
            WorksheetParser.this.paneSeen = true;
            handler = WorksheetParser.this.paneHandler;
         } else if (elementId == 4843) {
            // Split values are copied only once some pane element has been seen, and only when a
            // selection child is requested, so a pane must precede the selections it should
            // affect.
            if (WorksheetParser.this.paneSeen) {
               WorksheetParser.this.x = WorksheetParser.this.paneHandler.getXSplit();
               WorksheetParser.this.y = WorksheetParser.this.paneHandler.getYSplit();
               WorksheetParser.this.topLeftCellRef = WorksheetParser.this.paneHandler.getTopLeftCell();
               WorksheetParser.this.frozenPanes = WorksheetParser.this.paneHandler.isFrozen();
            }

            handler = WorksheetParser.this.selectionHandler;
         }

         return (ElementHandler)handler;
      }

      @Override
      public final void endElement(int elementId) {
      }
   }

   private final class PrintSetupFlagsHandler extends DefaultElementHandler {
      private PrintSetupFlagsHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         // A true 4887 attribute sets both fit width and fit height to 1; a false or absent one
         // leaves them as they were.
         PrintSetup printSetup = WorksheetParser.this.sheet.getHeaderFooter().getPrintSetup();
         XmlNode fitNode = attributes.getAttribute(4887);
         if (fitNode != null && fitNode.toBoolean()) {
            printSetup.setFitWidth((short)1);
            printSetup.setFitHeight((short)1);
         }

         attributes.getAttribute(4886);
      }

      PrintSetupFlagsHandler(byte unused) {
         this();
      }
   }

   private final class SheetProtectionHandler extends DefaultElementHandler {
      private SheetProtectionHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         // Marks protection for later cell settings elements, then stores outline flags, each
         // defaulting to true when its attribute is absent.
         WorksheetParser.this.protectionEnabled = true;
         boolean summaryBelow = true;
         XmlNode belowNode = attributes.getAttribute(4884);
         if (belowNode != null) {
            summaryBelow = belowNode.toBoolean();
            if (!summaryBelow) {
               summaryBelow = false;
            }
         }

         boolean summaryRight = true;
         XmlNode rightNode = attributes.getAttribute(4885);
         if (rightNode != null) {
            summaryRight = rightNode.toBoolean();
            if (!summaryRight) {
               summaryRight = summaryRight;
            }
         }

         OutlineSettings settings = new OutlineSettings();
         settings.setSummaryBelow(summaryBelow);
         settings.setSummaryRight(summaryRight);
         WorksheetParser.this.sheet.setOutlineSettings(settings);
      }

      SheetProtectionHandler(byte unused) {
         this();
      }
   }

   /**
    * Passes only child 4841 to the shared view handler, so every view element is handled by that
    * one object and its state.
    */
   private final class SheetChildHandler extends DefaultElementHandler {
      private SheetChildHandler() {
      }

      @Override
      public final ElementHandler getChildHandler(int elementId) {
         Object handler = null;
         if (elementId == 4841) {
            handler = WorksheetParser.this.sheetViewHandler;
         }

         return (ElementHandler)handler;
      }

      SheetChildHandler(byte unused) {
         this();
      }
   }

   private final class FileNameHandler extends DefaultElementHandler {
      private FileNameHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         // Stores attribute 8193 on the workbook, not on the sheet.
         XmlNode nameNode = attributes.getAttribute(8193);
         if (nameNode != null) {
            WorksheetParser.this.workbook.setFileName(nameNode.toString());
         }

      }

      FileNameHandler(byte unused) {
         this();
      }
   }

   private final class SheetFormatHandler extends DefaultElementHandler {
      private SheetFormatHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         // Centering flags go to the header/footer object and resolutions go to its print setup,
         // each only when present.
         HeaderFooter headerFooter = WorksheetParser.this.sheet.getHeaderFooter();
         PrintSetup printSetup = headerFooter.getPrintSetup();
         XmlNode horizontalNode = attributes.getAttribute(4979);
         if (horizontalNode != null) {
            headerFooter.setHorizontallyCentered(horizontalNode.toBoolean());
         }

         XmlNode verticalNode = attributes.getAttribute(4978);
         if (verticalNode != null) {
            headerFooter.setVerticallyCentered(verticalNode.toBoolean());
         }

         XmlNode horizontalResolutionNode = attributes.getAttribute(4995);
         if (horizontalResolutionNode != null) {
            printSetup.setHorizontalResolution(horizontalResolutionNode.toShort());
         }

         XmlNode verticalResolutionNode = attributes.getAttribute(4996);
         if (verticalResolutionNode != null) {
            printSetup.setVerticalResolution(verticalResolutionNode.toShort());
         }

      }

      SheetFormatHandler(byte unused) {
         this();
      }
   }

   private final class PageMarginsHandler extends DefaultElementHandler {
      private PageMarginsHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         // Header and footer margins go to the print setup, while the right, left, bottom and top
         // margins go to the header/footer object.
         HeaderFooter headerFooter = WorksheetParser.this.sheet.getHeaderFooter();
         PrintSetup printSetup = headerFooter.getPrintSetup();
         XmlNode headerNode = attributes.getAttribute(4670);
         if (headerNode != null) {
            printSetup.setHeaderMargin(headerNode.toDouble());
         }

         XmlNode footerNode = attributes.getAttribute(4975);
         if (footerNode != null) {
            printSetup.setFooterMargin(footerNode.toDouble());
         }

         XmlNode rightNode = attributes.getAttribute(4950);
         if (rightNode != null) {
            headerFooter.setRightMargin(rightNode.toDouble());
         }

         XmlNode leftNode = attributes.getAttribute(4118);
         if (leftNode != null) {
            headerFooter.setLeftMargin(leftNode.toDouble());
         }

         XmlNode bottomNode = attributes.getAttribute(4974);
         if (bottomNode != null) {
            headerFooter.setBottomMargin(bottomNode.toDouble());
         }

         XmlNode topNode = attributes.getAttribute(4973);
         if (topNode != null) {
            headerFooter.setTopMargin(topNode.toDouble());
         }

      }

      PageMarginsHandler(byte unused) {
         this();
      }
   }

   private final class PageSetupHandler extends DefaultElementHandler {
      private PageSetupHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         PrintSetup printSetup = WorksheetParser.this.sheet.getHeaderFooter().getPrintSetup();
         XmlNode orientationNode = attributes.getAttribute(4988);
         // Only "landscape", in any letter case, changes the orientation; any other value leaves
         // portrait unchanged.
         if (orientationNode != null && orientationNode.toString().equalsIgnoreCase("landscape")) {
            printSetup.setPortrait(false);
         }

         XmlNode paperSizeNode = attributes.getAttribute(4981);
         if (paperSizeNode != null) {
            printSetup.setPaperSize(paperSizeNode.toShort());
         }

         XmlNode fitWidthNode = attributes.getAttribute(4985);
         if (fitWidthNode != null) {
            printSetup.setFitWidth(fitWidthNode.toShort());
         }

         XmlNode fitHeightNode = attributes.getAttribute(4986);
         if (fitHeightNode != null) {
            printSetup.setFitHeight(fitHeightNode.toShort());
         }

         XmlNode pageOrderNode = attributes.getAttribute(4987);
         if (pageOrderNode != null) {
            // True only for "overThenDown", ignoring case; any other value that is present sets
            // false.
            printSetup.setLeftToRight(pageOrderNode.toString().equalsIgnoreCase("overThenDown"));
         }

         XmlNode scaleNode = attributes.getAttribute(4919);
         if (scaleNode != null) {
            printSetup.setScale(scaleNode.toShort());
         }

         XmlNode blackAndWhiteNode = attributes.getAttribute(4990);
         if (blackAndWhiteNode != null) {
            printSetup.setBlackAndWhite(blackAndWhiteNode.toBoolean());
         }

         XmlNode copiesNode = attributes.getAttribute(4997);
         if (copiesNode != null) {
            // The range check runs on the long before narrowing, so 40000 or 0 become 1 instead of
            // wrapping, and 5 stays 5.
            long copies = copiesNode.toLong();
            // Values outside 1..32767 fall back to 1
            printSetup.setCopies((short)((int)(copies >= 1L && copies <= 32767L ? copies : 1L)));
         }

      }

      PageSetupHandler(byte unused) {
         this();
      }
   }

   /**
    * Each characters call replaces the footer text instead of appending to it.
    */
   private final class PrintFooterHandler extends DefaultElementHandler {
      private PrintFooterHandler() {
      }

      @Override
      public final void characters(String text) {
         HeaderFooter headerFooter = WorksheetParser.this.sheet.getHeaderFooter();
         headerFooter.setFooterText(text);
      }

      PrintFooterHandler(byte unused) {
         this();
      }
   }

   /**
    * Each characters call replaces the header text instead of appending to it.
    */
   private final class PrintHeaderHandler extends DefaultElementHandler {
      private PrintHeaderHandler() {
      }

      @Override
      public final void characters(String text) {
         HeaderFooter headerFooter = WorksheetParser.this.sheet.getHeaderFooter();
         headerFooter.setHeaderText(text);
      }

      PrintHeaderHandler(byte unused) {
         this();
      }
   }

   private final class HeaderFooterHandler extends DefaultElementHandler {
      private HeaderFooterHandler() {
      }

      @Override
      public final void startElement(int elementId, XmlNode attributes) {
         XmlNode firstFlagNode = attributes.getAttribute(5004);
         if (firstFlagNode != null) {
            firstFlagNode.toBoolean();
         }

         XmlNode secondFlagNode = attributes.getAttribute(5005);
         if (secondFlagNode != null) {
            secondFlagNode.toBoolean();
         }

      }

      /**
       * Child 4998 goes to a new footer handler and 4999 to a new header handler; other ids get
       * null.
       */
      @Override
      public final ElementHandler getChildHandler(int elementId) {
         Object handler = null;
         switch(elementId) {
         case 4998:
            handler = WorksheetParser.this.new PrintFooterHandler((byte)0);
            break;
         case 4999:
            handler = WorksheetParser.this.new PrintHeaderHandler((byte)0);
         }

         return (ElementHandler)handler;
      }

      HeaderFooterHandler(byte unused) {
         this();
      }
   }
}
