/*
 * Chooses which pages the shared ScrollIndicatorPanel shows for the editor's current selection,
 * and reopens the page the user last had open. onSelected reads the selection, then builds or
 * reuses the page list for its kind and binds that list to the panel. On show, the panel callback
 * moves the indicator to the remembered page through selectPage. On dismiss, it saves the selected
 * page from the same list. currentShape, hasPictureFill and currentPage carry this state between
 * the callbacks, so onSelected has to set currentShape before the panel is shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.AlphaViewGroup;
import cn.norvavio.moffice.common.beans.phone.indicator.ScrollableIndicator;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

/**
 * Fills the ScrollIndicatorPanel with a page list chosen by the kind of the current selection. It
 * remembers the last page across shows.
 */
public final class SlideToolbarController implements DestroyNotifier.Listener, ToolbarButton.ButtonListener {
   private Context mContext = null;
   private AppModel appModel = null;
   /**
    * The one panel that every list is bound into. It is created in the constructor and registered
    * with PanelController on each onSelected.
    */
   ScrollIndicatorPanel scrollPanel;
   /**
    * Used as a page in several lists. It is also selectPage's first fallback page and is resynced
    * by pageListener.
    */
   FontFormatTab textColorPanel;
   private BulletNumberPanel bulletNumberPanel;
   private AutoPlayPopup autoPlayPopup;
   private QuickStylePanel quickStylePanel;
   private BulletPanel bulletPanel;
   private StylePanel stylePanel;
   private ChartTypePanel chartTypePanel;
   private AutoPlayPanel autoPlayPanel;
   private ElementGridPanel elementGridPanel;
   private NoteLabelPanel noteLabelPanel;
   /**
    * One page list for each selection kind. Each stays null until the first onSelected for that
    * kind and is set back to null in onDestroy.
    */
   ListPagerAdapter defaultAdapter;
   ListPagerAdapter shapeAdapter;
   ListPagerAdapter mixedAdapter;
   ListPagerAdapter cxnSpAdapter;
   ListPagerAdapter tableAdapter;
   ListPagerAdapter pictureAdapter;
   ListPagerAdapter pictureFilledAdapter;
   ListPagerAdapter chartAdapter;
   /**
    * Page that was selected when the panel was last dismissed; it is restored on the next show if
    * the new list holds it.
    */
   ListPagerAdapter.PageItem currentPage;
   /**
    * Selection captured in onSelected. Both panel callbacks sort it into a list with the same
    * rules that onSelected uses.
    */
   Selection currentShape;
   /**
    * Set in onPanelShow and read in onPanelDismiss, so dismiss looks in the same picture list that
    * show used.
    */
   boolean hasPictureFill;
   /**
    * Supplies the module that each panel is built with.
    */
   private ModuleSet moduleSet;
   private ScrollIndicatorPanel.PanelCallback panelCallback = new ScrollIndicatorPanel.PanelCallback() {
      // Chooses the list by the same rules as onSelected, so the saved page is looked up in the
      // list being shown. TableElement is kept out of the ShapeElement branch so tables get their
      // own list.
      @Override
      public final void onPanelShow() {
         // Worked out once for each show and read again in onPanelDismiss. Any selection that is
         // not a picture, or a picture with no fill, gives false.
         SlideToolbarController.this.hasPictureFill = SlideToolbarController.this.currentShape instanceof PictureElement && ((PictureElement)SlideToolbarController.this.currentShape).getPictureFill() != null;
         // On the first show currentPage is still null, so no page is selected here.
         if(SlideToolbarController.this.currentPage != null) {
            if(SlideToolbarController.this.currentShape instanceof ShapeElement && !(SlideToolbarController.this.currentShape instanceof TableElement)) {
               // shapeRef leads to the shape model whose type and properties the checks read.
               Shape shape = ((ShapeElement)SlideToolbarController.this.currentShape).shapeRef.getShape();
               if(isTextBox(shape)) {
                  // Example: after a table was last dismissed on stylePanel, a text-box selection
                  // does not find stylePanel in shapeAdapter. It falls back to textColorPanel, the
                  // third page of that list.
                  SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.shapeAdapter);
               } else if(isCxnSp(shape)) {
                  // cxnSpAdapter has no textColorPanel, so a missing page falls back to
                  // bulletNumberPanel.
                  SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.cxnSpAdapter);
               } else {
                  SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.mixedAdapter);
               }
            } else if(SlideToolbarController.this.currentShape instanceof TableElement) {
               // tableAdapter also lacks textColorPanel, so its fallback is bulletNumberPanel.
               SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.tableAdapter);
            } else if(SlideToolbarController.this.currentShape instanceof PictureElement) {
               if(SlideToolbarController.this.hasPictureFill) {
                  SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.pictureFilledAdapter);
               } else {
                  SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.pictureAdapter);
               }
            } else if(SlideToolbarController.this.currentShape instanceof ChartElement) {
               SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.chartAdapter);
            } else {
               SlideToolbarController.this.selectPage(SlideToolbarController.this.currentPage, SlideToolbarController.this.defaultAdapter);
            }
         }

         // The one-time guide runs only when there are more than 3 pages. It clears the flag and
         // resets the indicator scroll.
         if(GuideFlags.showGuide && SlideToolbarController.this.scrollPanel.viewPager.getAdapter().getCount() > 3) {
            // Cleared only when the bound list has more than 3 pages. With the 3-page default list
            // the flag stays set, and selectPage keeps skipping its delayed scroll on later shows.
            GuideFlags.showGuide = false;
            SlideToolbarController.this.scrollPanel.indicator.resetScroll();
         }

      }

      @Override
      public final void onPanelDismiss() {
         // Position of the tab shown at dismiss. It is turned back into a page object through the
         // list chosen by the same rules, so currentPage stores a panel and not a position.
         int index = SlideToolbarController.this.scrollPanel.indicator.getSelectedIndex();
         if(SlideToolbarController.this.currentShape instanceof ShapeElement && !(SlideToolbarController.this.currentShape instanceof TableElement)) {
            Shape shape = ((ShapeElement)SlideToolbarController.this.currentShape).shapeRef.getShape();
            if(isTextBox(shape)) {
               // If that list was never built, currentPage keeps its earlier value.
               if(SlideToolbarController.this.shapeAdapter != null) {
                  SlideToolbarController.this.currentPage = SlideToolbarController.this.shapeAdapter.getPage(index);
               }
            } else if(isCxnSp(shape)) {
               if(SlideToolbarController.this.cxnSpAdapter != null) {
                  SlideToolbarController.this.currentPage = SlideToolbarController.this.cxnSpAdapter.getPage(index);
               }
            } else if(SlideToolbarController.this.mixedAdapter != null) {
               SlideToolbarController.this.currentPage = SlideToolbarController.this.mixedAdapter.getPage(index);
            }
         } else if(SlideToolbarController.this.currentShape instanceof TableElement) {
            if(SlideToolbarController.this.tableAdapter != null) {
               SlideToolbarController.this.currentPage = SlideToolbarController.this.tableAdapter.getPage(index);
            }
         } else if(SlideToolbarController.this.currentShape instanceof PictureElement) {
            // Uses the flag from the last show instead of checking the picture again, so the
            // lookup uses the same picture list that show used.
            if(SlideToolbarController.this.hasPictureFill) {
               if(SlideToolbarController.this.pictureFilledAdapter != null) {
                  SlideToolbarController.this.currentPage = SlideToolbarController.this.pictureFilledAdapter.getPage(index);
               }
            } else if(SlideToolbarController.this.pictureAdapter != null) {
               SlideToolbarController.this.currentPage = SlideToolbarController.this.pictureAdapter.getPage(index);
            }
         } else if(SlideToolbarController.this.currentShape instanceof ChartElement) {
            if(SlideToolbarController.this.chartAdapter != null) {
               SlideToolbarController.this.currentPage = SlideToolbarController.this.chartAdapter.getPage(index);
            }
         } else if(SlideToolbarController.this.defaultAdapter != null) {
            // The default case covers any selection that is not a shape, table, picture or chart.
            SlideToolbarController.this.currentPage = SlideToolbarController.this.defaultAdapter.getPage(index);
         }

      }
   };
   /**
    * Attached to the indicator on every onSelected. Only page selection does any work.
    */
   private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
      public final void onPageScrolled(int position, float offset, int offsetPixels) {
      }

      public final void onPageScrollStateChanged(int state) {
      }

      // Every page change re-reads the text colour from the model and redraws the wheel.
      public final void onPageSelected(int position) {
         // Null only once onDestroy has run.
         if(SlideToolbarController.this.textColorPanel != null) {
            SlideToolbarController.this.textColorPanel.syncWheelFromModel();
            SlideToolbarController.this.textColorPanel.refreshWheel();
         }

      }
   };

   /**
    * Every panel is made once here and shared. One instance can sit in several page lists, and
    * selectPage finds pages by that instance.
    */
   public SlideToolbarController(Context context, AppModel appModel, ModuleSet moduleSet) {
      this.mContext = context;
      this.appModel = appModel;
      this.moduleSet = moduleSet;
      // The panel gets panelCallback, so its show and dismiss events come back into this
      // controller.
      this.scrollPanel = new ScrollIndicatorPanel(this.mContext, this.panelCallback);
      // textColorPanel, autoPlayPopup, quickStylePanel, bulletPanel and chartTypePanel also
      // receive scrollPanel itself.
      this.textColorPanel = new FontFormatTab(this.mContext, this.moduleSet.slideModule, this.appModel, this.scrollPanel);
      this.bulletNumberPanel = new BulletNumberPanel(this.mContext, this.moduleSet.tabModule);
      this.autoPlayPopup = new AutoPlayPopup(this.mContext, this.moduleSet.lineModule, this.scrollPanel);
      this.quickStylePanel = new QuickStylePanel(this.mContext, this.moduleSet.lineModule, this.scrollPanel);
      this.bulletPanel = new BulletPanel(this.mContext, this.moduleSet.alignModule, this.scrollPanel);
      this.stylePanel = new StylePanel(this.mContext, this.moduleSet.styleModule);
      this.chartTypePanel = new ChartTypePanel(this.mContext, this.appModel, this.scrollPanel);
      this.autoPlayPanel = new AutoPlayPanel(this.mContext, this.moduleSet.spaceModule);
      this.elementGridPanel = new ElementGridPanel(this.mContext, this.moduleSet.noteModule);
      this.noteLabelPanel = new NoteLabelPanel(this.mContext, this.moduleSet.recordModule, this.appModel);
   }

   /**
    * True only for connector shapes (P2006_CXNSP).
    */
   static boolean isCxnSp(Shape shape) {
      boolean result;
      if(shape.getType() == ShapeType.P2006_CXNSP) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // A plain shape counts as a text box if it is a placeholder or has the text-box flag set.
   static boolean isTextBox(Shape shape) {
      boolean result = false;
      // Only P2006_SP shapes can qualify. Any other type returns false without any properties
      // being read.
      if(shape.getType() == ShapeType.P2006_SP) {
         if(shape.findProperty(ShapeType.P2006_PH, 0) != null) {
            result = true;
         } else {
            // A plain shape that is not a placeholder is expected to carry the CNVSPPR property. A
            // null flag value counts as not a text box.
            ShapeProperty textBoxProperty = shape.findProperty(ShapeType.P2006_CNVSPPR, 0).getSubProperty(PropertyId.PR_P2006_CNVSPPR_TXBOX);
            // Example: a TXBOX value of 1 gives true, and 0 or any other integer gives false.
            if(textBoxProperty.getValue() != null && ((Integer)textBoxProperty.getValue()).intValue() == 1) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * Runs on each press of the button. It resets the panel, chooses and binds a list, then posts
    * the note-label event, registers the panel and records a usage event.
    */
   @Override
   public final void onSelected(View view) {
      // Builds the panel views first, since indicator, viewPager and the layout reset below need
      // them.
      this.scrollPanel.getContentView();
      // Set before any adapter is bound, so page changes in the new list reach pageListener.
      this.scrollPanel.indicator.setOnPageChangeListener(this.pageListener);
      if(this.scrollPanel != null) {
         this.scrollPanel.resetLayout();
         if(this.scrollPanel.viewPager != null) {
            // Old page views are cleared before another adapter is bound.
            this.scrollPanel.viewPager.removeAllViews();
         }
      }

      // Each selection kind has its own list, built on first use and then reused. elementGridPanel
      // and bulletNumberPanel always come first and noteLabelPanel last.
      this.currentShape = this.appModel.getSession().getEditor().getSelection();
      // Same branch order as the panel callbacks. Tables are kept out of this branch, so isTextBox
      // never sees a table's shape.
      if(this.currentShape instanceof ShapeElement && !(this.currentShape instanceof TableElement)) {
         Shape shape = ((ShapeElement)this.currentShape).shapeRef.getShape();
         if(isTextBox(shape)) {
            // Text-box list with six pages: elementGridPanel, bulletNumberPanel, textColorPanel,
            // bulletPanel, autoPlayPopup and noteLabelPanel. It is long enough for the guide in
            // onPanelShow to run.
            if(this.shapeAdapter == null) {
               this.shapeAdapter = new ListPagerAdapter();
               this.shapeAdapter.addPage(this.elementGridPanel);
               this.shapeAdapter.addPage(this.bulletNumberPanel);
               this.shapeAdapter.addPage(this.textColorPanel);
               this.shapeAdapter.addPage(this.bulletPanel);
               this.shapeAdapter.addPage(this.autoPlayPopup);
               this.shapeAdapter.addPage(this.noteLabelPanel);
            }

            this.scrollPanel.setPagerAdapter(this.shapeAdapter);
         } else if(isCxnSp(shape)) {
            // Connector list with four pages, using quickStylePanel in place of the text pages.
            if(this.cxnSpAdapter == null) {
               this.cxnSpAdapter = new ListPagerAdapter();
               this.cxnSpAdapter.addPage(this.elementGridPanel);
               this.cxnSpAdapter.addPage(this.bulletNumberPanel);
               this.cxnSpAdapter.addPage(this.quickStylePanel);
               this.cxnSpAdapter.addPage(this.noteLabelPanel);
            }

            this.scrollPanel.setPagerAdapter(this.cxnSpAdapter);
         } else {
            // Any other plain shape, meaning one that is neither a text box nor a connector, gets
            // six pages with quickStylePanel in fifth place.
            if(this.mixedAdapter == null) {
               this.mixedAdapter = new ListPagerAdapter();
               this.mixedAdapter.addPage(this.elementGridPanel);
               this.mixedAdapter.addPage(this.bulletNumberPanel);
               this.mixedAdapter.addPage(this.textColorPanel);
               this.mixedAdapter.addPage(this.bulletPanel);
               this.mixedAdapter.addPage(this.quickStylePanel);
               this.mixedAdapter.addPage(this.noteLabelPanel);
            }

            this.scrollPanel.setPagerAdapter(this.mixedAdapter);
         }
      } else if(this.currentShape instanceof TableElement) {
         // Table list with four pages, with stylePanel as its only page of its own.
         if(this.tableAdapter == null) {
            this.tableAdapter = new ListPagerAdapter();
            this.tableAdapter.addPage(this.elementGridPanel);
            this.tableAdapter.addPage(this.bulletNumberPanel);
            this.tableAdapter.addPage(this.stylePanel);
            this.tableAdapter.addPage(this.noteLabelPanel);
         }

         this.scrollPanel.setPagerAdapter(this.tableAdapter);
      } else if(this.currentShape instanceof PictureElement) {
         // This fill check picks the list. onPanelShow repeats the same check into hasPictureFill.
         if(((PictureElement)this.currentShape).getPictureFill() != null) {
            if(this.pictureFilledAdapter == null) {
               this.pictureFilledAdapter = new ListPagerAdapter();
               this.pictureFilledAdapter.addPage(this.elementGridPanel);
               this.pictureFilledAdapter.addPage(this.bulletNumberPanel);
               this.pictureFilledAdapter.addPage(this.textColorPanel);
               this.pictureFilledAdapter.addPage(this.bulletPanel);
               this.pictureFilledAdapter.addPage(this.autoPlayPanel);
               this.pictureFilledAdapter.addPage(this.noteLabelPanel);
            }

            this.scrollPanel.setPagerAdapter(this.pictureFilledAdapter);
         } else {
            // A picture without a fill gets four pages, with autoPlayPanel in place of the text
            // pages.
            if(this.pictureAdapter == null) {
               this.pictureAdapter = new ListPagerAdapter();
               this.pictureAdapter.addPage(this.elementGridPanel);
               this.pictureAdapter.addPage(this.bulletNumberPanel);
               this.pictureAdapter.addPage(this.autoPlayPanel);
               this.pictureAdapter.addPage(this.noteLabelPanel);
            }

            this.scrollPanel.setPagerAdapter(this.pictureAdapter);
         }
      } else if(this.currentShape instanceof ChartElement) {
         // Chart list with four pages, with chartTypePanel as its only page of its own.
         if(this.chartAdapter == null) {
            this.chartAdapter = new ListPagerAdapter();
            this.chartAdapter.addPage(this.elementGridPanel);
            this.chartAdapter.addPage(this.bulletNumberPanel);
            this.chartAdapter.addPage(this.chartTypePanel);
            this.chartAdapter.addPage(this.noteLabelPanel);
         }

         this.scrollPanel.setPagerAdapter(this.chartAdapter);
      } else {
         // Smallest list, with only three pages, so the guide check in onPanelShow never passes
         // with it.
         if(this.defaultAdapter == null) {
            this.defaultAdapter = new ListPagerAdapter();
            this.defaultAdapter.addPage(this.elementGridPanel);
            this.defaultAdapter.addPage(this.bulletNumberPanel);
            this.defaultAdapter.addPage(this.noteLabelPanel);
         }

         this.scrollPanel.setPagerAdapter(this.defaultAdapter);
      }

      // Posted after binding, on every press, whatever the selection kind.
      EventBus.getInstance().post(EventBus.Event.Show_Note_Label);
      // Registered only after the adapter is bound.
      PanelController.getInstance().registerPanel(this.scrollPanel);
      OfficeApp.getInstance().trackEvent(this.mContext, "ppt_editmode_tools");
   }

   @Override
   public final void onUpdate(View view) {
      // Always enabled, at full opacity (255).
      view.setEnabled(true);
      // Alpha is set only on AlphaViewGroup views; any other view is only enabled.
      if(view instanceof AlphaViewGroup) {
         ((AlphaViewGroup)view).setAlpha(255);
      }

   }

   /**
    * Does nothing when page or adapter is null. If the saved page is missing, it falls back to the
    * text colour page, then to bulletNumberPanel, which every list holds.
    */
   void selectPage(ListPagerAdapter.PageItem page, ListPagerAdapter adapter) {
      if(page != null && adapter != null) {
         // Captured in a final local so the delayed runnable below can use it.
         final ScrollableIndicator indicator = this.scrollPanel.indicator;
         // Example: with the saved page at position 3 of this list, the indicator moves to 3. A
         // list without the page and without textColorPanel moves to bulletNumberPanel at position
         // 1.
         if(adapter.containsPage(page)) {
            indicator.setCurrentItem(adapter.indexOfPage(page));
         } else if(adapter.containsPage(this.textColorPanel)) {
            indicator.setCurrentItem(adapter.indexOfPage(this.textColorPanel));
         } else {
            indicator.setCurrentItem(adapter.indexOfPage(this.bulletNumberPanel));
         }

         // While the guide is pending the scroll is skipped, because onPanelShow resets it right
         // after. Otherwise the indicator scrolls to the selection 100 ms later.
         if(!GuideFlags.showGuide) {
            // The runnable uses the captured indicator, not the field, so it does not read
            // scrollPanel when it runs.
            indicator.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  indicator.scrollToSelected();
               }
            }, 100L);
         }
      }

   }

   @Override
   public final void onDestroy() {
      // Each panel is destroyed before its reference is dropped. The controller cannot be used
      // after this.
      this.mContext = null;
      this.appModel = null;
      this.scrollPanel = null;
      this.moduleSet = null;
      // Each panel gets its own onDestroy call before the references are cleared below.
      this.textColorPanel.onDestroy();
      this.bulletNumberPanel.onDestroy();
      this.autoPlayPopup.onDestroy();
      this.quickStylePanel.onDestroy();
      this.bulletPanel.onDestroy();
      this.stylePanel.onDestroy();
      this.chartTypePanel.onDestroy();
      this.autoPlayPanel.onDestroy();
      this.elementGridPanel.onDestroy();
      this.noteLabelPanel.onDestroy();
      this.textColorPanel = null;
      this.bulletNumberPanel = null;
      this.autoPlayPopup = null;
      this.quickStylePanel = null;
      this.bulletPanel = null;
      this.stylePanel = null;
      this.chartTypePanel = null;
      this.autoPlayPanel = null;
      this.elementGridPanel = null;
      this.noteLabelPanel = null;
      // The lists are dropped after their panels are destroyed, because they held those same panel
      // instances.
      this.defaultAdapter = null;
      this.shapeAdapter = null;
      this.mixedAdapter = null;
      this.cxnSpAdapter = null;
      this.tableAdapter = null;
      this.pictureAdapter = null;
      this.pictureFilledAdapter = null;
      this.chartAdapter = null;
   }
}
