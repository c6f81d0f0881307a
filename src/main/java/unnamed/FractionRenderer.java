/*
 * Renders a value in three digit sections: a leading section before firstIndex, a middle section
 * that runs through the separator entry, and a digit run after the separator, followed by any
 * trailing entries. prepare scans the entries backward so that onNode can measure the leading and
 * middle digit runs relative to the separator. It then scans forward from the separator to measure
 * the last run and find where it ends. accept turns the value into three text parts, and
 * renderNodes loads each part into the shared state before applying that section's entries.
 */
package unnamed;

import java.util.ArrayList;

public final class FractionRenderer extends BaseRenderer {
    /**
     * Filled by accept. Part 0 drives the leading section, part 1 the middle section and part 2
     * the run after the separator.
     */
    private String[] parts;
    /**
     * Positions of placeholder entries in the run after the separator: typeCode 14, or typeCode 3
     * swapped to element 14.
     */
    private ArrayList<Integer> placeholderIndices;
    /**
     * Total tag length of digit entries in the leading section.
     */
    private int intLength;
    /**
     * Total tag length of digit entries in the middle section.
     */
    private int tailLength;
    /**
     * Tag length of the run after the separator, or, when placeholders are present, the integer
     * that their tags spell.
     */
    private int fractionLength;
    /**
     * First entry of the middle section, or -1 when there is none.
     */
    private int firstIndex;
    private int decimalIndex;
    /**
     * First digit entry after the separator; endIndex is the first entry past that run.
     */
    private int firstDigitIndex;
    private int endIndex;
    private boolean hasPlaceholder;

    public FractionRenderer() {
        super(((short) 8));
        this.placeholderIndices = new ArrayList<>();
        this.parts = new String[3];
    }

    @Override
    protected final void renderNodes(FormatBuilder builder) {
        // The comparison is by reference, so only the HASHES constant itself, and not an equal
        // string, produces hash-only output.
        if (this.parts[0] == FormatCodes.HASHES) {
            builder.buffer.append(this.parts[0]);
            return;
        }

        int index;
        // A firstIndex of 0 or -1 means there is no leading section, so rendering starts at entry
        // 0 with part 1.
        if (this.firstIndex > 0) {
            this.values.code = this.parts[0];
            this.state.digitsLeft = this.values.code.length();
            this.state.integerDigitsSeen = this.intLength;
            this.state.totalDigitsLeft = this.state.integerDigitsSeen;
            for (index = 0; index < this.firstIndex; ++index) {
                this.state.index = index;
                this.nodes.get(index).resolveItem().apply(this.state, this.context, builder);
            }
        } else {
            index = 0;
        }

        // The fraction flag that a typeCode 8 entry set during prepare is cleared before the
        // middle section is applied.
        this.context.isFractionFormat = false;
        this.values.code = this.parts[1];
        this.state.inDigits = false;
        this.state.digitsLeft = this.values.code.length();
        this.state.integerDigitsSeen = this.tailLength;
        this.state.totalDigitsLeft = this.state.integerDigitsSeen;
        // The bound includes decimalIndex, so the separator entry is applied while part 1 is
        // loaded.
        for (; index <= this.decimalIndex; ++index) {
            this.state.index = index;
            this.nodes.get(index).resolveItem().apply(this.state, this.context, builder);
        }

        // An empty part 2 makes the run after the separator render as blanks below.
        boolean hasDenominator = this.parts[2].length() > 0;
        // A '?' at the start of the first digit entry's tag moves part 2 to rawCode with
        // digitsLeft at -1. firstDigitIndex must have been set by prepare, otherwise get(-1)
        // throws IndexOutOfBoundsException.
        if (this.nodes.get(this.firstDigitIndex).tag.charAt(0) == '?') {
            this.values.code = "";
            this.values.rawCode = this.parts[2];
            this.state.digitsLeft = -1;
            this.state.fractionPos = 0;
            // With placeholders, fractionLength holds a spelled number rather than a width, so the
            // limit becomes 0.
            this.state.fractionLimit = this.hasPlaceholder ? 0 : this.fractionLength;
        } else {
            this.values.code = this.parts[2];
            this.state.inDigits = false;
            this.state.digitsLeft = this.values.code.length();
            this.state.integerDigitsSeen = this.hasPlaceholder ? 0 : this.fractionLength;
            this.state.totalDigitsLeft = this.state.integerDigitsSeen;
            this.state.fractionLimit = 0;
        }

        for (; index < this.endIndex; ++index) {
            this.state.index = index;
            PooledEntry entry = this.nodes.get(index);
            // A placeholder entry is applied with its tag swapped to one space, and the tag is
            // restored afterwards so the entry stays as prepared.
            if (!hasDenominator && this.hasPlaceholder && this.placeholderIndices.indexOf(index) >= 0) {
                String tag = entry.tag;
                entry.tag = " ";
                entry.resolveItem().apply(this.state, this.context, builder);
                entry.tag = tag;
                continue;
            } else if (!hasDenominator && entry.item.typeCode == 3) {
                for (int i = 0; i < entry.tag.length(); ++i) {
                    builder.buffer.append(' ');
                }
                continue;
            }

            entry.resolveItem().apply(this.state, this.context, builder);
        }

        // Entries after the run are rendered with no digits left. typeCode 2 becomes zeros,
        // typeCode 3 its literal tag and typeCode 4 spaces, so a two-character typeCode 4 tag
        // gives two spaces.
        this.state.digitsLeft = -1;
        this.state.fractionLimit = 0;
        int size = this.nodes.size();
        for (; index < size; ++index) {
            PooledEntry entry = this.nodes.get(index);
            switch (entry.item.typeCode) {
                case 2:
                    for (int i = 0; i < entry.tag.length(); ++i) {
                        builder.buffer.append('0');
                    }
                    break;
                case 3:
                    builder.buffer.append(entry.tag);
                    break;
                case 4:
                    for (int i = 0; i < entry.tag.length(); ++i) {
                        builder.buffer.append(' ');
                    }
                    break;
                default:
                    entry.resolveItem().apply(this.state, this.context, builder);
                    break;
            }
        }
    }

