/*
 * Holds one page of group IDs for a role: the total record and page counts, the number of IDs on
 * this page, and the IDs themselves as plain strings.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRoleGroupIds extends ABaseModal {

	private static final long serialVersionUID = 912534383661647368L;

	private int recordCount;

	private int currentItemCount;

	private int pageCount;

	private List<String> groupIds;
}
