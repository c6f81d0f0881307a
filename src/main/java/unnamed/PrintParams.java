package unnamed;

/**
 * What the codes of a header or footer print: the file (&amp;Z&amp;F), the document's title, the
 * sheet name (&amp;A), the page number (&amp;P) and the page count (&amp;N). HeaderFooterParser
 * writes the text it makes into result.
 */
public final class PrintParams {
    public String filePath;
    public String documentTitle;
    public String sheetName;
    public int pageNumber = 1;
    public int pageCount;
    public final PrintErrorInfo result = new PrintErrorInfo();
}
