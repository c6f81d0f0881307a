package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Style tab of the edit tools: the built-in paragraph styles, each shown in its look. The text
 * keeps no style names, so a tap gives the selection's whole paragraphs the style's look: Normal
 * the body's size and no bold; heading 1 bold at 16 points, each further level 1.5 points smaller
 * down to the body's 10.5.
 */
public final class StylePanel implements PageSettingsPanel {
    /** The built-in paragraph styles in id order: Normal, then heading 1 to 9. */
    private static List<SectionSettings> paragraphStyles;

    private final Writer writer;
    private ScrollView scrollView;
    private final ArrayList<ViewWrapperImpl> items = new ArrayList<ViewWrapperImpl>();

    public StylePanel(Writer writer) {
        this.writer = writer;
    }

    /** Reads the built-in paragraph styles that the list shows, once for all panels. */
    public static synchronized void ensureStyleListView() {
        if (paragraphStyles == null) {
            ArrayList<SectionSettings> styles = new ArrayList<SectionSettings>();
            for (SectionSettings style : StyleDefinitionCache.getDefaults().values()) {
                if (style.getKind() == SectionSettings.KIND_PARAGRAPH) {
                    styles.add(style);
                }
            }
            Collections.sort(styles, new Comparator<SectionSettings>() {
                @Override
                public int compare(SectionSettings a, SectionSettings b) {
                    return a.getId() - b.getId();
                }
            });
            paragraphStyles = styles;
        }
    }

    /** The size of a style's text in points; null for Normal, which takes the body's size. */
    static Float sizeOf(SectionSettings style) {
        return style.getId() == 0 ? null : Float.valueOf(Math.max(10.5f, 16f - 1.5f * (style.getId() - 1)));
    }

    final void apply(SectionSettings style) {
        ParagraphSession selection = writer.getTextEditor().getSelection();
        selection.setParagraphsCharacterAttribute(StoryFormats.FONT_SIZE, sizeOf(style));
        selection.setParagraphsCharacterAttribute(StoryFormats.BOLD, style.getId() == 0 ? null : Boolean.TRUE);
        writer.getTextEditor().invalidate();
        writer.refreshShell();
    }

    @Override
    public int getPageId() {
        return R.string.writer_style_panel;
    }

    @Override
    public List<ViewWrapperImpl> getPages() {
        return items;
    }

    @Override
    public View getHeaderView() {
        return scrollView;
    }

    @Override
    public PageSettingsState getState() {
        return null;
    }

    @Override
    public View getContentView() {
        if (scrollView == null) {
            ensureStyleListView();
            LinearLayout list = new LinearLayout(writer);
            list.setOrientation(LinearLayout.VERTICAL);
            for (final SectionSettings style : paragraphStyles) {
                TextView row = new TextView(writer);
                row.setText(style.getName());
                Float size = sizeOf(style);
                row.setTextSize(TypedValue.COMPLEX_UNIT_PT, size == null ? 10.5f : size);
                row.setTypeface(style.getId() == 0 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
                row.setPadding(24, 12, 24, 12);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apply(style);
                    }
                });
                list.addView(row);
                items.add(new ViewWrapperImpl(row));
            }
            scrollView = new ScrollView(writer);
            scrollView.addView(list);
        }
        return scrollView;
    }

    /** Rows take taps only while the document takes edits. */
    @Override
    public void refresh() {
        boolean editable = writer.getDocument() != null && writer.getDocument().isEditable()
                && !writer.getViewState().hasMode(12);
        for (ViewWrapperImpl item : items) {
            item.setEnabled(editable);
        }
    }
}
