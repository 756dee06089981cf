/*
 * Serves an authentication web-service endpoint in which each operation first checks a request
 * timestamp and an application signature, then may consult the account store. The appkey selects a
 * secret from the comma-separated uidws.appKeySecret property through getAppSecret. The caller's
 * sign must equal ToolAuthUtil.HMACSHA1 over the timestamp joined with that operation's own
 * arguments. verify and checkAccountPwd then load the account through the remote user service,
 * reject accounts failing any status flag, and compare the password with the PasswordEncoder. Each
 * check reports failure by throwing inside a try block, so the exception is printed and the method
 * returns its fallback value.
 */
package com.lanlalix.uidws.authentication.impl;

import com.lanlalix.uidws.authentication.ISecurityAuthenticationService;
import com.lanlalix.uidws.util.ToolAuthUtil;
import com.mirario.institute.cas.uidws.dto.Account;
import com.mirario.institute.cas.uidws.remote.user.sa.UserSaSecurityAccountRemote;

import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

/**
 * Registered both as a Spring bean, so the autowired fields are injected, and as a JAX-WS endpoint
 * whose operations come from the interface named in endpointInterface.
 */
@Service
@WebService(
		serviceName = "SecurityAuthenticationServiceImplService",  
        targetNamespace = "http://impl.authentication.uidws.lanlalix.com/",  
		endpointInterface = "com.lanlalix.uidws.authentication.ISecurityAuthenticationService")
public class SecurityAuthenticationServiceImpl implements ISecurityAuthenticationService{
	@Autowired
	private UserSaSecurityAccountRemote userSaSecurityAccountRemote;

	@Autowired
	private PasswordEncoder passwordEncoder;

	/**
	 * Defaults to empty when the property is absent; getAppSecret then builds an empty map, so
	 * every appkey is rejected.
	 */
	@Value("${uidws.appKeySecret:}")
	private String appKeySecret;

	/**
	 * An instance field replaced by a fresh map on every getAppSecret call and shared by all calls
	 * on this bean.
	 */
	private Map<String, String> mapKeySecret;
	
