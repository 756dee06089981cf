/*
 * Flat record of an account's role count, role name and grant details, with Lombok empty and
 * five-argument constructors, accessors and toString.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@NoArgsConstructor
@AllArgsConstructor
public class ManGrantedAccountRoleCount extends ABaseModal {
	
	private static final long serialVersionUID = -224144799030399612L;

	/**
	 * The all-args constructor takes the fields in this declaration order, so reordering them
	 * changes its signature.
	 */
	@Getter @Setter
	private String accountId;
	
	@Getter @Setter
	private long roleCount;
	
	@Getter @Setter
	private String roleName;
	
	@Getter @Setter
	private Date grantTime;
	
	@Getter @Setter
	private String grantAccount;
}
