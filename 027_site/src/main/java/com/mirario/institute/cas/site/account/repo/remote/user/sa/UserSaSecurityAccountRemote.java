/*
 * HTTP client for user-data-service's security account API. Each look-up calls GET
 * /api/v1/security/accounts/{field}/{value}, requires code 0 and a data object, and maps each JSON
 * account through convertFromJSONObject. That mapping makes one more call for the account's group
 * ids. Most failures are logged and returned as null, so callers cannot tell "none found" from
 * "call failed". saveDefaultAccountName is the exception: it lets errors propagate.
 */
package com.mirario.institute.cas.site.account.repo.remote.user.sa;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.PasswordDetectVO;

/**
 * The security accounts of user-data-service: look-ups by account name, phone number, e-mail,
 * certificate number, uid and user id, each answering {code, data: {accounts: [...]}}.
 */
public class UserSaSecurityAccountRemote {

	private static final Logger log = LoggerFactory.getLogger(UserSaSecurityAccountRemote.class);

	private final RestTemplate restTemplate;
	private final String userDataServiceSaApiServerUrl;

	/** The account of the JSON, found by loginName through the look-up of loginType. */
	private Account convertFromJSONObject(JSONObject json, String loginType, String loginName) {
		// An expiry date that cannot be read is logged and treated as absent, so the account
		// counts as not expired.
		Date accountExpiryDate = null;
		if (json.getString("accountExpiryDate") != null) {
			try {
				// A new SimpleDateFormat is made on each call; that class is not thread-safe and
				// must not be shared.
				accountExpiryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(json.getString("accountExpiryDate"));
			} catch (Exception e) {
				log.warn("accountExpiryDate [{}] unreadable", json.getString("accountExpiryDate"));
			}
		}
		Account account = new Account();
		account.setId(json.getString("id"));
		account.setUsername(json.getString("accountName"));
		account.setPassword(json.getString("password"));
		// description is always set to the empty string.
		account.setDescription("");
		account.setState(json.getString("state"));
		// enabled needs state to equal "NORMAL" exactly, case included, while Account.isNormal
		// ignores case.
		account.setEnabled("NORMAL".equals(json.getString("state")));
		// An expiry instant equal to or before now counts as expired.
		account.setAccountNonExpired(accountExpiryDate == null || accountExpiryDate.after(new Date()));
		// getBooleanValue yields false for a missing key, so a missing accountLocked means not
		// locked.
		account.setAccountNonLocked(!json.getBooleanValue("accountLocked"));
		// passwordState 1: the password has expired and must be changed
		account.setCredentialsNonExpired(!Integer.valueOf(1).equals(json.getInteger("passwordState")));
		account.setActivation(json.getBooleanValue("activation"));
		account.setIdentityTypeId(json.getString("identityTypeId"));
		account.setIdentityTypeCode(json.getString("identityTypeCode"));
		account.setIdentityTypeName(json.getString("identityTypeName"));
		account.setOrganizationId(json.getString("organizationId"));
		account.setOrganizationCode(json.getString("organizationCode"));
		account.setOrganizationName(json.getString("organizationName"));
		account.setUserId(json.getString("userId"));
		// JSON and Account names differ here: uid becomes userNo, phoneNumber becomes mobile,
		// email becomes emailAddress, and certificateNumber becomes identityNo.
		account.setUserNo(json.getString("uid"));
		account.setName(json.getString("name"));
		account.setMobile(json.getString("phoneNumber"));
		account.setEmailAddress(json.getString("email"));
		account.setSecurePhone(json.getString("securePhone"));
		account.setSecureEmail(json.getString("secureEmail"));
		account.setIdentityType(json.getString("certificateTypeName"));
		account.setIdentityNo(json.getString("certificateNumber"));
		account.setDefaultAccount(json.getBooleanValue("defaultAccount"));
		// The inverse of activation, so a missing activation key gives userNonActived true.
		account.setUserNonActived(!json.getBooleanValue("activation"));
		// True only when "completed" is present and false; a missing key leaves it false.
		account.setUserNonCompleted(json.containsKey("completed") && !json.getBooleanValue("completed"));
		account.setWarning(json.getString("warning"));
		// One extra HTTP call per account, so a look-up returning n accounts costs n + 1 calls.
		// The group ids are null if that call fails.
		account.setGroupIds(loadAccountGroupIdsByAccountId(account.getId()));
		account.setLoginType(loginType);
		// loginName is the value searched for, such as a phone number, not necessarily the account
		// name.
		account.setLoginName(loginName);
		return account;
	}

