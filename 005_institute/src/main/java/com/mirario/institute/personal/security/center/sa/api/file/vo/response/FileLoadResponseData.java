/*
 * Response payload for loading a file, created only through build from a stored File. Properties
 * are copied across, and the raw byte content is exposed as a Base64 string so it can travel in
 * JSON.
 */
package com.mirario.institute.personal.security.center.sa.api.file.vo.response;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.personal.security.center.sa.api.file.entity.File;

import org.apache.commons.codec.binary.Base64;

public class FileLoadResponseData extends File implements IApiLoadResponseData {

	private static final long serialVersionUID = -5198423527115478750L;

	// region //================ base method ================

	private FileLoadResponseData() {
		// 为方便统一使用，强制使用build方法
	}

	public static FileLoadResponseData build(File entity) {
		// 可以定制相关映射方式，比如采用第3方支持的映射方式，又或者使用自己开发的映射机制
		FileLoadResponseData data = new FileLoadResponseData();
		data = DomainUtils.copy(entity, data);
		// Encodes the entity's bytes after the copy; for example, the two bytes of hi become aGk=.
		data.setFilecontentBase64(Base64.encodeBase64String(entity.getFilecontent()));

		return data;
	}

	// endregion //================ base method ================

	// region //================ 1. property ================

	private String id;// 文件ID

	private String filecontentBase64;// 文件的字节内容（base64编码）

	// endregion //================ 1. property ================

	// region //================ 2. get/set ================

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Calls to getId and setId on this object read and write the id field declared in this class,
	 * not whatever storage File's own accessors use.
	 */
	@Override
	public void setId(final String id) {
		this.id = id;
	}

	public String getFilecontentBase64() {
		return filecontentBase64;
	}

	public void setFilecontentBase64(final String filecontentBase64) {
		this.filecontentBase64 = filecontentBase64;
	}

	// endregion //================ 2. get/set ================

}
