/*
 * Holds the ids, keys and secrets of several federated sign-in providers, in web and mobile
 * variants, and converts them to and from a flat list of Config key/value pairs. The two static
 * arrays form the mapping. Spring's BeanWrapper reads or writes each property by the name at the
 * same index as its key. Reading a list overwrites only the properties it matches, so one object
 * can be filled from several lists in turn.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * The application ids and secrets of the federated sign-in providers, converting to and from the flat key/value Config list of the uniauth server. The key at
 * an index of keys is the one of the property at the same index of PROPERTIES.
 */
@Getter
@Setter
public class FederationConfig implements Serializable {

	private static final long serialVersionUID = -5120476305164315622L;

	/**
	 * Its length and order must match PROPERTIES, entry for entry, across all 23 entries. A new
	 * setting needs a key here, its property name at the same index there, and a field.
	 */
	public static final String[] keys = {"federation.qq.appid",
			"federation.qq.appkey",
			"federation.wechat.appid",
			"federation.wechat.secret",
			"federation.e-wechat.corpid",
			"federation.e-wechat.corpsecret",
			"federation.e-wechat.agentid",
			"federation.alipay.appid",
			"federation.alipay.privatekey",
			"federation.alipay.publickey",
			"federation.ding-talk.appid",
			"federation.ding-talk.secret",
			"federation.qq.mobile.appid",
			"federation.qq.mobile.appkey",
			"federation.wechat.mobile.appid",
			"federation.wechat.mobile.secret",
			"federation.alipay.mobile.appid",
			"federation.alipay.mobile.privatekey",
			"federation.alipay.mobile.publickey",
			"federation.ding-talk.mobile.appid",
			"federation.ding-talk.mobile.secret",
			"federation.wxminiapp.appid",
			"federation.wxminiapp.secret"};

	/**
	 * Each name must equal a field name so BeanWrapper finds the Lombok getter and setter; a
	 * misspelt name makes the conversion throw.
	 */
	private static final String[] PROPERTIES = {"federationQQAppid",
			"federationQQAppkey",
			"federationWechatAppid",
			"federationWechatSecret",
			"federationEWechatCorpid",
			"federationEWechatCorpsecret",
			"federationEWechatAgentid",
			"federationAlipayAppid",
			"federationAlipayPrivatekey",
			"federationAlipayPublickey",
			"federationDingTalkAppid",
			"federationDingTalkSecret",
			"federationQQMobileAppid",
			"federationQQMobileAppkey",
			"federationWechatMobileAppid",
			"federationWechatMobileSecret",
			"federationAlipayMobileAppid",
			"federationAlipayMobilePrivatekey",
			"federationAlipayMobilePublickey",
			"federationDingTalkMobileAppid",
			"federationDingTalkMobileSecret",
			"federationWxminiappAppid",
			"federationWxminiappSecret"};

	private String federationQQAppid;

	private String federationQQAppkey;

	private String federationWechatAppid;

	private String federationWechatSecret;

	private String federationEWechatCorpid;

	private String federationEWechatCorpsecret;

	private String federationEWechatAgentid;

	private String federationAlipayAppid;

	private String federationAlipayPrivatekey;

	private String federationAlipayPublickey;

	private String federationDingTalkAppid;

	private String federationDingTalkSecret;

	private String federationQQMobileAppid;

	private String federationQQMobileAppkey;

	private String federationWechatMobileAppid;

	private String federationWechatMobileSecret;

	private String federationAlipayMobileAppid;

	private String federationAlipayMobilePrivatekey;

	private String federationAlipayMobilePublickey;

	private String federationDingTalkMobileAppid;

	private String federationDingTalkMobileSecret;

	private String federationWxminiappAppid;

	private String federationWxminiappSecret;

	/**
	 * Leaves every setting null, so calling convertToConfigKVs on a fresh object returns an empty
	 * list.
	 */
	public FederationConfig() {
		super();
	}

	/**
	 * Fills the settings whose keys appear in kvs; all others stay null.
	 */
	public FederationConfig(List<Config> kvs) {
		this.converFromConfigKVs(kvs);
	}

	/**
	 * Takes the value of each known key; other keys are ignored, and a null or empty list changes
	 * nothing.
	 */
	public void converFromConfigKVs(List<Config> kvs) {
		if (kvs == null) {
			return;
		}
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(this);
		// Each pair is checked against all 23 keys. If a key appears twice in the list, the later
		// value wins because it is written last.
		for (Config config : kvs) {
			for (int i = 0; i < keys.length; i++) {
				// Calling equals on the known key means a pair with a null key simply matches
				// nothing instead of throwing.
				if (keys[i].equals(config.getKey())) {
					// The value is written as given, null included, so a pair with a null value
					// clears a setting that held a value.
					wrapper.setPropertyValue(PROPERTIES[i], config.getValue());
				}
			}
		}
	}

	/**
	 * One entry per non-null property, in the order of the keys.
	 */
	public List<Config> convertToConfigKVs() {
		// Reads each property by its name in PROPERTIES and pairs its value with the key at the
		// same index.
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(this);
		List<Config> kvs = new ArrayList<Config>();
		for (int i = 0; i < keys.length; i++) {
			Object value = wrapper.getPropertyValue(PROPERTIES[i]);
			// Null settings are left out, so only settings that hold a value are sent; an empty
			// string is not null and is still sent.
			if (value != null) {
				kvs.add(new Config(keys[i], value.toString()));
			}
		}
		return kvs;
	}
}