	/**
	 * Parses appKeySecret as comma-separated key:secret pairs and looks up appkey, e.g.
	 * "a:s1,b:s2" gives {a=s1, b=s2}, and getAppSecret("b") returns "s2".
	 */
	private String getAppSecret(String appkey) throws Exception{
		mapKeySecret = new HashMap<>();
		if(appKeySecret!=null && !appKeySecret.isEmpty()){
			String[] appKeySecrets= appKeySecret.split(",");
			for(String ks : appKeySecrets){
				// A later duplicate key overwrites an earlier one ("a:s1,a:s2" keeps s2). An entry
				// with no text after a colon makes split return one element, so index 1 throws
				// ArrayIndexOutOfBoundsException, which the caller's catch turns into its
				// fallback.
				mapKeySecret.put(ks.split(":")[0], ks.split(":")[1]);
			}
		}
		// An appkey missing from the map, including null, ends the request here with an exception.
		if(!mapKeySecret.containsKey(appkey)) {
			throw new Exception("应用系统不存在！");
		}
		String appsecret=mapKeySecret.get(appkey);
		if(appsecret!=null && "".equals(appsecret)) {
			throw new Exception("应用系统的密钥不存在！");
		}
		return appsecret;
	}
	/**
	 * 主要做密码比对，锁定验证，过期
	 * @param sign
	 * @param accountKey
	 * @param accountPwd
	 * @return
	 */
	@Override
	public Boolean verify(String appkey,String timestamp,String sign,String accountKey,String accountPwd){
		// The cheap timestamp and signature checks run before the remote account lookup, so
		// unsigned or stale requests never reach the account service.
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			// ToolAuthUtil.checkIntervalTime decides, with the limit 600, whether the timestamp is
			// still acceptable; the same limit is used by every operation.
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			// The fields are joined with no separator, so timestamp "123", account "bob" and
			// password "x" give "123bobx"; the client must sign exactly this string.
			String data=timestamp+accountKey+accountPwd;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			// Comparison is an exact, case-sensitive String match against the recomputed
			// signature.
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
			
			// Loaded by account name only after the signature has matched.
			Account account = userSaSecurityAccountRemote.loadUserInfoByAccountName(accountKey);
			if (account == null) {
				throw new Exception("帐号不存在");
			}
			// The flags are tested in this order, so only the first failing condition's message is
			// printed.
			if (!account.getActivation()) {
				throw new Exception("账号未激活");
			}
			if (!account.getEnabled()) {
				throw new Exception("账号已禁用");
			}
			if (!account.getAccountNonLocked()) {
				throw new Exception("账号已锁定");
			}
			if (!account.getAccountNonExpired()) {
				throw new Exception("账号已过期");
			}
			if (!account.getCredentialsNonExpired()) {
				throw new Exception("账号的密码已过期");
			}
			// 比较用户的密文密码
			String password = account.getPassword();
			// PasswordEncoder.matches compares the raw password with the stored encoded value;
			// this is the only path that can return true.
			return passwordEncoder.matches(accountPwd, password);
		} catch (Exception ex) {
			// Every failure above, including unexpected runtime exceptions, is printed here and
			// collapses into false, so callers cannot tell which check failed.
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 检查密码
	 * @param sign
	 * @param accountKey
	 * @param accountPwd
	 * @return
	 */
	@Override
	public Boolean checkAccountPwd(String appkey,String timestamp,String sign,String accountKey,String accountPwd){
		// Performs the same steps, in the same order, as verify.
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			String data=timestamp+accountKey+accountPwd;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
			
			Account account = userSaSecurityAccountRemote.loadUserInfoByAccountName(accountKey);
			if (account == null) {
				throw new Exception("帐号不存在");
			}
			if (!account.getActivation()) {
				throw new Exception("账号未激活");
			}
			if (!account.getEnabled()) {
				throw new Exception("账号已禁用");
			}
			if (!account.getAccountNonLocked()) {
				throw new Exception("账号已锁定");
			}
			if (!account.getAccountNonExpired()) {
				throw new Exception("账号已过期");
			}
			if (!account.getCredentialsNonExpired()) {
				throw new Exception("账号的密码已过期");
			}
			// 比较用户的密文密码
			String password = account.getPassword();
			return passwordEncoder.matches(accountPwd, password);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查账号角色
	 * 
	 * @param accountKey
	 * @param roleCode
	 * @return
	 */
	@Override
	public Boolean checkAccountRole(String appkey,String timestamp,String sign,String accountKey, String roleCode){
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			// The signed data here is timestamp + accountKey + roleCode.
			String data=timestamp+accountKey+roleCode;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查账号可使用应用系统
	 * 
	 * @param accountKey
	 * @param appCode
	 * @return
	 */
	@Override
	public Boolean checkAccountApplication(String appkey,String timestamp,String sign,String accountKey, String appCode){
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			// The signed data here is timestamp + accountKey + appCode.
			String data=timestamp+accountKey+appCode;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查账号可使用功能
	 * 
	 * @param accountKey
	 * @param appCode
	 * @param funcCode
	 * @return
	 */
	@Override
	public Boolean checkAccountFunction(String appkey,String timestamp,String sign,String accountKey, String appCode, String funcCode){
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			// The signed data here is timestamp + accountKey + appCode + funcCode, joined with no
			// separators.
			String data=timestamp+accountKey+appCode+funcCode;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查账号用可用权限资源
	 * 
	 * @param accountKey
	 * @param appCode
	 * @param rightCode
	 * @return
	 */
	@Override
	public Boolean checkAccountRight(String appkey,String timestamp,String sign,String accountKey, String appCode, String rightCode){
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			// The signed data here is timestamp + accountKey + appCode + rightCode.
			String data=timestamp+accountKey+appCode+rightCode;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 获得一个用户在指定系统中的一个属性的值
	 * 
	 * @param accountKey
	 * @param appCode
	 * @param attrCode
	 * @return
	 */
	@Override
	public String checkAccountAttribute(String appkey,String timestamp,String sign,String accountKey, String appCode, String attrCode){
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			// The signed data here is timestamp + accountKey + appCode + attrCode.
			String data=timestamp+accountKey+appCode+attrCode;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// As the only String-returning operation, its fallback after a caught exception is null,
		// not false.
		return null;
	}

	/**
	 * 检查账号功能url
	 * 
	 * @param accountKey
	 * @param appCode
	 * @param funcUri
	 * @return
	 */
	@Override
	public Boolean checkAccountFunctionUri(String appkey,String timestamp,String sign,String accountKey, String appCode, String funcUri){
		try {
			if(timestamp==null||"".equals(timestamp)) {
				throw new Exception("请求时间异常！");
			}
			if(!ToolAuthUtil.checkIntervalTime(timestamp, 600)) {
				throw new Exception("请求时间超时！");
			}
			if(sign==null||"".equals(sign)) {
				throw new Exception("签名异常！");
			}
			String appsecret=getAppSecret(appkey);
			// The signed data here is timestamp + accountKey + appCode + funcUri, so the client
			// signs the URI text exactly as sent.
			String data=timestamp+accountKey+appCode+funcUri;
			String currSign=ToolAuthUtil.HMACSHA1(data, appsecret);
			if(currSign==null||"".equals(currSign)) {
				throw new Exception("数据签名出错！");
			}
			if(!sign.equals(currSign)) {
				throw new Exception("签名不匹配");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
