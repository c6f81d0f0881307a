/*
 * Shapes Arabic text by replacing each letter found in a lookup table with the presentation form
 * that fits its neighbours. It reads from text.leftText and writes one character per input
 * character to text.rightText. shapeText builds the static table under root on its first call,
 * then walks the unread input and looks each character up with findNode. It stops where the run
 * switches between table letters and other characters, or between right-to-left and other
 * directions, so one call handles one such run. A letter joins the one before it either by
 * position in the run or, through the static joinedForms map, because the character already
 * written before it is an initial or medial form.
 */
package unnamed;

import java.util.HashMap;

public final class ArabicShaper {
   /**
    * Lookup tree, null until the first shapeText call builds it, then kept and shared by every
    * later call.
    */
   static ArabicShaper.ShapeNode root;
   /**
    * Keys are the initial and medial forms shapeText has written; only whether a key is present is
    * read, to tell whether the previous output character reaches forward to the next letter.
    * Nothing in this class removes entries, so the map only grows.
    */
   private static HashMap<Character, ArabicShaper.ShapeNode> joinedForms = new HashMap();

   // Binary search over nodes sorted by character.
   private static ArabicShaper.ShapeNode findNode(ArabicShaper.ShapeNode[] nodes, char c) {
      // Requires nodes sorted ascending by character. With an empty array high starts at -1, the
      // loop is skipped and null is returned; with duplicate characters any one of them may be
      // returned.
      int low = 0;
      int high = nodes.length - 1;

      while(low <= high) {
         // The subtraction binds before >>>, so this is half the span added to low, which cannot
         // overflow the way low + high could; for low 0 and high 68 it gives 34.
         int mid = (high - low >>> 1) + low;
         if(c < nodes[mid].character) {
            high = mid - 1;
         } else if(c == nodes[mid].character) {
            return nodes[mid];
         } else {
            low = mid + 1;
         }
      }

      // Null means c is not at this level of the tree, and shapeText then copies the character
      // unchanged.
      return null;
   }

