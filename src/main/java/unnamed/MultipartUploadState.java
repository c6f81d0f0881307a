/*
 * Serializable holder for a part-based upload's progress: the bytes uploaded so far, the upload
 * id, and the list of PartETag entries.
 */
package unnamed;

import com.amazonaws.services.s3.model.PartETag;

import java.util.ArrayList;

/**
 * 分块上传状态类。
 */
public final class MultipartUploadState extends SerializableModel {

    private static final long serialVersionUID = -8655657529377833297L;

    // 已经上传到的文件位置
    private long uploadedSize = 0;
    private String uploadId = null;

    // 已经上传的Part的检验信息
    private ArrayList<PartETag> partETags = null;

}
