/*
 * Describes an upload task in one of two shapes: when the server sends "stoid" only that
 * identifier is kept and the other fields stay null; otherwise the file metadata, secure key, node
 * URLs and per-block BlockMeta list are kept. fromJson and toJson both pick the shape from that
 * field, so an object written by toJson is read back by fromJson in the same shape. getBlock and
 * getBlockCount read the block list.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于表示一个文件上传任务。
 */
public final class FileUploadInfo extends SerializableModel {
	private static final long serialVersionUID = -1463136389010589345L;
	/**
	 * stoid标志。
	 */
	public final String stoid;
	/**
	 * 文件元数据。
	 */
	public final String fileMeta;
	/**
	 * 密钥。
	 */
	public final String secureKey;
	/**
	 * Node节点URL列表。
	 */
	public final ArrayList<String> nodeUrls;
	/**
	 * 块元数据列表。
	 */
	public final ArrayList<BlockMeta> blockMetas;
	
	/**
	 * Private, so instances come only from fromJson, which sets the fields for exactly one of the
	 * two shapes.
	 */
	private FileUploadInfo(String stoid, String fileMeta, String secureKey, 
			ArrayList<String> nodeUrls, ArrayList<BlockMeta> blockMetas) {
		this.stoid = stoid;
		this.fileMeta = fileMeta;
		this.secureKey = secureKey;
		this.nodeUrls = nodeUrls;
		this.blockMetas = blockMetas;
	}
	
	/**
	 * The presence of "stoid" alone decides the shape; without it, "node_urls", "file_meta",
	 * "secure_key" and "block_metas" are all required.
	 */
	public static FileUploadInfo fromJson(JSONObject obj) throws JSONException {
		if (!obj.has("stoid")) {
			JSONArray a = obj.getJSONArray("node_urls");
			ArrayList<String> nodeUrls = new ArrayList<>(a.length());
			for (int i = 0; i < a.length(); i++) nodeUrls.add(a.getString(i));
			return new FileUploadInfo(null, obj.getString("file_meta"), 
					obj.getString("secure_key"), nodeUrls, 
					BlockMeta.fromJsonArray(obj.getJSONArray("block_metas")));
		} else {
			return new FileUploadInfo(obj.getString("stoid"), null, null, 
					null, null);
		}
	}
	
	/**
	 * 根据指定索引获取块元数据。
	 * @param index 块索引。
	 * @return 块元数据。
	 */
	public final BlockMeta getBlock(int index) {
		// Returns null for an index outside 0 to size minus 1; with three blocks, index 3 gives
		// null.
		if (index < 0 || index > (blockMetas.size() - 1)) return null;
		return blockMetas.get(index);
	}
	
	/**
	 * 从当前FileUploadInfo实例构造一个JSONObject对象。
	 * @return 用于表示当前FileUploadInfo实例数据的JSONObject对象。
	 */
	public final JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// A null stoid marks the full shape; each block is written through BlockMeta.toJson,
			// which emits commit or block metadata depending on that block's flag.
			if (stoid == null) {
				obj.put("secure_key", secureKey);
				obj.put("file_meta", fileMeta);
				java.util.List<String> urls = nodeUrls;
				obj.put("node_urls", new JSONArray(urls));
				JSONArray a = new JSONArray();
				for (BlockMeta block : blockMetas) a.put(block.toJson());
				obj.put("block_metas", a);
			} else {
				obj.put("stoid", stoid);
			}
		} catch (JSONException e) {
			SdkLogger.errorWithCause(e, "can not convert to json object.");
			obj = null;
		}
		return obj;
	}
	
	/**
	 * 获取当前FileUploadInfo实例关联的块数量。
	 * @return 当前FileUploadInfo实例关联的块数量。
	 */
	public final int getBlockCount() {
		return blockMetas.size();
	}
}
