package com.lanlalix.uidws.service;

import javax.jws.WebService;

/**
 * Method names and parameter order form the SOAP contract, so renaming or reordering breaks
 * existing clients.
 */
@WebService(name="IAuthenticationService" , targetNamespace="http://service.uidws.lanlalix.com/")
public interface IAuthenticationService {
	
	/**
	 * 验证平台账号与密码
	 * @param accountKey 平台账号
	 * @param accountPwd 密码
	 * @return true/false
	 */
	public Boolean verify(String accountKey, String accountPwd);
	
	/**
	 * 平台账号认证
	 * @param accountKey 平台账号
	 * @param accountPwd 密码
	 * @return true/false
	 */
	public Boolean checkAccountPwd(String accountKey , String accountPwd);
	
	/**
	 * 检查平台账号角色
	 * @param accountKey 平台账号
	 * @param roleCode 角色代码
	 * @return true/false
	 */
	public Boolean checkAccountRole(String accountKey , String roleCode);
	
	/**
	 * 检查平台账号应用
	 * @param accountKey 平台账号
	 * @param appCode 应用代码
	 * @return true/false
	 */
	public Boolean checkAccountApplication(String accountKey , String appCode);
	
	/**
	 * 检查平台功能
	 * @param accountKey 平台账号
	 * @param appCode 应用代码
	 * @param funcCode 功能代码
	 * @return true/false
	 */
	public Boolean checkAccountFunction(String accountKey , String appCode , String funcCode);
	
	/**
	 * 检查平台权限
	 * @param accountKey 平台账号
	 * @param appCode 应用代码
	 * @param rightCode 权限代码
	 * @return true/false
	 */
	public Boolean checkAccountRight(String accountKey , String appCode , String rightCode);
	
	/**
	 * 检查平台属性
	 * @param accountKey 平台账号
	 * @param appCode 应用代码
	 * @param attrCode 属性代码
	 * @return 属性值
	 */
	public String checkAccountAttribute(String accountKey , String appCode , String attrCode);
	
	/**
	 * 检查平台功能物理路径
	 * @param accountKey 平台账号
	 * @param appCode 应用代码
	 * @param funcUri 功能物理路径
	 * @return true/false
	 */
	public Boolean checkAccountFunctionUri(String accountKey , String appCode , String funcUri);
}
