/*
 * One service access delegation: the application it applies to (id, name, description), the
 * accessing user and the delegate user each as id and name, plus username, account name, and
 * identity type and organization as id, code and name. Every field is a String starting null.
 */
package com.mirario.institute.personal.security.center.bff.modal;

import com.mirario.institute.personal.security.center.bff.base.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 服务访问委托
 */
@Getter
@Setter
@ToString
public class ServiceAccessDelegationModel extends ABaseModal {

	private static final long serialVersionUID = 1894373438001264960L;

	private String id;
	private String applicationId;
	private String applicationName;
	private String applicationDescription;
	private String accessUserId;
	private String accessUserName;
	private String delegateUserId;
	private String delegateUserName;
	private String username;
	private String accountName;
	private String identityTypeId;
	private String identityTypeCode;
	private String identityTypeName;
	private String organizationId;
	private String organizationCode;
	private String organizationName;

}
