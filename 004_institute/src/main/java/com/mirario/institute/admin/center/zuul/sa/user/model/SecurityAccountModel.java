package com.mirario.institute.admin.center.zuul.sa.user.model;

/**
 * An account as user-data-service returns it.
 */
public class SecurityAccountModel extends com.mirario.institute.admin.center.poa.domain.userdataservice.sa.model.SecurityAccountModel {
	private static final long serialVersionUID = 1L;
}