    @Override
    protected final void reset(LevelState levelState) {
        super.reset(levelState);
        this.intLength = 0;
        this.tailLength = 0;
        this.fractionLength = 0;
        this.firstIndex = -1;
        this.decimalIndex = -1;
        this.firstDigitIndex = -1;
        this.endIndex = -1;
        this.hasPlaceholder = false;
        this.placeholderIndices.clear();
    }

    @Override
    public final void prepare(ArrayList<PooledEntry> entries, LevelState levelState) {
        boolean found = false;
        this.reset(levelState);
        this.initializer.apply(levelState, this.context);
        int size = entries.size();
        int position = size - 1;
        // nodes are scanned from the end so that the last separator marks the fraction
        for (int i = size - 1; i >= 0; --i) {
            PooledEntry entry = entries.get(i);
            // Inserting at the front rebuilds the original order while position counts down, so
            // onNode sees each entry's final index.
            this.nodes.add(0, entry);
            this.onNode(entry, position);
            --position;
        }

        StringBuffer placeholderDigits = new StringBuffer();
        int index;
        // Starts just after the separator, or at 0 when there is none. Entries before the digit
        // run are skipped, and the loop stops at the first non-digit entry once the run has begun.
        for (index = this.decimalIndex + 1; index < size; ++index) {
            PooledEntry entry = this.nodes.get(index);
            short typeCode = entry.item.typeCode;
            if (this.hasPlaceholder) {
                if (typeCode != 14 && typeCode != 3) {
                    if (found) {
                        break;
                    }
                } else {
                    placeholderDigits.append(entry.tag);
                    this.placeholderIndices.add(Integer.valueOf(index));
                    if (this.firstDigitIndex == -1) {
                        this.firstDigitIndex = index;
                    }
                    found = true;
                }

                if (typeCode == 3) {
                    entry.setItem(ElementRegistry.getElement((short) 14));
                }
            } else if (typeCode != 2 && typeCode != 3 && typeCode != 4) {
                if (found) {
                    break;
                }
            } else {
                // Without placeholders the run's tag lengths are summed, so tags "??" and "0" give
                // 3.
                this.fractionLength += entry.tag.length();
                if (this.firstDigitIndex == -1) {
                    this.firstDigitIndex = index;
                }
                found = true;
            }
        }

        this.endIndex = index;
        if (this.hasPlaceholder) {
            // The joined placeholder tags are parsed as an int, so "1" and "6" give 16. An empty
            // or non-numeric join throws NumberFormatException.
            this.fractionLength = Integer.valueOf(placeholderDigits.toString());
        }
    }

    @Override
    protected final void onNode(PooledEntry entry, int index) {
        // Called during the backward scan, so decimalIndex >= 0 means the entry lies left of the
        // separator. Digit tags there count toward tailLength until firstIndex is set, and toward
        // intLength after that.
        switch (entry.item.typeCode) {
            case 2:
            case 3:
            case 4: {
                if (this.decimalIndex >= 0 && this.firstIndex == -1) {
                    this.tailLength += entry.tag.length();
                } else if (this.firstIndex >= 0) {
                    this.intLength += entry.tag.length();
                }

                break;
            }
            case 5: {
                // Each later call lies further left and overwrites this value, so with several
                // separators the leftmost one is kept.
                this.decimalIndex = index;
                break;
            }
            case 6: {
                // After setting the flag, this case falls through into the default check.
                this.context.isDefaultFormat = true;
            }
            default: {
                // The first other entry met left of the separator, once some middle digits have
                // been counted, becomes the start of the middle section, so it renders with part
                // 1.
                if (this.decimalIndex >= 0 && this.firstIndex == -1 && this.tailLength > 0) {
                    this.firstIndex = index;
                }

                break;
            }
            case 8: {
                this.context.isFractionFormat = true;
                break;
            }
            case 14: {
                if (this.decimalIndex == -1) {
                    // Only placeholders to the right of every separator count, because
                    // decimalIndex is still -1 when they are reached in the backward scan.
                    this.hasPlaceholder = true;
                }

                break;
            }
        }
    }

    @Override
    protected final boolean accept(Object value) {
        super.accept(value);
        boolean hasInteger = this.intLength > 0;
        double number = this.values.value;
        // isDefaultFormat, which a typeCode 6 entry sets, scales the value by 100 first, so 0.25
        // becomes 25.0. A non-empty leading digit run is passed as hasInteger.
        FractionFormatter.toFractionParts(this.context.isDefaultFormat ? number * 100.0 : number, this.fractionLength, hasInteger, this.hasPlaceholder, this.parts);
        return true;
    }
}
