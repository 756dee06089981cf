/*
 * Extends the DevApplication entity with display fields filled in alongside it: system, operator,
 * developer and organization names, an ability count and the abilities attached to the
 * application. Each setter only assigns its field and each getter returns it, so nothing keeps
 * abilityCount in step with the size of appAbilities; code that builds the model must set both.
 * All added fields are reference types and stay null until set.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;

import java.util.List;

/**
 * The model class for dev.sa.developmentt.DevApplication
 */
public class DevApplicationModel extends DevApplication {

    /**
     * Declared separately from the parent's, so this subclass keeps its own stable serialized
     * form.
     */
    private static final long serialVersionUID = -2534560322110719173L;

    private String systemName;
    private String operatorAccountName;
    private String operatorName;
    private String developerAccountName;
    private String developerName;
    /**
     * Integer wrapper, so an unset count reads as null rather than 0; callers that unbox it must
     * check for null first.
     */
    private Integer abilityCount;
    private String organizationName;
    /**
     * Holds the DevAbility entities themselves; the setter stores the given list reference without
     * copying it.
     */
    private List<DevAbility> appAbilities;

    public void setSystemName(final String systemName) {
        this.systemName = systemName;
    }

    public void setOperatorAccountName(final String operatorAccountName) {
        this.operatorAccountName = operatorAccountName;
    }

    public void setOperatorName(final String operatorName) {
        this.operatorName = operatorName;
    }

    public void setDeveloperAccountName(final String developerAccountName) {
        this.developerAccountName = developerAccountName;
    }

    public void setDeveloperName(final String developerName) {
        this.developerName = developerName;
    }
    public void setAbilityCount(final Integer abilityCount) {
        this.abilityCount = abilityCount;
    }
    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }
    public void setAppAbilities(final List<DevAbility> appAbilities) {
        this.appAbilities = appAbilities;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getOperatorAccountName() {
        return operatorAccountName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getDeveloperAccountName() {
        return developerAccountName;
    }

    public String getDeveloperName() {
        return developerName;
    }
    public Integer getAbilityCount() {
        return abilityCount;
    }
    public String getOrganizationName() {
        return organizationName;
    }

    public List<DevAbility> getAppAbilities() {
        return appAbilities;
    }

}