	/** The accounts of GET /api/v1/security/accounts/{field}/{value}; null on none or failure. */
	private List<Account> loadAccounts(String field, String value, String loginType) {
		try {
			// The value is passed as a URI variable, so RestTemplate encodes it; the field name is
			// joined in as it is.
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/" + field + "/{value}";
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class, value);
			// A non-zero code, a missing data object or a null body all give null.
			if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
				return null;
			}
			JSONArray accounts = jsonObject.getJSONObject("data").getJSONArray("accounts");
			if (accounts == null || accounts.isEmpty()) {
				return null;
			}
			List<Account> accountList = new ArrayList<>();
			for (int i = 0; i < accounts.size(); i++) {
				accountList.add(convertFromJSONObject(accounts.getJSONObject(i), loginType, value));
			}
			return accountList;
		} catch (Exception e) {
			log.error("load accounts by {} [{}]: {}", field, value, e.getMessage());
		}
		return null;
	}

	public Account loadUserInfoByAccountName(String accountName) {
		List<Account> accounts = loadAccounts("accountName", accountName, "AccountName");
		// When the name matches several accounts, only the first one returned is used.
		return accounts == null ? null : accounts.get(0);
	}

	public List<Account> loadUserInfoByPhoneNumber(String phoneNumber) {
		return loadAccounts("phoneNumber", phoneNumber, "PhoneNumber");
	}

	public List<Account> loadUserInfoByEmail(String email) {
		return loadAccounts("email", email, "Email");
	}

	public List<Account> loadUserInfoByCertificateNumber(String certificateNumber) {
		return loadAccounts("certificateNumber", certificateNumber, "CertificateNumber");
	}

	public List<Account> loadUserInfoByUid(String uid) {
		// The uid and userId look-ups pass a null loginType, so their accounts carry no login
		// type.
		return loadAccounts("uid", uid, null);
	}

	public List<Account> loadUserInfoByUserId(String userId) {
		return loadAccounts("userId", userId, null);
	}

	public List<String> loadAccountGroupIdsByAccountId(String accountId) {
		try {
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/accountGroupIds/{accountId}";
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class, accountId);
			if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
				return null;
			}
			JSONArray groupIds = jsonObject.getJSONObject("data").getJSONArray("groupIds");
			// A data object without groupIds gives null, not an empty list.
			return groupIds == null ? null : groupIds.toJavaList(String.class);
		} catch (Exception e) {
			log.error("load group ids of account [{}]: {}", accountId, e.getMessage());
		}
		return null;
	}

	/** Makes the account the default one of its user. */
	public void saveDefaultAccountName(String defaultAccountName) {
		// This call has no try/catch, so an HTTP failure reaches the caller; the response body is
		// ignored.
		restTemplate.postForObject(userDataServiceSaApiServerUrl + "/api/v1/security/accounts/defaultAccountName/{accountName}",
				null, JSONObject.class, defaultAccountName);
	}

	/** How strong the password is, by user-data-service's password rules; null on failure. */
	public PasswordDetectVO detectPassword(String accountName, String rawPassword) {
		try {
			JSONObject request = new JSONObject();
			request.put("accountName", accountName);
			request.put("password", rawPassword);
			JSONObject jsonObject = restTemplate.postForObject(
					userDataServiceSaApiServerUrl + "/api/v1/security/accounts/passwordDetect", request, JSONObject.class);
			if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
				return null;
			}
			// fastjson maps the data object onto weak, level and message by field name.
			return jsonObject.getJSONObject("data").toJavaObject(PasswordDetectVO.class);
		} catch (Exception e) {
			log.error("detect password of [{}]: {}", accountName, e.getMessage());
		}
		return null;
	}

	/** The IP the account last signed in from; null when unknown. */
	public String searchLastIpByUsername(String username) {
		try {
			JSONObject jsonObject = restTemplate.getForObject(
					userDataServiceSaApiServerUrl + "/api/v1/security/accounts/lastIp/{username}", JSONObject.class, username);
			if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
				return null;
			}
			return jsonObject.getJSONObject("data").getString("lastIp");
		} catch (Exception e) {
			log.error("last ip of [{}]: {}", username, e.getMessage());
		}
		return null;
	}

	public UserSaSecurityAccountRemote(RestTemplate restTemplate, String userDataServiceSaApiServerUrl) {
		this.restTemplate = restTemplate;
		this.userDataServiceSaApiServerUrl = userDataServiceSaApiServerUrl;
	}

}
