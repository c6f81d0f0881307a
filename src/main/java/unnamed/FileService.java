/*
 * Font catalogue service built on ConnectionService: it lists fonts by page or category, finds
 * fonts by id, name or order, searches, adds fonts, downloads them with a Listener, and reports
 * whether a font is installed.
 */
package unnamed;

import java.util.List;

public interface FileService extends ConnectionService {
    
    int getVersion();
    
    public ExpiredOrderInfo getConfig();

    FileInfo2[] listFontsByPage(int page);

    Integer addFont(String fontName, String filepath, String category, String deviceId, boolean temp, List<OrderInfo> order);

    BindResult findFont(OrderInfo orderInfo);
    BindResult findFontByName(OrderInfo orderInfo, String filename);
    UnbindResult findFontFamily(OrderRecord orderInfo);
    

    FontFile[] searchFonts(String font, String named, String first, String last, String limit);

    /**
     * Takes a list of orders, where findFont takes one.
     */
    BindResult findFonts(List<OrderInfo> orderInfo);

    void download(String videoId, String deviceId, Listener listener);

    boolean isInstalled(String name);

    FileInfo2[] listFontsByCategory(String category);

    FileInfo2 findFontById(String fontId);

}
