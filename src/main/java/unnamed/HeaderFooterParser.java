package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * Turns a header or footer as a sheet stores it (&amp;L, &amp;C and &amp;R sections with field
 * codes) into the text it prints: &amp;P the page, &amp;N the pages, &amp;A the sheet, &amp;F
 * the file name, &amp;Z its folder, &amp;D the date, &amp;T the time, &amp;&amp; an ampersand.
 * Font codes (&amp;"name", &amp;12, &amp;B and the like) print nothing.
 */
public final class HeaderFooterParser {
    private HeaderFooterParser() {
    }

    /**
     * Writes the text of codes, its sections joined by spaces, into params.result; false when
     * codes is null or ends inside a code.
     */
    public static boolean parse(String codes, PrintParams params) {
        if (codes == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        String path = params.filePath == null ? "" : params.filePath;
        int slash = path.lastIndexOf('/');
        for (int i = 0; i < codes.length(); i++) {
            char c = codes.charAt(i);
            if (c != '&') {
                text.append(c);
                continue;
            }
            if (++i >= codes.length()) {
                return false;
            }
            switch (Character.toUpperCase(codes.charAt(i))) {
                case '&':
                    text.append('&');
                    break;
                case 'P':
                    text.append(params.pageNumber);
                    break;
                case 'N':
                    text.append(params.pageCount);
                    break;
                case 'A':
                    text.append(params.sheetName == null ? "" : params.sheetName);
                    break;
                case 'F':
                    text.append(path.substring(slash + 1));
                    break;
                case 'Z':
                    text.append(path.substring(0, slash + 1));
                    break;
                case 'D':
                    text.append(DateFormat.getDateInstance().format(new Date()));
                    break;
                case 'T':
                    text.append(DateFormat.getTimeInstance().format(new Date()));
                    break;
                case 'L':
                case 'C':
                case 'R':
                    if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
                        text.append(' ');
                    }
                    break;
                case '"':
                    int end = codes.indexOf('"', i + 1);
                    if (end < 0) {
                        return false;
                    }
                    i = end;
                    break;
                default:
                    while (i + 1 < codes.length() && Character.isDigit(codes.charAt(i + 1))) {
                        i++;
                    }
            }
        }
        params.result.setText(text.toString().trim());
        return true;
    }
}
