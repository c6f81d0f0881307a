/*
 * Reports how many file tabs are open as one of eleven named page-view events, one report per
 * call.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class FileTabStatistics {
    public static void reportFileTabNumber(int tabCount) {
        // Zero or negative counts report nothing.
        if (tabCount > 0) {
            // Counts 1 to 10 each map to an event whose name ends in that number, and the method
            // returns right after the one report.
            switch (tabCount) {
                case 1:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_1");
                    return;
                case 2:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_2");
                    return;
                case 3:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_3");
                    return;
                case 4:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_4");
                    return;
                case 5:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_5");
                    return;
                case 6:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_6");
                    return;
                case 7:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_7");
                    return;
                case 8:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_8");
                    return;
                case 9:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_9");
                    return;
                case 10:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_10");
                    return;
                // Every count above ten shares one event; for example, 12 is reported as the
                // "more" event.
                default:
                    OfficeApp.getInstance().trackPageViewNamed("public_filetabs_number_more");
                    return;
            }
        }
    }
}