   // Writes the contextual presentation forms of the Arabic letters in the text to its output
   // and returns the number of characters written.
   public static int shapeText(ClipTextComparer.TextPair text) {
      // Each letter becomes a child of the root, one level below it, and each of its forms is a
      // leaf node that carries only its character.
      if(root == null) {
         root = new ArabicShaper.ShapeNode();
         root.level = 0;
         // rootNode aliases root, so every letter's level is derived from the root's level 0 and
         // comes out as 1.
         ArabicShaper.ShapeNode rootNode = root;
         // Hamza has only an isolated form, so in every branch below it is written isolated; it
         // never joins the letter before it and leaves the letter after it unjoined.
         ArabicShaper.ShapeNode hamza = new ArabicShaper.ShapeNode('\u0621');
         hamza.isolatedForm = new ArabicShaper.ShapeNode('\ufe80');
         hamza.level = rootNode.level + 1;
         ArabicShaper.ShapeNode alefMadda = new ArabicShaper.ShapeNode('\u0622');
         alefMadda.finalForm = new ArabicShaper.ShapeNode('\ufe82');
         alefMadda.isolatedForm = new ArabicShaper.ShapeNode('\ufe81');
         alefMadda.level = rootNode.level + 1;
         ArabicShaper.ShapeNode alefHamzaAbove = new ArabicShaper.ShapeNode('\u0623');
         alefHamzaAbove.finalForm = new ArabicShaper.ShapeNode('\ufe84');
         alefHamzaAbove.isolatedForm = new ArabicShaper.ShapeNode('\ufe83');
         alefHamzaAbove.level = rootNode.level + 1;
         ArabicShaper.ShapeNode wawHamza = new ArabicShaper.ShapeNode('\u0624');
         wawHamza.finalForm = new ArabicShaper.ShapeNode('\ufe86');
         wawHamza.isolatedForm = new ArabicShaper.ShapeNode('\ufe85');
         wawHamza.level = rootNode.level + 1;
         ArabicShaper.ShapeNode alefHamzaBelow = new ArabicShaper.ShapeNode('\u0625');
         alefHamzaBelow.finalForm = new ArabicShaper.ShapeNode('\ufe88');
         alefHamzaBelow.isolatedForm = new ArabicShaper.ShapeNode('\ufe87');
         alefHamzaBelow.level = rootNode.level + 1;
         ArabicShaper.ShapeNode yehHamza = new ArabicShaper.ShapeNode('\u0626');
         yehHamza.initialForm = new ArabicShaper.ShapeNode('\ufe8b');
         yehHamza.finalForm = new ArabicShaper.ShapeNode('\ufe8a');
         yehHamza.medialForm = new ArabicShaper.ShapeNode('\ufe8c');
         yehHamza.isolatedForm = new ArabicShaper.ShapeNode('\ufe89');
         yehHamza.level = rootNode.level + 1;
         // Alef, like the other letters given only final and isolated forms, can join the letter
         // before it but never the one after it, since it has no initial or medial form.
         ArabicShaper.ShapeNode alef = new ArabicShaper.ShapeNode('\u0627');
         alef.finalForm = new ArabicShaper.ShapeNode('\ufe8e');
         alef.isolatedForm = new ArabicShaper.ShapeNode('\ufe8d');
         alef.level = rootNode.level + 1;
         ArabicShaper.ShapeNode beh = new ArabicShaper.ShapeNode('\u0628');
         beh.initialForm = new ArabicShaper.ShapeNode('\ufe91');
         beh.finalForm = new ArabicShaper.ShapeNode('\ufe90');
         beh.medialForm = new ArabicShaper.ShapeNode('\ufe92');
         beh.isolatedForm = new ArabicShaper.ShapeNode('\ufe8f');
         beh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode tehMarbuta = new ArabicShaper.ShapeNode('\u0629');
         tehMarbuta.finalForm = new ArabicShaper.ShapeNode('\ufe94');
         tehMarbuta.isolatedForm = new ArabicShaper.ShapeNode('\ufe93');
         tehMarbuta.level = rootNode.level + 1;
         ArabicShaper.ShapeNode teh = new ArabicShaper.ShapeNode('\u062a');
         teh.initialForm = new ArabicShaper.ShapeNode('\ufe97');
         teh.finalForm = new ArabicShaper.ShapeNode('\ufe96');
         teh.medialForm = new ArabicShaper.ShapeNode('\ufe98');
         teh.isolatedForm = new ArabicShaper.ShapeNode('\ufe95');
         teh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode theh = new ArabicShaper.ShapeNode('\u062b');
         theh.initialForm = new ArabicShaper.ShapeNode('\ufe9b');
         theh.finalForm = new ArabicShaper.ShapeNode('\ufe9a');
         theh.medialForm = new ArabicShaper.ShapeNode('\ufe9c');
         theh.isolatedForm = new ArabicShaper.ShapeNode('\ufe99');
         theh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode jeem = new ArabicShaper.ShapeNode('\u062c');
         jeem.initialForm = new ArabicShaper.ShapeNode('\ufe9f');
         jeem.finalForm = new ArabicShaper.ShapeNode('\ufe9e');
         jeem.medialForm = new ArabicShaper.ShapeNode('\ufea0');
         jeem.isolatedForm = new ArabicShaper.ShapeNode('\ufe9d');
         jeem.level = rootNode.level + 1;
         ArabicShaper.ShapeNode hah = new ArabicShaper.ShapeNode('\u062d');
         hah.initialForm = new ArabicShaper.ShapeNode('\ufea3');
         hah.finalForm = new ArabicShaper.ShapeNode('\ufea2');
         hah.medialForm = new ArabicShaper.ShapeNode('\ufea4');
         hah.isolatedForm = new ArabicShaper.ShapeNode('\ufea1');
         hah.level = rootNode.level + 1;
         ArabicShaper.ShapeNode khah = new ArabicShaper.ShapeNode('\u062e');
         khah.initialForm = new ArabicShaper.ShapeNode('\ufea7');
         khah.finalForm = new ArabicShaper.ShapeNode('\ufea6');
         khah.medialForm = new ArabicShaper.ShapeNode('\ufea8');
         khah.isolatedForm = new ArabicShaper.ShapeNode('\ufea5');
         khah.level = rootNode.level + 1;
         ArabicShaper.ShapeNode dal = new ArabicShaper.ShapeNode('\u062f');
         dal.finalForm = new ArabicShaper.ShapeNode('\ufeaa');
         dal.isolatedForm = new ArabicShaper.ShapeNode('\ufea9');
         dal.level = rootNode.level + 1;
         ArabicShaper.ShapeNode thal = new ArabicShaper.ShapeNode('\u0630');
         thal.finalForm = new ArabicShaper.ShapeNode('\ufeac');
         thal.isolatedForm = new ArabicShaper.ShapeNode('\ufeab');
         thal.level = rootNode.level + 1;
         ArabicShaper.ShapeNode reh = new ArabicShaper.ShapeNode('\u0631');
         reh.finalForm = new ArabicShaper.ShapeNode('\ufeae');
         reh.isolatedForm = new ArabicShaper.ShapeNode('\ufead');
         reh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode zain = new ArabicShaper.ShapeNode('\u0632');
         zain.finalForm = new ArabicShaper.ShapeNode('\ufeb0');
         zain.isolatedForm = new ArabicShaper.ShapeNode('\ufeaf');
         zain.level = rootNode.level + 1;
         ArabicShaper.ShapeNode seen = new ArabicShaper.ShapeNode('\u0633');
         seen.initialForm = new ArabicShaper.ShapeNode('\ufeb3');
         seen.finalForm = new ArabicShaper.ShapeNode('\ufeb2');
         seen.medialForm = new ArabicShaper.ShapeNode('\ufeb4');
         seen.isolatedForm = new ArabicShaper.ShapeNode('\ufeb1');
         seen.level = rootNode.level + 1;
         ArabicShaper.ShapeNode sheen = new ArabicShaper.ShapeNode('\u0634');
         sheen.initialForm = new ArabicShaper.ShapeNode('\ufeb7');
         sheen.finalForm = new ArabicShaper.ShapeNode('\ufeb6');
         sheen.medialForm = new ArabicShaper.ShapeNode('\ufeb8');
         sheen.isolatedForm = new ArabicShaper.ShapeNode('\ufeb5');
         sheen.level = rootNode.level + 1;
         ArabicShaper.ShapeNode sad = new ArabicShaper.ShapeNode('\u0635');
         sad.initialForm = new ArabicShaper.ShapeNode('\ufebb');
         sad.finalForm = new ArabicShaper.ShapeNode('\ufeba');
         sad.medialForm = new ArabicShaper.ShapeNode('\ufebc');
         sad.isolatedForm = new ArabicShaper.ShapeNode('\ufeb9');
         sad.level = rootNode.level + 1;
         ArabicShaper.ShapeNode dad = new ArabicShaper.ShapeNode('\u0636');
         dad.initialForm = new ArabicShaper.ShapeNode('\ufebf');
         dad.finalForm = new ArabicShaper.ShapeNode('\ufebe');
         dad.medialForm = new ArabicShaper.ShapeNode('\ufec0');
         dad.isolatedForm = new ArabicShaper.ShapeNode('\ufebd');
         dad.level = rootNode.level + 1;
         ArabicShaper.ShapeNode tah = new ArabicShaper.ShapeNode('\u0637');
         tah.initialForm = new ArabicShaper.ShapeNode('\ufec3');
         tah.finalForm = new ArabicShaper.ShapeNode('\ufec2');
         tah.medialForm = new ArabicShaper.ShapeNode('\ufec4');
         tah.isolatedForm = new ArabicShaper.ShapeNode('\ufec1');
         tah.level = rootNode.level + 1;
         ArabicShaper.ShapeNode zah = new ArabicShaper.ShapeNode('\u0638');
         zah.initialForm = new ArabicShaper.ShapeNode('\ufec7');
         zah.finalForm = new ArabicShaper.ShapeNode('\ufec6');
         zah.medialForm = new ArabicShaper.ShapeNode('\ufec8');
         zah.isolatedForm = new ArabicShaper.ShapeNode('\ufec5');
         zah.level = rootNode.level + 1;
         ArabicShaper.ShapeNode ain = new ArabicShaper.ShapeNode('\u0639');
         ain.initialForm = new ArabicShaper.ShapeNode('\ufecb');
         ain.finalForm = new ArabicShaper.ShapeNode('\ufeca');
         ain.medialForm = new ArabicShaper.ShapeNode('\ufecc');
         ain.isolatedForm = new ArabicShaper.ShapeNode('\ufec9');
         ain.level = rootNode.level + 1;
         ArabicShaper.ShapeNode ghain = new ArabicShaper.ShapeNode('\u063a');
         ghain.initialForm = new ArabicShaper.ShapeNode('\ufecf');
         ghain.finalForm = new ArabicShaper.ShapeNode('\ufece');
         ghain.medialForm = new ArabicShaper.ShapeNode('\ufed0');
         ghain.isolatedForm = new ArabicShaper.ShapeNode('\ufecd');
         ghain.level = rootNode.level + 1;
         ArabicShaper.ShapeNode feh = new ArabicShaper.ShapeNode('\u0641');
         feh.initialForm = new ArabicShaper.ShapeNode('\ufed3');
         feh.finalForm = new ArabicShaper.ShapeNode('\ufed2');
         feh.medialForm = new ArabicShaper.ShapeNode('\ufed4');
         feh.isolatedForm = new ArabicShaper.ShapeNode('\ufed1');
         feh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode qaf = new ArabicShaper.ShapeNode('\u0642');
         qaf.initialForm = new ArabicShaper.ShapeNode('\ufed7');
         qaf.finalForm = new ArabicShaper.ShapeNode('\ufed6');
         qaf.medialForm = new ArabicShaper.ShapeNode('\ufed8');
         qaf.isolatedForm = new ArabicShaper.ShapeNode('\ufed5');
         qaf.level = rootNode.level + 1;
         ArabicShaper.ShapeNode kaf = new ArabicShaper.ShapeNode('\u0643');
         kaf.initialForm = new ArabicShaper.ShapeNode('\ufedb');
         kaf.finalForm = new ArabicShaper.ShapeNode('\ufeda');
         kaf.medialForm = new ArabicShaper.ShapeNode('\ufedc');
         kaf.isolatedForm = new ArabicShaper.ShapeNode('\ufed9');
         kaf.level = rootNode.level + 1;
         ArabicShaper.ShapeNode lam = new ArabicShaper.ShapeNode('\u0644');
         lam.initialForm = new ArabicShaper.ShapeNode('\ufedf');
         lam.finalForm = new ArabicShaper.ShapeNode('\ufede');
         lam.medialForm = new ArabicShaper.ShapeNode('\ufee0');
         lam.isolatedForm = new ArabicShaper.ShapeNode('\ufedd');
         lam.level = rootNode.level + 1;
         ArabicShaper.ShapeNode meem = new ArabicShaper.ShapeNode('\u0645');
         meem.initialForm = new ArabicShaper.ShapeNode('\ufee3');
         meem.finalForm = new ArabicShaper.ShapeNode('\ufee2');
         meem.medialForm = new ArabicShaper.ShapeNode('\ufee4');
         meem.isolatedForm = new ArabicShaper.ShapeNode('\ufee1');
         meem.level = rootNode.level + 1;
         ArabicShaper.ShapeNode noon = new ArabicShaper.ShapeNode('\u0646');
         noon.initialForm = new ArabicShaper.ShapeNode('\ufee7');
         noon.finalForm = new ArabicShaper.ShapeNode('\ufee6');
         noon.medialForm = new ArabicShaper.ShapeNode('\ufee8');
         noon.isolatedForm = new ArabicShaper.ShapeNode('\ufee5');
         noon.level = rootNode.level + 1;
         ArabicShaper.ShapeNode heh = new ArabicShaper.ShapeNode('\u0647');
         heh.initialForm = new ArabicShaper.ShapeNode('\ufeeb');
         heh.finalForm = new ArabicShaper.ShapeNode('\ufeea');
         heh.medialForm = new ArabicShaper.ShapeNode('\ufeec');
         heh.isolatedForm = new ArabicShaper.ShapeNode('\ufee9');
         heh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode waw = new ArabicShaper.ShapeNode('\u0648');
         waw.finalForm = new ArabicShaper.ShapeNode('\ufeee');
         waw.isolatedForm = new ArabicShaper.ShapeNode('\ufeed');
         waw.level = rootNode.level + 1;
         // Alef maksura is given initial and medial forms as well, so it can start or continue a
         // join the way beh does.
         ArabicShaper.ShapeNode alefMaksura = new ArabicShaper.ShapeNode('\u0649');
         alefMaksura.initialForm = new ArabicShaper.ShapeNode('\ufbe8');
         alefMaksura.finalForm = new ArabicShaper.ShapeNode('\ufef0');
         alefMaksura.medialForm = new ArabicShaper.ShapeNode('\ufbe9');
         alefMaksura.isolatedForm = new ArabicShaper.ShapeNode('\ufeef');
         alefMaksura.level = rootNode.level + 1;
         ArabicShaper.ShapeNode yeh = new ArabicShaper.ShapeNode('\u064a');
         yeh.initialForm = new ArabicShaper.ShapeNode('\ufef3');
         yeh.finalForm = new ArabicShaper.ShapeNode('\ufef2');
         yeh.medialForm = new ArabicShaper.ShapeNode('\ufef4');
         yeh.isolatedForm = new ArabicShaper.ShapeNode('\ufef1');
         yeh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode alefWasla = new ArabicShaper.ShapeNode('\u0671');
         alefWasla.finalForm = new ArabicShaper.ShapeNode('\ufb51');
         alefWasla.isolatedForm = new ArabicShaper.ShapeNode('\ufb50');
         alefWasla.level = rootNode.level + 1;
         ArabicShaper.ShapeNode uHamza = new ArabicShaper.ShapeNode('\u0677');
         uHamza.isolatedForm = new ArabicShaper.ShapeNode('\ufbdd');
         uHamza.level = rootNode.level + 1;
         ArabicShaper.ShapeNode tteh = new ArabicShaper.ShapeNode('\u0679');
         tteh.initialForm = new ArabicShaper.ShapeNode('\ufb68');
         tteh.finalForm = new ArabicShaper.ShapeNode('\ufb67');
         tteh.medialForm = new ArabicShaper.ShapeNode('\ufb69');
         tteh.isolatedForm = new ArabicShaper.ShapeNode('\ufb66');
         tteh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode tteheh = new ArabicShaper.ShapeNode('\u067a');
         tteheh.initialForm = new ArabicShaper.ShapeNode('\ufb60');
         tteheh.finalForm = new ArabicShaper.ShapeNode('\ufb5f');
         tteheh.medialForm = new ArabicShaper.ShapeNode('\ufb61');
         tteheh.isolatedForm = new ArabicShaper.ShapeNode('\ufb5e');
         tteheh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode beeh = new ArabicShaper.ShapeNode('\u067b');
         beeh.initialForm = new ArabicShaper.ShapeNode('\ufb54');
         beeh.finalForm = new ArabicShaper.ShapeNode('\ufb53');
         beeh.medialForm = new ArabicShaper.ShapeNode('\ufb55');
         beeh.isolatedForm = new ArabicShaper.ShapeNode('\ufb52');
         beeh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode teheh = new ArabicShaper.ShapeNode('\u067f');
         teheh.initialForm = new ArabicShaper.ShapeNode('\ufb64');
         teheh.finalForm = new ArabicShaper.ShapeNode('\ufb63');
         teheh.medialForm = new ArabicShaper.ShapeNode('\ufb65');
         teheh.isolatedForm = new ArabicShaper.ShapeNode('\ufb62');
         teheh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode beheh = new ArabicShaper.ShapeNode('\u0680');
         beheh.initialForm = new ArabicShaper.ShapeNode('\ufb5c');
         beheh.finalForm = new ArabicShaper.ShapeNode('\ufb5b');
         beheh.medialForm = new ArabicShaper.ShapeNode('\ufb5d');
         beheh.isolatedForm = new ArabicShaper.ShapeNode('\ufb5a');
         beheh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode nyeh = new ArabicShaper.ShapeNode('\u0683');
         nyeh.initialForm = new ArabicShaper.ShapeNode('\ufb78');
         nyeh.finalForm = new ArabicShaper.ShapeNode('\ufb77');
         nyeh.medialForm = new ArabicShaper.ShapeNode('\ufb79');
         nyeh.isolatedForm = new ArabicShaper.ShapeNode('\ufb76');
         nyeh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode dyeh = new ArabicShaper.ShapeNode('\u0684');
         dyeh.initialForm = new ArabicShaper.ShapeNode('\ufb74');
         dyeh.finalForm = new ArabicShaper.ShapeNode('\ufb73');
         dyeh.medialForm = new ArabicShaper.ShapeNode('\ufb75');
         dyeh.isolatedForm = new ArabicShaper.ShapeNode('\ufb72');
         dyeh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode tcheheh = new ArabicShaper.ShapeNode('\u0687');
         tcheheh.initialForm = new ArabicShaper.ShapeNode('\ufb80');
         tcheheh.finalForm = new ArabicShaper.ShapeNode('\ufb7f');
         tcheheh.medialForm = new ArabicShaper.ShapeNode('\ufb81');
         tcheheh.isolatedForm = new ArabicShaper.ShapeNode('\ufb7e');
         tcheheh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode ddal = new ArabicShaper.ShapeNode('\u0688');
         ddal.finalForm = new ArabicShaper.ShapeNode('\ufb89');
         ddal.isolatedForm = new ArabicShaper.ShapeNode('\ufb88');
         ddal.level = rootNode.level + 1;
         ArabicShaper.ShapeNode dahal = new ArabicShaper.ShapeNode('\u068c');
         dahal.finalForm = new ArabicShaper.ShapeNode('\ufb85');
         dahal.isolatedForm = new ArabicShaper.ShapeNode('\ufb84');
         dahal.level = rootNode.level + 1;
         ArabicShaper.ShapeNode ddahal = new ArabicShaper.ShapeNode('\u068d');
         ddahal.finalForm = new ArabicShaper.ShapeNode('\ufb83');
         ddahal.isolatedForm = new ArabicShaper.ShapeNode('\ufb82');
         ddahal.level = rootNode.level + 1;
         ArabicShaper.ShapeNode dul = new ArabicShaper.ShapeNode('\u068e');
         dul.finalForm = new ArabicShaper.ShapeNode('\ufb87');
         dul.isolatedForm = new ArabicShaper.ShapeNode('\ufb86');
         dul.level = rootNode.level + 1;
         ArabicShaper.ShapeNode rreh = new ArabicShaper.ShapeNode('\u0691');
         rreh.finalForm = new ArabicShaper.ShapeNode('\ufb8d');
         rreh.isolatedForm = new ArabicShaper.ShapeNode('\ufb8c');
         rreh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode veh = new ArabicShaper.ShapeNode('\u06a4');
         veh.initialForm = new ArabicShaper.ShapeNode('\ufb6c');
         veh.finalForm = new ArabicShaper.ShapeNode('\ufb6b');
         veh.medialForm = new ArabicShaper.ShapeNode('\ufb6d');
         veh.isolatedForm = new ArabicShaper.ShapeNode('\ufb6a');
         veh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode peheh = new ArabicShaper.ShapeNode('\u06a6');
         peheh.initialForm = new ArabicShaper.ShapeNode('\ufb70');
         peheh.finalForm = new ArabicShaper.ShapeNode('\ufb6f');
         peheh.medialForm = new ArabicShaper.ShapeNode('\ufb71');
         peheh.isolatedForm = new ArabicShaper.ShapeNode('\ufb6e');
         peheh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode letterNg = new ArabicShaper.ShapeNode('\u06ad');
         letterNg.initialForm = new ArabicShaper.ShapeNode('\ufbd5');
         letterNg.finalForm = new ArabicShaper.ShapeNode('\ufbd4');
         letterNg.medialForm = new ArabicShaper.ShapeNode('\ufbd6');
         letterNg.isolatedForm = new ArabicShaper.ShapeNode('\ufbd3');
         letterNg.level = rootNode.level + 1;
         ArabicShaper.ShapeNode ngoeh = new ArabicShaper.ShapeNode('\u06b1');
         ngoeh.initialForm = new ArabicShaper.ShapeNode('\ufb9c');
         ngoeh.finalForm = new ArabicShaper.ShapeNode('\ufb9b');
         ngoeh.medialForm = new ArabicShaper.ShapeNode('\ufb9d');
         ngoeh.isolatedForm = new ArabicShaper.ShapeNode('\ufb9a');
         ngoeh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode gueh = new ArabicShaper.ShapeNode('\u06b3');
         gueh.initialForm = new ArabicShaper.ShapeNode('\ufb98');
         gueh.finalForm = new ArabicShaper.ShapeNode('\ufb97');
         gueh.medialForm = new ArabicShaper.ShapeNode('\ufb99');
         gueh.isolatedForm = new ArabicShaper.ShapeNode('\ufb96');
         gueh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode noonGhunna = new ArabicShaper.ShapeNode('\u06ba');
         noonGhunna.finalForm = new ArabicShaper.ShapeNode('\ufb9f');
         noonGhunna.isolatedForm = new ArabicShaper.ShapeNode('\ufb9e');
         noonGhunna.level = rootNode.level + 1;
         ArabicShaper.ShapeNode rnoon = new ArabicShaper.ShapeNode('\u06bb');
         rnoon.initialForm = new ArabicShaper.ShapeNode('\ufba2');
         rnoon.finalForm = new ArabicShaper.ShapeNode('\ufba1');
         rnoon.medialForm = new ArabicShaper.ShapeNode('\ufba3');
         rnoon.isolatedForm = new ArabicShaper.ShapeNode('\ufba0');
         rnoon.level = rootNode.level + 1;
         ArabicShaper.ShapeNode hehDoachashmee = new ArabicShaper.ShapeNode('\u06be');
         hehDoachashmee.initialForm = new ArabicShaper.ShapeNode('\ufbac');
         hehDoachashmee.finalForm = new ArabicShaper.ShapeNode('\ufbab');
         hehDoachashmee.medialForm = new ArabicShaper.ShapeNode('\ufbad');
         hehDoachashmee.isolatedForm = new ArabicShaper.ShapeNode('\ufbaa');
         hehDoachashmee.level = rootNode.level + 1;
         ArabicShaper.ShapeNode hehGoal = new ArabicShaper.ShapeNode('\u06c1');
         hehGoal.initialForm = new ArabicShaper.ShapeNode('\ufba8');
         hehGoal.finalForm = new ArabicShaper.ShapeNode('\ufba7');
         hehGoal.medialForm = new ArabicShaper.ShapeNode('\ufba9');
         hehGoal.isolatedForm = new ArabicShaper.ShapeNode('\ufba6');
         hehGoal.level = rootNode.level + 1;
         ArabicShaper.ShapeNode letterOe = new ArabicShaper.ShapeNode('\u06c6');
         letterOe.finalForm = new ArabicShaper.ShapeNode('\ufbda');
         letterOe.isolatedForm = new ArabicShaper.ShapeNode('\ufbd9');
         letterOe.level = rootNode.level + 1;
         ArabicShaper.ShapeNode letterU = new ArabicShaper.ShapeNode('\u06c7');
         letterU.finalForm = new ArabicShaper.ShapeNode('\ufbd8');
         letterU.isolatedForm = new ArabicShaper.ShapeNode('\ufbd7');
         letterU.level = rootNode.level + 1;
         ArabicShaper.ShapeNode letterYu = new ArabicShaper.ShapeNode('\u06c8');
         letterYu.finalForm = new ArabicShaper.ShapeNode('\ufbdc');
         letterYu.isolatedForm = new ArabicShaper.ShapeNode('\ufbdb');
         letterYu.level = rootNode.level + 1;
         ArabicShaper.ShapeNode kirghizYu = new ArabicShaper.ShapeNode('\u06c9');
         kirghizYu.finalForm = new ArabicShaper.ShapeNode('\ufbe3');
         kirghizYu.isolatedForm = new ArabicShaper.ShapeNode('\ufbe2');
         kirghizYu.level = rootNode.level + 1;
         ArabicShaper.ShapeNode letterVe = new ArabicShaper.ShapeNode('\u06cb');
         letterVe.finalForm = new ArabicShaper.ShapeNode('\ufbdf');
         letterVe.isolatedForm = new ArabicShaper.ShapeNode('\ufbde');
         letterVe.level = rootNode.level + 1;
         ArabicShaper.ShapeNode farsiYeh = new ArabicShaper.ShapeNode('\u06cc');
         farsiYeh.initialForm = new ArabicShaper.ShapeNode('\ufbfe');
         farsiYeh.finalForm = new ArabicShaper.ShapeNode('\ufbfd');
         farsiYeh.medialForm = new ArabicShaper.ShapeNode('\ufbff');
         farsiYeh.isolatedForm = new ArabicShaper.ShapeNode('\ufbfc');
         farsiYeh.level = rootNode.level + 1;
         ArabicShaper.ShapeNode letterE = new ArabicShaper.ShapeNode('\u06d0');
         letterE.initialForm = new ArabicShaper.ShapeNode('\ufbe6');
         letterE.finalForm = new ArabicShaper.ShapeNode('\ufbe5');
         letterE.medialForm = new ArabicShaper.ShapeNode('\ufbe7');
         letterE.isolatedForm = new ArabicShaper.ShapeNode('\ufbe4');
         letterE.level = rootNode.level + 1;
         ArabicShaper.ShapeNode yehBarree = new ArabicShaper.ShapeNode('\u06d2');
         yehBarree.finalForm = new ArabicShaper.ShapeNode('\ufbaf');
         yehBarree.isolatedForm = new ArabicShaper.ShapeNode('\ufbae');
         yehBarree.level = rootNode.level + 1;
         ArabicShaper.ShapeNode yehBarreeHamza = new ArabicShaper.ShapeNode('\u06d3');
         yehBarreeHamza.finalForm = new ArabicShaper.ShapeNode('\ufbb1');
         yehBarreeHamza.isolatedForm = new ArabicShaper.ShapeNode('\ufbb0');
         yehBarreeHamza.level = rootNode.level + 1;
         // Sorted by character for findNode.
         rootNode.children = new ArabicShaper.ShapeNode[]{hamza, alefMadda, alefHamzaAbove, wawHamza, alefHamzaBelow, yehHamza, alef, beh, tehMarbuta, teh, theh, jeem, hah, khah, dal, thal, reh, zain, seen, sheen, sad, dad, tah, zah, ain, ghain, feh, qaf, kaf, lam, meem, noon, heh, waw, alefMaksura, yeh, alefWasla, uHamza, tteh, tteheh, beeh, teheh, beheh, nyeh, dyeh, tcheheh, ddal, dahal, ddahal, dul, rreh, veh, peheh, letterNg, ngoeh, gueh, noonGhunna, rnoon, hehDoachashmee, hehGoal, letterOe, letterU, letterYu, kirghizYu, letterVe, farsiYeh, letterE, yehBarree, yehBarreeHamza};
      }

      // count is the number of output characters written. text.endIndex and text.len mark the
      // unread input, and text.startIndex marks the next output slot; all three advance as
      // characters are consumed.
      int count = 0;
      int start = text.endIndex;
      // end is one past the last unread character; no read of chars goes at or beyond it.
      int end = start + text.len;
      char[] chars = text.leftText;
      // level -1 means nothing has been read yet in this call, which turns off both boundary
      // checks for the first character.
      boolean prevRtl = false;
      int level = -1;
      // Set when the current letter should connect to the character written before it; cleared at
      // the first character and after any non-letter.
      boolean joinsPrevious = true;
      int pos = start;

      // With text.len 0 the loop is skipped, and 0 is returned with text unchanged.
      while(pos < end) {
         // c may later be replaced by the following character during the lookup, but rtl is taken
         // from the character read here.
         char c = chars[pos];
         byte directionality = Character.getDirectionality(c);
         // Non-spacing marks count as right-to-left along with R and AL, so a mark has the same
         // direction as the letters around it; spaces, digits and Latin letters do not.
         boolean rtl = directionality == Character.DIRECTIONALITY_NONSPACING_MARK
               || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
               || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
         // The first character has no earlier character in this call; whether it joins output
         // written before the call is decided later through joinedForms.
         if(pos == start) {
            joinsPrevious = false;
         }

         // Descends the tree one character per level. Only the root has children in this table, so
         // at most one letter is matched and node ends as either the root or a letter.
         ArabicShaper.ShapeNode node = root;
         while(node.children != null) {
            ArabicShaper.ShapeNode child = findNode(node.children, c);
            if(child != null) {
               // A letter right after a non-letter ends the call before the letter is consumed,
               // leaving it for the next call. Example: for 'a' then beh, 'a' sets level 0, beh
               // sits at level 1, and the call returns 1.
               if(level != -1 && level != child.level) {
                  return count;
               }
               // pos now points past the matched letter, so the code below finds the following
               // character at pos; the bound check keeps c from reading past end.
               if(++pos < end) {
                  c = chars[pos];
               }
               node = child;
            }
            // Stops on no match or at the end of input; node is then the deepest match, or the
            // root when the first lookup failed.
            if(child == null || pos >= end) {
               break;
            }
         }

         // Stop at a change of level or of direction.
         if(level != -1 && (level != node.level || prevRtl != rtl)) {
            return count;
         }

         // Records whether the run is of table letters (1) or of other characters (0), for the
         // checks on the next character.
         level = node.level;
         if(node == root) {
            // No match: c is still the input character, because c only moves on after a match, so
            // it is copied unchanged, and it breaks any join.
            text.rightText[text.startIndex] = c;
            ++pos;
            joinsPrevious = false;
         } else {
            // Whether the following character can join to this one.
            boolean joinsNext = false;
            // Space, period and end of input leave joinsNext false without a lookup.
            if(pos < end && chars[pos] != ' ' && chars[pos] != '.') {
               ArabicShaper.ShapeNode next = root;
               char nextChar = chars[pos];
               int nextPos = pos;
               // Looks up the following character with its own position copy, so pos is not moved.
               while(next.children != null) {
                  ArabicShaper.ShapeNode found = findNode(next.children, nextChar);
                  if(found == null) {
                     break;
                  }
                  ++nextPos;
                  if(nextPos < end) {
                     nextChar = chars[nextPos];
                  }
                  next = found;
               }
               // The next letter joins only if it has a form that connects backwards. Hamza, with
               // its isolated form only, does not, and a character outside the table leaves next
               // at the root.
               joinsNext = next != root && (next.medialForm != null || next.finalForm != null);
            }

            // Fallback for branches that find none of their preferred forms: isolated, then final,
            // initial, medial, then the base letter itself. Every letter in this table has an
            // isolated form, so that is the fallback here.
            ArabicShaper.ShapeNode form = node.isolatedForm;
            if(form == null) {
               form = node.finalForm;
            }

            if(form == null) {
               form = node.initialForm;
            }

            if(form == null) {
               form = node.medialForm;
            }

            if(form == null) {
               form = node;
            }

            // Checked only when position alone did not join. A previous output character that is a
            // recorded initial or medial form reaches forward to this letter. After alef is
            // written in its final form, the next letter finds no key and stays unjoined.
            if(!joinsPrevious && text.startIndex > 0) {
               joinsPrevious = joinedForms.get(text.rightText[text.startIndex - 1]) != null;
            }

            // Between two joining neighbours, the medial form is used, else the final form, else
            // the fallback. The next letter is treated as joined only when the medial form was
            // written.
            if(joinsPrevious && joinsNext) {
               // Example: in lam, beh, lam the middle beh takes its medial form and is recorded,
               // and the last lam then joins it. Between lam and beh, alef has no medial form, so
               // its final form is written, joinsPrevious turns false and beh starts unjoined.
               ArabicShaper.ShapeNode medial = node.medialForm;
               if(medial == null) {
                  if(node.finalForm != null) {
                     medial = node.finalForm;
                  } else {
                     medial = form;
                  }
               } else {
                  // Recorded so that a later lookup of this output character reports a forward
                  // join.
                  joinedForms.put(medial.character, medial);
               }

               text.rightText[text.startIndex] = medial.character;
               // False when the final form or the fallback stood in, since such a letter does not
               // connect forward.
               joinsPrevious = node.medialForm != null;
            } else if(joinsPrevious && !joinsNext) {
               // Joined only backwards: final form, else medial, else the fallback.
               if(node.finalForm == null) {
                  if(node.medialForm != null) {
                     form = node.medialForm;
                  }
               } else {
                  form = node.finalForm;
               }

               text.rightText[text.startIndex] = form.character;
               joinsPrevious = false;
            } else if(!joinsPrevious && joinsNext) {
               // Starting a join: the initial form if there is one, and only then does the next
               // letter count as joined. A letter with no initial form, such as dal, is written
               // isolated and the next letter starts unjoined.
               ArabicShaper.ShapeNode initial = node.initialForm;
               joinsPrevious = initial != null;
               if(initial == null) {
                  if(node.isolatedForm != null) {
                     form = node.isolatedForm;
                  }
               } else {
                  // Recorded as in the medial case, for the joinedForms lookup on rightText.
                  joinedForms.put(initial.character, initial);
                  form = initial;
               }

               text.rightText[text.startIndex] = form.character;
            } else if(!joinsPrevious && !joinsNext) {
               // Standing alone: isolated form, else initial, else the fallback.
               if(node.isolatedForm == null) {
                  if(node.initialForm != null) {
                     form = node.initialForm;
                  }
               } else {
                  form = node.isolatedForm;
               }

               text.rightText[text.startIndex] = form.character;
               joinsPrevious = false;
            }
         }

         // Consumes the characters from the old endIndex up to pos, one per pass with this table,
         // against the one character written. Example: endIndex 10 and len 5 with a letter at 10
         // leave pos 11, so len becomes 4 and endIndex 11.
         text.len -= pos - text.endIndex;
         text.endIndex = pos;
         ++count;
         // startIndex moves once per written character, keeping output aligned one-to-one with
         // consumed input.
         ++text.startIndex;
         // A match below the first level ends the call after a single character; the letters here
         // are all at level 1, so the loop goes on over the run.
         if(node.level > 1) {
            return count;
         }
         // Stored only after the character is written, so the direction check compares each
         // character with the one consumed just before it.
         prevRtl = rtl;
      }

      // Reached when the input runs out; count equals the characters consumed and written in this
      // call.
      return count;
   }

   /**
    * Node of the lookup tree: the root holds the letters in children, and a letter holds its
    * contextual forms as leaf nodes, any of which may be null.
    */
   static final class ShapeNode {
      /**
       * Null for leaves; findNode needs it sorted ascending by character, so a new letter must be
       * inserted in order.
       */
      public ArabicShaper.ShapeNode[] children = null;
      public char character;
      public ArabicShaper.ShapeNode finalForm = null;
      public ArabicShaper.ShapeNode initialForm = null;
      public ArabicShaper.ShapeNode isolatedForm = null;
      /**
       * Depth in the tree, 0 for the root and 1 for letters; shapeText ends a call where
       * consecutive characters differ in level.
       */
      public int level;
      public ArabicShaper.ShapeNode medialForm = null;

      public ShapeNode() {
      }

      public ShapeNode(char character) {
         this.character = character;
      }

      @Override
      public final String toString() {
         // The node's character as a one-character string; for the root it is the char default,
         // zero.
         return "" + this.character;
      }
   }
}
