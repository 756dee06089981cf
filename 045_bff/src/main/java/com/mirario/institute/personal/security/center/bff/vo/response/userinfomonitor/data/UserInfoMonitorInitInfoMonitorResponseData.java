/*
 * Response payload for starting a user information check. It gathers a nonce, the current step
 * number, a message, and the user's id, name and account names. It also carries three open-ended
 * map sections for password, completeness and safety certificate data, two typed configuration
 * objects, and a help guide configuration string. Every field is set and read through its own
 * plain accessor pair, with no validation or derived values, so whatever the caller assigns is
 * returned unchanged.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.SafetyCertificateSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserInfoMonitorTypeConfig;

import java.util.Map;

public class UserInfoMonitorInitInfoMonitorResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1207945694529470150L;

	/** 随机串 */
	private String nonce;

	/** 用户信息监测步骤 */
	private int step;

	/** 提示信息 */
	private String message;

	/** 用户ID */
	private String userId;

	/** 用户名称 */
	private String userName;

	/** 账号名称 */
	private String accountNames;

	/**	* 密码 */
	private Map<String, Object> password;

	/**	* 资料完备  */
	private Map<String, Object> completed;

	/**	* 安全证书	 */
	private Map<String, Object> safetyCertificate;

	/**	* 安全证书 - 设置配置信息	 */
	private SafetyCertificateSettingConfig safetyCertificateSettingConfig;

	/**	* 用户信息监测 - 类别配置信息	 */
	private UserInfoMonitorTypeConfig userInfoMonitorTypeConfig;

	/**
	 * 帮助引导配置信息
	 */
	private String helpGuideConfig;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	/**
	 * step is a primitive int, so a response whose step was never set reports 0 rather than null.
	 */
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

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}

	/**
	 * All account names travel in one string; this class does no joining or splitting of them.
	 */
	public void setAccountNames(String accountNames) {
		this.accountNames = accountNames;
	}
	public String getAccountNames() {
		return accountNames;
	}

	/**
	 * The three map sections are stored by reference, so the caller's later edits to a map appear
	 * in this response, and a section left unset reads null.
	 */
	public void setPassword(Map<String, Object> password) {
		this.password = password;
	}
	public Map<String, Object> getPassword() {
		return password;
	}

	public void setCompleted(Map<String, Object> completed) {
		this.completed = completed;
	}
	public Map<String, Object> getCompleted() {
		return completed;
	}

	public void setSafetyCertificate(Map<String, Object> safetyCertificate) {
		this.safetyCertificate = safetyCertificate;
	}
	public Map<String, Object> getSafetyCertificate() {
		return safetyCertificate;
	}

	public void setSafetyCertificateSettingConfig(SafetyCertificateSettingConfig safetyCertificateSettingConfig) {
		this.safetyCertificateSettingConfig = safetyCertificateSettingConfig;
	}
	public SafetyCertificateSettingConfig getSafetyCertificateSettingConfig() {
		return safetyCertificateSettingConfig;
	}

	public void setUserInfoMonitorTypeConfig(UserInfoMonitorTypeConfig userInfoMonitorTypeConfig) {
		this.userInfoMonitorTypeConfig = userInfoMonitorTypeConfig;
	}
	public UserInfoMonitorTypeConfig getUserInfoMonitorTypeConfig() {
		return userInfoMonitorTypeConfig;
	}

	/**
	 * The help guide configuration is held as plain text rather than a typed object, and is
	 * returned exactly as set.
	 */
	public void setHelpGuideConfig(String helpGuideConfig) {
		this.helpGuideConfig = helpGuideConfig;
	}
	public String getHelpGuideConfig() {
		return helpGuideConfig;
	}

}
