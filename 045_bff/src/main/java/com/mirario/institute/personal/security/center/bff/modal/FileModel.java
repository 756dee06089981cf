/*
 * Carries one file as a name, a type and its content as Base64 text, with Lombok-generated
 * accessors and toString; every field starts null.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 文件
 */
@Getter
@Setter
@ToString
public class FileModel extends ABaseModal {

	private static final long serialVersionUID = 7513195009792402484L;

	private String filename;
	private String filetype;
	private String filecontentBase64;

}
