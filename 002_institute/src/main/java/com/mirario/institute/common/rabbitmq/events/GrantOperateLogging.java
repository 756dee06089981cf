/*
 * Message body describing one grant or revoke of a role or role group for an account, group, user
 * scope or label, with the operating account and time. The codes are plain strings whose intended
 * values are the public constants below, but nothing checks them. Fields are set once in the
 * constructor and read only through getters, so the object is read-only after creation.
 * Serializable with a fixed version id lets it be written with Java serialization.
 */
package com.mirario.institute.common.rabbitmq.events;

import java.io.Serializable;
import java.util.Date;

public class GrantOperateLogging implements Serializable {

    /**
     * Fixed version id keeps serialized messages readable across rebuilds only while the field set
     * stays compatible.
     */
    private static final long serialVersionUID = -520188781875109926L;

    //操作类型，授予
    public static final String OPERATE_TYPE_GRANT = "1";
    //操作类型，撤销
    public static final String OPERATE_TYPE_REVOKE = "2";

    //授权类型，手工
    public static final String GRANT_TYPE_USER = "1";
    //授权类型，赋权
    public static final String GRANT_TYPE_GRANT = "2";
    //授权类型，梳理
    public static final String GRANT_TYPE_MAN = "3";
    //用户对象类型，账号
    public static final String USER_TYPE_ACCOUNT = "Account";
    //用户对象类型，群组
    public static final String USER_TYPE_GROUP = "Group";
    //用户对象类型，用户范围
    public static final String USER_TYPE_USERSCOPE = "Userscope";
    //用户对象类型，标签
    public static final String USER_TYPE_LABEL = "Label";
    //角色对象类型，角色
    public static final String ROLE_TYPE_ROLE = "Role";
    //角色对象类型，角色群组
    public static final String ROLE_TYPE_ROLEGROUP = "Rolegroup";

    private String operateType;//操作类型
    private String grantType;//授权类型
    private String userType;//用户对象类型
    private String userPk;//用户主键
    private String roleType;//角色对象类型
    private String rolePk;//角色主键
    private String operateAccount;//操作账号
    private Date operateTime;//操作时间

    /**
     * Stores the eight values in declaration order without validation, so unknown codes or nulls
     * pass through, and the Date reference is kept as given.
     */
    public GrantOperateLogging(String operateType, String grantType, String userType, String userPk, String roleType, String rolePk, String operateAccount, Date operateTime) {

        this.operateType = operateType;

        this.grantType = grantType;

        this.userType = userType;

        this.userPk = userPk;

        this.roleType = roleType;

        this.rolePk = rolePk;

        this.operateAccount = operateAccount;

        this.operateTime = operateTime;
    }
    public String getOperateType() {

        return this.operateType;
    }

    public String getGrantType() {

        return this.grantType;
    }

    public String getUserType() {

        return this.userType;
    }

    public String getUserPk() {

        return this.userPk;
    }

    public String getRoleType() {

        return this.roleType;
    }

    public String getRolePk() {

        return this.rolePk;
    }

    public String getOperateAccount() {

        return this.operateAccount;
    }

    public Date getOperateTime() {

        return this.operateTime;
    }

    /**
     * Reads every field through its getter; null fields print as the word null, which suits
     * logging received messages.
     */
    public String toString() {

        return "GrantOperateLogging(operateType=" + getOperateType() + ", grantType=" + getGrantType() + ", userType=" + getUserType() + ", userPk=" + getUserPk() + ", roleType=" + getRoleType() + ", rolePk=" + getRolePk() + ", operateAccount=" + getOperateAccount() + ", operateTime=" + getOperateTime() + ")";
    }
}
