package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 区块保存断点
 */
public final class BlockConfig {

    public FileHashInfo fileInfo;   // 提前计算的文件信息
    public FileUploadInfo jsonInfo;      // 存储上次上传的信息
    public UploadProgress tagInfo;   // 存入上传的断点信息

    public BlockConfig(FileHashInfo fileInfo, FileUploadInfo jsonInfo, UploadProgress tagInfo) {
        this.fileInfo = fileInfo;
        this.jsonInfo = jsonInfo;
        this.tagInfo = tagInfo;
    }

    /**
     * 解析配置中得到的信息
     */
    public static BlockConfig parseConfig(String content) {
        BlockConfig item = null;
        // Limit -1 keeps trailing empty strings, so text read back with a final newline still
        // splits into at least five entries.
        String[] lines = content.split("\n", -1);
        try {
            if (lines.length >= 5) {
                // 解析配置文件中的内容
                FileHashInfo fileInfo = !TextUtils.isEmpty(lines[2].trim()) ? FileHashInfo.fromJson(lines[2]) : null;
                // The upload info line is written through SdkUtils.encodeText in toString, so it
                // is decoded before JSON parsing.
                FileUploadInfo jsonInfo = !TextUtils.isEmpty(lines[3].trim()) ? FileUploadInfo.fromJson(new JSONObject(SdkUtils.decodeText(lines[3]))) : null;
                UploadProgress tagInfo = !TextUtils.isEmpty(lines[4].trim()) ? UploadProgress.fromJson(lines[4]) : null;

                item = new BlockConfig(fileInfo, jsonInfo, tagInfo);

            } else { // 行数不足，则不解析
                // Too few lines gives an empty config rather than null, so the caller sees no
                // saved state instead of a corrupt file.
                item = new BlockConfig(null, null, null);
            }
        } catch (Exception ex) {
            SdkLogger.debug("KPUploadBlockItem.parse() : parse content fail : %s", content);
            // Null marks unparseable text; BlockConfigFile.load deletes the file in that case.
            return null;
        }
        return item;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("storage.example.block.config\n1");

        String fileText = this.fileInfo != null ? this.fileInfo.toJson() : " ";
        String jsonText = this.jsonInfo != null ? SdkUtils.encodeText(this.jsonInfo.toJson().toString()) : " ";
        String tagText = this.tagInfo != null ? this.tagInfo.toJson() : " ";

        sb.append("\n").append(fileText);
        sb.append("\n").append(jsonText);
        sb.append("\n").append(tagText);
        return sb.toString();
    }
}
