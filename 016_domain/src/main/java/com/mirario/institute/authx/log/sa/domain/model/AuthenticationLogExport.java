/*
 * Flat row of authentication log values for spreadsheet export: every field is a String tagged
 * with ExcelField, which gives a column title, align 2 and a sort number. Values are held as
 * ready-made text, so any date formatting or code-to-name conversion happens before the setters
 * are called. The class is a plain bean with a no-arg constructor, one setter and getter per
 * field, and a toString that prints every field.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import com.mirario.institute.authx.log.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

public class AuthenticationLogExport implements Serializable {

    private static final long serialVersionUID = -2849348124510476112L;
    /**
     * The sort numbers run from 1 to 10 in the same order as the field declarations, with none
     * repeated; a new column should take a number that keeps this pattern.
     */
    @ExcelField(title = "账号", align = 2, sort = 1)
    private String accountName;
    @ExcelField(title = "姓名", align = 2, sort = 2)
    private String userName;
    @ExcelField(title = "身份", align = 2, sort = 3)
    private String identityTypeName;
    @ExcelField(title = "行政机构", align = 2, sort = 4)
    private String organizationName;
    /**
     * Login time is a String rather than a Date, so the caller chooses its text format before
     * setting it.
     */
    @ExcelField(title = "登录时间", align = 2, sort = 5)
    private String authnTime;
    @ExcelField(title = "登录方式", align = 2, sort = 6)
    private String authnWay;
    @ExcelField(title = "登录结果", align = 2, sort = 7)
    private String authnResult;
    @ExcelField(title = "登录端口", align = 2, sort = 8)
    private String entryPoint;
    @ExcelField(title = "登录设备", align = 2, sort = 9)
    private String browser;
    @ExcelField(title = "登录IP", align = 2, sort = 10)
    private String ip;

    @Override
    public String toString() {
        // Builds a one-line label prefixed AuthenticationLogXls, with each field quoted; a null
        // field prints as the word null inside its quotes, for example ip='null'.
        return "AuthenticationLogXls{" +
                " accountName='" + accountName + '\'' +
                ", userName='" + userName + '\'' +
                ", identityTypeName='" + identityTypeName + '\'' +
                ", organizationName='" + organizationName + '\'' +
                ", authnTime='" + authnTime + '\'' +
                ", authnWay='" + authnWay + '\'' +
                ", authnResult='" + authnResult + '\'' +
                ", entryPoint='" + entryPoint + '\'' +
                ", browser='" + browser + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }

    /**
     * Leaves every field null; rows are filled in only through the setters.
     */
    public AuthenticationLogExport() {

    }

    /**
     * 设置 accountName
     *
     * @param accountName accountName
     */
    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    /**
     * 获取 accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * 设置 userName
     *
     * @param userName userName
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * 获取 userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置 identityTypeName
     *
     * @param identityTypeName identityTypeName
     */
    public void setIdentityTypeName(final String identityTypeName) {
        this.identityTypeName = identityTypeName;
    }

    /**
     * 获取 identityTypeName
     */
    public String getIdentityTypeName() {
        return identityTypeName;
    }

    /**
     * 设置 organizationName
     *
     * @param organizationName organizationName
     */
    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * 获取 organizationName
     */
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * 设置 authnTime
     *
     * @param authnTime authnTime
     */
    public void setAuthnTime(final String authnTime) {
        this.authnTime = authnTime;
    }

    /**
     * 获取 authnTime
     */
    public String getAuthnTime() {
        return authnTime;
    }

    /**
     * 设置 authnWay
     *
     * @param authnWay authnWay
     */
    public void setAuthnWay(final String authnWay) {
        this.authnWay = authnWay;
    }

    /**
     * 获取 authnWay
     */
    public String getAuthnWay() {
        return authnWay;
    }

    /**
     * 设置 authnResult
     *
     * @param authnResult authnResult
     */
    public void setAuthnResult(final String authnResult) {
        this.authnResult = authnResult;
    }

    /**
     * 获取 authnResult
     */
    public String getAuthnResult() {
        return authnResult;
    }

    /**
     * 设置 entryPoint
     *
     * @param entryPoint entryPoint
     */
    public void setEntryPoint(final String entryPoint) {
        // Entry point and browser are free text here, and nothing in this class checks them
        // against a fixed set of values.
        this.entryPoint = entryPoint;
    }

    /**
     * 获取 entryPoint
     */
    public String getEntryPoint() {
        return entryPoint;
    }

    /**
     * 设置 browser
     *
     * @param browser browser
     */
    public void setBrowser(final String browser) {
        this.browser = browser;
    }

    /**
     * 获取 browser
     */
    public String getBrowser() {
        return browser;
    }

    /**
     * 设置 ip
     *
     * @param ip ip
     */
    public void setIp(final String ip) {
        this.ip = ip;
    }

    /**
     * 获取 ip
     */
    public String getIp() {
        // Each getter returns exactly what its setter stored, or null if that setter was never
        // called.
        return ip;
    }
}
