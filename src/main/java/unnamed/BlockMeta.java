/*
 * Carries per-block upload metadata: fromJsonArray builds a list from a JSON array, isExisted
 * turns the numeric "is_existed" flag into a boolean, and toJson writes an entry back, choosing
 * which metadata string to include from that flag.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 块元数据数据类
 */
public final class BlockMeta extends SerializableModel {
	private static final long serialVersionUID = 1780484487332390438L;
	/**
	 * 块元数据
	 */
	public final String blockMeta;
	/**
	 * 块提交元数据
	 */
	public final String commitMeta;
	/**
	 * 块存在标志
	 */
	public final long existed;
	
	public BlockMeta(String blockMeta, String commitMeta, long existed) {
		this.blockMeta = blockMeta;
		this.commitMeta = commitMeta;
		this.existed = existed;
	}
	
	/**
	 * Only "is_existed" is required; a missing "block_meta" or "commit_meta" becomes an empty
	 * string.
	 */
	public static ArrayList<BlockMeta> fromJsonArray(JSONArray a) 
			throws JSONException {
		ArrayList<BlockMeta> blocks = new ArrayList<>(a.length());
		for (int i = 0; i < a.length(); i++) {
			JSONObject obj = a.getJSONObject(i);
			blocks.add(new BlockMeta(obj.optString("block_meta")
					, obj.optString("commit_meta"), obj.getLong("is_existed")));
		}
		return blocks;
	}
	
	/**
	 * 块是否存在
	 * @return true表示存在，false表示不存在
	 */
	public final boolean isExisted() {
		// Any nonzero value, not just 1, counts as existing.
		return 0 != existed;
	}

	public final JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("is_existed", existed);
			// An existing block is written with its commit metadata only and a new one with its
			// block metadata only; for is_existed 0 the output has "is_existed" and "block_meta".
			if (this.isExisted()) {
				obj.put("commit_meta", commitMeta);
			} else {
				obj.put("block_meta", blockMeta);
			}
		} catch (JSONException e) {
			SdkLogger.errorWithCause(e, "can not convert to json object.");
			obj = null;
		}
		return obj;
	}
}
