package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of the ids of the accounts granted some roles.
 */
@Getter
@Setter
public class GrantedRoleAccounts extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private List<String> accountIds;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

}
