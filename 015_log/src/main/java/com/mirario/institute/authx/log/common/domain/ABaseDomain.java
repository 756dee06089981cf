/*
 * Mapped superclass whose columns every log entity inherits, with no table of its own. The id is a
 * string of at most 64 characters and is not generated by JPA. Fields use wrapper types so that
 * null can mean unset, and BaseJpaRepository's insert, update and remove fill a field only while
 * it is null.
 */
package com.mirario.institute.authx.log.common.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 日志实体基类：主键、删除标记及新增、修改的账号与时间
 */
@MappedSuperclass
public abstract class ABaseDomain implements Serializable {

    private static final long serialVersionUID = 2709129573823101523L;

    @Id
    @Column(name = "ID", length = 64)
    private String id;

    /**
     * Soft-delete flag: insert defaults it to FALSE, and remove sets it to TRUE only while it is
     * still null.
     */
    @Column(name = "DELETED")
    private Boolean deleted;

    @Column(name = "ADD_ACCOUNT")
    private String addAccount;

    @Column(name = "ADD_TIME")
    private Date addTime;

    @Column(name = "EDIT_ACCOUNT")
    private String editAccount;

    @Column(name = "EDIT_TIME")
    private Date editTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getAddAccount() {
        return addAccount;
    }

    public void setAddAccount(String addAccount) {
        this.addAccount = addAccount;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getEditAccount() {
        return editAccount;
    }

    public void setEditAccount(String editAccount) {
        this.editAccount = editAccount;
    }

    public Date getEditTime() {
        return editTime;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }

}
