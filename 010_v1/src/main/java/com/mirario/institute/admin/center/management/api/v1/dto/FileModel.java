/*
 * Holds one file's id, name, type, path and content as strings, with one getter and one setter per
 * field and no checks, so any field may be null or empty.
 */
package com.mirario.institute.admin.center.management.api.v1.dto;

import com.mirario.institute.admin.center.common.modal.ABaseModal;

public class FileModel extends ABaseModal {

	/**
	 * A fixed serialVersionUID keeps the serialized form compatible when fields change, instead of
	 * relying on a computed one.
	 */
	private static final long serialVersionUID = -7296454638862350760L;

	private String id;
	public String getId() {
		return id;
	}

	private String filename;
	public String getFilename() {
		return filename;
	}

	private String filetype;
	public String getFiletype() {
		return filetype;
	}

	private String filepath;
	public String getFilepath() {
		return filepath;
	}

	private String filecontentBase64;
	public String getFilecontentBase64() {
		return filecontentBase64;
	}


	public void setId(final String id) {
		this.id = id;
	}

	public void setFilename(final String filename) {
		this.filename = filename;
	}

	public void setFiletype(final String filetype) {
		this.filetype = filetype;
	}

	public void setFilepath(final String filepath) {
		this.filepath = filepath;
	}

	public void setFilecontentBase64(final String filecontentBase64) {
		this.filecontentBase64 = filecontentBase64;
	}

}
