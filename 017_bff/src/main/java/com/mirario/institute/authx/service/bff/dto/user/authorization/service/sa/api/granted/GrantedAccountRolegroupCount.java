/*
 * Pairs an account id with a rolegroup count and rolegroup name, plus grant date and granting
 * account; the primitive rolegroupCount is 0 after the no-argument constructor.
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
public class GrantedAccountRolegroupCount extends ABaseModal {

	private static final long serialVersionUID = -6560215089781914172L;
	
	private String accountId;
    private long rolegroupCount;
    private String rolegroupName;
    private Date grantDate;
    private String grantAccount;
}
