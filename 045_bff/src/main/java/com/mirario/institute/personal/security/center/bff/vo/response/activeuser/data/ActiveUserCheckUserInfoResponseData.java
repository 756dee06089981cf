/*
 * Response payload that, besides a nonce, an int step, a message and a userId, returns two
 * configuration objects, a list of untyped account maps and two strings named preMobile and
 * preEmailAddress. Every member is a plain getter or setter on this IApiResponseData, so the
 * fields stay independent and nothing derives one from another.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationTypeConfig;
import java.util.List;
import java.util.Map;

public class ActiveUserCheckUserInfoResponseData implements IApiResponseData {

	private static final long serialVersionUID = 6902020302961863836L;

	private String nonce;
	private int step;
	private String message;
	private String userId;
	/**
	 * Both config objects are kept by reference; the setter does not copy them, so changes made to
	 * the passed object later are visible through the getter.
	 */
	private ActivationModeConfig activationModeConfig;
	private ActivationTypeConfig activationTypeConfig;
	/**
	 * Each map is untyped, so any keys and value types are accepted; the list is stored by
	 * reference and is null when never set.
	 */
	private List<Map<String, Object>> accounts;
	private String preMobile;
	private String preEmailAddress;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ActivationModeConfig getActivationModeConfig() {
		return activationModeConfig;
	}

	public void setActivationModeConfig(ActivationModeConfig activationModeConfig) {
		this.activationModeConfig = activationModeConfig;
	}

	public ActivationTypeConfig getActivationTypeConfig() {
		return activationTypeConfig;
	}

	public void setActivationTypeConfig(ActivationTypeConfig activationTypeConfig) {
		this.activationTypeConfig = activationTypeConfig;
	}

	public List<Map<String, Object>> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<Map<String, Object>> accounts) {
		this.accounts = accounts;
	}

	public String getPreMobile() {
		return preMobile;
	}

	public void setPreMobile(String preMobile) {
		this.preMobile = preMobile;
	}

	public String getPreEmailAddress() {
		return preEmailAddress;
	}

	public void setPreEmailAddress(String preEmailAddress) {
		this.preEmailAddress = preEmailAddress;
	}
}
