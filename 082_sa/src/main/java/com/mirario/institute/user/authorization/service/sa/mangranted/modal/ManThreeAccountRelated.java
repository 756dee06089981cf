package com.mirario.institute.user.authorization.service.sa.mangranted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import lombok.Getter;
import lombok.Setter;

/**
 * A delegated admin related to a role or role group, with the account that made it one.
 */
@Getter
@Setter
public class ManThreeAccountRelated extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private String joinId;

	private String accountId;

	private String grantAccount;

}
