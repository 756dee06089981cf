/*
 * Flattens one online session into ten string columns for a spreadsheet export. The columns are
 * account, name, identity, organization, login and logout time, session state, session length,
 * entry point and device. Each field carries an ExcelField annotation with its column title, an
 * align value that is 2 on every field, and a sort value from 1 to 10 that follows declaration
 * order. Times and state are already strings here, so any date or code formatting must happen
 * before the setters are called.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import com.mirario.institute.authx.log.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

public class OnlineLogExport implements Serializable {

    /**
     * Fixed stream identifier; changing it breaks deserialization of instances written under the
     * old value.
     */
    private static final long serialVersionUID = -69041038641486309L;

    @ExcelField(title = "账号", align = 2, sort = 1)
    private String accountName;
    @ExcelField(title = "姓名", align = 2, sort = 2)
    private String userName;
    @ExcelField(title = "身份", align = 2, sort = 3)
    private String identityTypeName;
    @ExcelField(title = "组织机构", align = 2, sort = 4)
    private String organizationName;
    /**
     * Unlike OnlineLogModel, login and logout times are held here as text, so the caller chooses
     * the date format.
     */
    @ExcelField(title = "登录时间", align = 2, sort = 5)
    private String loginTime;
    @ExcelField(title = "注销时间", align = 2, sort = 6)
    private String logoutTime;
    @ExcelField(title = "会话状态", align = 2, sort = 7)
    private String state;
    /**
     * onlineTime has no matching field in OnlineLogModel, so whoever fills this bean must supply
     * the session length.
     */
    @ExcelField(title = "会话时长", align = 2, sort = 8)
    private String onlineTime;
    @ExcelField(title = "登录端口", align = 2, sort = 9)
    private String entryPoint;
    @ExcelField(title = "登录设备", align = 2, sort = 10)
    private String browser;

    /**
     * Prints every field in declaration order, each wrapped in single quotes, under the label
     * OnlineLogXls. A null field prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "OnlineLogXls{" + " accountName='" + accountName + '\'' + ", userName='" + userName + '\'' + ", identityTypeName='"
                + identityTypeName + '\'' + ", organizationName='" + organizationName + '\'' + ", loginTime='"
                + loginTime + '\'' + ", logoutTime='" + logoutTime + '\'' + ", state='"
                + state + '\'' + ", onlineTime='" + onlineTime + '\'' + ", entryPoint='"
                + entryPoint + '\'' + ", browser='" + browser + '\'' + '}';
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setIdentityTypeName(final String identityTypeName) {
        this.identityTypeName = identityTypeName;
    }

    public String getIdentityTypeName() {
        return this.identityTypeName;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public void setLoginTime(final String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginTime() {
        return this.loginTime;
    }

    public void setLogoutTime(final String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public String getLogoutTime() {
        return this.logoutTime;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public void setOnlineTime(final String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getOnlineTime() {
        return this.onlineTime;
    }

    public void setEntryPoint(final String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public String getEntryPoint() {
        return this.entryPoint;
    }

    public void setBrowser(final String browser) {
        this.browser = browser;
    }

    public String getBrowser() {
        return this.browser;
    }

    /**
     * Leaves all ten columns null until the setters fill them; an unset column holds null.
     */
    public OnlineLogExport() {
    }

}
