/*
 * Lazily creates one DocStarTable from the Context of the first getInstance call and exposes it
 * through the public manager field. Contexts passed to later calls are ignored.
 */
package unnamed;

import android.content.Context;

public final class DocManagerHolder {
    public DocStarTable manager;
    private DocManagerHolder(Context context){
       manager = new DocStarTable(context);
    }
    private static DocManagerHolder instance = null;

    public static DocManagerHolder getInstance(Context context){
        if(instance==null){
            instance = new DocManagerHolder(context);
        }
        return(instance);
    }
}
