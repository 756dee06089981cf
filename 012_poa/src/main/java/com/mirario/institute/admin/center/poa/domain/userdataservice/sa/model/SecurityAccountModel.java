/*
 * Holds one security account as a serializable bean. Lombok generates getters, setters and
 * toString. The nested identity type, organization and dictionary objects can be set but have no
 * getters of their own. Instead, flattened getters expose their id, code and name. Identity type
 * and organization getters prefer a non-empty flat field, fall back to the nested object, and
 * return null when both are absent. Dictionary-backed getters return "" when the object is null.
 */
package com.mirario.institute.admin.center.poa.domain.userdataservice.sa.model;

import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.entity.Dictionary;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.entity.IdentityType;
import com.mirario.institute.admin.center.poa.domain.userdataservice.sa.entity.Organization;

import java.io.Serializable;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("Duplicates")
@Getter
@Setter
@ToString
public class SecurityAccountModel implements Serializable {

    /**
     * The fixed value keeps the serialized form stable. Changing it makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -6757337953112253214L;

    private Boolean activation;
    private String state;
    private Date accountExpiryDate;
    private String id;
    private String accountName;
    private String password;
    /**
     * No getter is generated, so any getter-based reader, including Lombok's toString, sees only
     * the flattened identity type fields below and not the nested object.
     */
    @Getter(AccessLevel.NONE)
    private IdentityType identityType;
    @Getter(AccessLevel.NONE)
    private Organization organization;
    private String userId;
    private String uid;
    private String name;
    private String fullNameSpelling;
    private String nameSpelling;
    @Getter(AccessLevel.NONE)
    private Dictionary certificateType;
    private String certificateNumber;
    @Getter(AccessLevel.NONE)
    private Dictionary gender;
    @Getter(AccessLevel.NONE)
    private Dictionary nation;
    @Getter(AccessLevel.NONE)
    private Dictionary country;
    @Getter(AccessLevel.NONE)
    private Dictionary address;
    private String phoneNumber;
    private String email;
    private String imageUrl;
    /**
     * These flat fields can be set directly. When non-empty, they override the matching values of
     * the nested identity type or organization.
     */
    private String identityTypeId;
    private String identityTypeCode;
    private String identityTypeName;
    private String organizationId;
    private String organizationCode;
    private String organizationName;

    /**
     * Lombok skips its own getter because this method exists. For example, with identityTypeId ""
     * and an identityType whose id is "7", the result is "7". With identityTypeId "3", the result
     * is "3" whatever the nested object holds.
     */
    public String getIdentityTypeId() {
        if (StringUtils.isNotEmpty(identityTypeId)) {
            return identityTypeId;
        }
        if (identityType != null) {
            return identityType.getId();
        }
        // Null, not "", when neither source is present. This differs from the dictionary getters
        // further down.
        return null;
    }

    public String getIdentityTypeCode() {
        if (StringUtils.isNotEmpty(identityTypeCode)) {
            return identityTypeCode;
        }
        if (identityType != null) {
            return identityType.getCode();
        }
        return null;
    }

    public String getIdentityTypeName() {
        if (StringUtils.isNotEmpty(identityTypeName)) {
            return identityTypeName;
        }
        if (identityType != null) {
            return identityType.getName();
        }
        return null;
    }

    /**
     * The same precedence applies as for identity type: a non-empty organizationId wins, otherwise
     * the nested organization's id is used.
     */
    public String getOrganizationId() {
        if (StringUtils.isNotEmpty(organizationId)) {
            return organizationId;
        }
        if (organization != null) {
            return organization.getId();
        }
        return null;
    }

    public String getOrganizationCode() {
        if (StringUtils.isNotEmpty(organizationCode)) {
            return organizationCode;
        }
        if (organization != null) {
            return organization.getCode();
        }
        return null;
    }

    public String getOrganizationName() {
        if (StringUtils.isNotEmpty(organizationName)) {
            return organizationName;
        }
        if (organization != null) {
            return organization.getName();
        }
        return null;
    }

    /**
     * Only a missing dictionary yields "". If certificateType exists but its id is null, null is
     * returned.
     */
    public String getCertificateTypeId() {
        if (certificateType == null) {
            return "";
        }
        return certificateType.getId();
    }

    public String getCertificateTypeCode() {
        if (certificateType == null) {
            return "";
        }
        return certificateType.getCode();
    }

    public String getCertificateTypeName() {
        if (certificateType == null) {
            return "";
        }
        return certificateType.getName();
    }

    /**
     * The gender, nation, country and address getters follow the same rule: "" for a null
     * dictionary, otherwise the dictionary's own value as stored.
     */
    public String getGenderId() {
        if (gender == null) {
            return "";
        }
        return gender.getId();
    }

    public String getGenderCode() {
        if (gender == null) {
            return "";
        }
        return gender.getCode();
    }

    public String getGenderName() {
        if (gender == null) {
            return "";
        }
        return gender.getName();
    }

    public String getNationId() {
        if (nation == null) {
            return "";
        }
        return nation.getId();
    }

    public String getNationCode() {
        if (nation == null) {
            return "";
        }
        return nation.getCode();
    }

    public String getNationName() {
        if (nation == null) {
            return "";
        }
        return nation.getName();
    }

    public String getCountryId() {
        if (country == null) {
            return "";
        }
        return country.getId();
    }

    public String getCountryCode() {
        if (country == null) {
            return "";
        }
        return country.getCode();
    }

    public String getCountryName() {
        if (country == null) {
            return "";
        }
        return country.getName();
    }

    /**
     * The address is modelled as a dictionary entry, so only its id, code and name are exposed,
     * not free text.
     */
    public String getAddressId() {
        if (address == null) {
            return "";
        }
        return address.getId();
    }

    public String getAddressCode() {
        if (address == null) {
            return "";
        }
        return address.getCode();
    }

    /**
     * Reads the dictionary entry's name, which may still be null even when address itself is set.
     */
    public String getAddressName() {
        if (address == null) {
            return "";
        }
        return address.getName();
    }
}
