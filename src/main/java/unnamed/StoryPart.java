package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * The fields of one story. updateFields writes new results for the fields whose value it is
 * given, and tells the story's field listeners of each range it rewrote.
 */
public final class StoryPart {
    public static final char FIELD_BEGIN = '\u0013';
    public static final char FIELD_SEPARATOR = '\u0014';
    public static final char FIELD_END = '\u0015';

    private final Story story;

    StoryPart(Story story) {
        this.story = story;
    }

    public final StoryUtil.StoryIterator iterator() {
        return new StoryUtil.StoryIterator(StoryUtil.findFields(story.getText()));
    }

    /**
     * TIME and DATE fields get the time under FieldKind.FieldTime; a "\@ pattern" switch in the
     * code gives the format, else a date or a time in the default style. Fields are rewritten from
     * the last, so earlier positions stay valid.
     */
    public final void updateFields(Map<?, ?> values) {
        Object time = values.get(FieldKind.FieldTime);
        if (!(time instanceof Long)) {
            return;
        }
        ArrayList<StoryUtil.StoryItem> items = StoryUtil.findFields(story.getText());
        for (int i = items.size() - 1; i >= 0; i--) {
            StoryUtil.StoryItem item = items.get(i);
            String name = item.getName();
            if (item.separator < 0 || !(name.equals("TIME") || name.equals("DATE"))) {
                continue;
            }
            String result = format(item.code, name, (Long) time);
            story.replace(item.separator + 1, item.end, result);
            CharRange range = new CharRange(item.separator + 1, item.separator + 1 + result.length());
            story.getFieldEvents().fire(new FieldEvents.Args(range), story);
        }
    }

    private static String format(String code, String name, long time) {
        int at = code.indexOf("\\@");
        String pattern = name.equals("TIME") ? "H:mm" : "yyyy/MM/dd";
        if (at >= 0) {
            String rest = code.substring(at + 2).trim();
            if (rest.startsWith("\"")) {
                int close = rest.indexOf('"', 1);
                rest = close < 0 ? rest.substring(1) : rest.substring(1, close);
            } else if (rest.indexOf(' ') > 0) {
                rest = rest.substring(0, rest.indexOf(' '));
            }
            pattern = rest.replace("AM/PM", "a").replace("am/pm", "a");
        }
        try {
            return new SimpleDateFormat(pattern).format(new Date(time));
        } catch (IllegalArgumentException e) {
            return new SimpleDateFormat(name.equals("TIME") ? "H:mm" : "yyyy/MM/dd").format(new Date(time));
        }
    }
}
