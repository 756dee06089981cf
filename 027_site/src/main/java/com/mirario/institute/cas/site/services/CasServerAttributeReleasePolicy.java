/*
 * Reads the optional service properties protocol, adaptV4Product, jwtAsServiceTicket,
 * idTokenEnabled and applicationDomain, writes the first three plus a two-letter language code
 * into the incoming attribute map, and returns that same map. When idTokenEnabled is "true", it
 * builds claims from the principal ID, the applicationDomain, the language and each other
 * attribute not listed in one of three static exclusion sets. It then stores the token from
 * CasServerIdTokenGenerator under "idToken". The exclusion sets are filled once at class load and
 * only read afterwards.
 */
package com.mirario.institute.cas.site.services;

import com.mirario.institute.cas.site.saml.web.idp.profile.builders.attr.CommonAttributeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apereo.cas.authentication.principal.Principal;
import org.apereo.cas.services.AbstractRegisteredServiceAttributeReleasePolicy;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.RegisteredServiceProperty;
import org.apereo.cas.util.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Attribute release policy that adds protocol, adapter and language attributes
 * derived from the service properties and, if enabled, an ID token.
 *
 */
public class CasServerAttributeReleasePolicy extends AbstractRegisteredServiceAttributeReleasePolicy {
    
	private static final Logger log = LoggerFactory.getLogger(CasServerAttributeReleasePolicy.class);
	
    private static final long serialVersionUID = 6576737620574632961L;
    
	/**
	 * Filled once at class load from the key set of
	 * CommonAttributeConfig.commonAttributeFriendlyNames().
	 */
	private static final Set<String> attributesSAML2List = new HashSet<String>();
	/**
	 * Holds the keys this policy writes into the map itself, plus account and groups. Because
	 * protocol, adaptV4Product, jwtAsServiceTicket and lang are written before the claims loop
	 * runs, this set is what keeps them out of the ATTR_ claims.
	 */
	private static final Set<String> attributesRemoved = new HashSet<String>();
	/**
	 * Any attribute named here is never copied into the ID token, whatever the service
	 * configuration.
	 */
	private static final Set<String> attributesV4ProductBlackList = new HashSet<String>();
	static {
		for (String key : CommonAttributeConfig.commonAttributeFriendlyNames().keySet()) {
			attributesSAML2List.add(key);
		}
		
		attributesRemoved.add("lang");
		attributesRemoved.add("protocol");
		attributesRemoved.add("adaptV4Product");
		attributesRemoved.add("jwtAsServiceTicket");
		attributesRemoved.add("account");
		attributesRemoved.add("groups");
		
		attributesV4ProductBlackList.add("ssoAccount");
		attributesV4ProductBlackList.add("localAccount");
		attributesV4ProductBlackList.add("id");
		attributesV4ProductBlackList.add("nick");
		attributesV4ProductBlackList.add("email");
		attributesV4ProductBlackList.add("tel");
		attributesV4ProductBlackList.add("mobile");
		attributesV4ProductBlackList.add("idCard");
		attributesV4ProductBlackList.add("remark");
		attributesV4ProductBlackList.add("staffNo");
		attributesV4ProductBlackList.add("studentNo");
		attributesV4ProductBlackList.add("dn");
		attributesV4ProductBlackList.add("dicOrgId");
		attributesV4ProductBlackList.add("deptCode");
		attributesV4ProductBlackList.add("deptName");
    		attributesV4ProductBlackList.add("type");
    		attributesV4ProductBlackList.add("typeCode");
    		attributesV4ProductBlackList.add("typeName");
	}

