/*
 * Checks a number format string and rebuilds it section by section. The string is split into at
 * most four sections. Each non-empty section is tokenized through TokenTable into pooled segments
 * and flags in a shared LevelState. The flag combination is then checked and a format type is
 * chosen from the bits. A parser for that type, created once and kept in FormatRegistry, parses
 * the segments and appends its result to the shared output text. Any FormatException makes the
 * whole call return null, and a null or empty input yields General.
 */
package unnamed;

import java.util.ArrayList;

public final class SectionFormatter {
    private ArrayList<PooledEntry> segments = new ArrayList<>();
    private LevelState state = new LevelState();
    private FormatSection.FormatOutput output = new FormatSection.FormatOutput();
    private String[] sections = new String[4];
    private FormatRegistry sectionHandlers = new FormatRegistry();
    private TokenTable tokenizer = new TokenTable();

    /**
     * Every pooled segment is recycled before the list is emptied. The flags and the percent
     * marker are then reset for the next section.
     */
    private void clear() {
        int size = segments.size();

        for (int i = 0; i < size; ++i) {
            segments.get(i).recycle();
        }

        segments.clear();
        state.clear();
        output.scaledByPercent = false;
    }

    public final String format(String value) {
        String result;

        if (value != null && value.length() != 0) {
            output.text.setLength(0);
            short sectionCount = FormatSections.splitSections(value, sections);
            // More than four sections is rejected by returning null, without throwing.
            if (sectionCount > 4) {
                result = null;
            } else {
                for (short index = 0; index < sectionCount; ++index) {
                    // This field receives the current zero-based section index, not the total
                    // count.
                    output.sectionCount = index;
                    if (index > 0) {
                        // The separator is added even before an empty section, so 0;;0 keeps its
                        // empty middle section.
                        output.text.append(";");
                    }

                    try {
                        String section = sections[index];
                        if (section.length() > 0) {
                            FormatSection.FormatOutput out = output;
                            clear();
                            int length = section.length();

                            int j;
                            int skip;
                            for (j = 0; j < length; ++j) {
                                Token token = tokenizer.findToken(section.charAt(j), section, j);
                                // parse returns the number of characters consumed. Together with
                                // the loop's ++j, j += skip - 1 advances by exactly skip; for
                                // example, j=2 with skip=3 moves on to j=5.
                                skip = token.parse(section, j, length, state);
                                j += skip - 1;
                                if (token.result != null) {
                                    segments.add(token.result);
                                }
                            }

                            // 检查该节中格式标志的组合是否合法，不合法则抛出异常
                            LevelState levelState = state;
                            short levelIndent = levelState.indent;
                            // Rejected combinations: bit 512 with bit 8192, with bold, or with bit
                            // 1; bold with bit 1; and bold in any section except the last.
                            if (!((levelIndent & 512) > 0 && ((levelIndent & 8192) > 0 || levelState.bold || (levelIndent & 1) > 0)) && (!levelState.bold || (levelIndent & 1) <= 0) && (!levelState.bold || index == sectionCount - 1)) {
                                // At most one of these may be present: bit 8192, bold, bits 512
                                // and 8 together, or bit 16. For example, 8192 together with 16
                                // counts 2 and throws.
                                int validCount = 0;
                                if ((levelIndent & 8192) > 0) {
                                    ++validCount;
                                    validCount = (short) validCount;
                                }

                                if (levelState.bold) {
                                    ++validCount;
                                    validCount = (short) validCount;
                                }

                                if ((levelIndent & 512) > 0 && (levelIndent & 8) > 0) {
                                    ++validCount;
                                    validCount = (short) validCount;
                                }

                                if ((levelIndent & 16) > 0) {
                                    ++validCount;
                                    validCount = (short) validCount;
                                }

                                if (validCount > 1) {
                                    throw new FormatException();
                                }
                            } else {
                                throw new FormatException();
                            }

                            short indentBits = state.indent;
                            // j is reused as the format type. The priority is 8192, 8, 16, 512, 1,
                            // then 64 or 128 (both mapped to 64), otherwise 0.
                            if ((indentBits & 8192) > 0) {
                                j = 8192;
                            } else if ((indentBits & 8) > 0) {
                                j = 8;
                            } else if ((indentBits & 16) > 0) {
                                j = 16;
                            } else if ((indentBits & 512) > 0) {
                                j = 512;
                            } else if ((indentBits & 1) > 0) {
                                j = 1;
                            } else if ((indentBits & 64) > 0 || (indentBits & 0x80) > 0) {
                                j = 64;
                            } else {
                                j = 0;
                            }

                            FormatRegistry registry = sectionHandlers;
                            ArrayList<PooledEntry> tokens = segments;
                            LevelState current = state;
                            // Parsers are cached per type in the registry, so the same parser
                            // instance serves every section of that type across calls.
                            FormatSection handler = registry.formats.get((short) j);
                            if (handler == null) {
                                switch (j) {
                                    case 1:
                                        handler = new TextFormatParser();
                                        break;
                                    case 4:
                                    case 512:
                                        handler = new NumericFormatParser();
                                        break;
                                    case 8:
                                        handler = new FractionFormatParser();
                                        break;
                                    case 16:
                                        handler = new ExponentFormatParser();
                                        break;
                                    case 8192:
                                        handler = new SingleSpecialFormatParser();
                                        break;
                                    default:
                                        // Types 0 and 64 both use the general parser.
                                        handler = new GeneralFormatParser();
                                }

                                registry.formats.put((short) j, handler);
                            }

                            handler.parse(tokens, (short) j);
                            handler.build(out);
                        }
                    } catch (FormatException e) {
                        // The failed section's segments are recycled before null is returned. Text
                        // already built is discarded by the reset at the start of the next call.
                        this.clear();
                        return null;
                    }
                }

                if (sectionCount == 1 && output.scaledByPercent) {
                    // A single-section result X whose build set scaledByPercent becomes X;General.
                    output.text.append(';').append("General");
                }

                result = output.text.toString();
            }
        } else {
            result = "General";
        }

        return result;
    }

    public final void setLocale(short locale) {
        // The locale only reconfigures the tokenizer; parsers and the registry are left unchanged.
        tokenizer.configure(locale);
    }
}
