/*
 * Pairs an account id with a role count and role name, plus grant date and granting account;
 * roleCount is a primitive long, so the no-argument constructor leaves it 0.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class GrantedAccountRoleCount extends ABaseModal {

	private static final long serialVersionUID = 70466497392317097L;
	
	private String accountId;
    private long roleCount;
    private String roleName;
    private Date grantDate;
    private String grantAccount;
}
