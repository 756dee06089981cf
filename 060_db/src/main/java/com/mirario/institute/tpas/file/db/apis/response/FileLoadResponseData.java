/*
 * Shapes a stored File for the load response. build copies the entity's properties and adds its
 * bytes as a Base64 string; the private constructor makes build the only way to get one.
 */
package com.mirario.institute.tpas.file.db.apis.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;
import com.mirario.institute.tpas.file.db.domain.entity.File;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.BeanUtils;

public class FileLoadResponseData extends File implements IApiResponseData {

	private static final long serialVersionUID = -5198423527115478750L;

	/**
	 * copyProperties writes the source's id through this class's setId, so the id in the response
	 * is held in this field.
	 */
	private String id;
	private String filecontentBase64;
	
	private FileLoadResponseData() {
		super();
	}

	public static FileLoadResponseData build(File entity) {
		FileLoadResponseData data = new FileLoadResponseData();
		
		BeanUtils.copyProperties(entity, data);
		
		// URL-safe encoding uses '-' and '_' and drops '=' padding; commons-codec's decodeBase64
		// reads this form back as well.
		data.setFilecontentBase64(Base64.encodeBase64URLSafeString(entity.getFilecontent()));
		
		return data;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilecontentBase64() {
		return filecontentBase64;
	}

	public void setFilecontentBase64(String filecontentBase64) {
		this.filecontentBase64 = filecontentBase64;
	}

}
