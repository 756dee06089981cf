/*
 * Creates CAS principals. When the attribute map holds an Account under "account", it writes that
 * account's fields into the same map twice. The first set uses account-oriented names; the second
 * uses other names, with several values fixed as empty strings. It then adds a "groups" set and
 * the account's extension attributes and delegates to DefaultPrincipalFactory. Any other map is
 * passed on untouched. The caller's map is changed in place, so it must be mutable.
 */
package com.mirario.institute.cas.site.authentication.principal;

import com.mirario.institute.cas.site.account.Account;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apereo.cas.authentication.principal.DefaultPrincipalFactory;
import org.apereo.cas.authentication.principal.Principal;

public class CasServerGlobalPrincipalFactory extends DefaultPrincipalFactory  {
	private static final long serialVersionUID = -1806176952285913475L;

	@Override
	public Principal createPrincipal(String id, Map<String, Object> attributes) {
		Account account = null;
		if (attributes.containsKey("account")) {
			Object accountObj = attributes.get("account");
			if (accountObj instanceof Account) {
				// A value of another type under "account" is treated as no account.
				account = (Account) attributes.get("account");
			}
		}
		// 不是账号认证的用户信息，不处理
		if (account == null) {
			return super.createPrincipal(id, attributes);
		}
		// 具体属性值
		attributes.put("accountId", account.getId());
		attributes.put("accountName", account.getUsername());
		attributes.put("identityTypeId", account.getIdentityTypeId());
		attributes.put("identityTypeCode", account.getIdentityTypeCode());
		attributes.put("identityTypeName", account.getIdentityTypeName());
		attributes.put("organizationId", account.getOrganizationId());
		attributes.put("organizationCode", account.getOrganizationCode());
		attributes.put("organizationName", account.getOrganizationName());
		attributes.put("userId", account.getUserId());
		attributes.put("userNo", account.getUserNo());
		attributes.put("userName", account.getName());
		// --------------------------
		// --------------------------
		attributes.put("uid", account.getUserNo());
		attributes.put("name", account.getName());
		attributes.put("ssoAccount", account.getUsername());
		attributes.put("localAccount", account.getUsername());
		attributes.put("id", account.getId());
		attributes.put("nick", "");
		attributes.put("email", "");
		attributes.put("tel", "");
		attributes.put("mobile", "");
		attributes.put("idCard", "");
		attributes.put("remark", "");
		attributes.put("staffNo", account.getUsername());
		attributes.put("studentNo", account.getUsername());
		attributes.put("dn", "");
		attributes.put("dicOrgId", account.getOrganizationId());
		attributes.put("deptCode", account.getOrganizationCode());
		attributes.put("deptName", account.getOrganizationName());
		attributes.put("type", account.getIdentityTypeCode());
		attributes.put("typeCode", account.getIdentityTypeCode());
		attributes.put("typeName", account.getIdentityTypeName());
		// --------------------------
		// --------------------------
		if ((account.getGroupIds() != null) && (!account.getGroupIds().isEmpty())) {
			Set<String> groups = new HashSet<>();
			for (String groupId : account.getGroupIds()) {
				// Each id is wrapped, so group "42" becomes "GROUP__42__"; with no ids the
				// "groups" key is not set at all.
				groups.add("GROUP__" + groupId + "__");
			}
			attributes.put("groups", groups);
		}

		// 拓展属性
		if ((account.getAttributes() != null) && (!account.getAttributes().isEmpty())) {
			for (String k : account.getAttributes().keySet()) {
				// Extension attributes only fill keys that are still free, so they never override
				// "account" or any value set above.
				if (attributes.containsKey(k))
					continue;
				Object v = account.getAttributes().get(k);
				attributes.put(k, v);
			}
		}
		return super.createPrincipal(id, attributes);
	}

}
