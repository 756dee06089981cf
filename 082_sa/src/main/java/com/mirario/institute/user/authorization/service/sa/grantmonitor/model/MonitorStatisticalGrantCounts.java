/*
 * Groups six totals for the grant monitor: process accounts and roles, each also split into
 * granted and ungranted. Unlike the other models here it has no convertFrom, so callers fill it
 * through the six-argument constructor or the setters. The class does no arithmetic across its
 * fields, so any relation, such as a total equalling granted plus ungranted, is left to whoever
 * fills it.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.model;

import java.io.Serializable;

public class MonitorStatisticalGrantCounts implements Serializable{
    /**
     * Fixed serial version; altering it breaks deserialization of instances written under the old
     * value.
     */
    private static final long serialVersionUID = -23736354954353373L;

    /**
     * 过程账号总数
     */
    private Integer accountCount;

    /**
     * 已授权账号总数
     */
    private Integer grantedAccountCount;

    /**
     * 未授权账号总数
     */
    private Integer unGrantedAccountCount;

    /**
     * 角色总数
     */
    private Integer roleCount;

    /**
     * 已授权角色总数
     */
    private Integer grantedRoleCount;

    /**
     * 未授权角色总数
     */
    private Integer unGrantedRoleCount;

    @Override
    public String toString() {
        // Prints the six counts in field order, and any count never set shows as null.
        return "MonitorStatisticalGrantCounts(accountCount="+this.getAccountCount()+", grantedAccountCount="+this.getGrantedAccountCount()+", unGrantedAccountCount="+this.getUnGrantedAccountCount()+", roleCount="+this.getRoleCount()+", grantedRoleCount="+this.getGrantedRoleCount()+", unGrantedRoleCount="+this.getUnGrantedRoleCount()+")";
    }

    public MonitorStatisticalGrantCounts() {
    }

    /**
     * Order is the account total, granted and ungranted, then the role total, granted and
     * ungranted. All six are Integers, so a swapped argument compiles and goes unnoticed.
     */
    public MonitorStatisticalGrantCounts(Integer accountCount, Integer grantedAccountCount,
                                         Integer unGrantedAccountCount, Integer roleCount,
                                         Integer grantedRoleCount, Integer unGrantedRoleCount) {
        this.accountCount = accountCount;
        this.grantedAccountCount = grantedAccountCount;
        this.unGrantedAccountCount = unGrantedAccountCount;
        this.roleCount = roleCount;
        this.grantedRoleCount = grantedRoleCount;
        this.unGrantedRoleCount = unGrantedRoleCount;
    }

    public void setAccountCount(Integer accountCount) {
        this.accountCount = accountCount;
    }

    public Integer getAccountCount() {
        return this.accountCount;
    }

    public void setGrantedAccountCount(Integer grantedAccountCount) {
        this.grantedAccountCount = grantedAccountCount;
    }

    public Integer getGrantedAccountCount() {
        return this.grantedAccountCount;
    }

    /**
     * Accepts any value, including null or a negative number; no bound is checked.
     */
    public void setUnGrantedAccountCount(Integer unGrantedAccountCount) {
        this.unGrantedAccountCount = unGrantedAccountCount;
    }

    public Integer getUnGrantedAccountCount() {
        return this.unGrantedAccountCount;
    }

    public void setRoleCount(Integer roleCount) {
        this.roleCount = roleCount;
    }

    public Integer getRoleCount() {
        return this.roleCount;
    }

    public void setGrantedRoleCount(Integer grantedRoleCount) {
        this.grantedRoleCount = grantedRoleCount;
    }

    public Integer getGrantedRoleCount() {
        return this.grantedRoleCount;
    }

    public void setUnGrantedRoleCount(Integer unGrantedRoleCount) {
        this.unGrantedRoleCount = unGrantedRoleCount;
    }

    /**
     * Like the other getters, returns null for a count never set, which callers summing counts
     * must handle.
     */
    public Integer getUnGrantedRoleCount() {
        return this.unGrantedRoleCount;
    }
}
