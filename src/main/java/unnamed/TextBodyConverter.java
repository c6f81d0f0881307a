/*
 * Turns one paragraph record into a text body element: it gathers the paragraph's children, lets a
 * referenced template override them, splits the text at carriage returns into runs, and writes
 * body properties, list style and placeholder data around those runs. Body properties come from
 * the optional ElementLookup, list and text styles come from colorPalette, and each run is written
 * by a new RunConverter. The listStyle field set by the third constructor can be replaced by a
 * style found during a call, and it keeps that value for later calls on the same instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts one paragraph into a text body. Bullet, font and text styles are applied to
 * colorPalette as a side effect.
 */
public final class TextBodyConverter extends ConverterBase
{
    /**
     * List style passed to every RunConverter. It stays null with the shorter constructors unless
     * a match is found in colorPalette's list styles during a call.
     */
    private ListStyleElement listStyle;

    public TextBodyConverter(ConverterContext builder)
    {
        super(builder);
    }

    public TextBodyConverter(ConverterContext builder, StyleContext colorPalette)
    {
        super(builder);
        this.colorPalette = colorPalette;
    }

    public TextBodyConverter(ConverterContext builder, StyleContext colorPalette, ListStyleElement listStyle)
    {
        super(builder);
        this.colorPalette = colorPalette;
        this.listStyle    = listStyle;
    }

