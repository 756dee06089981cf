/*
 * Pairs one account with one label as a relation, holding the full nested objects rather than
 * their keys, so the details of the account and the label travel with each pair.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.Label;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "AccountLabel", description = "账户标签关系")
public class AccountLabel extends ABaseEntity{
	private static final long serialVersionUID = -8239090948757466924L;

	@ApiModelProperty("人员账号")
	private Account account;
	@ApiModelProperty("标签信息")
	private Label label;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	
}
