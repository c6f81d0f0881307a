/*
 * Holds a file's block layout: fromJson parses each entry of "blocks" through BlockInfo.fromJson,
 * and the accessors allow the block list to be null. getSize derives the total content size by
 * summing block sizes.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件块列表信息
 */
public final class BlockList extends SerializableModel {
	private static final long serialVersionUID = -7009182714488757772L;
	/**
	 * 密钥
	 */
	public final String secureKey;
	/**
	 * 文件sha1值
	 */
	public final String sha1;
	/**
	 * 文件块列表
	 */
	public final ArrayList<BlockInfo> blocks;
	
	public BlockList(String secureKey, String sha1, ArrayList<BlockInfo> blocks) {
		this.secureKey = secureKey;
		this.sha1 = sha1;
		this.blocks = blocks;
	}
	
	/**
	 * "secure_key" is required, but "sha1" uses optString, so a missing file hash becomes an empty
	 * string.
	 */
	public static BlockList fromJson(JSONObject obj) throws JSONException {
		JSONArray a = obj.getJSONArray("blocks");
		ArrayList<BlockInfo> blocks = new ArrayList<>(a.length());
		for (int i = 0; i < a.length(); i++)
			blocks.add(BlockInfo.fromJson(a.getJSONObject(i)));
		return new BlockList(obj.getString("secure_key"), obj.optString("sha1"),
				blocks);
	}
	
	/**
	 * 根据指定索引获取文件块信息
	 * @param index 文件块索引
	 * @return 文件块信息
	 */
	public final BlockInfo getBlock(int index) {
		// Out-of-range indexes return null instead of throwing; with a null list getBlockCount is
		// 0, so the range check already rejects every index before the null test.
		if (index < 0 || index > (getBlockCount() - 1)) return null;
		if (blocks == null) return null;
		return blocks.get(index);
	}
	
	/**
	 * 获取文件块数量
	 * @return 文件块数量
	 */
	public final int getBlockCount() {
		return blocks != null ? blocks.size() : 0;
	}
	
	/**
	 * 获取文件内容大小
	 * @return 文件内容大小
	 */
	public final long getSize() {
		if (blocks == null) return 0;
		long size = 0;
		// For example, blocks of 4194304 and 1000 bytes give 4195304; the total is kept in a long
		// like each block size.
		for (BlockInfo block : blocks) size += block.size;
		return size;
	}
}