    /**
     * Template data is merged before the text is split, because the template can replace the text,
     * its length record and the children used for runs.
     */
    public final void convertTextBody(ParagraphElement paragraph, XmlCursor    bodyNode, ElementLookup atomLookup)
    {
        FieldElement field = null;
        TextTypeElement    tt    = null;
        String             text  = "";

        TextLengthElement    textLength = null;
        TabStopsElement    tabStops   = null;

        boolean hasBullet   = false;
        boolean hasFont     = false;
        boolean hasTabs     = false;

        ActionRecord[] paragraphChildren = paragraph.getChildren();
        // If a child type repeats, the last one wins for field, text type, text, length and tab
        // stops. Every bullet and font child is applied to colorPalette in order.
        for (int j = 0; j < paragraphChildren.length; j++)
        {
            if (paragraphChildren[j] instanceof FieldElement)
            {
                field = (FieldElement) paragraphChildren[j];
            }
            else if (paragraphChildren[j] instanceof TextTypeElement)
            {
                tt = (TextTypeElement) paragraphChildren[j];
            }
            else if (paragraphChildren[j] instanceof TextElement)
            {
                TextElement textElem = (TextElement) paragraphChildren[j];
                text = textElem.getText();
            }
            else if (paragraphChildren[j] instanceof CharTextElement)
            {
                CharTextElement textElem = (CharTextElement) paragraphChildren[j];
                text = textElem.getText();
            }
            else if (paragraphChildren[j] instanceof TextLengthElement)
            {
                textLength = (TextLengthElement) paragraphChildren[j];
            }
            else if (paragraphChildren[j] instanceof BulletElement)
            {
                BulletElement bElem = (BulletElement) paragraphChildren[j];
                colorPalette.applyBullet(bElem);
                hasBullet = true;
            }
            else if (paragraphChildren[j] instanceof FontElement)
            {
                FontElement fElem = (FontElement) paragraphChildren[j];
                colorPalette.applyFont(fElem);
                hasFont = true;
            }
            else if (paragraphChildren[j] instanceof FontFaceElement)
            {
                FontFaceElement fElem = (FontFaceElement) paragraphChildren[j];
                colorPalette.applyFont(fElem);
                hasFont = true;
            }
            else if (paragraphChildren[j] instanceof TabStopsElement)
            {
                tabStops = (TabStopsElement) paragraphChildren[j];
                hasTabs = true;
            }
        }

        // If the index finds no template, the paragraph's own children, text and styles are kept.
        if (field != null)
        {
            ParagraphTemplate template = colorPalette.getStyleByIndex(field.getIndex());
            if (template != null)
            {
                // grab bullet, textType, etc. from the relevant
                // template; its children are also used for the runs
                ActionRecord[] templateChildren = template.getChildren();
                paragraphChildren = templateChildren;
                // Unlike the paragraph pass, the template's text type, text and length always
                // override. A bullet, a font element or tab stops are taken only when the
                // paragraph had none. A font face is always applied and sets hasFont, so any later
                // template font element is skipped.
                for (int j = 0; j < templateChildren.length; j++)
                {
                    if (templateChildren[j] instanceof TextTypeElement)
                    {
                        tt = (TextTypeElement) templateChildren[j];
                    }
                    else if (templateChildren[j] instanceof TextElement)
                    {
                        TextElement textElem = (TextElement) templateChildren[j];
                        text = textElem.getText();
                    }
                    else if (templateChildren[j] instanceof CharTextElement)
                    {
                        CharTextElement textElem = (CharTextElement) templateChildren[j];
                        text = textElem.getText();
                    }
                    else if (templateChildren[j] instanceof TextLengthElement)
                    {
                        textLength = (TextLengthElement) templateChildren[j];
                    }
                    else if (templateChildren[j] instanceof BulletElement && !hasBullet)
                    {
                        BulletElement bElem = (BulletElement) templateChildren[j];
                        colorPalette.applyBullet(bElem);
                    }
                    else if (templateChildren[j] instanceof FontElement && !hasFont)
                    {
                        FontElement fElem = (FontElement) templateChildren[j];
                        colorPalette.applyFont(fElem);
                    }
                    else if (templateChildren[j] instanceof FontFaceElement)
                    {
                        FontFaceElement fElem = (FontFaceElement) templateChildren[j];
                        colorPalette.applyFont(fElem);
                        hasFont = true;
                    }
                    else if (templateChildren[j] instanceof TabStopsElement && !hasTabs)
                    {
                        tabStops = (TabStopsElement) templateChildren[j];
                    }
                }
            }
        }

        // The length record is rewritten to the final text's length, which may come from the
        // template.
        if (textLength != null)
        {
            textLength.setLength(text.length());
        }

        boolean addHead = false;
        boolean addTail = false;

        // Records each carriage-return index; addHead and addTail note a return at the first or
        // last position.
        int textSz = text.length();
        List<Integer> breaks = new ArrayList<Integer>();

        for (int j = 0; j < textSz; j++)
        {
            if (text.charAt(j) == 0x0000000D) // carriage return
            {
                if (j == 0)
                    addHead = true;

                if (j == textSz - 1)
                    addTail = true;

                breaks.add(j);
            }
        }

        // After this step, breaks always starts at 0 and, for text of two or more characters, ends
        // at textSz - 1, so each pair of entries bounds a run with an inclusive last index.
        // Example: for a, b, CR, c, d the scan gives [2] and padding makes it [0, 2, 4].
        // breaksOnly marks empty text or a single return.
        boolean breaksOnly     = false;

        if (textSz == 0)
        {
            breaksOnly = true;
        }
        else if (textSz == 1)
        {
            // A lone ordinary character gives breaks [0], which later goes to the single-run
            // branch.
            if (!addHead)
            {
                breaks.add(0x00);
            }
            else
            {
                breaksOnly    = true;
            }
        }
        else
        {
            if (!addHead)
                breaks.add(0, 0x00);

            if (!addTail)
                breaks.add(textSz - 1);
        }

        // Variant also limits placeholder writing below to -1, and only variant 1 writes runs for
        // empty text or a lone return.
        int variant = getOwner().getVariant();

        // variant 1 writes an A2006 text body, otherwise a P2006 one
        ElementType type = ElementType.P2006_TXBODY;

        if (variant == 1)
        {
            type = ElementType.A2006_TXBODY;
        }

        XmlCursor txBodyNode =
                builder.addElement(new NodeCursor(bodyNode), type).getCursor();

        // bodyPr is always added, even when atomLookup is null and it receives no properties.
        ShapeNode bodyProperties =
                builder.addElement(new NodeCursor(txBodyNode), ElementType.A2006_BODYPR);

        // Each looked-up atom is optional, and a missing one leaves its property unset.
        if (atomLookup != null)
        {
            IntValueElement anchor =
                    (IntValueElement) atomLookup.findAtom(135);

            if (anchor != null)
            {
                int anchorType = anchor.getValue();

                // 0,3 top, 1,4 center, 2,5 bottom; 3,4,5 are also centered horizontally
                switch (anchorType)
                {
                    case 0:
                    case 3:
                        bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR, VerticalAnchor.T);
                        break;
                    case 1:
                    case 4:
                        bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR, VerticalAnchor.CTR);
                        break;
                    case 2:
                    case 5:
                        bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHOR, VerticalAnchor.B);
                        break;
                    default:
                        break;
                }

