package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of the ids of the groups granted some roles.
 */
@Getter
@Setter
public class GrantedRoleGroups extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private List<String> groupIds;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

}
