/*
 * Request to extend the expiry of several developer accounts, given as ids plus an expiration type
 * and its data, both as strings.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 开发者账号延期：账号、延期方式与延期数据
 */
@Getter
@Setter
public class FrontDevAccountExpirationRequest implements IApiRequest {

	private static final long serialVersionUID = 3628397996454804184L;

	private List<String> accountIds;

	private String expirationType;

	private String expirationData;

	public boolean validate() {
		// Needs at least one account id and a non-empty type; expirationData is not checked.
		return !CollectionUtils.isEmpty(accountIds) && !StringUtils.isEmpty(expirationType);
	}
}
