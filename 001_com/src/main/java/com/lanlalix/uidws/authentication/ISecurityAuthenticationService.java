package com.lanlalix.uidws.authentication;

import javax.jws.WebService;

/**
 * SOAP contract for account checks. Every operation takes appkey, timestamp and sign ahead of its
 * own arguments, and the implementation only answers after the sign matches an HMAC over the
 * timestamp and the operation's arguments.
 */
@WebService(name = "ISecurityAuthenticationService", // 暴露服务名称
		targetNamespace = "http://authentication.uidws.lanlalix.com/" // 命名空间,一般是接口的包名倒序  
)
public abstract interface ISecurityAuthenticationService {
	/**
	 * 主要做密码比对，锁定验证，过期
	 * @param appkey 
	 * @param timestamp 
	 * @param sign
	 * @param accountKey
	 * @param accountPwd
	 * @return
	 */
	Boolean verify(String appkey,String timestamp,String sign,String accountKey,String accountPwd);
	
	/**
	 * Same contract as verify: the signed data is timestamp + accountKey + accountPwd, and false
	 * covers every failure, including a bad signature.
	 */
	Boolean checkAccountPwd(String appkey,String timestamp,String sign,String accountKey,String accountPwd);

	/**
	 * 检查账号角色
	 * 
	 * @param appkey
	 * @param timestamp
	 * @param sign
	 * @param accountKey
	 * @param roleCode
	 * @return
	 */
	Boolean checkAccountRole(String appkey,String timestamp,String sign,String accountKey, String roleCode);

	/**
	 * 检查账号可使用应用系统
	 * 
	 * @param appkey
	 * @param timestamp
	 * @param sign
	 * @param accountKey
	 * @param appCode
	 * @return
	 */
	Boolean checkAccountApplication(String appkey,String timestamp,String sign,String accountKey,String appCode);

	/**
	 * 检查账号可使用功能
	 * 
	 * @param appkey
	 * @param timestamp
	 * @param sign
	 * @param accountKey
	 * @param appCode
	 * @param funcCode
	 * @return
	 */
	Boolean checkAccountFunction(String appkey,String timestamp,String sign,String accountKey, String appCode, String funcCode);

	/**
	 * 检查账号用可用权限资源
	 * 
	 * @param appkey
	 * @param timestamp
	 * @param sign
	 * @param accountKey
	 * @param appCode
	 * @param rightCode
	 * @return
	 */
	Boolean checkAccountRight(String appkey,String timestamp,String sign,String accountKey, String appCode, String rightCode);

	/**
	 * 获得一个用户在指定系统中的一个属性的值
	 * 
	 * @param appkey
	 * @param timestamp
	 * @param sign
	 * @param accountKey
	 * @param appCode
	 * @param attrCode
	 * @return
	 */
	String checkAccountAttribute(String appkey,String timestamp,String sign,String accountKey, String appCode, String attrCode);

	/**
	 * 检查账号功能url
	 * 
	 * @param appkey
	 * @param timestamp
	 * @param sign
	 * @param accountKey
	 * @param appCode
	 * @param funcUri
	 * @return
	 */
	Boolean checkAccountFunctionUri(String appkey,String timestamp,String sign,String accountKey, String appCode, String funcUri);
}
