/*
 * Maps a document kind to the drawable and color resources used for document cards and title bars.
 * Each card array holds, in order, an icon, a card background and a thumbnail background. The
 * highlighted sets pair a kind-specific icon with kind-specific backgrounds. The plain sets share
 * the default backgrounds and differ only in the icon. DocCardViews uses getTitleBarColor when it
 * styles a card.
 */
package unnamed;

import cn.norvavio.R;

import unnamed.FileRecord.FileType;

public final class DocTabStyles {

    /**
     * The plain writer set is the writer icon with the default card and thumbnail backgrounds. It
     * is also the fallback for kinds that are not listed here.
     */
    private static final int[] writerCardRes = {R.drawable.phone_documents_tab_card_icon_writer,
            R.drawable.phone_documents_tab_card_bg_shape_default,
            R.drawable.phone_documents_tab_card_img_bg_shape_default};

    private static final int[] ssCardRes = {R.drawable.phone_documents_tab_card_icon_ss,
            R.drawable.phone_documents_tab_card_bg_shape_default,
            R.drawable.phone_documents_tab_card_img_bg_shape_default};

    private static final int[] pptCardRes = {R.drawable.phone_documents_tab_card_icon_ppt,
            R.drawable.phone_documents_tab_card_bg_shape_default,
            R.drawable.phone_documents_tab_card_img_bg_shape_default};
    
    private static final int[] pdfCardRes = {R.drawable.phone_documents_tab_card_icon_pdf,
        R.drawable.phone_documents_tab_card_bg_shape_default,
        R.drawable.phone_documents_tab_card_img_bg_shape_default};    

    private static final int[] writerHiCardRes = {R.drawable.phone_documents_tab_card_icon_writer_hi,
            R.drawable.phone_documents_tab_card_bg_shape_writer,
            R.drawable.phone_documents_tab_card_img_bg_shape_writer};
    

    private static final int[] ssHiCardRes = {R.drawable.phone_documents_tab_card_icon_ss_hi,
            R.drawable.phone_documents_tab_card_bg_shape_ss,
            R.drawable.phone_documents_tab_card_img_bg_shape_ss};

    private static final int[] pptHiCardRes = {R.drawable.phone_documents_tab_card_icon_ppt_hi,
            R.drawable.phone_documents_tab_card_bg_shape_ppt,
            R.drawable.phone_documents_tab_card_img_bg_shape_ppt};
    
    private static final int[] pdfHiCardRes = {R.drawable.phone_documents_tab_card_icon_pdf_hi,
        R.drawable.phone_documents_tab_card_bg_shape_pdf,
        R.drawable.phone_documents_tab_card_img_bg_shape_pdf};    

    /**
     * 根据文档类型和风格标示获取对应类型的卡片资源数组<br/>
     * <code>
     * response[0]: 图标; response[1]: 卡片背景; response[2]: 缩略图背景
     * </code>
     * @param docType docType
     * @param isGaotie isGaotie
     * @return 卡片资源
     */
    public static int[] getCardResources(FileType docType, boolean isGaotie) {
        // The returned arrays are the shared static instances, so a caller that writes into one
        // changes it for every later call.
        int[] response;
        // 获取图标和图标背景资源
        if (FileType.WRITER == docType) {
            response = isGaotie ? writerHiCardRes : writerCardRes;
        } else if (FileType.ET == docType) {
            response = isGaotie ? ssHiCardRes : ssCardRes;   
        } else if (FileType.PPT == docType) {
            response = isGaotie ? pptHiCardRes : pptCardRes;
        } else if (FileType.PDF == docType) {
            response = isGaotie ? pdfHiCardRes : pdfCardRes;
        } else {
            // Any other kind, including null, gets the plain writer set even when isGaotie is
            // true.
            response = writerCardRes;
        }
        return response;
    }

    /**
     * 根据文档类型获取标题栏的颜色.
     * 
     * @param fileType 文档类型
     * @return 颜色int
     */
    public static int getTitleBarColor(FileType fileType) {
        // The result is a color resource id, not a resolved color value, so callers pass it to
        // setters that take a resource, such as setBackgroundResource.
        int colorId;
        if (FileType.WRITER == fileType) {
            colorId = R.color.phone_public_titlebar_writer_bg;
        } else if (FileType.ET == fileType) {
            colorId = R.color.phone_public_titlebar_ss_bg;
        } else if (FileType.PPT == fileType) {
            colorId = R.color.phone_public_titlebar_ppt_bg;
        } else if (FileType.PDF == fileType) {
            colorId = R.color.phone_public_titlebar_pdf_bg;
        } else {
            // Kinds that are not listed, and null, fall back to the default title bar color.
            colorId = R.color.phone_public_titlebar_default_bg;
        }
        return colorId;
    }

}
