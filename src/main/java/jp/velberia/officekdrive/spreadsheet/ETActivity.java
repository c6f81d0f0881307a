/*
 * Base spreadsheet activity that runs ActivityInitializer on itself after the inherited onCreate
 * setup has finished, and leaves onDestroy to its parent classes.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.os.Bundle;

import unnamed.ActivityInitializer;

public abstract class ETActivity extends ETFileOpenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.initialize(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
