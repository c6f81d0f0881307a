/*
 * Holds a response with a status, a topic and headers, plus either a text body or a binary body,
 * and useBinaryBody tells which one applies. The byte[] constructor sets that flag, while the
 * String constructor leaves it false. ResponseMessageSerializer writes the status, topic, headers,
 * flag and binaryBody, but not body or endSentinel.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ResponseMessage2 {

	@Expose
	@SerializedName("useBinaryBody")
	private boolean useBinaryBody = false;
	
	@Expose
	@SerializedName("isEndSentinel")
	private boolean endSentinel = false;
	
	@Expose
	@SerializedName("status")
	int status;
	
	@Expose
	@SerializedName("topic")
	String topic;
	
	@Expose
	@SerializedName("headers")
	Map<String, String> headers;
	
	@Expose
	@SerializedName("body")
	String body;
	
	private byte[] binaryBody;

	public ResponseMessage2() {
	}


	/**
	 * Leaves useBinaryBody false and binaryBody null, so getBinaryBody returns null for text
	 * messages.
	 */
	public ResponseMessage2(int status, String topic, Map<String,String> headers,
			String body) {
		this.status = status;
		this.topic = topic;
		this.headers = headers;
		this.body = body;
	}
	
	/**
	 * Sets useBinaryBody but leaves body null.
	 */
	public ResponseMessage2(int status, String topic, Map<String,String> headers,
			byte[] binaryBody) {
		this.status = status;
		this.topic = topic;
		this.headers = headers;
		this.useBinaryBody = true;
		this.binaryBody = binaryBody;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setBinaryBody(byte[] bytes) {
		this.binaryBody = bytes;
	}

	public final String getTopic() {
		return topic;
	}

	public final boolean isUseBinaryBody() {
		return useBinaryBody;
	}

	public final boolean isEndSentinel() {
		return endSentinel;
	}

	public final byte[] getBinaryBody() {
		return binaryBody;
	}

	/**
	 * Stores the caller's map reference, so later changes the caller makes to that map show up
	 * here.
	 */
	public final void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public final String getBody() {
		return body;
	}

	public final Map<String, String> getHeaders() {
		return headers;
	}
	
	
	public final int getStatus() {
		return status;
	}
	
	

	public final void setUseBinaryBody(boolean useBinaryBody) {
		this.useBinaryBody = useBinaryBody;
	}

	
	/**
	 * Marks this message as the end sentinel; the argument is not used.
	 */
	public final void setEndSentinel(boolean endSentinel) {
		this.endSentinel = true;
	}

	
	/**
	 * @param topic the topic to set
	 */
	public final void setTopic(String topic) {
		this.topic = topic;
	}

	
}
