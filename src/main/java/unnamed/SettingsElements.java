/*
 * Wraps one settings XML node and gives typed views of its children, and on first use of the class
 * registers with XmlElementFactory which element class to build for each known child of settings.
 * The static block fills the factory's table, and the constructor clears context and records the
 * node. Most getters look up one child by its local name through the inherited childByName and
 * return a new wrapper of the matching type, or null when no such child exists. Two getters, for
 * attachedSchema and smartTagType, return lists built by the inherited childrenAs instead. Nothing
 * is cached, so every call repeats the lookup and builds a fresh object.
 */
package unnamed;

import java.util.List;

/**
 * Class that represents the document settings from a "settings" element.
 */
public class SettingsElements extends XmlElement {

   /**
    * Names that are associated with this element.
    */
   private static final String[] ELEMENT_NAMES = new String[] { "settings" };

   /**
    * Class of elements that are associated with this object.
    */
   public static final Class<?> ELEMENT_CLASS = SettingsElements.class;

   /// static class initializer
   static {
      // This block runs once, when the JVM initializes SettingsElements. That happens on the first
      // constructor call, the first static call, or the first read of ELEMENT_CLASS. ELEMENT_CLASS
      // holds a class literal, which is not a compile-time constant, so reading it does trigger
      // initialization. Until then XmlElementFactory knows none of these keys, so any lookup of a
      // "settings-" key must first make sure this class has been touched. Each key is "settings-"
      // followed by the child's exact local name, and all keys share one namespace. A child name
      // that is not listed here gets no entry from this class.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-view", ViewElement.elementClass);
      // No getter in this class reads writeProtection, so this entry only serves lookups made
      // through the factory. The third argument is each target's own constant, and its name varies
      // between target classes (elementClass, ELEMENT_CLASS, TYPE, type, elementType). It is used
      // exactly as each class spells it, so a new entry must copy the spelling from its target
      // class.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-writeProtection",
                  WriteProtection.elementClass);
      // getZoom below builds a Zoom, the same class registered for this key. For every getter in
      // this class, the return type matches the class registered here for the same name. A change
      // to either side needs the other changed with it.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-zoom", Zoom.elementClass);
      // From here on, many keys map to OnOff.elementClass. Sharing a target class does not remove
      // the need for one register call per key, because the factory is given the key string and
      // not the class.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-removePersonalInformation",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-removeDateAndTime",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotDisplayPageBoundaries",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-displayBackgroundShape",
                  OnOff.elementClass);
      // Registration order has no effect on the getters. getPrintPostScriptOverText looks up its
      // child by name and does not depend on where this call sits in the block.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-printPostScriptOverText",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-printFractionalCharacterWidth",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-printFormsData",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-embedTrueTypeFonts",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-embedSystemFonts", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-saveSubsetFonts", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-saveFormsData", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-mirrorMargins", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-alignBordersAndEdges",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-bordersDoNotSurroundHeader",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-bordersDoNotSurroundFooter",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-gutterAtTop", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-hideSpellingErrors",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-hideGrammaticalErrors",
                  OnOff.elementClass);
      // activeWritingStyle has no getter here; the entry is only the factory mapping for that key.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-activeWritingStyle",
                  ActiveWritingStyle.elementClass);
      // This target is spelled ProofState.ELEMENT_CLASS, not elementClass, and getProofState
      // builds the same ProofState type.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-proofState", ProofState.ELEMENT_CLASS);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-formsDesign", OnOff.elementClass);
      // attachedTemplate maps to ExternalReferences.TYPE. getAttachedTemplate wraps the child in a
      // new ExternalReferences.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-attachedTemplate",
                  ExternalReferences.TYPE);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-linkStyles", OnOff.elementClass);
      // stylePaneFormatFilter and stylePaneSortMethod, registered next, each get their own class.
      // Their getters build StylePaneFormatFilter and StylePaneSortMethod to match.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-stylePaneFormatFilter",
                  StylePaneFormatFilter.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-stylePaneSortMethod",
                  StylePaneSortMethod.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-documentType", DocumentTypeElement.elementClass);
      // mailMerge is registered, but no method in this class reads the mailMerge child.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-mailMerge", MailMerge.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-revisionView",
                  RevisionView.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-trackRevisions", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotTrackMoves", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotTrackFormatting",
                  OnOff.elementClass);
      // documentProtection maps to DocumentProtectionElement, which getDocumentProtection also
      // builds.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-documentProtection",
                  DocumentProtectionElement.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-autoFormatOverride", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-styleLockTheme", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-styleLockQFSet", OnOff.elementClass);
      // DocumentDefaults.elementClass is the target for defaultTabStop, hyphenationZone and the
      // four drawing grid spacing and origin keys. Six keys share one class, and each still has
      // its own getter returning DocumentDefaults.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-defaultTabStop",
                  DocumentDefaults.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-autoHyphenation", OnOff.elementClass);
      // IntegerSetting.TYPE serves consecutiveHyphenLimit, bookFoldPrintingSheets and the two
      // displayDrawingGridEvery keys. Their getters all build IntegerSetting from the child they
      // find.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-consecutiveHyphenLimit",
                  IntegerSetting.TYPE);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-hyphenationZone",
                  DocumentDefaults.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotHyphenateCaps", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-showEnvelope", OnOff.elementClass);
      // summaryLength uses the TYPE spelling. getSummaryLength builds a SummaryLength to match.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-summaryLength", SummaryLength.TYPE);
      // StyleIdentifier.elementClass is shared by clickAndTypeStyle, defaultTableStyle,
      // attachedSchema, decimalSymbol and listSeparator. Only attachedSchema is read as a list
      // below; the other four are read as single children.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-clickAndTypeStyle",
                  StyleIdentifier.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-defaultTableStyle",
                  StyleIdentifier.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-evenAndOddHeaders", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-bookFoldRevPrinting",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-bookFoldPrinting", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-bookFoldPrintingSheets",
                  IntegerSetting.TYPE);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-drawingGridHorizontalSpacing",
                  DocumentDefaults.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-drawingGridVerticalSpacing",
                  DocumentDefaults.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-displayHorizontalDrawingGridEvery",
                  IntegerSetting.TYPE);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-displayVerticalDrawingGridEvery",
                  IntegerSetting.TYPE);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotUseMarginsForDrawingGridOrigin",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-drawingGridHorizontalOrigin",
                  DocumentDefaults.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-drawingGridVerticalOrigin",
                  DocumentDefaults.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotShadeFormData", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-noPunctuationKerning",
                  OnOff.elementClass);
      // characterSpacingControl has its own class, CharacterSpacingControl, which
      // getCharacterSpacingControl also constructs.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-characterSpacingControl",
                  CharacterSpacingControl.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-printTwoOnOne", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-strictFirstAndLastChars",
                  OnOff.elementClass);
      // noLineBreaksAfter and noLineBreaksBefore both map to LineBreakRules. Only the name string
      // tells them apart, here and in their getters.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-noLineBreaksAfter",
                  LineBreakRules.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-noLineBreaksBefore",
                  LineBreakRules.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-savePreviewPicture", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotValidateAgainstSchema",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-saveInvalidXml", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-ignoreMixedContent", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-alwaysShowPlaceholderText",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotDemarcateInvalidXml",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-saveXmlDataOnly", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-useXSLTWhenSaving", OnOff.elementClass);
      // saveThroughXslt has no getter in this class. getUseXSLTWhenSaving reads a different child
      // and returns OnOff.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-saveThroughXslt",
                  SaveThroughXslt.TYPE);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-showXMLTags", OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-alwaysMergeEmptyNamespace",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-updateFields", OnOff.elementClass);
      // hdrShapeDefaults and shapeDefaults both register ShapeDefaultsElement.ELEMENT_CLASS under
      // separate keys. Neither has a getter here.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-hdrShapeDefaults",
                  ShapeDefaultsElement.ELEMENT_CLASS);
      // footnotePr and endnotePr each get their own class. No getter below reads either child.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-footnotePr", FootnotePr.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-endnotePr", EndnotePr.elementClass);
      // compat maps to CompatSettings.TYPE. getCompat returns a new CompatSettings around the
      // compat child.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-compat", CompatSettings.TYPE);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-docVars", DocVars.elementClass);
      // rsids is registered with Rsids.elementClass, and no method here reads it.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-rsids", Rsids.elementClass);
      // attachedSchema is registered once, like every other key. Its getter reads it as a list, so
      // a settings node may carry several attachedSchema children.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-attachedSchema",
                  StyleIdentifier.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-themeFontLang",
                  Languages.elementClass);
      // The target constant here is spelled in lower case, ColorSchemeMapping.type.
      // getClrSchemeMapping builds the same ColorSchemeMapping type.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-clrSchemeMapping",
                  ColorSchemeMapping.type);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotIncludeSubdocsInStats",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotAutoCompressPictures",
                  OnOff.elementClass);
      // forceUpgrade maps to RunSpecialChar, and getForceUpgrade builds that type as well.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-forceUpgrade",
                  RunSpecialChar.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-captions", Captions.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-readModeInkLockDown",
                  ReadModeInkLockDownSettings.TYPE);
      // smartTagType is the second key read as a list. getSmartTagType passes SmartTagType.class
      // to childrenAs rather than constructing a single wrapper.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-smartTagType", SmartTagType.elementClass);
      // This is the second key mapped to ShapeDefaultsElement.ELEMENT_CLASS, after
      // hdrShapeDefaults.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-shapeDefaults",
                  ShapeDefaultsElement.ELEMENT_CLASS);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-doNotEmbedSmartTags",
                  OnOff.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-decimalSymbol",
                  StyleIdentifier.elementClass);
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-listSeparator",
                  StyleIdentifier.elementClass);
      // mathPr is the last entry, and its target constant is spelled MathPr.elementType. A new
      // setting needs its register call inside this static block so it runs with the others when
      // the class is initialized.
      XmlElementFactory
            .register(
                  "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                  "settings-mathPr", MathPr.elementType);
   }

   /**
    * Creates a new element, which is associated with the specified node.
    * 
    * @param node
    *           The XML node, which is associated with the element.
    */
   public SettingsElements(XmlNode node) {
      // By this point the static block has already run, because the class is initialized before
      // any instance is created. All registrations therefore exist before the first
      // SettingsElements object does.
      super();
      // context is set to null after super() returns, so a value the superclass constructor may
      // have placed there is dropped. Each new instance starts with no context.
      context = null;
      // The node is stored as given. Nothing in this class rejects a null node.
      this.node = node;
   }

   /**
    * Gets the printPostScriptOverText element
    */
   public final OnOff getPrintPostScriptOverText() {
      // The lookup uses the bare local name, without the "settings-" prefix that the factory keys
      // carry. Renaming a setting means changing both this string and the matching register key.
      XmlNode child = childByName("printPostScriptOverText");
      // For example, if a settings node's only children are zoom and printPostScriptOverText, this
      // returns an OnOff and getPrintFormsData returns null.
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the printFractionalCharacterWidth element
    */
   public final OnOff getPrintFractionalCharacterWidth() {
      // Each call repeats the lookup and builds another OnOff. Two calls for the same child give
      // two distinct objects, and == between them is false.
      XmlNode child = childByName("printFractionalCharacterWidth");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the printFormsData element
    */
   public final OnOff getPrintFormsData() {
      // Same two steps as the other single-child getters: find the named child, then wrap it or
      // return null.
      XmlNode child = childByName("printFormsData");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the embedTrueTypeFonts element
    */
   public final OnOff getEmbedTrueTypeFonts() {
      // The result is null, not an OnOff holding a default, when embedTrueTypeFonts is absent.
      // Callers must check for null before reading from it.
      XmlNode child = childByName("embedTrueTypeFonts");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the embedSystemFonts element
    */
   public final OnOff getEmbedSystemFonts() {
      XmlNode child = childByName("embedSystemFonts");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the saveSubsetFonts element
    */
   public final OnOff getSaveSubsetFonts() {
      // saveSubsetFonts and saveFormsData, just below, differ only in the name passed to
      // childByName.
      XmlNode child = childByName("saveSubsetFonts");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the saveFormsData element
    */
   public final OnOff getSaveFormsData() {
      XmlNode child = childByName("saveFormsData");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the mirrorMargins element
    */
   public final OnOff getMirrorMargins() {
      // A missing mirrorMargins child yields null. This getter never creates the child or supplies
      // a value in its place.
      XmlNode child = childByName("mirrorMargins");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the alignBordersAndEdges element
    */
   public final OnOff getAlignBordersAndEdges() {
      XmlNode child = childByName("alignBordersAndEdges");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the bordersDoNotSurroundHeader element
    */
   public final OnOff getBordersDoNotSurroundHeader() {
      // bordersDoNotSurroundHeader and bordersDoNotSurroundFooter are separate lookups. Swapping
      // the two strings would swap their results with no error.
      XmlNode child = childByName("bordersDoNotSurroundHeader");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the bordersDoNotSurroundFooter element
    */
   public final OnOff getBordersDoNotSurroundFooter() {
      XmlNode child = childByName("bordersDoNotSurroundFooter");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the gutterAtTop element
    */
   public final OnOff getGutterAtTop() {
      XmlNode child = childByName("gutterAtTop");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the hideSpellingErrors element
    */
   public final OnOff getHideSpellingErrors() {
      // The hideSpellingErrors and hideGrammaticalErrors getters return independent OnOff objects,
      // each built from its own child.
      XmlNode child = childByName("hideSpellingErrors");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the hideGrammaticalErrors element
    */
   public final OnOff getHideGrammaticalErrors() {
      XmlNode child = childByName("hideGrammaticalErrors");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the proofState element
    */
   public final ProofState getProofState() {
      // The wrapper type ProofState matches the ProofState.ELEMENT_CLASS entry registered for
      // "settings-proofState".
      XmlNode child = childByName("proofState");
      return (child != null ? new ProofState(child) : null);
   }

   /**
    * Gets the formsDesign element
    */
   public final OnOff getFormsDesign() {
      XmlNode child = childByName("formsDesign");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the attachedTemplate element
    */
   public final ExternalReferences getAttachedTemplate() {
      // An absent attachedTemplate gives null. Otherwise a new ExternalReferences is built around
      // the child that was found.
      XmlNode child = childByName("attachedTemplate");
      return (child != null ? new ExternalReferences(child) : null);
   }

   /**
    * Gets the linkStyles element
    */
   public final OnOff getLinkStyles() {
      XmlNode child = childByName("linkStyles");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the stylePaneFormatFilter element
    */
   public final StylePaneFormatFilter getStylePaneFormatFilter() {
      // Builds a StylePaneFormatFilter only when a stylePaneFormatFilter child exists. Otherwise
      // it returns null.
      XmlNode child = childByName("stylePaneFormatFilter");
      return (child != null ? new StylePaneFormatFilter(child) : null);
   }

   /**
    * Gets the stylePaneSortMethod element
    */
   public final StylePaneSortMethod getStylePaneSortMethod() {
      XmlNode child = childByName("stylePaneSortMethod");
      return (child != null ? new StylePaneSortMethod(child) : null);
   }

   /**
    * Gets the documentType element
    */
   public final DocumentTypeElement getDocumentType() {
      // documentType is wrapped in DocumentTypeElement, the same class used for its factory key.
      XmlNode child = childByName("documentType");
      return (child != null ? new DocumentTypeElement(child) : null);
   }

   /**
    * Gets the revisionView element
    */
   public final RevisionView getRevisionView() {
      // revisionView follows the single-child pattern and returns a new RevisionView each call.
      XmlNode child = childByName("revisionView");
      return (child != null ? new RevisionView(child) : null);
   }

   /**
    * Gets the trackRevisions element
    */
   public final OnOff getTrackRevisions() {
      XmlNode child = childByName("trackRevisions");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the doNotTrackMoves element
    */
   public final OnOff getDoNotTrackMoves() {
      XmlNode child = childByName("doNotTrackMoves");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the doNotTrackFormatting element
    */
   public final OnOff getDoNotTrackFormatting() {
      XmlNode child = childByName("doNotTrackFormatting");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the documentProtection element
    */
   public final DocumentProtectionElement getDocumentProtection() {
      // Returns a new DocumentProtectionElement for the documentProtection child, or null when
      // there is none.
      XmlNode child = childByName("documentProtection");
      return (child != null ? new DocumentProtectionElement(child) : null);
   }

   /**
    * Gets the view element
    */
   public final ViewElement getView() {
      // view is registered first in the static block but read here. The order of getters and
      // registrations is unrelated, because each getter looks up its child by name on its own.
      XmlNode child = childByName("view");
      return (child != null ? new ViewElement(child) : null);
   }

   /**
    * Gets the zoom element
    */
   public final Zoom getZoom() {
      // A Zoom is built only when a zoom child is present. Otherwise the result is null.
      XmlNode child = childByName("zoom");
      return (child != null ? new Zoom(child) : null);
   }

   /**
    * Gets the removePersonalInformation element
    */
   public final OnOff getRemovePersonalInformation() {
      XmlNode child = childByName("removePersonalInformation");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the removeDateAndTime element
    */
   public final OnOff getRemoveDateAndTime() {
      XmlNode child = childByName("removeDateAndTime");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the doNotDisplayPageBoundaries element
    */
   public final OnOff getDoNotDisplayPageBoundaries() {
      XmlNode child = childByName("doNotDisplayPageBoundaries");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the displayBackgroundShape element
    */
   public final OnOff getDisplayBackgroundShape() {
      XmlNode child = childByName("displayBackgroundShape");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the printTwoOnOne element
    */
   public final OnOff getPrintTwoOnOne() {
      XmlNode child = childByName("printTwoOnOne");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the strictFirstAndLastChars element
    */
   public final OnOff getStrictFirstAndLastChars() {
      XmlNode child = childByName("strictFirstAndLastChars");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the noLineBreaksAfter element
    */
   public final LineBreakRules getNoLineBreaksAfter() {
      // Returns the same LineBreakRules type as getNoLineBreaksBefore. Only the child name passed
      // here decides which setting is read.
      XmlNode child = childByName("noLineBreaksAfter");
      return (child != null ? new LineBreakRules(child) : null);
   }

   /**
    * Gets the noLineBreaksBefore element
    */
   public final LineBreakRules getNoLineBreaksBefore() {
      XmlNode child = childByName("noLineBreaksBefore");
      return (child != null ? new LineBreakRules(child) : null);
   }

   /**
    * Gets the savePreviewPicture element
    */
   public final OnOff getSavePreviewPicture() {
      XmlNode child = childByName("savePreviewPicture");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the doNotValidateAgainstSchema element
    */
   public final OnOff getDoNotValidateAgainstSchema() {
      // doNotValidateAgainstSchema and saveInvalidXml, below, each look up their own child. A
      // result from one says nothing about the other.
      XmlNode child = childByName("doNotValidateAgainstSchema");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the saveInvalidXml element
    */
   public final OnOff getSaveInvalidXml() {
      XmlNode child = childByName("saveInvalidXml");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the ignoreMixedContent element
    */
   public final OnOff getIgnoreMixedContent() {
      XmlNode child = childByName("ignoreMixedContent");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the alwaysShowPlaceholderText element
    */
   public final OnOff getAlwaysShowPlaceholderText() {
      XmlNode child = childByName("alwaysShowPlaceholderText");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the doNotDemarcateInvalidXml element
    */
   public final OnOff getDoNotDemarcateInvalidXml() {
      XmlNode child = childByName("doNotDemarcateInvalidXml");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the saveXmlDataOnly element
    */
   public final OnOff getSaveXmlDataOnly() {
      XmlNode child = childByName("saveXmlDataOnly");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the useXSLTWhenSaving element
    */
   public final OnOff getUseXSLTWhenSaving() {
      // Reads useXSLTWhenSaving as an OnOff. It does not look at the saveThroughXslt child.
      XmlNode child = childByName("useXSLTWhenSaving");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the showXMLTags element
    */
   public final OnOff getShowXMLTags() {
      XmlNode child = childByName("showXMLTags");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the alwaysMergeEmptyNamespace element
    */
   public final OnOff getAlwaysMergeEmptyNamespace() {
      XmlNode child = childByName("alwaysMergeEmptyNamespace");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the updateFields element
    */
   public final OnOff getUpdateFields() {
      XmlNode child = childByName("updateFields");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the compat element
    */
   public final CompatSettings getCompat() {
      // Builds a CompatSettings around the compat child, or returns null when settings has none.
      XmlNode child = childByName("compat");
      return (child != null ? new CompatSettings(child) : null);
   }

   /**
    * Gets the docVars element
    */
   public final DocVars getDocVars() {
      // docVars follows the single-child pattern and returns a new DocVars or null.
      XmlNode child = childByName("docVars");
      return (child != null ? new DocVars(child) : null);
   }

   /**
    * Gets the attachedSchema elements
    */
   public final List<StyleIdentifier> getAttachedSchema() {
      // Unlike the single-child getters, this passes the name and StyleIdentifier.class to
      // childrenAs and returns that list directly, with no null handling of its own.
      return childrenAs("attachedSchema", StyleIdentifier.class);
   }

   /**
    * Gets the themeFontLang element
    */
   public final Languages getThemeFontLang() {
      // themeFontLang is wrapped in Languages, the class registered for its key.
      XmlNode child = childByName("themeFontLang");
      return (child != null ? new Languages(child) : null);
   }

   /**
    * Gets the clrSchemeMapping element
    */
   public final ColorSchemeMapping getClrSchemeMapping() {
      // Returns a new ColorSchemeMapping for clrSchemeMapping, or null when that child is absent.
      XmlNode child = childByName("clrSchemeMapping");
      return (child != null ? new ColorSchemeMapping(child) : null);
   }

   /**
    * Gets the doNotIncludeSubdocsInStats element
    */
   public final OnOff getDoNotIncludeSubdocsInStats() {
      XmlNode child = childByName("doNotIncludeSubdocsInStats");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the doNotAutoCompressPictures element
    */
   public final OnOff getDoNotAutoCompressPictures() {
      XmlNode child = childByName("doNotAutoCompressPictures");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the forceUpgrade element
    */
   public final RunSpecialChar getForceUpgrade() {
      // forceUpgrade is returned as a RunSpecialChar, matching its registration.
      XmlNode child = childByName("forceUpgrade");
      return (child != null ? new RunSpecialChar(child) : null);
   }

   /**
    * Gets the captions element
    */
   public final Captions getCaptions() {
      XmlNode child = childByName("captions");
      return (child != null ? new Captions(child) : null);
   }

   /**
    * Gets the readModeInkLockDown element
    */
   public final ReadModeInkLockDownSettings getReadModeInkLockDown() {
      // Same single-child lookup as the others. The conditional below is only split across two
      // lines.
      XmlNode child = childByName("readModeInkLockDown");
      return (child != null ? new ReadModeInkLockDownSettings(child)
            : null);
   }

   /**
    * Gets the smartTagType elements
    */
   public final List<SmartTagType> getSmartTagType() {
      // Like getAttachedSchema, this returns whatever childrenAs gives for the name and class,
      // with no null check here.
      return childrenAs("smartTagType", SmartTagType.class);
   }

   /**
    * Gets the autoFormatOverride element
    */
   public final OnOff getAutoFormatOverride() {
      XmlNode child = childByName("autoFormatOverride");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the styleLockTheme element
    */
   public final OnOff getStyleLockTheme() {
      XmlNode child = childByName("styleLockTheme");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the styleLockQFSet element
    */
   public final OnOff getStyleLockQFSet() {
      XmlNode child = childByName("styleLockQFSet");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the defaultTabStop element
    */
   public final DocumentDefaults getDefaultTabStop() {
      // The returned DocumentDefaults wraps defaultTabStop. Five other getters return the same
      // type from other children, so the type alone does not show which setting a result came
      // from.
      XmlNode child = childByName("defaultTabStop");
      return (child != null ? new DocumentDefaults(child) : null);
   }

   /**
    * Gets the autoHyphenation element
    */
   public final OnOff getAutoHyphenation() {
      XmlNode child = childByName("autoHyphenation");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the consecutiveHyphenLimit element
    */
   public final IntegerSetting getConsecutiveHyphenLimit() {
      // consecutiveHyphenLimit is read as an IntegerSetting, the type also used for
      // bookFoldPrintingSheets and the drawing grid display counts.
      XmlNode child = childByName("consecutiveHyphenLimit");
      return (child != null ? new IntegerSetting(child) : null);
   }

   /**
    * Gets the hyphenationZone element
    */
   public final DocumentDefaults getHyphenationZone() {
      // Same DocumentDefaults type as getDefaultTabStop, read from the hyphenationZone child
      // instead.
      XmlNode child = childByName("hyphenationZone");
      return (child != null ? new DocumentDefaults(child) : null);
   }

   /**
    * Gets the doNotHyphenateCaps element
    */
   public final OnOff getDoNotHyphenateCaps() {
      XmlNode child = childByName("doNotHyphenateCaps");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the showEnvelope element
    */
   public final OnOff getShowEnvelope() {
      XmlNode child = childByName("showEnvelope");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the summaryLength element
    */
   public final SummaryLength getSummaryLength() {
      // Returns a new SummaryLength, or null when summaryLength is absent.
      XmlNode child = childByName("summaryLength");
      return (child != null ? new SummaryLength(child) : null);
   }

   /**
    * Gets the clickAndTypeStyle element
    */
   public final StyleIdentifier getClickAndTypeStyle() {
      // clickAndTypeStyle and defaultTableStyle both return StyleIdentifier and are told apart
      // only by their name strings.
      XmlNode child = childByName("clickAndTypeStyle");
      return (child != null ? new StyleIdentifier(child) : null);
   }

   /**
    * Gets the defaultTableStyle element
    */
   public final StyleIdentifier getDefaultTableStyle() {
      XmlNode child = childByName("defaultTableStyle");
      return (child != null ? new StyleIdentifier(child) : null);
   }

   /**
    * Gets the evenAndOddHeaders element
    */
   public final OnOff getEvenAndOddHeaders() {
      XmlNode child = childByName("evenAndOddHeaders");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the bookFoldRevPrinting element
    */
   public final OnOff getBookFoldRevPrinting() {
      XmlNode child = childByName("bookFoldRevPrinting");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the bookFoldPrinting element
    */
   public final OnOff getBookFoldPrinting() {
      XmlNode child = childByName("bookFoldPrinting");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the bookFoldPrintingSheets element
    */
   public final IntegerSetting getBookFoldPrintingSheets() {
      // bookFoldPrintingSheets is an IntegerSetting, while bookFoldPrinting and
      // bookFoldRevPrinting above are OnOff.
      XmlNode child = childByName("bookFoldPrintingSheets");
      return (child != null ? new IntegerSetting(child) : null);
   }

   /**
    * Gets the drawingGridHorizontalSpacing element
    */
   public final DocumentDefaults getDrawingGridHorizontalSpacing() {
      // The horizontal and vertical spacing getters, and the two origin getters further down,
      // differ only in the name passed to childByName.
      XmlNode child = childByName("drawingGridHorizontalSpacing");
      return (child != null ? new DocumentDefaults(child) : null);
   }

   /**
    * Gets the drawingGridVerticalSpacing element
    */
   public final DocumentDefaults getDrawingGridVerticalSpacing() {
      XmlNode child = childByName("drawingGridVerticalSpacing");
      return (child != null ? new DocumentDefaults(child) : null);
   }

   /**
    * Gets the displayHorizontalDrawingGridEvery element
    */
   public final IntegerSetting getDisplayHorizontalDrawingGridEvery() {
      // displayHorizontalDrawingGridEvery and displayVerticalDrawingGridEvery each return their
      // own IntegerSetting, or null.
      XmlNode child = childByName("displayHorizontalDrawingGridEvery");
      return (child != null ? new IntegerSetting(child) : null);
   }

   /**
    * Gets the displayVerticalDrawingGridEvery element
    */
   public final IntegerSetting getDisplayVerticalDrawingGridEvery() {
      XmlNode child = childByName("displayVerticalDrawingGridEvery");
      return (child != null ? new IntegerSetting(child) : null);
   }

   /**
    * Gets the doNotUseMarginsForDrawingGridOrigin element
    */
   public final OnOff getDoNotUseMarginsForDrawingGridOrigin() {
      // Read as OnOff. Its value is not combined with the drawing grid origin getters that follow.
      XmlNode child = childByName("doNotUseMarginsForDrawingGridOrigin");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the drawingGridHorizontalOrigin element
    */
   public final DocumentDefaults getDrawingGridHorizontalOrigin() {
      XmlNode child = childByName("drawingGridHorizontalOrigin");
      return (child != null ? new DocumentDefaults(child) : null);
   }

   /**
    * Gets the drawingGridVerticalOrigin element
    */
   public final DocumentDefaults getDrawingGridVerticalOrigin() {
      XmlNode child = childByName("drawingGridVerticalOrigin");
      return (child != null ? new DocumentDefaults(child) : null);
   }

   /**
    * Gets the doNotShadeFormData element
    */
   public final OnOff getDoNotShadeFormData() {
      XmlNode child = childByName("doNotShadeFormData");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the noPunctuationKerning element
    */
   public final OnOff getNoPunctuationKerning() {
      XmlNode child = childByName("noPunctuationKerning");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the characterSpacingControl element
    */
   public final CharacterSpacingControl getCharacterSpacingControl() {
      // Builds a CharacterSpacingControl around the child, matching its factory key. The
      // conditional continues on the next line.
      XmlNode child = childByName("characterSpacingControl");
      return (child != null ? new CharacterSpacingControl(child)
            : null);
   }

   /**
    * Gets the doNotEmbedSmartTags element
    */
   public final OnOff getDoNotEmbedSmartTags() {
      XmlNode child = childByName("doNotEmbedSmartTags");
      return (child != null ? new OnOff(child) : null);
   }

   /**
    * Gets the decimalSymbol element
    */
   public final StyleIdentifier getDecimalSymbol() {
      // decimalSymbol is read as a single StyleIdentifier, while attachedSchema, with the same
      // type, is read as a list.
      XmlNode child = childByName("decimalSymbol");
      return (child != null ? new StyleIdentifier(child) : null);
   }

   /**
    * Gets the listSeparator element
    */
   public final StyleIdentifier getListSeparator() {
      // listSeparator is the last getter. A new setting getter follows the same two steps and
      // pairs with a register call in the static block that uses the same bare name after
      // "settings-".
      XmlNode child = childByName("listSeparator");
      return (child != null ? new StyleIdentifier(child) : null);
   }
}
