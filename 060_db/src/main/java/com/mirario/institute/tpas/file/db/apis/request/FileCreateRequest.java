/*
 * Carries the JSON body of a file-create call: every File property plus the file bytes as a Base64
 * string. getEntity turns it into a plain File for storage, and @JsonIgnore keeps Jackson from
 * treating that method as an "entity" property.
 */
package com.mirario.institute.tpas.file.db.apis.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mirario.institute.tpas.core.apis.request.IApiRequest;
import com.mirario.institute.tpas.file.db.domain.entity.File;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.BeanUtils;

public class FileCreateRequest extends File implements IApiRequest {

	private static final long serialVersionUID = 3326135007640217251L;

	private String filecontentBase64;
	
	@JsonIgnore
	public File getEntity() {
		File entity = new File();
		
		BeanUtils.copyProperties(this, entity);
		
		// Without a Base64 string, the entity keeps whatever filecontent was copied from the
		// request itself.
		if (getFilecontentBase64() != null) {
			entity.setFilecontent(Base64.decodeBase64(getFilecontentBase64()));
		}
		
		return entity;
	}

	public String getFilecontentBase64() {
		return filecontentBase64;
	}

	public void setFilecontentBase64(String filecontentBase64) {
		this.filecontentBase64 = filecontentBase64;
	}

}
