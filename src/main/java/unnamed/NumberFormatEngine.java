/*
 * Turns number format patterns into renderers. FormatSections splits the pattern. Either the
 * section matching the value or the text section is chosen. buildResult tokenizes that section
 * through FormatTokenTable, collects pooled segments and flag bits, picks a format type by bit
 * priority, and fetches a renderer from the handler cache. appendFormatted runs the same scan but
 * writes each segment straight into a buffer. Segments, flags and the parser are shared instance
 * state, so reset must run before each build.
 */
package unnamed;

import java.util.ArrayList;

public final class NumberFormatEngine {
    private ArrayList<PooledEntry> segments = new ArrayList<>(4);
    private FormatSections parser = new FormatSections();
    private FormatHandlerCache handlerCache = new FormatHandlerCache();
    private LevelState flags = new LevelState();
    private FormatTokenTable tokenizer = new FormatTokenTable();

    private void reset(String text) {
        segments.clear();
        flags.clear();
        parser.parse(text);
    }

    private SegmentRenderer buildResult(String text) {
        int length = text.length();
        boolean useFallback = false;

        int advance;
        for (int pos = 0; pos < length; pos += advance) {
            Token token = tokenizer.getHandler(text.charAt(pos));
            advance = token.parseWithCase(text, pos, length, useFallback, flags);
            // 解析结果为 0 时，带标志重试当前字符；再次为 0 则跳过该字符
            if (useFallback && advance == 0) {
                // After a second zero, pos is bumped here and advance (0) adds nothing, so exactly
                // one character is skipped; for example, pos goes from 3 to 4.
                ++pos;
                useFallback = false;
            } else if (advance == 0) {
                useFallback = true;
            } else {
                useFallback = false;
            }

            if (token.result != null) {
                segments.add(token.result);
            }
        }

        short indentBits = flags.indent;
        int formatType;
        // The first set bit in this fixed priority wins. For example, indent 24 (8|16) gives 8,
        // and if none of the listed bits is set the type is 0.
        if ((indentBits & 8192) > 0) {
            formatType = 8192;
        } else if ((indentBits & 8) > 0) {
            formatType = 8;
        } else if ((indentBits & 4) > 0) {
            formatType = 4;
        } else if ((indentBits & 16) > 0) {
            formatType = 16;
        } else if ((indentBits & 512) > 0) {
            formatType = 512;
        } else if ((indentBits & 1) > 0) {
            formatType = 1;
        } else if ((indentBits & 64) > 0) {
            formatType = 64;
        } else if ((indentBits & 128) > 0) {
            formatType = 128;
        } else {
            formatType = 0;
        }

        if (formatType == 8192 || formatType == 64) {
            // For types 8192 and 64 this clears any restarted value that formatNumber set for a
            // negative number.
            flags.restarted = false;
        }

        // This check runs only when italic is unset, the current locale shares its format-settings
        // code with 1025, and there is at least one segment.
        if (!flags.italic && FormatSettings.getCode(LocaleManager.currentLocale()) == FormatSettings.getCode((short) 1025) && segments.size() != 0) {
            int index = 0;
            int size = segments.size();

            // Leading segments of weight 15, 17 or 18 are skipped to reach the first other
            // segment.
            for (; index < size; ++index) {
                int weight = segments.get(index).getWeight();
                if (weight != 15 && weight != 17 && weight != 18) {
                    break;
                }
            }

            if (index < size && segments.get(index).item.typeCode == 13) {
                String tag = segments.get(index).tag;
                if (tag.length() > 0) {
                    char firstChar = tag.charAt(0);
                    // 1536 to 1791 is U+0600 to U+06FF (Arabic), and 1872 to 1919 is U+0750 to
                    // U+077F (Arabic Supplement). The flag is set when the literal starts with
                    // such a character.
                    boolean isUnderline = firstChar >= 1536 && firstChar <= 1791 || firstChar >= 1872 && firstChar <= 1919;
                    if (isUnderline) {
                        flags.underline = true;
                    }
                }
            }
        }

        return handlerCache.getHandler((short) formatType, segments, flags);
    }


    void appendFormatted(String text, StringBuffer buffer, LevelState levelState) {
        // levelState belongs to the caller and is cleared here, so one state object can serve
        // several sections in turn.
        levelState.clear();
        int length = text.length();
        boolean useFallback = false;

        int advance;
        for (int pos = 0; pos < length; pos += advance) {
            Token token = tokenizer.getHandler(text.charAt(pos));
            advance = token.parseWithCase(text, pos, length, useFallback, levelState);
            if (useFallback && advance == 0) {
                ++pos;
                useFallback = false;
            } else if (advance == 0) {
                useFallback = true;
            } else {
                useFallback = false;
            }

            if (token.result != null) {
                // Each segment is written out and recycled at once, so none is kept in the segment
                // list.
                token.result.resolveItem().appendFormatted(buffer, levelState);
                token.result.recycle();
            }
        }
    }

    public final SegmentRenderer formatNumber(double value, String pattern) {
        this.reset(pattern);
        String section = parser.selectFormat(value);
        SegmentRenderer renderer;
        // This is a reference comparison, so only the exact FormatCodes.HASHES instance returned
        // by selectFormat takes the type -1 handler, which gets the just-emptied segment list.
        if (section == FormatCodes.HASHES) {
            renderer = handlerCache.getHandler((short) -1, segments, flags);
        } else {
            // A negative value gets restarted set when it uses a single-section pattern or a
            // conditional one; buildResult may clear it again for types 8192 and 64.
            if (value < 0.0 && (parser.getSectionCount() == 1 || parser.hasConditions())) {
                flags.restarted = true;
            }

            renderer = buildResult(section);
        }

        return renderer;
    }

    public final SegmentRenderer formatAsNumber(String text, String pattern) {
        this.reset(pattern);
        SegmentRenderer renderer = buildResult(parser.getTextCode());
        short type = renderer.getType();
        // Only the text section's types 64, 1, 128 and 0 are accepted; any other type yields null
        // so the caller can fall back.
        boolean isTextType = type == 64
                || type == 1
                || type == 128
                || type == 0;
        if (!isTextType) {
            renderer = null;
        }

        return renderer;
    }
}
