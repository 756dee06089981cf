package com.mirario.institute.user.authorization.service.sa.mangranted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Count and names of the roles a delegated admin may grant.
 */
@Getter
@Setter
public class ManGrantedAccountRoleCount extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private String accountId;

	private long roleCount;

	private String roleName;

	private Date grantTime;

	private String grantAccount;

}
