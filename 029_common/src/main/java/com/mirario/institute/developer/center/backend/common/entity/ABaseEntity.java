/*
 * Mapped superclass that gives each subclass entity the same key and audit columns; its fields
 * become columns in every subclass's table, and no table exists for this class itself. It only
 * holds and exposes values, so whatever fills company, deleted flag, accounts and times does so
 * from outside.
 */
package com.mirario.institute.developer.center.backend.common.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 实体基类：主键、公司、删除标记及增改删的账号与时间
 */
@MappedSuperclass
public abstract class ABaseEntity implements Serializable {

    private static final long serialVersionUID = -3323396390791787614L;

    /**
     * String primary key of at most 64 characters; no generator is declared, so the ID must be set
     * before the entity is persisted.
     */
    @Id
    @Column(name = "ID", length = 64)
    private String id;

    @Column(name = "COMPANY_ID")
    private String companyId;

    /**
     * Boxed Boolean, so a row may hold null as well as true or false; callers that test it need a
     * null check.
     */
    @Column(name = "DELETED")
    private Boolean deleted;

    /**
     * Adding, editing and deleting each record an account and a time in a pair of columns.
     */
    @Column(name = "ADD_ACCOUNT")
    private String addAccount;

    @Column(name = "ADD_TIME")
    private Date addTime;

    @Column(name = "EDIT_ACCOUNT")
    private String editAccount;

    @Column(name = "EDIT_TIME")
    private Date editTime;

    @Column(name = "DELETE_ACCOUNT")
    private String deleteAccount;

    @Column(name = "DELETE_TIME")
    private Date deleteTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public String getDeleteAccount() {
        return deleteAccount;
    }

    public void setDeleteAccount(String deleteAccount) {
        this.deleteAccount = deleteAccount;
    }

    public Date getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Date deleteTime) {
        this.deleteTime = deleteTime;
    }

}
