package com.mirario.institute.authx.service.bff.uniauth.config.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * The pages, texts and images of the uniauth login UI, converting to and from the flat key/value Config list of the uniauth server. The key at
 * an index of keys is the one of the property at the same index of PROPERTIES.
 */
@Getter
@Setter
public class UiConfig implements Serializable {

	private static final long serialVersionUID = 3981046213350213241L;

	public static final String[] keys = {"activation.url",
			"forget-password.url",
			"activation.manual.url",
			"forget-password.manual.url",
			"federation.manual.url",
			"login.default-redirect-url",
			"logout.default-redirect-url",
			"theme-color",
			"notice.msg",
			"site.title",
			"favicon.url",
			"logo-img.url",
			"logo-img.mobile.url",
			"bg-img.url",
			"bg-img.mobile.url",
			"copyright.msg",
			"copyright.mobile.msg",
			"icon-img.url",
			"superapp.name",
			"superapp.download.url",
			"cdn.url",
			"baidu-site.id"};

	private static final String[] PROPERTIES = {"activationUrl",
			"forgetPasswordUrl",
			"activationManualUrl",
			"forgetPasswordManualUrl",
			"federationManualUrl",
			"loginDefaultRedirectUrl",
			"logoutDefaultRedirectUrl",
			"themeColor",
			"noticeMsg",
			"siteTitle",
			"faviconUrl",
			"logoImgUrl",
			"logoImgMobileUrl",
			"bgImgUrl",
			"bgImgMobileUrl",
			"copyrightMsg",
			"copyrightMobileMsg",
			"iconImgUrl",
			"superappName",
			"superappDownloadUrl",
			"cdnUrl",
			"baiduSiteId"};

	private String activationUrl;

	private String forgetPasswordUrl;

	private String activationManualUrl;

	private String forgetPasswordManualUrl;

	private String federationManualUrl;

	private String loginDefaultRedirectUrl;

	private String logoutDefaultRedirectUrl;

	private String themeColor;

	private String noticeMsg;

	private String siteTitle;

	private String faviconUrl;

	private String logoImgUrl;

	private String logoImgMobileUrl;

	private String bgImgUrl;

	private String bgImgMobileUrl;

	private String copyrightMsg;

	private String copyrightMobileMsg;

	private String iconImgUrl;

	private String superappName;

	private String superappDownloadUrl;

	private String cdnUrl;

	private String baiduSiteId;

	public UiConfig() {
		super();
	}

	public UiConfig(List<Config> kvs) {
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
		for (Config config : kvs) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i].equals(config.getKey())) {
					wrapper.setPropertyValue(PROPERTIES[i], config.getValue());
				}
			}
		}
	}

	/**
	 * One entry per non-null property, in the order of the keys.
	 */
	public List<Config> convertToConfigKVs() {
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(this);
		List<Config> kvs = new ArrayList<Config>();
		for (int i = 0; i < keys.length; i++) {
			Object value = wrapper.getPropertyValue(PROPERTIES[i]);
			if (value != null) {
				kvs.add(new Config(keys[i], value.toString()));
			}
		}
		return kvs;
	}
}
