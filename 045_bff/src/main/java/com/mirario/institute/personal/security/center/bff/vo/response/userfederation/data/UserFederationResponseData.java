/*
 * Response payload that reports which external login providers a user has linked. It holds a
 * boolean flag and an account string for each of five providers, plus the shared federation mode
 * configuration. Callers normally start from builder(), chain the fluent methods for whichever
 * fields they know, and finish with build(). Fields never touched keep Java defaults, so flags
 * read false and the strings and configuration read null. Each builder method simply forwards to
 * the matching plain setter on one instance held by the builder.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.FederationModeConfig;

public class UserFederationResponseData implements IApiResponseData {

	private static final long serialVersionUID = -3330225587952010806L;

	/**
	 * 绑定支付宝
	 */
	private boolean alipayBinded;
	/**
	 * 绑定QQ
	 */
	private boolean qqBinded;
	/**
	 * 绑定微信开放平台
	 */
	private boolean openweixinBinded;
	/**
	 * 绑定企业微信
	 */
	private boolean workweixinBinded;
	/**
	 * 绑定钉钉
	 */
	private boolean dingtalkBinded;

	/**
	 * 支付宝账户
	 */
	private String alipay;
	/**
	 * QQ
	 */
	private String qq;
	/**
	 * 微信开放平台
	 */
	private String openweixin;
	/**
	 * 企业微信
	 */
	private String workweixin;
	/**
	 * 钉钉
	 */
	private String dingtalk;

	/**
	 * 用户联合登录配置信息
	 */
	private FederationModeConfig federationModeConfig;

	/**
	 * Returns a fresh builder on each call, so responses made from separate builder() calls never
	 * share an instance.
	 */
	public static UserFederationResponseDataBuilder builder() {
		return new UserFederationResponseDataBuilder();
	}

	public static class UserFederationResponseDataBuilder {
		/**
		 * Created together with the builder; every fluent method changes this same object rather
		 * than collecting values for later.
		 */
		private UserFederationResponseData data = new UserFederationResponseData();

		/**
		 * Each fluent method returns this builder, so calls can be chained in any order; setting
		 * the same field twice keeps the last value.
		 */
		public UserFederationResponseDataBuilder alipayBinded(boolean alipayBinded) {
			data.setAlipayBinded(alipayBinded);
			return this;
		}

		public UserFederationResponseDataBuilder qqBinded(boolean qqBinded) {
			data.setQqBinded(qqBinded);
			return this;
		}

		public UserFederationResponseDataBuilder openweixinBinded(boolean openweixinBinded) {
			data.setOpenweixinBinded(openweixinBinded);
			return this;
		}

		public UserFederationResponseDataBuilder workweixinBinded(boolean workweixinBinded) {
			data.setWorkweixinBinded(workweixinBinded);
			return this;
		}

		public UserFederationResponseDataBuilder dingtalkBinded(boolean dingtalkBinded) {
			data.setDingtalkBinded(dingtalkBinded);
			return this;
		}

		public UserFederationResponseDataBuilder alipay(String alipay) {
			data.setAlipay(alipay);
			return this;
		}

		public UserFederationResponseDataBuilder qq(String qq) {
			data.setQq(qq);
			return this;
		}

		public UserFederationResponseDataBuilder openweixin(String openweixin) {
			data.setOpenweixin(openweixin);
			return this;
		}

		public UserFederationResponseDataBuilder workweixin(String workweixin) {
			data.setWorkweixin(workweixin);
			return this;
		}

		public UserFederationResponseDataBuilder dingtalk(String dingtalk) {
			data.setDingtalk(dingtalk);
			return this;
		}

		public UserFederationResponseDataBuilder federationModeConfig(FederationModeConfig federationModeConfig) {
			data.setFederationModeConfig(federationModeConfig);
			return this;
		}

		/**
		 * Hands back the held instance itself, not a copy. Calling build() twice yields the same
		 * object, and any builder call made after build() also changes the response already
		 * returned.
		 */
		public UserFederationResponseData build() {
			return data;
		}
	}

	public boolean isAlipayBinded() {
		return alipayBinded;
	}

	public void setAlipayBinded(boolean alipayBinded) {
		this.alipayBinded = alipayBinded;
	}

	public boolean isQqBinded() {
		return qqBinded;
	}

	public void setQqBinded(boolean qqBinded) {
		this.qqBinded = qqBinded;
	}

	public boolean isOpenweixinBinded() {
		return openweixinBinded;
	}

	public void setOpenweixinBinded(boolean openweixinBinded) {
		this.openweixinBinded = openweixinBinded;
	}

	public boolean isWorkweixinBinded() {
		return workweixinBinded;
	}

	public void setWorkweixinBinded(boolean workweixinBinded) {
		this.workweixinBinded = workweixinBinded;
	}

	public boolean isDingtalkBinded() {
		return dingtalkBinded;
	}

	public void setDingtalkBinded(boolean dingtalkBinded) {
		this.dingtalkBinded = dingtalkBinded;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getOpenweixin() {
		return openweixin;
	}

	public void setOpenweixin(String openweixin) {
		this.openweixin = openweixin;
	}

	public String getWorkweixin() {
		return workweixin;
	}

	public void setWorkweixin(String workweixin) {
		this.workweixin = workweixin;
	}

	public String getDingtalk() {
		return dingtalk;
	}

	public void setDingtalk(String dingtalk) {
		this.dingtalk = dingtalk;
	}

	/**
	 * The configuration object is stored and returned by reference, so changes made to it after it
	 * is set show up in this response.
	 */
	public FederationModeConfig getFederationModeConfig() {
		return federationModeConfig;
	}

	public void setFederationModeConfig(FederationModeConfig federationModeConfig) {
		this.federationModeConfig = federationModeConfig;
	}

}