    @Override
    public Map<String, Object> getAttributesInternal(final Principal principal, final Map<String, Object> attributes,
            final RegisteredService service) {
		
    		// properties may be null, so every lookup below checks it before calling containsKey.
    		Map<String, RegisteredServiceProperty> properties = service.getProperties();
    		
    		// 1、解析 protocol
    		String protocol = "CAS";
    		// Without a protocol property the attribute is "CAS". A present value is used exactly
    		// as stored.
    		if (properties != null && properties.containsKey("protocol")) {
    			RegisteredServiceProperty protocolProp = properties.get("protocol");
    			protocol = protocolProp.getValue();
    		}
    		
    		// 2、解析 adaptV4Product
    		boolean adaptV4Product = false;
    		if (properties != null && properties.containsKey("adaptV4Product")) {
    			RegisteredServiceProperty adaptV4ProductProp = properties.get("adaptV4Product");
    			// Only the text "true" in any case turns the flag on: "TRUE" gives true, while
    			// "yes", "1" or an absent property give false. The same parsing applies to the two
    			// flags below.
    			adaptV4Product = "true".equalsIgnoreCase(adaptV4ProductProp.getValue());
    		}
    		
    		// 3、解析 jwtAsServiceTicket
    		boolean jwtAsServiceTicket = false;
    		if (properties != null && properties.containsKey("jwtAsServiceTicket")) {
    			RegisteredServiceProperty jwtAsServiceTicketProp = properties.get("jwtAsServiceTicket");
    			jwtAsServiceTicket = "true".equalsIgnoreCase(jwtAsServiceTicketProp.getValue());
    		}
    		
    		// 4、解析 idTokenEnabled，是否颁发 idToken
    		boolean idTokenEnabled = false;
    		if (properties != null && properties.containsKey("idTokenEnabled")) {
    			RegisteredServiceProperty idTokenEnabledProp = properties.get("idTokenEnabled");
    			idTokenEnabled = "true".equalsIgnoreCase(idTokenEnabledProp.getValue());
    		}
    		
    		// 5、解析 applicationDomain
    		String applicationDomain = null;
    		// Stays null when the property is absent, and then the "req" claim is null.
    		if (properties != null && properties.containsKey("applicationDomain")) {
    			RegisteredServiceProperty applicationIdProp = properties.get("applicationDomain");
    			applicationDomain = applicationIdProp.getValue();
    		}
    		
    		// 写入附加属性
    		attributes.put("protocol", protocol);
    		attributes.put("adaptV4Product", adaptV4Product);
    		attributes.put("jwtAsServiceTicket", jwtAsServiceTicket);
    		
    		// 根据当前 locale 确定语言，仅区分中文和英文
    		Locale locale = org.springframework.context.i18n.LocaleContextHolder.getLocale();
    		log.debug("CasServerGlobalPrincipalFactory.createPrincipal, locale is {}", locale.toString());
    		// Only the language part is compared, so zh_CN and zh_TW both become Chinese ("zh").
    		// Every other locale, including one with no language, becomes English ("en").
    		if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
    			locale = Locale.CHINESE;
    		} else {
    			locale = Locale.ENGLISH;
    		}
    		attributes.put("lang", locale.getLanguage());

    		// The ID token is built only after the attribute writes above, so the loop sees those
    		// entries and relies on attributesRemoved to skip them.
    		if (idTokenEnabled) {
    			Map<String, Object> claims = new HashMap<String, Object>();
        		claims.put("sub", principal.getId());
        		claims.put("req", applicationDomain);
        		claims.put("lang", locale.getLanguage());
    			
    			// 其余属性以 ATTR_ 前缀加入 ID-Token 的 claims
    			attributes.forEach((k, v) -> {
    				log.debug("attributes key {}, value {}", k, v);
    				
    				// 基本属性列表，不需要加入到 ID-Token 中
    				if (attributesRemoved.contains(k)) {
    					// Returning inside the forEach lambda skips only this attribute. The loop
    					// goes on with the rest.
    					return;
    				}
    				
    				// SAML2规范下的属性列表，不需要加入到 ID-Token 中
    				if (attributesSAML2List.contains(k)) {
    					return;
    				}
    				
    				// 黑名单中的属性，不允许加入到 ID-Token 中
    				if (attributesV4ProductBlackList.contains(k)) {
    					return;
    				}

    				// 多值属性以逗号拼接
    				Set<Object> values = CollectionUtils.toCollection(v);
		            // Values are joined with a leading comma that substring(1) then drops. For
		            // example, [a, b] builds ",a,b" and yields "a,b". A null or empty collection
		            // yields an empty string.
		            String valueStr = "";
		            if (values != null && values.size() > 0) {
		            		for (Object value : values) {
		            			valueStr = valueStr + "," + String.valueOf(value);
		            		}
		            		claims.put("ATTR_" + k, valueStr.substring(1));
		            } else {
		            		claims.put("ATTR_" + k, "");
		            }
    			});
    			
        		// idToken is written to the attributes only after the token is built, so it never
        		// appears among its own claims.
        		String idToken = CasServerIdTokenGenerator.generateIdToken(claims);
        		log.debug("idToken finally is [{}]", idToken);
        		attributes.put("idToken", idToken);
    		}

        return attributes;
    }
}
