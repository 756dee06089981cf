/*
 * Pairs one user's attribute map with a list of account maps; build fills a new instance with both
 * in one call.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

public class AuditGrantOperateLogConfirmDetailResponseData implements IApiResponseData {
	private static final long serialVersionUID = -7333152071541761893L;

	private AuditGrantOperateLogConfirmDetailResponseData() {

	}

	/**
	 * Assigns both arguments as given, with no copy or null check.
	 */
	public static AuditGrantOperateLogConfirmDetailResponseData build(Map<String, Object> user,
			List<Map> accounts) {
		AuditGrantOperateLogConfirmDetailResponseData data = new AuditGrantOperateLogConfirmDetailResponseData();
		data.setUser(user);
		data.setAccounts(accounts);
		return data;
	}

	public void setUser(final Map<String, Object> user) {
		this.user = user;
	}

	public Map<String, Object> getUser() {
		return user;
	}

	public void setAccounts(final List<Map> accounts) {
		this.accounts = accounts;
	}

	public List<Map> getAccounts() {
		return accounts;
	}

	private Map<String, Object> user;

	/**
	 * The Map elements are raw, so the compiler does not check the key and value types of each
	 * account entry.
	 */
	private List<Map> accounts;

}
