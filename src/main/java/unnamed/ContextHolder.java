/*
 * Holds one shared Context in a static instance that package code assigns; getInstance returns
 * null until that assignment happens.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder {
  	public Context mContext = null;
  
  	static ContextHolder instance;
  
  	public static synchronized ContextHolder getInstance() {
    		return instance;
  	}
  
  	ContextHolder(Context context) {
    		mContext = context;
  	}
  
}
