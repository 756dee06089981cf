/*
 * Serializable Lombok bean for one field's authorizing organization from the webhook: field id and
 * comment, organization, example, primary flag and linked dictionary.
 */
package com.mirario.institute.developer.center.bff.remote.webhook.apifield;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * webhook 返回的接口字段授权组织
 */
@Getter
@Setter
public class ApiFieldAuthzOrganization implements Serializable {

	private static final long serialVersionUID = 1L;

	private String organizationCode;

	private String fieldId;

	private String fieldComment;

	private String organizationName;

	private String example;

	private Boolean isPrimary;

	private String dictCode;

	private String dictName;

	private String dictDownloadUrl;

}
