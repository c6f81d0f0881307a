/*
 * Draws the bullet in front of a paragraph's first text run. The current shape is the sub-shape
 * just before the run, and its great-grandparent is the ParagraphShape whose bullet settings
 * apply. An empty run or a text body gets a bullet only in edit mode, inside the paragraph's own
 * box, and an empty run only when it is selected, in which case the bullet is drawn faded. Font
 * size and colour come from the following run when one is found, otherwise from the paragraph
 * defaults.
 */
package unnamed;

public final class BulletRenderer extends ComposedRenderer
{
   @Override
   public final void render(RenderState state)
   {
      DrawingSurface canvas = state.getCanvas();
      Shape shape = state.current;
      // set for an empty run selected in edit mode: its bullet is drawn semi-transparent
      boolean alternativVision = false;
      Shape subText = shape.getNext();
      Shape text = shape.getParent().getParent().getParent();
      // A TextBody or a run with no text needs the edit-mode checks. Every return below happens
      // before push(), so no push is left unmatched.
      if (subText instanceof TextBody || subText instanceof RunTextBlock && ((RunTextBlock)subText).getText().length() == 0)
      {
         Shape parent = state.getParentShape();
         Shape parentParagraph = text.getParent().getParent();
         // Nothing is drawn outside edit mode, outside a ShapeBox, or in a box other than the
         // paragraph's grandparent. A TextBody that passes these checks is drawn normally.
         if (state.isInEditMode() && parent instanceof ShapeBox)
            if (parent == parentParagraph)
            {
               if (subText instanceof RunTextBlock)
               {
                  if (state.getSelectedShape() != subText)
                     return;
                  else
                     alternativVision = true;
               }
            }
            else
               return;
         else
            return;
      }
      canvas.push();
      ParagraphShape paragraph = (ParagraphShape)text;
      BulletType bt = paragraph.getProperties().getBullet().getBulletType();
      if (bt != BulletType.TextBulletType_buNone)
      {
         FloatPoint LB = new FloatPoint(0.0F, 0.0F);
         // LB becomes the absolute position of the sub-shape's left edge on its text baseline.
         shape.toAbsolute(LB, shape.getX(), shape.getY() + shape.getBaseline(), true);
         ArgbColor bulletColor = paragraph.getProperties().getBulletColor();
         TextSubShape subTextShape = (TextSubShape)shape;
         ParagraphShape subTextParagraph = (ParagraphShape)subTextShape.getParent().getParent().getParent();
         canvas.getTextStyle().setFont(subTextParagraph.getProperties().getBulletFont());
         // The size is looked up in this order: the next run, then the first run of the parent's
         // next sibling, then the paragraph's default run size. The first two cases also take the
         // colour of a solid fill.
         if (subTextShape.getNext() instanceof RunTextBlock)
         {
            RunTextBlock tr = (RunTextBlock)subTextShape.getNext();
            canvas.getTextStyle().setSize(tr.getFontSize());
            if (tr.getRunStyle().getFill() != null && tr.getRunStyle().getFill() instanceof SolidFill)
               bulletColor = ((SolidFill)tr.getRunStyle().getFill()).getColor();
         }
         else if (subTextShape.getNext() == null && subTextShape.getParent().getNext() != null && subTextShape.getParent().getNext().getChildren().getItemCount() > 0 && subTextShape.getParent().getNext().getChildren().getFirst() instanceof RunTextBlock)
         {
            RunTextBlock tr = (RunTextBlock)subTextShape.getParent().getNext().getChildren().getFirst();
            canvas.getTextStyle().setSize(tr.getFontSize());
            if (tr.getRunStyle().getFill() != null && tr.getRunStyle().getFill() instanceof SolidFill)
               bulletColor = ((SolidFill)tr.getRunStyle().getFill()).getColor();
         }
         else
            canvas.getTextStyle().setSize(subTextParagraph.getProperties().getRunProperties().getFontSize());
         // With no colour from the paragraph or a run, the canvas keeps its previous colour
         // setting.
         if (alternativVision && bulletColor != null)
            canvas.setClip(ArgbColor.parse("#60" + bulletColor.toString()));
         else if (bulletColor != null)
            canvas.setClip(bulletColor);
         switch (bt)
         {
            case TextBulletType_buChar:
               canvas.drawChars(paragraph.getProperties().getBullet().getBulletChar().toCharArray(), LB);
               break;
            case TextBulletType_buAutoNum:
               int bulletNumber = 1;
               NumberingScheme bulletScheme = paragraph.getProperties().getBullet().getNumberingScheme();
               int currentIndex = paragraph.getStartNumber();
               // A start number of -1 means none is set. For example, if earlier paragraphs have
               // -1 and then 3, this one gets 4; if none has a number, it stays 1.
               if (currentIndex == -1)
               {
                  // continue numbering after the nearest previous paragraph that has a number
                  ParagraphShape p = (ParagraphShape)paragraph.getPrevious();
                  while (p != null)
                  {
                     currentIndex = p.getStartNumber();
                     if (currentIndex != -1)
                     {
                        ++currentIndex;
                        break;
                     }
                     p = (ParagraphShape)p.getPrevious();
                  }
                  if (currentIndex != -1)
                     bulletNumber = currentIndex;
               }
               else
                  bulletNumber = currentIndex;
               canvas.drawBullet(bulletNumber, bulletScheme, LB);
               break;
            // Picture bullets are drawn as a plain character.
            case TextBulletType_buBlip:
               canvas.drawChars("#".toCharArray(), LB);
               break;
            default:
               break;
         }
      }
      canvas.saveState();
   }
}
