/*
 * Builds a flat, display-ready account record from one of two sources: wrapperUserServerAccount
 * copies from a data-service Account object, and convertFromMap creates a new instance from a
 * key-value map. The nested identity type, organization and user are flattened into id and name
 * strings, and the full User is also kept. Getters marked with @ExcelField turn the stored state,
 * data-center flag and dates into text columns for export. Each column carries a title and a sort
 * value, next to the annotated fields.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.IdentityType;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.Organization;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.user.User;
import com.mirario.institute.authx.service.bff.utils.DateUtils;
import com.mirario.institute.authx.service.bff.utils.excel.annotation.ExcelField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Map;

/**
 * @Description : 人员账号
 */
@ApiModel(value = "Account", description = "授权 防腐层 账号")
public class Account extends ABaseEntity {

    private static final long serialVersionUID = -5025428246144190714L;

    /**
     * Own id field, read and written by the overridden setId and getId below.
     */
    private String id;
    /**
     * Full user object kept next to userId and userName. Only wrapperUserServerAccount sets all
     * three together; setUser alone leaves the id and name strings unchanged.
     */
    private User user;
    /**
     * 用户ID
     */
    @ApiModelProperty(value = "人员ID")
    private String userId;

    /**
     * 用户名称
     */
    @ApiModelProperty(value = "姓名")
    @ExcelField(title = "姓名", align = 2, sort = 2)
    private String userName;

    /**
     * 账号
     */
    @ApiModelProperty(value = "人员账号；唯一")
    @ExcelField(title = "账号", align = 2, sort = 1)
    private String accountName;

    /**
     * 身份类型Id
     */
    @ApiModelProperty(value = "身份类型ID")
    private String identityTypeId;

    /**
     * 身份类型名称
     */
    @ApiModelProperty(value = "身份类型名称")
    @ExcelField(title = "身份", align = 2, sort = 4)
    private String identityTypeName;

    /**
     * 性别ID
     */
    @ApiModelProperty(value = "性别ID")
    private String genderId;

    /**
     * 性别名称
     */
    @ApiModelProperty(value = "性别名称")
    @ExcelField(title = "性别", align = 2, sort = 3)
    private String genderName;

    /**
     * 所属组织机构/地 Id
     */
    @ApiModelProperty(value = "所属组织机构ID")
    private String organizationId;

    /**
     * 所属组织机构名称
     */
    @ApiModelProperty(value = "所属组织机构名称")
    @ExcelField(title = "组织结构名称", align = 2, sort = 5)
    private String organizationName;

    /**
     * 是否激活
     */
    @ApiModelProperty(value = "是否激活 [ false:未激活   true:激活];默认激活", dataType = "boolean")
    private Boolean activation = true;

    /**
     * 账户状态
     */
    @ApiModelProperty(value = "账户状态[ NORMAL: 正常  FREEZE：冻结 WRITTENOFF：注销];默认正常状态")
    private String state;

    /**
     * 是否来源数据中心
     */
    @ApiModelProperty(value = "是否来源数据中心  true:是  false：否;默认否", dataType = "boolean")
    private Boolean isDataCenter = false;

    /**
     * 授权日期
     */
    @ApiModelProperty(value = "授权日期[yyyy-MM-dd]")
    private Date authDate;

    /**
     * 权限有效期
     */
    @ApiModelProperty(value = "权限有效期[yyyy-MM-dd]")
    private Date authExpiryDate;

    /**
     * Overwrites each field it maps, and serverAccount must be non-null because it is dereferenced
     * at once. A missing identity type, organization, state or user becomes an empty string rather
     * than null. Activation and isDataCenter are copied as-is, so a null there replaces the true
     * and false defaults. Gender and both dates are left untouched.
     */
    public void wrapperUserServerAccount(
            final com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account serverAccount) {
        this.accountName = serverAccount.getAccountName();
        this.activation = serverAccount.getActivation();
        final IdentityType identityType = serverAccount.getIdentityType();
        this.identityTypeId = identityType != null ? identityType.getId() : "";
        this.identityTypeName = identityType != null ? identityType.getName() : "";
        this.isDataCenter = serverAccount.getIsDataCenter();
        final Organization organization = serverAccount.getOrganization();
        this.organizationId = organization != null ? organization.getId() : "";
        this.organizationName = organization != null ? organization.getName() : "";
        // Stores the string from the state's getValue(), which getStateValue later matches against
        // NORMAL, FREEZE and WRITTENOFF.
        this.state = serverAccount.getState() != null ? serverAccount.getState().getValue() : "";
        final User user = serverAccount.getUser();
        this.userId = user != null ? user.getId() : "";
        this.userName = user != null ? user.getName() : "";
        this.user = user;
        this.id = serverAccount.getId();
    }

