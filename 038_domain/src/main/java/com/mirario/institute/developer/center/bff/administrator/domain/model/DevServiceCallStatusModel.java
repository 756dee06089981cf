/*
 * Holds summary apply and call statistics for scopes and interfaces as counts plus names. It
 * extends ABaseEntity and is serializable, so the whole summary can be passed as one value.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.io.Serializable;

public class DevServiceCallStatusModel extends ABaseEntity implements Serializable {
    private static final long serialVersionUID = -6306851301137080766L;
    /**
     * Every count is a primitive int, so an unset count reads 0 and cannot be told apart from a
     * real zero. Each count is capped at Integer.MAX_VALUE (2,147,483,647), so callers that add up
     * larger totals must check them before setting.
     */
    private int scopeApplyCount;
    private String applyMostScope;
    private int notApplyScopeCount;
    private int scopeCallCount ;
    /**
     * scopeName and interfaceName each hold a single name, so one instance names at most one scope
     * and one interface.
     */
    private String scopeName;
    /**
     * Zombie counts are stored as given and nothing checks them against the call counts. For
     * example, scopeZombieCount 5 with scopeCallCount 3 is accepted.
     */
    private int scopeZombieCount ;
    private int interfaceCallCount;
    private String interfaceName;
    private int interfaceZombieCount;

    public int getScopeApplyCount() {
        return scopeApplyCount;
    }

    public String getApplyMostScope() {
        return applyMostScope;
    }

    public int getNotApplyScopeCount() {
        return notApplyScopeCount;
    }

    public int getScopeCallCount() {
        return scopeCallCount;
    }

    public String getScopeName() {
        return scopeName;
    }

    public int getScopeZombieCount() {
        return scopeZombieCount;
    }

    public int getInterfaceCallCount() {
        return interfaceCallCount;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public int getInterfaceZombieCount() {
        return interfaceZombieCount;
    }

    /**
     * Each setter assigns its value directly with no range check, so a negative value such as -1
     * is stored as it is.
     */
    public void setScopeApplyCount(final int scopeApplyCount) {
        this.scopeApplyCount = scopeApplyCount;
    }

    public void setApplyMostScope(final String applyMostScope) {
        this.applyMostScope = applyMostScope;
    }

    public void setNotApplyScopeCount(final int notApplyScopeCount) {
        this.notApplyScopeCount = notApplyScopeCount;
    }

    public void setScopeCallCount(final int scopeCallCount) {
        this.scopeCallCount = scopeCallCount;
    }

    public void setScopeName(final String scopeName) {
        this.scopeName = scopeName;
    }

    public void setScopeZombieCount(final int scopeZombieCount) {
        this.scopeZombieCount = scopeZombieCount;
    }

    public void setInterfaceCallCount(final int interfaceCallCount) {
        this.interfaceCallCount = interfaceCallCount;
    }

    public void setInterfaceName(final String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setInterfaceZombieCount(final int interfaceZombieCount) {
        this.interfaceZombieCount = interfaceZombieCount;
    }
}
