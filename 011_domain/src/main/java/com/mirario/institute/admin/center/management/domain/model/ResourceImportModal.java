/*
 * Flat bean for one imported resource row: an id plus Resource's code, name, memo, status, method,
 * path and access, but no applicationId field.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.modal.IModal;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResourceImportModal implements IModal{
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String memo;
	private String status;
	private String method;
	private String path;
	private String access;
}
