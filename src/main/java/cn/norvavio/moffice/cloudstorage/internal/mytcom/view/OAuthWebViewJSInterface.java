/*
 * Bridge object the injected script calls with page markup; it takes the text of the first
 * pin-code paragraph and posts it to the handler.
 */
package cn.norvavio.moffice.cloudstorage.internal.mytcom.view;

import android.os.Handler;
import android.os.Message;

public class OAuthWebViewJSInterface {

	private Handler handler;

	public OAuthWebViewJSInterface(Handler handler) {
		this.handler = handler;
	}

	public void showSource(String html) {
		if (html.contains("<p class=\"pin-code\">")) {
			String pin;
			int index = html.indexOf("<p class=\"pin-code\">");
			String sub = html.substring(index + "<p class=\"pin-code\">".length());
			// With no closing tag, nothing is sent.
			if (sub.contains("</p>")) {
				pin = sub.substring(0, sub.indexOf("</p>"));
				Message message = Message.obtain();
				message.obj = pin;
				this.handler.sendMessage(message);
			}
		}
	}
}
