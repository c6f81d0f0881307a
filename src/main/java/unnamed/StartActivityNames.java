/*
 * Holds start-activity class names and process-name suffixes for four document kinds: writer,
 * spreadsheet, presentation and PDF. Each kind has a pair of arrays with twenty entries each, and
 * index k in both holds the number k+1, so one index picks a matching activity and process. The
 * class holds data only and has no methods.
 */
package unnamed;

/**
 * Anyone adding a slot must extend both arrays of a kind together, or the same index would stop
 * naming the same number in each.
 */
public final class StartActivityNames {
    /**
     * Index 0 holds StartWriterActivity1 and index 19 holds StartWriterActivity20, so slot number
     * n sits at index n-1.
     */
    public static final String[] WRITER_ACTIVITY_CLASSES = {
        "cn.norvavio.moffice.startactivity.writer.StartWriterActivity1", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity2", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity3", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity4",
        "cn.norvavio.moffice.startactivity.writer.StartWriterActivity5", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity6", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity7", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity8",
        "cn.norvavio.moffice.startactivity.writer.StartWriterActivity9", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity10", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity11", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity12",
        "cn.norvavio.moffice.startactivity.writer.StartWriterActivity13", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity14", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity15", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity16",
        "cn.norvavio.moffice.startactivity.writer.StartWriterActivity17", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity18", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity19", "cn.norvavio.moffice.startactivity.writer.StartWriterActivity20"
    };
    /**
     * Each suffix starts with a colon, the form Android uses for an app-private process name.
     * Index k ends in k+1, lining up with WRITER_ACTIVITY_CLASSES.
     */
    public static final String[] WRITER_PROCESS_SUFFIXES = {":writer1", ":writer2", ":writer3", ":writer4", ":writer5", ":writer6", ":writer7", ":writer8", ":writer9", ":writer10", ":writer11", ":writer12", ":writer13", ":writer14", ":writer15", ":writer16", ":writer17", ":writer18", ":writer19", ":writer20"};
    /**
     * Follows the same twenty-entry pattern for spreadsheet activities, numbered 1 to 20 in order.
     */
    public static final String[] SPREADSHEET_ACTIVITY_CLASSES = {
        "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity1", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity2", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity3", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity4",
        "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity5", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity6", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity7", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity8",
        "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity9", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity10", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity11", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity12",
        "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity13", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity14", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity15", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity16",
        "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity17", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity18", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity19", "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity20"
    };
    /**
     * Pairs with SPREADSHEET_ACTIVITY_CLASSES by index; for example, index 4 holds ":spreadsheet5"
     * alongside StartSpreadsheetActivity5.
     */
    public static final String[] SPREADSHEET_PROCESS_SUFFIXES = {":spreadsheet1", ":spreadsheet2", ":spreadsheet3", ":spreadsheet4", ":spreadsheet5", ":spreadsheet6", ":spreadsheet7", ":spreadsheet8", ":spreadsheet9", ":spreadsheet10", ":spreadsheet11", ":spreadsheet12", ":spreadsheet13", ":spreadsheet14", ":spreadsheet15", ":spreadsheet16", ":spreadsheet17", ":spreadsheet18", ":spreadsheet19", ":spreadsheet20"};
    /**
     * Presentation start activities, numbered 1 to 20 at indices 0 to 19.
     */
    public static final String[] PRESENTATION_ACTIVITY_CLASSES = {
        "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity1", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity2", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity3", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity4",
        "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity5", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity6", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity7", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity8",
        "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity9", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity10", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity11", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity12",
        "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity13", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity14", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity15", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity16",
        "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity17", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity18", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity19", "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity20"
    };
    /**
     * Pairs with PRESENTATION_ACTIVITY_CLASSES by index, so index 0 holds ":presentation1"
     * alongside StartPresentationActivity1.
     */
    public static final String[] PRESENTATION_PROCESS_SUFFIXES = {":presentation1", ":presentation2", ":presentation3", ":presentation4", ":presentation5", ":presentation6", ":presentation7", ":presentation8", ":presentation9", ":presentation10", ":presentation11", ":presentation12", ":presentation13", ":presentation14", ":presentation15", ":presentation16", ":presentation17", ":presentation18", ":presentation19", ":presentation20"};
    /**
     * PDF start activities, StartPDFActivity1 through StartPDFActivity20, with slot n at index
     * n-1.
     */
    public static final String[] PDF_ACTIVITY_CLASSES = {
        "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity1", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity2", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity3", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity4",
        "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity5", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity6", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity7", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity8",
        "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity9", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity10", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity11", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity12",
        "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity13", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity14", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity15", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity16",
        "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity17", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity18", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity19", "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity20"
    };
    /**
     * The PDF suffixes use "pdfreader" rather than "pdf", so the process name cannot be built from
     * the activity name. Index k still matches index k of PDF_ACTIVITY_CLASSES.
     */
    public static final String[] PDF_PROCESS_SUFFIXES = {":pdfreader1", ":pdfreader2", ":pdfreader3", ":pdfreader4", ":pdfreader5", ":pdfreader6", ":pdfreader7", ":pdfreader8", ":pdfreader9", ":pdfreader10", ":pdfreader11", ":pdfreader12", ":pdfreader13", ":pdfreader14", ":pdfreader15", ":pdfreader16", ":pdfreader17", ":pdfreader18", ":pdfreader19", ":pdfreader20"};
}
