/*
 * Flat record of an account's role group count, group name and grant details, with Lombok empty
 * and five-argument constructors, accessors and toString.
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
public class ManGrantedAccountRolegroupCount extends ABaseModal {
	
	private static final long serialVersionUID = -224144799030399612L;

	/**
	 * Constructor arguments follow this field order: accountId, count, name, grant time, granting
	 * account.
	 */
	@Getter @Setter
	private String accountId;
	
	@Getter @Setter
	private long rolegroupCount;
	
	@Getter @Setter
	private String rolegroupName;
	
	@Getter @Setter
	private Date grantTime;
	
	@Getter @Setter
	private String grantAccount;
}