    /**
     * Starts from a fresh Account, so any key absent from the map, or for which
     * MapBeanUtils.containsValue is false, keeps its default: activation true, isDataCenter false,
     * everything else null. The user object and both dates are never read from the map.
     */
    public static Account convertFromMap(final Map map) {
        final Account user = new Account();

        if (MapBeanUtils.containsValue(map, "id")) {
            user.setId(MapBeanUtils.getString(map, "id"));
        }

        if (MapBeanUtils.containsValue(map, "accountName")) {
            user.setAccountName(MapBeanUtils.getString(map, "accountName"));
        }

        if (MapBeanUtils.containsValue(map, "identityTypeId")) {
            user.setIdentityTypeId(MapBeanUtils.getString(map, "identityTypeId"));
        }

        if (MapBeanUtils.containsValue(map, "identityTypeName")) {
            user.setIdentityTypeName(MapBeanUtils.getString(map, "identityTypeName"));
        }

        if (MapBeanUtils.containsValue(map, "organizationId")) {
            user.setOrganizationId(MapBeanUtils.getString(map, "organizationId"));
        }

        if (MapBeanUtils.containsValue(map, "organizationName")) {
            user.setOrganizationName(MapBeanUtils.getString(map, "organizationName"));
        }

        if (MapBeanUtils.containsValue(map, "userId")) {
            user.setUserId(MapBeanUtils.getString(map, "userId"));
        }

        if (MapBeanUtils.containsValue(map, "userName")) {
            user.setUserName(MapBeanUtils.getString(map, "userName"));
        }

        if (MapBeanUtils.containsValue(map, "activation")) {
            // Activation becomes true only when the value's string form is exactly "1". An Integer
            // 1 or the string "1" gives true. Boolean.TRUE or the string "true" gives false,
            // because String.valueOf turns them into "true".
            user.setActivation("1".equals(String.valueOf(map.get("activation"))) ? true : false);
        }

        if (MapBeanUtils.containsValue(map, "state")) {
            user.setState(MapBeanUtils.getString(map, "state"));
        }

        if (MapBeanUtils.containsValue(map, "isDataCenter")) {
            // This flag goes through MapBeanUtils.getBoolean, not through the "1" comparison used
            // for activation above.
            user.setIsDataCenter(MapBeanUtils.getBoolean(map, "isDataCenter"));
        }

        if (MapBeanUtils.containsValue(map, "genderName")) {
            user.setGenderName(MapBeanUtils.getString(map, "genderName"));
        }

        if (MapBeanUtils.containsValue(map, "genderId")) {
            user.setGenderId(MapBeanUtils.getString(map, "genderId"));
        }

        return user;
    }

    /**
     * Export column with sort 8; formatting, including what a null authDate yields, is left to
     * DateUtils.getSysDateTimeString.
     */
    @ExcelField(title = "授权日期", align = 2, sort = 8)
    public String getAuthDateStr() {
        return DateUtils.getSysDateTimeString(this.authDate);
    }

    @ExcelField(title = "权限有效期", align = 2, sort = 9)
    public String getAuthExpiryDateStr() {
        // A null expiry is shown as the label for long-term validity instead of being passed to
        // the formatter, so only a set date is formatted.
        return this.authExpiryDate == null ? "长期有效" : DateUtils.getSysDateTimeString(this.authExpiryDate);
    }

    @ExcelField(title = "账号状态", align = 2, sort = 6)
    public String getStateValue() {
        // Maps the three known state codes to their display labels for normal, frozen and written
        // off. Because equals is called on the constant, a null or unknown state yields an empty
        // string rather than an exception.
        return "NORMAL".equals(this.state) ? "正常" : "FREEZE".equals(this.state) ? "冻结" : "WRITTENOFF".equals(this.state) ? "注销" : "";
    }

    @ExcelField(title = "是否来源数据中心", align = 2, sort = 6)
    public String getDataCenter() {
        // Unboxes isDataCenter, so the field must be non-null when this runs. True is shown as the
        // synced label and false as the custom label.
        return this.isDataCenter ? "同步" : "自定义";
    }

    /**
     * Overrides the base accessor so the id is kept in this class's own field.
     */
    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Plain setter: it does not refresh userId or userName from the new user.
     */
    public void setUser(final User user) {
        this.user = user;
    }

    public User getUser() {
        return this.user;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setIdentityTypeId(final String identityTypeId) {
        this.identityTypeId = identityTypeId;
    }

    public String getIdentityTypeId() {
        return this.identityTypeId;
    }

    public void setIdentityTypeName(final String identityTypeName) {
        this.identityTypeName = identityTypeName;
    }

    public String getIdentityTypeName() {
        return this.identityTypeName;
    }

    public void setGenderId(final String genderId) {
        this.genderId = genderId;
    }

    public String getGenderId() {
        return this.genderId;
    }

    public void setGenderName(final String genderName) {
        this.genderName = genderName;
    }

    public String getGenderName() {
        return this.genderName;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return this.organizationId;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    /**
     * Takes a Boolean, so null is accepted and replaces the default of true.
     */
    public void setActivation(final Boolean activation) {
        this.activation = activation;
    }

    public Boolean getActivation() {
        return this.activation;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public Boolean getIsDataCenter() {
        return this.isDataCenter;
    }

    /**
     * getDataCenter unboxes this field, so a null set here makes that getter throw
     * NullPointerException.
     */
    public void setIsDataCenter(final Boolean isDataCenter) {
        this.isDataCenter = isDataCenter;
    }

    public Date getAuthDate() {
        return this.authDate;
    }

    public void setAuthDate(final Date authDate) {
        this.authDate = authDate;
    }

    public Date getAuthExpiryDate() {
        return this.authExpiryDate;
    }

    /**
     * Leaving this null makes getAuthExpiryDateStr report long-term validity instead of a date.
     */
    public void setAuthExpiryDate(final Date authExpiryDate) {
        this.authExpiryDate = authExpiryDate;
    }
}
