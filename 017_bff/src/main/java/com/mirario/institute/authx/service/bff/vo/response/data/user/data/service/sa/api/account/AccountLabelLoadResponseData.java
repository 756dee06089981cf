/*
 * Wraps the AccountLabel entity as IApiLoadResponseData; it adds no fields or Lombok annotations,
 * so its data and accessors all come from AccountLabel.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.AccountLabel;

public class AccountLabelLoadResponseData extends AccountLabel implements IApiLoadResponseData {

	private static final long serialVersionUID = 491525543044070207L;
}
