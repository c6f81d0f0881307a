package cn.norvavio.moffice.writer.shell.font.name;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cn.norvavio.moffice.writer.Writer;
import unnamed.Story;
import unnamed.StoryFormats;

/**
 * The font names to choose from for the writer's selection: the current one, the ones the
 * document's body uses, and the font families every device has. A tap gives the selection that
 * font and closes the popup.
 */
public class FontNameView extends ListView {
    private static final String[] DEVICE_FAMILIES = { "sans-serif", "serif", "monospace" };

    private final Writer writer;
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayAdapter<String> adapter;
    private String currentName;

    public FontNameView(Writer writer) {
        super(writer);
        this.writer = writer;
        adapter = new ArrayAdapter<String>(writer, android.R.layout.simple_list_item_single_choice, names);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FontNameView.this.writer.getTextEditor().getSelection()
                        .setCharacterAttribute(StoryFormats.FONT_NAME, names.get(position));
                FontNameView.this.writer.dismissPopup();
            }
        });
    }

    /** The selection's font, or null when it mixes fonts. */
    public void setCurrFontName(String name) {
        currentName = name;
    }

    /** Lists the names again and checks the current one. */
    public void refresh() {
        names.clear();
        if (currentName != null) {
            names.add(currentName);
        }
        Story body = writer.getDocument() == null ? null : writer.getDocument().getBody();
        if (body != null) {
            for (int i = 0; i < body.getLength(); i++) {
                Object name = body.getFormats().getExplicit(i, StoryFormats.FONT_NAME);
                if (name != null && !names.contains(name)) {
                    names.add((String) name);
                }
            }
        }
        for (String family : DEVICE_FAMILIES) {
            if (!names.contains(family)) {
                names.add(family);
            }
        }
        adapter.notifyDataSetChanged();
        clearChoices();
        if (currentName != null) {
            setItemChecked(0, true);
        }
    }
}
