/*
 * Holds the document settings part. When a document is set, parse reads the part into a settings
 * root and lets the document visit an adapter over its settings element. It then releases the
 * parsed tree. I/O failures are logged.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.IOException;

public class SettingsPart extends DocumentContext {
    private static final String TAG = null;
    private SettingsHandler settingsHelper;

    public SettingsPart() {
    }

    public SettingsPart(DocumentContext parent, FieldValue fieldValue, OpcRelationship relationship) throws IOException {
        super(parent, fieldValue, relationship);
    }

    public static SettingsPart getSettings(DocxDocument docPart) {
        return (SettingsPart) DocumentContext.find(docPart, PartTypes.SETTINGS);
    }

    @Override
    public final void visit(ElementVisitor visitor) {
        super.visit(visitor);

        settingsHelper = new SettingsHandler(visitor, this);
    }

    @Override
    protected final void loadParts() throws IOException {
    }

    public final void parse() {
        if (this.document != null) {
            try {
                // Only IOException is caught here, so a failed cast or any other runtime error
                // from the read reaches the caller.
                SettingsRoot settingsPart = (SettingsRoot) DocumentReader.read(this.fieldValue.getInputStream(), "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-root", false);
                SettingsElements settings = settingsPart.getSettings();
                if (settings != null) {
                    this.document.visit(new SettingsAdapter(settings, this));
                }
                // The tree is released only after the document's visit of the settings has
                // returned.
                XmlNode root = settingsPart.getContext().getRoot();
                if (root != null) {
                    root.release();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: ", e);
            }
        }
    }

}
