/*
 * Describes a file by id, name, type and path, and can carry its content as a Base64 string, so
 * the whole file travels as serializable text.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import java.io.Serializable;

public class FileModel implements Serializable {
	
	private static final long serialVersionUID = 9008981928949268361L;

	private String id;

	private String filename;
	
	private String filetype;
	
	private String filepath;
	
	/**
	 * Holds Base64 text rather than raw bytes; encoding and decoding happen outside this class,
	 * and the field stays null until set.
	 */
	private String filecontentBase64;

	public String getId() {
		return id;
	}

	public String getFilename() {
		return filename;
	}

	public String getFiletype() {
		return filetype;
	}

	public String getFilepath() {
		return filepath;
	}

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
