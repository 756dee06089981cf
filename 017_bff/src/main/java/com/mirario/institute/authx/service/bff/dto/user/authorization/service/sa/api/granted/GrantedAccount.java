/*
 * Holds one granted-account row, which serves both as an Excel record and as a listing entry with
 * role and rolegroup counts and names. Only account name, user name, identity name and
 * organization name carry ExcelField, with sort values 1 to 4. On import, validateImportEmpty runs
 * first so the four names are non-null. Then one validateImportCompareDB overload checks them
 * against a stored Account or a map of its values, and stores the state if it resolves to an
 * AccountState. Every failure throws GrantedException with code -1 and a message key.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account;
import com.mirario.institute.authx.service.bff.enums.common.AccountState;
import com.mirario.institute.authx.service.bff.exception.user.authorization.service.sa.api.granted.GrantedException;
import com.mirario.institute.authx.service.bff.utils.excel.annotation.ExcelField;

import java.util.Date;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@ToString
public class GrantedAccount extends ABaseModal {
    private static final long serialVersionUID = 1638744681234713360L;

    private String id;

    /**
     * 身份编码
     */
    private String identityTypeCode;

    /**
     * 单位名称
     */
    @ExcelField(title = "组织机构", align = 2, sort = 4)
    private String organizationName;

    /**
     * 账号名称
     */
    @ExcelField(title = "账号", align = 2, sort = 1)
    private String accountName;

    /**
     * 身份名称
     */
    @ExcelField(title = "身份", align = 2, sort = 3)
    private String identityTypeName;

    /**
     * 身份有效期
     */
    private String accountExpiryDate;

    /**
     * 授权日期
     */
    private Date grantDate;

    /**
     * 用户名称
     */
    @ExcelField(title = "姓名", align = 2, sort = 2)
    private String userName;

    /**
     * 是否中心用户
     */
    private Boolean isDataCenter;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 组织机构Id
     */
    private String organizationId;

    /**
     * 组织机构编码
     */
    private String organizationCode;

    /**
     * 身份id
     */
    private String identityTypeId;

    /**
     * 账号状态
     */
    private String state;

    /**
     * 身份状态
     */
    private Boolean activation;

    /**
     * Starts at 0 so an account with no roles reports zero without a setter call; the rolegroup
     * count below starts the same way.
     */
    private long roleCount = 0;

    private long rolegroupCount = 0;

    private String roleName;

    private String rolegroupName;

    public GrantedAccount() {
    }

    /**
     * Checks account, organization, identity and user names in that order and throws on the first
     * one StringUtils.isEmpty rejects. Null and "" fail, but " " passes because only emptiness is
     * tested. It never returns false; success is signalled by not throwing.
     */
    public boolean validateImportEmpty() {
        if (StringUtils.isEmpty(this.accountName)) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.account.name.is.empty");
        }

        if (StringUtils.isEmpty(this.organizationName)) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.organization.name.is.empty");
        }

        if (StringUtils.isEmpty(this.identityTypeName)) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.identityType.name.is.empty");
        }

        if (StringUtils.isEmpty(this.userName)) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.user.name.is.empty");
        }
        return true;
    }

    /**
     * Compares organization, identity and user names exactly and case-sensitively with the
     * Account's nested objects, so "Dept A" against "dept a" throws. It calls equals on this
     * object's fields, which is why validateImportEmpty must run first.
     */
    public boolean validateImportCompareDB(Account account, String state) {

        if (!this.organizationName.equals(account.getOrganization().getName())) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.organization.name.is.diff.db");
        }
        if (!this.identityTypeName.equals(account.getIdentityType().getName())) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.identityType.name.is.diff.db");
        }
        if (!this.userName.equals(account.getUser().getName())) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.user.name.is.diff.db");
        }
        // A state string that AccountState does not recognise comes back null and is rejected
        // here.
        AccountState accountState = AccountState.getAccountState(state);
        if (accountState == null){
            throw new GrantedException().newInstance(-1, "Current.user.state.format.is.error");
        }
        // State is assigned only after every check passes, so a failed call leaves the previous
        // state untouched.
        this.setState(state);

        return true;
    }

    /**
     * Same checks and state handling as the Account overload, but the stored values are read from
     * the map under the keys organizationName, identityTypeName and userName.
     */
    public boolean validateImportCompareDB(Map<String, Object> account, String state) {
        if (!this.organizationName.equals(MapBeanUtils.getString(account, "organizationName"))) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.organization.name.is.diff.db");
        }
        if (!this.identityTypeName.equals(MapBeanUtils.getString(account, "identityTypeName"))) {
            throw new GrantedException().newInstance(-1,"ImportExcel.exist.identityType.name.is.diff.db");
        }
        if (!this.userName.equals(MapBeanUtils.getString(account, "userName"))) {
            throw new GrantedException().newInstance(-1, "ImportExcel.exist.user.name.is.diff.db");
        }

        AccountState accountState = AccountState.getAccountState(state);
        if (accountState == null){
            throw new GrantedException().newInstance(-1, "Current.user.state.format.is.error");
        }
        this.setState(state);

        return true;
    }
}
