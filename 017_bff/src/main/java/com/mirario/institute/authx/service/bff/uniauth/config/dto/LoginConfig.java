/*
 * Holds on/off switches for sign-in methods and federated identity providers and converts them to
 * and from a flat list of Config key/value pairs. converFromConfigKVs matches each entry's key
 * against the fourteen string constants and parses its value as a boolean. convertToConfigKVs
 * walks the fields in a fixed order and writes one pair for each field that is not null. The
 * Boolean fields use null to mean no entry for that key was read or set, so such a field is left
 * out of the output rather than written as false. The list constructor is a shortcut for building
 * an empty object and then calling converFromConfigKVs.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginConfig implements Serializable {

	/**
	 * Fixed serialization version. Java deserialization checks this value instead of one computed
	 * from the class shape, so adding a field does not by itself reject older streams.
	 */
	private static final long serialVersionUID = -8576807680370618415L;
	
	/**
	 * Key strings as they appear in Config entries. Matching is exact and case-sensitive because
	 * converFromConfigKVs compares with String.equals.
	 */
	public static final String LOGIN_CONFIG_LOGIN_IDCARD_ENABLED = "login.idcard.enabled";
	public static final String LOGIN_CONFIG_LOGIN_MOBILE_ENABLED = "login.mobile.enabled";
	public static final String LOGIN_CONFIG_LOGIN_EMAIL_ENABLED = "login.email.enabled";
	public static final String LOGIN_CONFIG_LOGIN_SMS_TOKEN_ENABLED = "login.sms-token.enabled";
	public static final String LOGIN_CONFIG_LOGIN_QRCODE_ENABLED = "login.qrcode.enabled";

	/**
	 * Federation keys come in two families, the plain ones and the ones containing '.mobile.',
	 * each backed by its own field. Enabling a provider in one family leaves the other untouched,
	 * and e-wechat has only the plain key.
	 */
	public static final String LOGIN_CONFIG_FEDERATION_QQ_ENABLED = "federation.qq.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_WECHAT_ENABLED = "federation.wechat.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_E_WECHAT_ENABLED = "federation.e-wechat.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_ALIPAY_ENABLED = "federation.alipay.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_DING_TALK_ENABLED = "federation.ding-talk.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_QQ_MOBILE_ENABLED = "federation.qq.mobile.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_WECHAT_MOBILE_ENABLED = "federation.wechat.mobile.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_ALIPAY_MOBILE_ENABLED = "federation.alipay.mobile.enabled";
	public static final String LOGIN_CONFIG_FEDERATION_DING_TALK_MOBILE_ENABLED = "federation.ding-talk.mobile.enabled";

	/**
	 * All fourteen keys, in the same order the parser tests them and the serializer emits them.
	 * When adding a key, keep this array, the branches in converFromConfigKVs and the blocks in
	 * convertToConfigKVs in step.
	 */
	public static final String[] keys = {LOGIN_CONFIG_LOGIN_IDCARD_ENABLED
			, LOGIN_CONFIG_LOGIN_MOBILE_ENABLED
			, LOGIN_CONFIG_LOGIN_EMAIL_ENABLED
			, LOGIN_CONFIG_LOGIN_SMS_TOKEN_ENABLED
			, LOGIN_CONFIG_LOGIN_QRCODE_ENABLED
			, LOGIN_CONFIG_FEDERATION_QQ_ENABLED
			, LOGIN_CONFIG_FEDERATION_WECHAT_ENABLED
			, LOGIN_CONFIG_FEDERATION_E_WECHAT_ENABLED
			, LOGIN_CONFIG_FEDERATION_ALIPAY_ENABLED
			, LOGIN_CONFIG_FEDERATION_DING_TALK_ENABLED
			, LOGIN_CONFIG_FEDERATION_QQ_MOBILE_ENABLED
			, LOGIN_CONFIG_FEDERATION_WECHAT_MOBILE_ENABLED
			, LOGIN_CONFIG_FEDERATION_ALIPAY_MOBILE_ENABLED
			, LOGIN_CONFIG_FEDERATION_DING_TALK_MOBILE_ENABLED
	};

	/**
	 * Boxed Booleans start as null, and null means unset, which is distinct from false both here
	 * and in the emitted list.
	 */
	private Boolean loginIdcardEnabled;
	private Boolean loginMobileEnabled;
	private Boolean loginEmailEnabled;
	private Boolean loginSmsTokenEnabled;
	private Boolean loginQRCodeEnabled;

	private Boolean federationQQEnabled;
	private Boolean federationWechatEnabled;
	private Boolean federationEWechatEnabled;
	private Boolean federationAlipayEnabled;
	private Boolean federationDingTalkEnabled;
	private Boolean federationQQMobileEnabled;
	private Boolean federationWechatMobileEnabled;
	private Boolean federationAlipayMobileEnabled;
	private Boolean federationDingTalkMobileEnabled;

	/**
	 * Leaves every switch null, so convertToConfigKVs on a fresh instance returns an empty list.
	 */
	public LoginConfig() {
		super();
	}
	
	/**
	 * Same as the no-arg constructor followed by converFromConfigKVs; keys absent from kvs stay
	 * null.
	 */
	public LoginConfig(List<Config> kvs) {
		this.converFromConfigKVs(kvs);
	}
	
	public void converFromConfigKVs(List<Config> kvs) {
		// A null or empty list leaves the object untouched instead of resetting any field.
		if(kvs == null || kvs.isEmpty()) {
			return;
		}
		
		Iterator<Config> iterator = kvs.iterator();
		
		// Each entry updates at most one field, and entries with unknown keys are skipped. When a
		// key repeats, the last occurrence wins because later assignments overwrite earlier ones.
		// Fields whose keys do not appear keep their previous values, so calling this on a
		// populated object merges rather than replaces.
		while (iterator.hasNext()) {
			Config config = iterator.next();
			
			// Putting the constant first keeps a null key from throwing, since String.equals
			// returns false for a null argument.
			if(LOGIN_CONFIG_LOGIN_IDCARD_ENABLED.equals(config.getKey())) {
				// Boolean.parseBoolean yields true only for 'true' in any letter case and false
				// for everything else, including null, 'yes' or '1'. For example, 'TRUE' gives
				// true and 'on' gives false. Either way the field becomes non-null, so the key
				// will be emitted later.
				loginIdcardEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_LOGIN_MOBILE_ENABLED.equals(config.getKey())) {
				loginMobileEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_LOGIN_EMAIL_ENABLED.equals(config.getKey())) {
				loginEmailEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_LOGIN_SMS_TOKEN_ENABLED.equals(config.getKey())) {
				loginSmsTokenEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_LOGIN_QRCODE_ENABLED.equals(config.getKey())) {
				loginQRCodeEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_QQ_ENABLED.equals(config.getKey())) {
				federationQQEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_WECHAT_ENABLED.equals(config.getKey())) {
				federationWechatEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_E_WECHAT_ENABLED.equals(config.getKey())) {
				federationEWechatEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_ALIPAY_ENABLED.equals(config.getKey())) {
				federationAlipayEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_DING_TALK_ENABLED.equals(config.getKey())) {
				federationDingTalkEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_QQ_MOBILE_ENABLED.equals(config.getKey())) {
				federationQQMobileEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_WECHAT_MOBILE_ENABLED.equals(config.getKey())) {
				federationWechatMobileEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_ALIPAY_MOBILE_ENABLED.equals(config.getKey())) {
				federationAlipayMobileEnabled = Boolean.parseBoolean(config.getValue());
			} else if(LOGIN_CONFIG_FEDERATION_DING_TALK_MOBILE_ENABLED.equals(config.getKey())) {
				federationDingTalkMobileEnabled = Boolean.parseBoolean(config.getValue());
			}
			
		}
		
	}

	/**
	 * Builds a new list on each call in the fixed field order, with values written as 'true' or
	 * 'false'. Example: after parsing [(login.qrcode.enabled, TRUE), (login.email.enabled, yes)],
	 * the result is [(login.email.enabled, false), (login.qrcode.enabled, true)]. The order
	 * follows the fields rather than the input, and the spelling TRUE becomes true.
	 */
	public List<Config> convertToConfigKVs() {
		
		List<Config> kvs = new ArrayList<Config>();
		
		// Only switches that are non-null produce an entry, so a switch never read or set is left
		// out instead of being reported as disabled.
		if(loginIdcardEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_LOGIN_IDCARD_ENABLED, loginIdcardEnabled == null ? String.valueOf(false) : String.valueOf(loginIdcardEnabled)));
		}
		if(loginMobileEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_LOGIN_MOBILE_ENABLED, loginMobileEnabled == null ? String.valueOf(false) : String.valueOf(loginMobileEnabled)));
		}
		if(loginEmailEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_LOGIN_EMAIL_ENABLED, loginEmailEnabled == null ? String.valueOf(false) : String.valueOf(loginEmailEnabled)));
		}
		if(loginSmsTokenEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_LOGIN_SMS_TOKEN_ENABLED, loginSmsTokenEnabled == null ? String.valueOf(false) : String.valueOf(loginSmsTokenEnabled)));
		}
		if(loginQRCodeEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_LOGIN_QRCODE_ENABLED, loginQRCodeEnabled == null ? String.valueOf(false) : String.valueOf(loginQRCodeEnabled)));
		}
		if(federationQQEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_QQ_ENABLED, federationQQEnabled == null ? String.valueOf(false) : String.valueOf(federationQQEnabled)));
		}
		if(federationWechatEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_WECHAT_ENABLED, federationWechatEnabled == null ? String.valueOf(false) : String.valueOf(federationWechatEnabled)));
		}
		if(federationEWechatEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_E_WECHAT_ENABLED, federationEWechatEnabled == null ? String.valueOf(false) : String.valueOf(federationEWechatEnabled)));
		}
		if(federationAlipayEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_ALIPAY_ENABLED, federationAlipayEnabled == null ? String.valueOf(false) : String.valueOf(federationAlipayEnabled)));
		}
		if(federationDingTalkEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_DING_TALK_ENABLED, federationDingTalkEnabled == null ? String.valueOf(false) : String.valueOf(federationDingTalkEnabled)));
		}
		if(federationQQMobileEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_QQ_MOBILE_ENABLED, federationQQMobileEnabled == null ? String.valueOf(false) : String.valueOf(federationQQMobileEnabled)));
		}
		if(federationWechatMobileEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_WECHAT_MOBILE_ENABLED, federationWechatMobileEnabled == null ? String.valueOf(false) : String.valueOf(federationWechatMobileEnabled)));
		}
		if(federationAlipayMobileEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_ALIPAY_MOBILE_ENABLED, federationAlipayMobileEnabled == null ? String.valueOf(false) : String.valueOf(federationAlipayMobileEnabled)));
		}
		// Last block; the order of the returned list is set by this sequence of checks.
		if(federationDingTalkMobileEnabled != null) {
			kvs.add(new Config(LOGIN_CONFIG_FEDERATION_DING_TALK_MOBILE_ENABLED, federationDingTalkMobileEnabled == null ? String.valueOf(false) : String.valueOf(federationDingTalkMobileEnabled)));
		}

		return kvs;
	}

	/**
	 * Returns null when the switch was never set or read, so callers unboxing it into a primitive
	 * boolean must handle that case or get a NullPointerException.
	 */
	public Boolean getLoginIdcardEnabled() {
		return loginIdcardEnabled;
	}

	/**
	 * Passing null clears the switch and removes its key from the convertToConfigKVs output.
	 */
	public void setLoginIdcardEnabled(Boolean loginIdcardEnabled) {
		this.loginIdcardEnabled = loginIdcardEnabled;
	}

	public Boolean getLoginMobileEnabled() {
		return loginMobileEnabled;
	}

	public void setLoginMobileEnabled(Boolean loginMobileEnabled) {
		this.loginMobileEnabled = loginMobileEnabled;
	}

	public Boolean getLoginEmailEnabled() {
		return loginEmailEnabled;
	}

	public void setLoginEmailEnabled(Boolean loginEmailEnabled) {
		this.loginEmailEnabled = loginEmailEnabled;
	}

	public Boolean getLoginSmsTokenEnabled() {
		return loginSmsTokenEnabled;
	}

	public void setLoginSmsTokenEnabled(Boolean loginSmsTokenEnabled) {
		this.loginSmsTokenEnabled = loginSmsTokenEnabled;
	}

	public Boolean getLoginQRCodeEnabled() {
		return loginQRCodeEnabled;
	}

	public void setLoginQRCodeEnabled(Boolean loginQRCodeEnabled) {
		this.loginQRCodeEnabled = loginQRCodeEnabled;
	}

	public Boolean getFederationQQEnabled() {
		return federationQQEnabled;
	}

	public void setFederationQQEnabled(Boolean federationQQEnabled) {
		this.federationQQEnabled = federationQQEnabled;
	}

	public Boolean getFederationWechatEnabled() {
		return federationWechatEnabled;
	}

	public void setFederationWechatEnabled(Boolean federationWechatEnabled) {
		this.federationWechatEnabled = federationWechatEnabled;
	}

	public Boolean getFederationEWechatEnabled() {
		return federationEWechatEnabled;
	}

	public void setFederationEWechatEnabled(Boolean federationEWechatEnabled) {
		this.federationEWechatEnabled = federationEWechatEnabled;
	}

	public Boolean getFederationAlipayEnabled() {
		return federationAlipayEnabled;
	}

	public void setFederationAlipayEnabled(Boolean federationAlipayEnabled) {
		this.federationAlipayEnabled = federationAlipayEnabled;
	}

	public Boolean getFederationDingTalkEnabled() {
		return federationDingTalkEnabled;
	}

	public void setFederationDingTalkEnabled(Boolean federationDingTalkEnabled) {
		this.federationDingTalkEnabled = federationDingTalkEnabled;
	}

	public Boolean getFederationQQMobileEnabled() {
		return federationQQMobileEnabled;
	}

	public void setFederationQQMobileEnabled(Boolean federationQQMobileEnabled) {
		this.federationQQMobileEnabled = federationQQMobileEnabled;
	}

	public Boolean getFederationWechatMobileEnabled() {
		return federationWechatMobileEnabled;
	}

	public void setFederationWechatMobileEnabled(Boolean federationWechatMobileEnabled) {
		this.federationWechatMobileEnabled = federationWechatMobileEnabled;
	}

	public Boolean getFederationAlipayMobileEnabled() {
		return federationAlipayMobileEnabled;
	}

	public void setFederationAlipayMobileEnabled(Boolean federationAlipayMobileEnabled) {
		this.federationAlipayMobileEnabled = federationAlipayMobileEnabled;
	}

	public Boolean getFederationDingTalkMobileEnabled() {
		return federationDingTalkMobileEnabled;
	}

	/**
	 * Like every setter here, it stores the value with no check. Setting false still emits the
	 * key, while null drops it.
	 */
	public void setFederationDingTalkMobileEnabled(Boolean federationDingTalkMobileEnabled) {
		this.federationDingTalkMobileEnabled = federationDingTalkMobileEnabled;
	}

}
