/*
 * Request body for creating a file. It carries every File property plus the file bytes as a Base64
 * string. getEntity turns it into a fresh File for saving: it copies the shared properties first
 * and then decodes the content.
 */
package com.mirario.institute.personal.security.center.sa.api.file.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.personal.security.center.sa.api.file.entity.File;

import io.swagger.annotations.ApiModelProperty;

import org.apache.commons.codec.binary.Base64;

public class FileCreateRequest extends File implements IApiCreateRequest {

	private static final long serialVersionUID = 3326135007640217251L;

	// region //================ base method ================

	@ApiModelProperty(hidden = true)
	public File getEntity() {
		// 可以定制相关映射方式，比如采用第3方支持的映射方式，又或者使用自己开发的映射机制
		File entity = new File();
		entity = DomainUtils.copy(this, entity);

		// Decoding is skipped when no Base64 text was sent, leaving filecontent as the copy set
		// it. For example, aGk= decodes to the two bytes of hi.
		if (this.getFilecontentBase64() != null) {
			entity.setFilecontent(Base64.decodeBase64(this.getFilecontentBase64()));
		}

		return entity;
	}

	// endregion //================ base method ================

	// region //================ 1. property ================

	private String filecontentBase64;// 文件的字节内容（base64编码）

	// endregion //================ 1. property ================

	// region //================ 2. get/set ================

	public String getFilecontentBase64() {
		return filecontentBase64;
	}

	public void setFilecontentBase64(final String filecontentBase64) {
		this.filecontentBase64 = filecontentBase64;
	}

	// endregion //================ 2. get/set ================

}
