/*
 * Holds one configuration entry of six slash-separated fields and converts it to and from that
 * text. toString writes the fields in the order parse reads them.
 */
package unnamed;

final public class DlConfigItem {
	long startTime;
	long endTime;
	String host;
	boolean enabled;
	String name;
	String value;
	
	DlConfigItem(long startTime, long endTime, String host, boolean enabled, String name, String value){
		this.startTime = startTime;
		this.endTime = endTime;
		this.host = host;
		this.enabled = enabled;
		this.name = name;
		// A null value is stored as "-1".
		this.value = value != null ? value : "-1";
	}
	
	static DlConfigItem parse(String data){
		DlConfigItem item = null;
		// The -1 limit keeps trailing empty fields, so "1/2/h/true/n/" still has six parts with an
		// empty value. Fewer than six parts, or a non-numeric time, throws and yields null.
		String[] parts = data.split("/", -1);
		try{
			long start = Long.parseLong(parts[0]);
			long end = Long.parseLong(parts[1]);
			String host = parts[2];
			// Any text other than "true", in any case, gives false.
			boolean enabled = Boolean.parseBoolean(parts[3]);
			String name = parts[4];
			String value = parts[5];
			item = new DlConfigItem(start, end, host, enabled, name, value);
		}catch(Exception e){
			SdkLogger.debug("DLConfigItem.parse() : parse content fail : %s", data);
		}
		return item;
	}
	
	@Override
	public final String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(startTime).append("/").append(endTime).append("/")
			.append(host).append("/").append(enabled)
			.append("/").append(name).append("/").append(value);
		return sb.toString();
	}
}
