/*
 * Shows a rotating sequence of unread notices fetched as plain text from a server. FetchTask
 * downloads the text from the URL that buildUrl builds, and parseItems turns it into NoticeItem
 * objects. It drops those whose ids are in the stored read list and saves the rest. RotateHandler
 * then cycles through items, calling onUpdate and rescheduling itself after each item's display
 * time. items, index, currentItem and readIds are shared by these paths, so a parse replaces the
 * list the rotation is walking.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

public final class NoticeCarousel {
	/**
	 * Each notice is four lines carrying these prefixes in this order: message id, display time in
	 * seconds, title, link.
	 */
	private final String msgIdPrefix = "msgid:";
	private final String timePrefix = "time:";
	private final String titlePrefix = "title:";
	private final String urlPrefix = "url:";
    /**
     * Position of the next item to show; getCurrentItem resets it to 0 whenever it falls outside
     * items.
     */
    public int index;
    public ArrayList<String> readIds;
    public ArrayList<NoticeItem> items;
	public NoticeItem currentItem;
	public RotateHandler rotateHandler;
	public FetchTask fetchTask;
	public Runnable onUpdate;
	public Context mContext;
	public AppPreferences.FileStorage storage;
	private final String serverUrl;
	private final String serverQuery;
	private final String appVersion;
	private final String language;
    
	public NoticeCarousel(Context c, Runnable r) {
		readIds = new ArrayList<String>();
		items = new ArrayList<NoticeItem>();
        
		mContext = c;
		onUpdate = r;
		serverUrl = (String) mContext.getResources().getText(R.string.info_server_url);
		serverQuery = (String) mContext.getResources().getText(R.string.info_server_query);
		appVersion = (String) mContext.getResources().getText(R.string.app_version);
		language = (String) mContext.getResources().getText(R.string.public_app_language);
    	index = 0;

		storage = new AppPreferences.FileStorage(c);
	}
	
	public final class RotateHandler extends Handler {
		RotateHandler() {
		}

		@Override
		public final void handleMessage(Message message) {
	    	// With no items the handler returns without posting, so the rotation stops until
	    	// something sends it a message again.
	    	if (items.size() == 0)
	    		return;

	    	// currentItem is taken before index advances, so onUpdate sees the item now due while
	    	// index already points to the next one; with three items and index 2, item 2 is shown
	    	// and index wraps to 0.
	    	currentItem = getCurrentItem();

	    	index++;
	    	if (index == items.size())
	    		index = 0;
	    	
	    	if (currentItem != null) {
				if (onUpdate != null)
					onUpdate.run();
				// The next tick is posted through the outer rotateHandler field, so that field
				// must hold this handler; a display time of 2.5 seconds gives a delay of 2500 ms.
				rotateHandler.sendEmptyMessageDelayed(0, (int)(currentItem.getTime() * 1000));
			}
		}
	}
	
	private static String elementAt(String[] list, int index) {
		return (index < list.length) ? list[index] : null;
	}
	
    public final class FetchTask extends BackgroundTask2 {
     	private Runnable callback;

     	FetchTask() {
    	}
    	
    	/**
    	 * Reads the whole response in 1024-character chunks until read reports the end; returns
    	 * null when no stream was opened or an IOException occurs, and an empty string for an
    	 * empty body.
    	 */
    	private String readText(URL url) {
    		String result = null;
    		int count;
    		InputStream in;
    		char[] chars = new char[1024];

    		try {
	    		in = openStream(url);
	    		if (in == null)
	    			return result;
	    		
	    		InputStreamReader inReader = new InputStreamReader(in);
	    		result = "";
	        	
	        	while ((count = inReader.read(chars)) > 0) {
	            	result += String.copyValueOf(chars, 0, count);
	            	chars = new char[1024];
	        	}
	        	
	        	in.close();
    		} catch (IOException e) {
    			result = null;
    			e.toString();
    		}
        	
        	return result;
    	}
    	
    	/**
    	 * Only an HTTP 200 response yields a stream; any other status returns null, a non-HTTP URL
    	 * throws, and any failure while connecting is rethrown as a generic IOException. Both
    	 * timeouts are 12 000 ms.
    	 */
    	private static InputStream openStream(URL url) throws IOException {
        		
    		URLConnection c = url.openConnection();
            if (!(c instanceof HttpURLConnection))
            	throw new IOException("Not an HTTP connection");

    		InputStream result;
    		try {
        		HttpURLConnection hc = (HttpURLConnection) c;
        		
                hc.setAllowUserInteraction(false);
                hc.setInstanceFollowRedirects(true);
                hc.setConnectTimeout(12 * 1000);
                hc.setReadTimeout(12 * 1000);
                hc.setRequestMethod("GET");
                
                hc.connect();
                int response = hc.getResponseCode();
                if (response == 200)
            		result = hc.getInputStream();
                else
                	result = null;
    		} catch (Exception ex) {
    			ex.toString();
    			throw new IOException("Error connecting");
    		} // try
    		
    		return result;
    	}
    	
		@Override
		protected final void onPreExecute() {
		}
		
		@Override
		protected final Object doInBackground(Object[] params) {
			return readText(((URL[])params)[0]);
		}
		
		@Override
		protected final void onPostExecute(final Object result) {
		    // Null or empty text leaves the items, the stored fetch time and the callback
		    // untouched; otherwise the fetch time is stamped before parsing.
		    if (result != null && ((String) result).length() > 0) {
		    	OfficeApp.getInstance().getAppStateStore().appPrefs.infoFetchTime = new Date().getTime();
		        parseItems((String) result);
		        if (callback != null)
		        	callback.run();
		    }
		}
		
       	public final void setCallback(Runnable r) {
       		callback = r;
       	}
    }
	
	public final NoticeItem getCurrentItem() {
        if (items.size() == 0)
        	return null;
        	
    	if (index < 0 || index >= items.size())
    		index = 0;
    	
    	return items.get(index);
	}
	
	/**
	 * Fills the five placeholders of the query format with the app version, channel id, the
	 * server-side version, a "1" or "0" pay-pending flag and the storage path, then appends that
	 * to the server URL.
	 */
	public final URL buildUrl() {
        String url = serverUrl;
        String channelId = OfficeApp.getInstance().getChannelId();
		boolean paying = false;

		// The pay flag can be "1" only when isJapanGeneral holds; everywhere else it stays "0".
		if (FeatureChecker.getInstance().isJapanGeneral())
			paying = OfficeApp.getInstance().isPayPending();

		String extStorage = AppEnvironment.getStoragePath();
        
		url += String.format(serverQuery, appVersion, channelId, ServerConfig.appVersion, 
			paying ? "1" : "0", 
				extStorage);
		
        URL result;
        try {
            // A malformed URL yields null instead of an exception, so callers must check before
            // fetching.
            result = new URL(url);            
        } catch (MalformedURLException e) {
            result = null;
        }
        return result;
	}
	
	public final boolean isRead(final NoticeItem item) {
		return (readIds != null) ? readIds.contains(item.getMessageId()) : false;
	}
	
	/**
	 * Rebuilds items in place in source order, skipping read ids, then persists that unread list;
	 * a shorter list can leave index out of range until getCurrentItem resets it.
	 */
	private final void refreshItems(ArrayList<NoticeItem> source) {
    	items.clear();

    	for (NoticeItem item : source)
    		if (!isRead(item))
    			items.add(item);
    	
    	saveUnread(items);
	}
    
	public final void saveUnread(ArrayList<NoticeItem> items) {
		storage.save("UNREADITEMS", items);
	}
    
	@SuppressWarnings("unchecked")
	public final void parseItems(final String content) {
		if (content == null || content.length() <= 0)
			return;

		String[] messages = content.split("\r\n");
		ArrayList<NoticeItem> itemList = new ArrayList<NoticeItem>();
		for (int i = 0; i < messages.length; i++) {
			String messageString = elementAt(messages, i);
			String[] fields = messageString.split("\n");
			
			for (int j = 0; j < fields.length;) {
				String messageId = null, title = null, url = null;
				float time = 0.0f;
                
				String text = elementAt(fields, j++).trim();
				if (text != null && text.startsWith(msgIdPrefix))
					messageId = text.substring(msgIdPrefix.length());
				if (messageId == null)
					break;

				text = elementAt(fields, j++).trim();
	            if (text != null && text.startsWith(timePrefix))
	    			time = Float.parseFloat(text.substring(timePrefix.length()));
	            if (time <= 0.0f)
	    			break;
	            
				text = elementAt(fields, j++).trim();
	            if (text != null && text.startsWith(titlePrefix))
	            	title = text.substring(titlePrefix.length());
	            if (title == null)
	            	break;

				text = elementAt(fields, j++).trim();
	            if (text != null && text.startsWith(urlPrefix))
	            	url = text.substring(urlPrefix.length());
	            if (url == null)
	            	break;

            	itemList.add(new NoticeItem(messageId, time, title, url));
			} // for
		} // for
		
		// The read-id list is reloaded from storage on every parse, replacing readIds; a missing
		// entry becomes an empty list, so every parsed item counts as unread.
		ArrayList<String> result = (ArrayList<String>) storage.load("READITEMS");
		readIds = (result == null) ? new ArrayList<String>() : result;
		
	    refreshItems(itemList);
	}
}
