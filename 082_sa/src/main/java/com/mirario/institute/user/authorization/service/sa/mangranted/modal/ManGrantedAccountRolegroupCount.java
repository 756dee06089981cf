package com.mirario.institute.user.authorization.service.sa.mangranted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Count and names of the role groups a delegated admin may grant.
 */
@Getter
@Setter
public class ManGrantedAccountRolegroupCount extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private String accountId;

	private long rolegroupCount;

	private String rolegroupName;

	private Date grantTime;

	private String grantAccount;

}
