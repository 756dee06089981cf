/*
 * Carries one summary record of an administrative operation. It is the counterpart of
 * AdminOperateDetailLogModel: it has no seq, but adds the request URL, a remark, a source and the
 * id of the data operated on. Like that class it is a plain serializable bean whose getters and
 * setters store and return values unchanged, with no validation. The listener receives it through
 * AdminOperateLogCreateEvent and nests it under the json key for the producer, so fastjson derives
 * the message's property names from these getters.
 */
package com.mirario.institute.cas.common.authx.log.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value="AdminOperateLogModel", description="管理操作日志")
public class AdminOperateLogModel implements Serializable {

	/**
	 * Fixed serialization version, distinct from the detail model's. Altering it breaks
	 * deserializing instances written under the old value.
	 */
	private static final long serialVersionUID = -7910010608901579729L;
	
	@ApiModelProperty("账号ID")
	private String accountId;
	
	@ApiModelProperty("账号")
	private String accountName;
	
	@ApiModelProperty("姓名")
	private String userName;
	
	@ApiModelProperty("身份类型代码")
	private String identityTypeCode;
	
	@ApiModelProperty("身份类型名称")
	private String identityTypeName;
	
	@ApiModelProperty("组织机构代码")
	private String organizationCode;
	
	@ApiModelProperty("组织机构名称")
	private String organizationName;
	
	@ApiModelProperty("客户端信息(设备信息)")
	private String userAgent;
	
	@ApiModelProperty("设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
	private String browser;
	
	@ApiModelProperty("操作内容")
	private String content;
	
	@ApiModelProperty("ip")
	private String ip;
	
	@ApiModelProperty("IP所在区域")
	private String ipArea;
	
	@ApiModelProperty("终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
	private String machineType;
	
	@ApiModelProperty("操作系统(1 windows,2 mac,3 android,4 ios)")
	private String os;
	
	@ApiModelProperty("备注")
	private String remark;
	
	@ApiModelProperty("操作时间")
	private Date operateTime;
	
	@ApiModelProperty("请求地址")
	private String url;
	
	/**
	 * The operate type codes here include GRANT and CANCEL and omit SELECT, ENABLE and DISABLE,
	 * which appear on the detail model's operateType, so code shared by the two models cannot
	 * assume one set of codes.
	 */
	@ApiModelProperty("操作类型(UPDATE 修改,ADD 新增,DELETE 删除,IMPORT 导入,EXPORT 导出,GRANT 授权,CANCEL 撤权)")
	private String operateType;
	
	/**
	 * dataType holds broad categories (user, grant, config, other), while operateDataType below
	 * names the specific kind of record touched. Both are plain strings, so swapping them compiles
	 * and is stored without complaint.
	 */
	@ApiModelProperty("数据类型(USER 用户数据,GRANT 授权数据,CONFIG 配置数据,OTHER 其他数据)")
	private String dataType;
	
	@ApiModelProperty("操作数据类型(ACCOUNT 账号数据,USER 用户数据,ORGANIZATION 组织机构数据,GROUP 普通用户组数据,POST 岗位用户组数据)")
	private String operateDataType;
	
	/**
	 * Kept as a String for every operateDataType value; the class does not tie it to a particular
	 * record kind.
	 */
	@ApiModelProperty("操作数据ID")
	private String operateDataId;
	
	/**
	 * Matches the uid field of AdminOperateDetailLogModel by name and label, which can join a
	 * summary to its detail records; no code here keeps the two in step.
	 */
	@ApiModelProperty("管理操作日志唯一标识")
	private String uid;
	
	@ApiModelProperty("日志来源(管理中心)")
	private String source;

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	public String getAccountId() {
		return accountId;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	public String getAccountName() {
		return accountName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setIdentityTypeCode(String identityTypeCode) {
		this.identityTypeCode = identityTypeCode;
	}
	
	public String getIdentityTypeCode() {
		return identityTypeCode;
	}
	
	public void setIdentityTypeName(String identityTypeName) {
		this.identityTypeName = identityTypeName;
	}
	
	public String getIdentityTypeName() {
		return identityTypeName;
	}
	
	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}
	
	public String getOrganizationCode() {
		return organizationCode;
	}
	
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	
	public String getOrganizationName() {
		return organizationName;
	}
	
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	
	public void setBrowser(String browser) {
		this.browser = browser;
	}
	
	public String getBrowser() {
		return browser;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getIp() {
		return ip;
	}
	
	public void setIpArea(String ipArea) {
		this.ipArea = ipArea;
	}
	
	public String getIpArea() {
		return ipArea;
	}
	
	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}
	
	public String getMachineType() {
		return machineType;
	}
	
	public void setOs(String os) {
		this.os = os;
	}
	
	public String getOs() {
		return os;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getRemark() {
		return remark;
	}
	
	/**
	 * The same Date object is stored and returned, so later changes to it alter this log's
	 * operation time.
	 */
	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
	
	public Date getOperateTime() {
		return operateTime;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	
	public String getOperateType() {
		return operateType;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public String getDataType() {
		return dataType;
	}
	
	public void setOperateDataType(String operateDataType) {
		this.operateDataType = operateDataType;
	}
	
	public String getOperateDataType() {
		return operateDataType;
	}
	
	public void setOperateDataId(String operateDataId) {
		this.operateDataId = operateDataId;
	}
	
	public String getOperateDataId() {
		return operateDataId;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getUid() {
		return uid;
	}
	
	/**
	 * Accepts any string or null; the label names one expected origin, but nothing checks it.
	 */
	public void setSource(String source) {
		this.source = source;
	}
	
	public String getSource() {
		return source;
	}
}
