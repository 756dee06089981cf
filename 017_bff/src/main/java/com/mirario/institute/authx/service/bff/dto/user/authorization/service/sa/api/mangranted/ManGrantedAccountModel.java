/*
 * Data holder for one account with granted access, carrying its identity, organization, state, who
 * granted it and when, plus the granted roles and role groups with their counts and names. Lombok
 * generates every accessor and a toString over all fields.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ManApplicationRole;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupModel;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class ManGrantedAccountModel extends ABaseModal {
	
	private static final long serialVersionUID = 1638744681234713360L;

	@Getter @Setter
	private String id;
	
	@Getter @Setter
	private String accountId;
	
	@Getter @Setter
	private String username;
	
	@Getter @Setter
	private String name;
	
	@Getter @Setter
	private String identityType;
	
	@Getter @Setter
	private String identityTypeName;
	
	@Getter @Setter
	private String organization;

	@Getter @Setter
	private String organizationName;
	
	@Getter @Setter
	private String state;
	
	@Getter @Setter
	private String grantAccount;
	
	@Getter @Setter
	private Date grantTime;
	
	/**
	 * Null until set, unlike the lists in ManGrantedAccountRoleRoleDetail, which start empty.
	 */
	@Getter @Setter
	private List<ManApplicationRole> applicationRoles;
	
	@Getter @Setter
	private List<RolegroupModel> rolegroups;

	/**
	 * The counts are set separately from the lists, and nothing here keeps them equal to the list
	 * sizes.
	 */
	@Getter @Setter
	private long roleCount = 0L;
	
	@Getter @Setter
	private long rolegroupCount = 0L;
	
	@Getter @Setter
	private String roleName;
	
	@Getter @Setter
	private String rolegroupName;

}
