/*
 * Looks up security accounts in a remote user-data REST service by account name, phone number,
 * email, certificate number or uid, and turns each JSON account record into an Account. Each
 * lookup appends a path and the raw key to the configured base URL, fetches a JSON envelope
 * through RestTemplate, and goes on only when "code" is 0 and "data" holds a non-empty "accounts"
 * array. convertFromJSONObject derives the status flags and makes one more request per account for
 * its group ids, so n accounts cost n+1 calls. Any exception is printed and becomes null, so null
 * means both "nothing found" and "request or parsing failed".
 */
package com.mirario.institute.cas.uidws.remote.user.sa;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.uidws.dto.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class UserSaSecurityAccountRemote {
	
	private static final Logger log = LoggerFactory.getLogger(UserSaSecurityAccountRemote.class);

	private final RestTemplate restTemplate;
	/**
	 * Base address that every request path is appended to; each path starts with "/", so a base
	 * ending in "/" yields a double slash.
	 */
	private final String userDataServiceSaApiServerUrl;
	
	/**
	 * Maps one account record to an Account, or returns null if anything throws; absent string
	 * keys become null and absent boolean keys read as false.
	 */
	private Account convertFromJSONObject(JSONObject json) {
		try {
			String warning = json.getString("warning");
			Date accountExpiryDate = null;
    		// An expiry value that fails to parse is swallowed and leaves the date null, which
    		// later counts as not expired.
    		if(json.containsKey("accountExpiryDate") && json.getString("accountExpiryDate")!=null) {
    			try {
    				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    			accountExpiryDate = sdf.parse(json.getString("accountExpiryDate"));
    			} catch (Exception ex) {
    			}
    		}
    		
    		boolean accountLocked = false;
    		// A record without "accountLocked" is treated as unlocked.
    		if (json.containsKey("accountLocked"))
    			accountLocked = json.getBooleanValue("accountLocked");
    		
    		Integer passwordState = json.getInteger("passwordState");
    		String id = json.getString("id");
            String username = json.getString("accountName");
            String password = json.getString("password");
            String description = "";		
            // Enabled only when "state" is exactly "NORMAL"; any other value or a missing key
            // gives false.
            Boolean enabled = "NORMAL".equals(json.getString("state")) ? true : false;		
            // True when no expiry date was parsed; otherwise true only if the expiry lies after
            // the current time, so an expiry already passed gives false.
            Boolean accountNonExpired = accountExpiryDate == null ? true : accountExpiryDate.after((new Date())) ? true : false;		
            Boolean accountNonLocked = !accountLocked;		
            // Credentials are always reported as non-expired, whatever the record holds.
            Boolean credentialsNonExpired = true;		
            Boolean activation = json.getBooleanValue("activation");		
            // identity and identityTypeName read the same key, as do organization and
            // organizationName, so each pair always holds equal values.
            String identity = json.getString("identityTypeName");	
            String identityTypeId = json.getString("identityTypeId");
            String identityTypeCode = json.getString("identityTypeCode");
            String identityTypeName = json.getString("identityTypeName");
            String organization = json.getString("organizationName");
            String organizationId = json.getString("organizationId");
            String organizationCode = json.getString("organizationCode");
            String organizationName = json.getString("organizationName");
            String userId = json.getString("userId");
            String userNo = json.getString("uid");
            String name = json.getString("name");		
            String mobile = json.getString("phoneNumber");
            String emailAddress = json.getString("email");
            String identityType = json.getString("certificateTypeName");
            String identityNo = json.getString("certificateNumber");
            // Opposite of activation: a record without "activation" gives activation false and
            // userNonActived true.
            Boolean userNonActived = !json.getBooleanValue("activation");
            // Without a "completed" key the user counts as completed; "completed": false gives
            // true here.
            Boolean userNonCompleted = json.containsKey("completed") ? !json.getBooleanValue("completed") : false;
            // Extra remote call per account; the list is null when the account has no groups or
            // that call fails.
            List<String> groupIds = this.loadAccountGroupIdsByAccountId(id);
            // Arguments are positional and must follow the Account constructor's parameter order
            // exactly.
            Account account = new Account(
					id,
					username,
					password,
					description,
					enabled,
					accountNonExpired,
					accountNonLocked,
					credentialsNonExpired,
					activation,
					
					identity,
					identityTypeId,
					identityTypeCode,
					identityTypeName,
					organization,
					organizationId,
					organizationCode,
					organizationName,
					userId,
					userNo,
					name,
					mobile,
					emailAddress,
					identityType,
					identityNo,
		
					userNonActived,
					userNonCompleted,
					warning,
					groupIds);
            
            return account;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
	}
	
	/**
	 * Returns only the first account that matches the name, or null when the envelope is rejected,
	 * the array is empty, conversion fails or the request throws.
	 */
	public Account loadUserInfoByAccountName(String accountName) {
		try {
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/accountName/" + accountName;
    		JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
    		log.debug("{}", jsonObject.toJSONString());
    		// getIntValue reads the code as an int, so a string such as "0" also passes this
    		// check.
    		if(!jsonObject.containsKey("code") || jsonObject.getIntValue("code")!=0 || !jsonObject.containsKey("data")) {
    			return null;
    		}
    		
    		JSONObject data = jsonObject.getJSONObject("data");
    		if(data==null) {
    			return null;
    		}
    		log.debug("{}", data.toJSONString());
    		
    		JSONArray accounts = data.getJSONArray("accounts");
    		// An empty result yields null rather than an empty Account.
    		if(accounts==null || accounts.size()<=0) {
    			return null;
    		}
    		
    		Account account = convertFromJSONObject(accounts.getJSONObject(0));
    		return account;
    		
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
	}
	
	/**
	 * Returns every record that converts; records whose conversion returns null are skipped, so 3
	 * records with 1 failing give a list of 2, and if all fail the list is empty rather than null.
	 */
	public List<Account> loadUserInfoByPhoneNumber(String phoneNumber) {
		try {
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/phoneNumber/" + phoneNumber;
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
			log.debug("{}", jsonObject.toJSONString());
			if(!jsonObject.containsKey("code") || jsonObject.getIntValue("code")!=0 || !jsonObject.containsKey("data")) {
				return null;
			}
			
			// Allocated before the data checks, but returned only if the loop is reached; the
			// early exits return null.
			List<Account> accountList = new ArrayList<Account>();
			
			JSONObject data = jsonObject.getJSONObject("data");
			if(data==null) {
				return null;
			}
			log.debug("{}", data.toJSONString());
			
			JSONArray accounts = data.getJSONArray("accounts");
			if(accounts==null || accounts.size()<=0) {
				return null;
			}
			
			for(int i=0; i<accounts.size(); i++) {
	    		Account account = convertFromJSONObject(accounts.getJSONObject(i));
	    		if (account != null)
	    			accountList.add(account);
			}
				
    		return accountList;
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
	}

	/**
	 * Same flow as the phone-number lookup, keyed by email address.
	 */
	public List<Account> loadUserInfoByEmail(String email) {
		try {
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/email/" + email;
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
			log.debug("{}", jsonObject.toJSONString());
			if(!jsonObject.containsKey("code") || jsonObject.getIntValue("code")!=0 || !jsonObject.containsKey("data")) {
				return null;
			}
			
			List<Account> accountList = new ArrayList<Account>();
			
			JSONObject data = jsonObject.getJSONObject("data");
			if (data == null) {
				return null;
			}
			log.debug("{}", data.toJSONString());
			
			JSONArray accounts = data.getJSONArray("accounts");
			if (accounts == null || accounts.size() <= 0) {
				return null;
			}
			
			for (int i = 0; i < accounts.size(); i++) {
	    		Account account = convertFromJSONObject(accounts.getJSONObject(i));
	    		if (account != null)
	    			accountList.add(account);
			}
				
    		return accountList;
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
	}

	/**
	 * Same flow as the phone-number lookup, keyed by certificate number.
	 */
	public List<Account> loadUserInfoByCertificateNumber(String certificateNumber) {
		try {
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/certificateNumber/" + certificateNumber;
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
			log.debug("{}", jsonObject.toJSONString());
			if(!jsonObject.containsKey("code") || jsonObject.getIntValue("code")!=0 || !jsonObject.containsKey("data")) {
				return null;
			}
			
			List<Account> accountList = new ArrayList<Account>();
			
			JSONObject data = jsonObject.getJSONObject("data");
			if(data==null) {
				return null;
			}
			log.debug("{}", data.toJSONString());
			
			JSONArray accounts = data.getJSONArray("accounts");
			if(accounts==null || accounts.size()<=0) {
				return null;
			}
			
			for(int i=0; i<accounts.size(); i++) {
	    		Account account = convertFromJSONObject(accounts.getJSONObject(i));
				if (account != null)
					accountList.add(account);
			}
				
    		return accountList;
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
	}
		
	/**
	 * Same flow as the phone-number lookup, keyed by uid.
	 */
	public List<Account> loadUserInfoByUid(String uid) {
		try {
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/uid/" + uid;
			JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
			log.debug("{}", jsonObject.toJSONString());
			if(!jsonObject.containsKey("code") || jsonObject.getIntValue("code")!=0 || !jsonObject.containsKey("data")) {
				return null;
			}
			
			List<Account> accountList = new ArrayList<Account>();
			
			JSONObject data = jsonObject.getJSONObject("data");
			if(data==null) {
				return null;
			}
			log.debug("{}", data.toJSONString());
			
			JSONArray accounts = data.getJSONArray("accounts");
			if(accounts==null || accounts.size()<=0) {
				return null;
			}
			
			for(int i=0; i<accounts.size(); i++) {
	    		Account account = convertFromJSONObject(accounts.getJSONObject(i));
				if (account != null)
					accountList.add(account);
			}
				
    		return accountList;
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
	}

	/**
	 * Reads "data.groupIds" for one account; returns null, not an empty list, when the array is
	 * missing or empty, so Account may receive null group ids.
	 */
	public List<String> loadAccountGroupIdsByAccountId(String accountId) {
		try {
			String url = userDataServiceSaApiServerUrl + "/api/v1/security/accounts/accountGroupIds/" + accountId;
    		JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
    		log.debug("{}", jsonObject.toJSONString());
    		if(!jsonObject.containsKey("code") || jsonObject.getIntValue("code")!=0 || !jsonObject.containsKey("data")) {
    			return null;
    		}
    		
    		JSONObject data = jsonObject.getJSONObject("data");
    		if(data==null) {
    			return null;
    		}
    		log.debug("{}", data.toJSONString());
    		
    		JSONArray groupIds = data.getJSONArray("groupIds");
    		if(groupIds==null || groupIds.isEmpty()) {
    			return null;
    		}
    		
    		// Each array element is converted to a String, so numeric ids come back in their text
    		// form.
    		return groupIds.toJavaList(String.class);
    		
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return null;
	}

	/**
	 * Both collaborators are kept for the object's lifetime and shared by every lookup.
	 */
	public UserSaSecurityAccountRemote(final RestTemplate restTemplate, final String userDataServiceSaApiServerUrl) {
		this.restTemplate = restTemplate;
		this.userDataServiceSaApiServerUrl = userDataServiceSaApiServerUrl;
	}

}
