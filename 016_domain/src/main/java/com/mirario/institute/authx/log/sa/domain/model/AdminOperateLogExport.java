/*
 * Flat row for exporting admin operation logs to a spreadsheet. Each of the nine String fields
 * carries an ExcelField with a column title, align 2 and a sort value. Every field is text, so
 * callers must turn times and codes into display strings before setting them.
 */
package com.mirario.institute.authx.log.sa.domain.model;

import com.mirario.institute.authx.log.common.utils.excel.annotation.ExcelField;

import java.io.Serializable;

public class AdminOperateLogExport implements Serializable {

    private static final long serialVersionUID = 6533782317774707900L;

    /**
     * The sort values are distinct and run 1 to 9 in declaration order, which is also the order
     * toString prints the fields.
     */
    @ExcelField(title = "账号", align = 2, sort = 1)
    private String accountName;

    @ExcelField(title = "姓名", align = 2, sort = 2)
    private String userName;

    @ExcelField(title = "身份", align = 2, sort = 3)
    private String identityTypeName;

    @ExcelField(title = "组织机构", align = 2, sort = 4)
    private String organizationName;

    /**
     * Unlike the Date in the other log models, the time here is a String, so its format is
     * whatever the caller produced before calling setOperateTime.
     */
    @ExcelField(title = "操作时间", align = 2, sort = 5)
    private String operateTime;

    @ExcelField(title = "操作类型", align = 2, sort = 6)
    private String operateType;

    /**
     * Holds the data type as display text; this class does no conversion from the codes used by
     * the other models.
     */
    @ExcelField(title = "数据类型", align = 2, sort = 7)
    private String dataType;

    @ExcelField(title = "操作内容", align = 2, sort = 8)
    private String content;

    @ExcelField(title = "操作IP", align = 2, sort = 9)
    private String ip;

    /**
     * Prints under the label AdminOperateLogXls with each value in single quotes. A null field
     * shows as 'null', for example accountName='null', because string concatenation turns null
     * into that text.
     */
    @Override
    public String toString() {
        return "AdminOperateLogXls{" +
                " accountName='" + accountName + '\'' +
                ", userName='" + userName + '\'' +
                ", identityTypeName='" + identityTypeName + '\'' +
                ", organizationName='" + organizationName + '\'' +
                ", operateTime='" + operateTime + '\'' +
                ", operateType='" + operateType + '\'' +
                ", dataType='" + dataType + '\'' +
                ", content='" + content + '\'' +
                ", ip='" + ip + '\'' +
                '}';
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

    public void setOperateTime(final String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateTime() {
        return this.operateTime;
    }

    public void setOperateType(final String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return this.operateType;
    }

    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return this.ip;
    }
}
