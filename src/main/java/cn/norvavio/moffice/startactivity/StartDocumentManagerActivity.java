/*
 * Reads launch parameters from the intent into a DocumentProperties object, stores them as the
 * app's user settings and sets the read-only flag from them. It then starts the document manager
 * by class name and closes itself.
 */
package cn.norvavio.moffice.startactivity;

import android.os.Bundle;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import unnamed.DocumentIntentHelper;
import unnamed.DocumentProperties;
import unnamed.FeatureChecker;

public class StartDocumentManagerActivity extends ActivityController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DocumentProperties properties = new DocumentProperties();
        DocumentIntentHelper.readParams(getIntent(), properties);
        OfficeApp.getInstance().setUserSettings(properties);
        FeatureChecker.setReadOnly(properties.isReadOnly());
        startActivityByClassName("cn.norvavio.moffice.documentmanager.DocumentManager");
        // Finishing right after the handoff keeps this activity off the back stack, so Back does
        // not return to it.
        finish();
    }
}
