/*
 * Chooses and caches icon bitmaps for document-manager entries. init must run first, because it
 * sets the context and creates the bitmap cache that every lookup uses. getLocationIcon tries an
 * extension icon through getFileTypeIcon first, then compares the whole string with localized
 * location labels, and finally falls back to a generic icon. getFileTypeIcon parses the
 * SupportedIcons.xml asset once into lists of extensions and picks an icon by the index of the
 * list that matches; some lists are checked only on tablets. terminate recycles the cached bitmaps
 * and drops the context and the parsed lists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.moffice_eng.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class FileIconProvider {
   /**
    * Returns true as soon as any entry equals str ignoring case, and false for an empty list; str
    * must be non-null, while a null entry simply fails to match.
    */
   private static boolean containsIgnoreCase(List<String> list, String str) {
      Iterator<String> iterator = list.iterator();

      boolean found;
      while(true) {
         if (iterator.hasNext()) {
            String str2 = iterator.next();
            if (!str.equalsIgnoreCase(str2)) {
               continue;
            }

            found = true;
            break;
         }

         found = false;
         break;
      }

      return found;
   }

   private Context context = null;
   /**
    * Built lazily by getFileTypeIcon; each inner list holds the string values of one child element
    * of the XML root, in document order, so a list's position decides its icon.
    */
   private List<List<String>> supportedTypes = null;
   /**
    * Keyed by drawable resource id; created in init, so any lookup before init fails on this null
    * map.
    */
   private HashMap<Integer, Bitmap> bitmapCache = null;

   /**
    * Decodes each resource id at most once; if decoding returns null, that null is stored too, so
    * containsKey stays true and later calls return null without retrying.
    */
   public final Bitmap loadBitmap(int i) {
      if(!this.bitmapCache.containsKey(Integer.valueOf(i))) {
         this.bitmapCache.put(Integer.valueOf(i), BitmapFactory.decodeResource(this.context.getResources(), i));
      }

      return this.bitmapCache.get(Integer.valueOf(i));
   }

   public final Bitmap getLocationIcon(String str) {
      Bitmap bitmap = null;
      // A null string is treated as a folder, so the name checks below are skipped because the
      // bitmap is already set.
      if(str == null) {
         bitmap = this.loadBitmap(R.drawable.documents_icon_folder);
      } else {
         // the kinds' lists hold extensions
         bitmap = this.getFileTypeIcon(StringUtils.getExtension(str));
      }

      // No extension icon matched, so the whole string is compared with localized labels; the
      // sdcard and usb labels also match as prefixes, e.g. the label followed by a volume suffix.
      if(bitmap == null) {
         if(this.context.getString(R.string.documentmanager_myDocumentsRootName).equals(str)) {
            bitmap = this.loadBitmap(R.drawable.documents_icon_mydocuments);
         } else if(this.context.getString(R.string.documentmanager_phone).equals(str)) {
            bitmap = this.loadBitmap(R.drawable.documents_icon_phone);
         } else if(this.context.getString(R.string.documentmanager_sdcard).equals(str) || str != null && str.startsWith(this.context.getString(R.string.documentmanager_sdcard))) {
            bitmap = this.loadBitmap(R.drawable.documents_icon_sdcard);
         } else if(this.context.getString(R.string.documentmanager_filemanager).equals(str)) {
            bitmap = this.loadBitmap(R.drawable.documents_icon_filemanager);
         } else if(this.context.getString(R.string.documentmanager_ribbon_more).equals(str)) {
            bitmap = this.loadBitmap(R.drawable.documents_icon_recentlyfoldermore);
         } else if(this.context.getString(R.string.documentmanager_usb).equals(str) || str != null && str.startsWith(this.context.getString(R.string.documentmanager_usb))) {
            bitmap = this.loadBitmap(R.drawable.documents_icon_usb);
         }
      }

      // Anything still unmatched gets the generic icon, so null comes back only if decoding that
      // resource failed.
      if(bitmap == null) {
         bitmap = this.loadBitmap(R.drawable.documents_icon_other);
      }

      return bitmap;
   }

   public final Bitmap getFileTypeIcon(String str) {
      // Parsing runs only while the list is null; read or parse errors are swallowed and leave it
      // empty or partly filled, and it is not parsed again because it is no longer null.
      if(this.supportedTypes == null) {
         this.supportedTypes = new ArrayList();

         try {
            InputStream stream = this.context.getResources().getAssets().open("SupportedIcons.xml");
            Document document;
            try {
               document = XmlUtil.newDocumentBuilder().parse(stream);
            } finally {
               stream.close();
            }
            NodeList rootElement = document.getDocumentElement().getChildNodes();

            for(int i = 0; i < rootElement.getLength(); ++i) {
               Node node = rootElement.item(i);
               // Text nodes between elements have no children and are skipped here; a node that
               // passes is assumed to be an Element.
               if(node.hasChildNodes()) {
                  Element element = (Element) node;
                  NodeList stringList = element.getElementsByTagName("string");
                  List<String> items = new ArrayList<String>();

                  for(int j = 0; j < stringList.getLength(); ++j) {
                     Node item = stringList.item(j);
                     // Takes the first child's value, normally the text inside a string element;
                     // an empty element adds its own node value, which DOM gives as null for
                     // elements.
                     if(item.hasChildNodes()) {
                        items.add(item.getChildNodes().item(0).getNodeValue());
                     } else {
                        items.add(item.getNodeValue());
                     }
                  }

                  this.supportedTypes.add(items);
               }
            }
         } catch (IOException ioException) {
            ;
         } catch (SAXException saxException) {
            ;
         } catch (ParserConfigurationException configException) {
            ;
         }
      }

      // An empty extension matches nothing and returns null. Lists are read by fixed index, so an
      // extension reaching this point needs at least 8 parsed lists, or 12 on tablets.
      if(str.length() > 0) {
         if(true == containsIgnoreCase(this.supportedTypes.get(0), str)) {
            return this.loadBitmap(R.drawable.documents_icon_picturenormal);
         }

         if(true == containsIgnoreCase(this.supportedTypes.get(1), str)) {
            return this.loadBitmap(R.drawable.documents_icon_pdf);
         }

         if(true == containsIgnoreCase(this.supportedTypes.get(3), str)) {
            return this.loadBitmap(R.drawable.documents_icon_text);
         }

         if(true == containsIgnoreCase(this.supportedTypes.get(5), str)) {
            return this.loadBitmap(R.drawable.documents_icon_doc);
         }

         if(true == containsIgnoreCase(this.supportedTypes.get(6), str)) {
            return this.loadBitmap(R.drawable.documents_icon_xls);
         }

         if(true == containsIgnoreCase(this.supportedTypes.get(7), str)) {
            return this.loadBitmap(R.drawable.documents_icon_ppt);
         }

         // Lists 2, 4 and 8 to 11 are checked only on tablets; on phones those extensions return
         // null, and getLocationIcon then falls back to labels or the generic icon.
         if(WindowUtils.isTablet(this.context)) {
            if(true == containsIgnoreCase(this.supportedTypes.get(4), str)) {
               return this.loadBitmap(R.drawable.documents_icon_log);
            }

            if(true == containsIgnoreCase(this.supportedTypes.get(2), str)) {
               return this.loadBitmap(R.drawable.documents_icon_html);
            }

            if(true == containsIgnoreCase(this.supportedTypes.get(8), str)) {
               return this.loadBitmap(R.drawable.documents_icon_rtf);
            }

            if(true == containsIgnoreCase(this.supportedTypes.get(9), str)) {
               return this.loadBitmap(R.drawable.documents_icon_vcf);
            }

            if(true == containsIgnoreCase(this.supportedTypes.get(10), str)) {
               return this.loadBitmap(R.drawable.documents_icon_music);
            }

            if(true == containsIgnoreCase(this.supportedTypes.get(11), str)) {
               return this.loadBitmap(R.drawable.documents_icon_zip);
            }
         }
      }

      return null;
   }

   public final void init(Context context) {
      this.context = context;
      this.bitmapCache = new HashMap();
   }

   /**
    * Recycles every cached bitmap, so bitmaps handed out earlier must not be drawn again; init
    * must be called again before any further lookup.
    */
   public final void terminate() {
      if(this.bitmapCache != null) {
         Iterator<Integer> iterator = this.bitmapCache.keySet().iterator();

         while(iterator.hasNext()) {
            Integer key = iterator.next();
            Bitmap bm  = this.bitmapCache.get(key);
            if(bm != null) {
               bm.recycle();
            }
         }

         this.bitmapCache.clear();
         this.bitmapCache = null;
      }

      if(this.supportedTypes != null) {
         this.supportedTypes.clear();
         this.supportedTypes = null;
      }

      this.context = null;
   }
}
