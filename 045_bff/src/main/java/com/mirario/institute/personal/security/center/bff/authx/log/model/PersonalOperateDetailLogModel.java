/*
 * Holds one detailed record of a user operation as a plain mutable bean. It records who acted
 * (account IDs, user ID) and where the request came from (user agent, browser, IP and its area,
 * terminal type, OS, entry point). It also records what ran (service name, method, operation and
 * data type, content, sensitivity level, time). The annotations describe records as grouped by uid
 * and ordered by seq, but nothing here assigns or checks either value. The Swagger ApiModel and
 * ApiModelProperty annotations only feed API documentation and add no behaviour. Every accessor
 * reads or writes its field directly with no validation, so any field may be null.
 */
package com.mirario.institute.personal.security.center.bff.authx.log.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@ApiModel(value = "PersonalOperateDetailLogModel", description = "用户操作明细日志")
public class PersonalOperateDetailLogModel implements Serializable {

	/**
	 * This value is fixed so that Java serialization stays compatible across rebuilds; changing it
	 * makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -3494014242028216687L;

	/**
	 * The setter keeps the caller's list reference as given, so later changes to that list show
	 * through this object.
	 */
	@ApiModelProperty(value = "账号IDs")
    private List<String> accountIds;

    @ApiModelProperty(value = "用户Id")
    private String userId;
    
    @ApiModelProperty(value = "客户端信息(设备信息)")
    private String userAgent;

    @ApiModelProperty(value = "设备/浏览器(APP 应用程序,CHROME 谷歌浏览器,IE ie浏览器,FIREFOX 火狐浏览器,APPLET 小程序（微信小程序）,OFFICIAL_ACCOUNT 微信公众号)")
    private String browser;

    @ApiModelProperty(value = "ip")
    private String ip;

    @ApiModelProperty(value = "IP所在区域")
    private String ipArea;

    @ApiModelProperty(value = "终端类型(PC 电脑,PHONE 手机,PAD 平板,UNKNOWN 未知设备类型)")
    private String machineType;

    /**
     * The codes are stored as strings such as "1" for windows, not as numbers, so comparisons must
     * use string equality.
     */
    @ApiModelProperty(value = "操作系统(1 windows,2 mac,3 android,4 ios)")
    private String os;

    @ApiModelProperty(value = "用户操作日志唯一标识")
    private String uid;

    /**
     * This is a boxed Long, so it is null until set; the increase within one uid has to come from
     * whoever fills this bean.
     */
    @ApiModelProperty(value = "请求顺序(同一个标识递增)")
    private Long seq;

    @ApiModelProperty(value = "操作内容")
    private String content;

    @ApiModelProperty(value = "日志敏感级别(SECRET 隐秘的,IMPORTANT 重要的,GENERAL 一般的)")
    private String level;

    /**
     * The Date is kept by reference, so changing it after it is set changes the logged time.
     */
    @ApiModelProperty(value = "操作时间")
    private Date operateTime;

    /**
     * These are also numeric codes kept as strings: "2" covers both desktop and mobile browsers,
     * while "1" is the app and "3" the WeChat mini program.
     */
    @ApiModelProperty(value = "登录端口(1 APP,2 PC(电脑端浏览器、移动端浏览器),3 微信小程序)")
    private String entryPoint;

    @ApiModelProperty(value = "所属服务")
    private String springApplicationName;

    @ApiModelProperty(value = "调用方法(类_方法)")
    private String methodName;

    @ApiModelProperty(value = "操作类型(ADD 新增,DELETE 删除,UPDATE 修改,SELECT 查询,ENABLE 启用,DISABLE 禁用,IMPORT 导入,EXPORT 导出)")
    private String operateType;
    
    @ApiModelProperty(value = "数据类型(account 账号数据,user 用户数据,organization 组织机构数据,group 普通用户组数据,post 岗位用户组数据)")
    private String dataType;

    public void setAccountIds(List<String> accountIds) {
        this.accountIds = accountIds;
    }

    public List<String> getAccountIds() {
        return accountIds;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public Long getSeq() {
        return seq;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public void setSpringApplicationName(String springApplicationName) {
        this.springApplicationName = springApplicationName;
    }

    public String getSpringApplicationName() {
        return springApplicationName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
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
}