                // Value 1 is centered vertically but leaves anchorCtr unset, and values outside 0
                // to 5 set neither property.
                if ((anchorType == 0) || (anchorType == 2))
                {
                    bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHORCTR, false);
                }
                else if ((anchorType == 3) || (anchorType == 4) || (anchorType == 5))
                {
                    bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_ANCHORCTR, true);
                }
            }

            IntValueElement wrap =
                    (IntValueElement) atomLookup.findAtom(133);

            if (wrap != null)
            {
                int wraptype = wrap.getValue();
                // Values 0 and 1 both map to square wrapping, and any value other than 0, 1 or 2
                // writes nothing.
                if ((wraptype == 0) || (wraptype == 1))
                {
                    bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_WRAP, TextWrapping.SQUARE);
                }
                else if (wraptype == 2) // don't wrap
                {
                    bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_WRAP, TextWrapping.NONE);
                }
            }

            IntValueElement vert =
                    (IntValueElement) atomLookup.findAtom(136);

            if (vert != null)
            {
                int verttype = vert.getValue();

                TextDirection dir = TextDirection.HORZ;

                switch (verttype)
                {
                    case 0:
                        dir = TextDirection.HORZ;
                        break;
                    case 1:
                        dir = TextDirection.EAVERT;
                        break;
                    case 2:
                    case 5:
                        dir = TextDirection.VERT;
                        break;
                    case 3:
                        dir = TextDirection.VERT270;
                        break;
                    case 4:
                        dir = TextDirection.MONGOLIANVERT;
                        break;
                    default:
                        break;
                }

                // Horizontal is the default, so value 0 and any unmapped value write no vert
                // property, while 2 and 5 both give VERT.
                if (dir != TextDirection.HORZ)
                {
                    bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_VERT, dir);
                }
            }

            // inset
            IntValueElement left   =
                    (IntValueElement) atomLookup.findAtom(129);
            IntValueElement top    =
                    (IntValueElement) atomLookup.findAtom(130);
            IntValueElement right  =
                    (IntValueElement) atomLookup.findAtom(131);
            IntValueElement bottom =
                    (IntValueElement) atomLookup.findAtom(132);

            // Inset values are copied as read, each only when its atom exists.
            if (left != null)
                bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_LINS, left.getValue());

            if (top != null)
                bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_TINS, top.getValue());

            if (right != null)
                bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_RINS, right.getValue());

            if (bottom != null)
                bodyProperties.setProperty(PropertyKey.PR_A2006_BODYPR_BINS, bottom.getValue());

            IntValueElement tbFlag =
                    (IntValueElement) atomLookup.findAtom(191);

            if (tbFlag != null)
            {
                // Reads bits 1 and 17 of the flag. spAutoFit is added only when both are set:
                // 0x00020002 adds it, 0x00000002 alone does not.
                int autosizeTextToFit = (tbFlag.getValue() >> 1) & 0x00000001;
                int autosizeShapeToFit = (tbFlag.getValue() >> 17) & 0x00000001;
                
                boolean doAutoFitText    = (autosizeTextToFit == 0x00000001);
                boolean doAutoFitTextBox = (autosizeShapeToFit == 0x00000001);

                if ((doAutoFitText && doAutoFitTextBox))
                {
                    XmlCursor bodyPropertyNode = bodyProperties.getCursor();
                    builder.addElement(new NodeCursor(bodyPropertyNode), ElementType.A2006_SPAUTOFIT);
                }
            }

        }

        NodeCursor txBodyNodeRef = new NodeCursor(txBodyNode);

        // lstStyle is always added to the txBody; ParagraphStyleConverter writes into it below
        // only when a text style is found.
        ShapeNode listStyles =
                builder.addElement(txBodyNodeRef, ElementType.A2006_LSTSTYLE);

        // this is the child of the txBody and the list style property
        int textType = -1;

        if (tt != null)
        {
            textType = tt.getTextType();

            if (colorPalette.hasListStyles())
            {
                int   index = tt.getIndex();
                // The key combines index and text type as index + textType * 10, so index 2 with
                // text type 1 looks up 12. A miss keeps the current listStyle.
                int   styleIndex = index + (textType * 10);

                ListStyleElement foundListStyle =
                        (ListStyleElement) colorPalette.getListStyles().get(styleIndex);
                if (foundListStyle != null)
                    this.listStyle = foundListStyle;
            }
        }

        // A text style is searched for only when there is a text type and the container is a
        // StyleHolder with a nonzero style reference.
        TextStyleElement foundTextStyle = null;

        VmlShapeBase container = colorPalette.getContainer();

        if (tt != null)
        {
            if (container instanceof StyleHolder)
            {
                StyleHolder styleHolder = (StyleHolder) container;

                if (styleHolder != null)
                {
                    StyleRefElement styleRef = styleHolder.getStyleRef();
                    if ((styleRef != null) &&
                            (styleRef.getId() != 0))
                    {
                        int id = -1;

                        if (styleRef != null)
                        {
                            // keep the low 16 bits only
                            id = styleRef.getId() & 0x0000FFFF;
                        }

                        // For example, reference 0x00030005 looks up entry 5. A missing entry or
                        // no matching text type leaves foundTextStyle null.
                        TextStyleElement[] textStyleElements = colorPalette.styleMap.get(id);
                        if (textStyleElements != null)
                        {
                            for (int j = 0; j < textStyleElements.length; j++)
                            {
                                // The first style whose text type matches is applied to
                                // colorPalette. For type 4 it is still applied, but clearing
                                // foundTextStyle stops a paragraph style being written below.
                                if (textType == textStyleElements[j].getTextType())
                                {
                                    foundTextStyle = textStyleElements[j];

                                    colorPalette.applyTextStyle(foundTextStyle);

                                    if (textType == 0x00000004) // other
                                    {
                                        foundTextStyle = null;
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        PlaceholderType phType = colorPalette.getPlaceholder();
        int mode = colorPalette.getMode();

        // Java gives && precedence over ||, so this reads: mode 2, or mode 0 with a text type
        // above 1 or no placeholder. Mode 0 with text type 1 and a placeholder skips the block,
        // and the default text type -1 passes in mode 0 only when there is no placeholder.
        if ((mode == 0x02) ||
            (mode == 0x00) && ((textType > 0x01) || (phType == null)))
        {
            if (foundTextStyle != null)
            {
                ParagraphStyleConverter converter = new ParagraphStyleConverter(builder, colorPalette);
                converter.convert(foundTextStyle, listStyles.getCursor());
            }

            // Placeholder data is written only for text types 6, 7 and 8 with variant -1, which
            // also means the txBody is the P2006 kind.
            if (((textType == 0x06) ||
                (textType == 0x07) ||
                (textType == 0x08)) && (variant == -1))
            {
                // The sp element is looked up among txBody's children, then its nvSpPr; if either
                // is missing, nothing is written. A missing nvPr or ph is created, so phCursor
                // normally exists.
                ElementSelector searchSelector = new ElementSelector(new ElementTypeSelector(ElementType.P2006_SP));
                PropertyCursor cursor = txBodyNode.children.select(searchSelector);
                if (cursor != null)
                    cursor = cursor.select(new ChildSelector(new ElementTypeSelector(ElementType.P2006_NVSPPR)));

                if (cursor != null)
                {
                    PropertyCursor nCursor = cursor.select(new ChildSelector(new ElementTypeSelector(ElementType.P2006_NVPR)));

                    PropertyCursor phCursor = null;
                    if (nCursor == null)
                    {
                        ShapeNode writer = builder.addElement(new NodeCursor(cursor.getNode()), ElementType.P2006_NVPR);
                        phCursor = builder.addElement(new NodeCursor(writer.getCursor()), ElementType.P2006_PH);
                    }
                    else
                    {
                        phCursor = nCursor.select(new ChildSelector(new ElementTypeSelector(ElementType.P2006_PH)));

                        if (phCursor == null)
                        {
                            phCursor = builder.addElement(new NodeCursor(nCursor.getNode()), ElementType.P2006_PH);
                        }
                    }
                    
                    // Type 7 writes a half-size body placeholder, 8 a quarter-size one, and 6 a
                    // centered title with no size.
                    String sz = null;
                    PlaceholderType phSubType = null;
                    
                    if (textType == 0x07)
                    {
                        sz        = "half";
                        phSubType = PlaceholderType.body;
                    }
                    else if (textType == 0x08)
                    {
                        sz        = "quarter";
                        phSubType = PlaceholderType.body;
                    }
                    else if (textType == 0x06)
                    {
                        phSubType = PlaceholderType.ctrTitle;
                    }

                    if (phCursor != null)
                    {
                        phCursor.setProperty(PropertyKey.PR_P2006_PH_TYPE, phSubType);

                        if (sz != null)
                            phCursor.setProperty(PropertyKey.PR_P2006_PH_SZ, sz);

                        // the title only gets an index when it has none yet
                        if (textType != 0x06 || phCursor.get(PropertyKey.PR_P2006_PH_IDX).empty())
                        {
                            phCursor.setProperty(PropertyKey.PR_P2006_PH_IDX, 0xFFFFFFFFL);
                        }
                    }
                }
            }
        }

        // Runs are written when there is real text, and for variant 1 also when the text is empty
        // or a lone return. Otherwise an empty paragraph holding only end paragraph properties is
        // written.
        if ((variant == 1) || (!breaksOnly))
        {
            int bSz = breaks.size();

            // tabStopValues is read only by the single-run branch; the loop asks tabStops for the
            // stop at each run's first index.
            short[] tabStopValues = null;
            if (tabStops != null)
            {
                tabStopValues = tabStops.getTabStops();
            }

            if (bSz > 1)
            {
                // Each pair of consecutive breaks yields one run from first to last inclusive,
                // trimmed so that returns are not emitted as text. With breaks [0, 2, 4] for a, b,
                // CR, c, d, i = 0 gives 0..1 and i = 1 gives 3..4.
                for (int i = 0; i < bSz - 1; i++)
                {
                    RunConverter rc = new RunConverter(builder, colorPalette, this.listStyle);
                    int    first             = 0;

                    if (i == 0)
                    {
                        first = 0;
                    }
                    else
                    {
                        first = breaks.get(i);
                    }

                    int last              = breaks.get(i + 1);
                    boolean duplicateBreak = false;

                    // The first run starts at index 0. Without a leading return it ends just
                    // before the next break, unless the text has no return at all (bSz 2 and no
                    // tail), in which case the run covers the whole text.
                    if (i == 0)
                    {
                        if (!addHead)
                        {
                            if (bSz == 2 && !addTail)
                            {
                                duplicateBreak = false;
                            }
                            else
                            {
                                duplicateBreak = false;
                                last -= 1;
                            }
                        }
                        else
                        {
                            // A leading return first gets its own run at 0..0, and the text after
                            // it is handled below.
                            rc.convert(paragraphChildren, txBodyNode, 0, 0);

                            if ((first + 1) == last)
                            {
                                // there was only one character,
                                // and that was consumed by the
                                // line-break

                                // i.e., we eat this run
                                first           = last;
                                duplicateBreak  = false;
                            }
                            else if (bSz == 2 && !addTail)
                            {
                                first++;
                            }
                            else
                            {
                                duplicateBreak = true;
                            }
                        }
                    }
                    else if ((i > 0) && (i < (bSz - 2)))
                    {
                        // Middle runs lie between two returns. Adjacent returns (first + 1 ==
                        // last) collapse to a single-index run on the second return; otherwise
                        // both returns are trimmed off.
                        if ((first + 1) == last)
                        {
                            first = last;
                            duplicateBreak = false;
                        }
                        else
                        {
                            duplicateBreak = true;
                        }
                    }
                    else if (i == (bSz - 2))
                    {
                        // The last run ends at the final break. With a trailing return it is
                        // handled like a middle run; without one, last is the final character and
                        // only the return at first is skipped.
                        if (addTail)
                        {
                            if ((first + 1) == last)
                            {
                                // degenerate case for the tail:
                                // only a single CR character
                                // at the end
                                first          = last;
                                duplicateBreak = false;
                            }
                            else
                            {
                                duplicateBreak = true;
                            }
                        }
                        else
                        {
                            first++;
                        }
                    }

                    // Trimming both ends drops the two returns that bound the run, so breaks 2 and
                    // 6 give 3..5.
                    if (duplicateBreak == true)
                    {
                        first++;
                        last--;
                    }

                    if (tabStops != null)
                    {
                        // The tab stop is chosen by the run's first index after trimming.
                        rc.setTab(tabStops.getTabStop(first));
                    }
                    rc.convert(paragraphChildren, txBodyNode, first, last);
                }
            }
            else
            {
                // no text, or one character and only one CR
                // both are empty paragraphs
                RunConverter rc = new RunConverter(builder, colorPalette, this.listStyle);

                // Only text of length 0 or 1 reaches this branch, including one ordinary
                // character. Only the first tab stop value is used, and the five-argument convert
                // also receives that length.
                if (tabStopValues != null)
                    rc.setTab(tabStopValues[0]);

                rc.convert(paragraphChildren, txBodyNode, 0, 0, textSz);
            }
        }
        else
        {
            // Without runs, the txBody still gets an a:p that holds only an endParaRPr element.
            NodeCursor nodeRef = new NodeCursor(txBodyNode);

            XmlCursor txBodyEmptyParagraph =
                    builder.addElement(nodeRef, ElementType.A2006_P).getCursor();

            NodeCursor endPNodeRef = new NodeCursor(txBodyEmptyParagraph);

            builder.addElement(endPNodeRef, ElementType.A2006_ENDPARARPR);
        }
    }
}
