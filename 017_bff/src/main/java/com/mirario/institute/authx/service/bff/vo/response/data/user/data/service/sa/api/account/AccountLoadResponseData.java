/*
 * Exposes the Account entity as IApiLoadResponseData without adding instance fields, so every
 * value it carries is one of Account's inherited fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountLoadResponseData extends Account implements IApiLoadResponseData {

	private static final long serialVersionUID = 139911943682325315L;
}
