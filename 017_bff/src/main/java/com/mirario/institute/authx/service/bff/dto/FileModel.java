package com.mirario.institute.authx.service.bff.dto;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

/**
 * A file of the TPAS file service: its name, type and content in Base64.
 */
@Getter
@Setter
public class FileModel extends ABaseModal {

	private static final long serialVersionUID = -3046395327214011593L;

	private String filename;

	private String filetype;

	private String filecontentBase64;
}
