/*
 * Carries a developer account delay application as six plain string fields. They are filled
 * through the no-argument constructor and setters and read back through getters, and nothing here
 * checks or parses any value.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

public class DevAccountDelayRequest {
    private String developerAccount;
    private String applicationName;
    private String applyJobNumber;
    /**
     * Times are held as raw strings, so their format is left to whoever fills and reads them,
     * because this class never parses them.
     */
    private String applyTime;
    private String delayTime;
    private String applyReason;

    /**
     * The empty constructor lets frameworks create the object first and then fill it through the
     * setters.
     */
    public DevAccountDelayRequest() {
    }

    public String getDeveloperAccount() {
        return this.developerAccount;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public String getApplyJobNumber() {
        return this.applyJobNumber;
    }

    public String getApplyTime() {
        return this.applyTime;
    }

    public String getDelayTime() {
        return this.delayTime;
    }

    public String getApplyReason() {
        return this.applyReason;
    }

    public void setDeveloperAccount(final String developerAccount) {
        this.developerAccount = developerAccount;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplyJobNumber(final String applyJobNumber) {
        this.applyJobNumber = applyJobNumber;
    }

    public void setApplyTime(final String applyTime) {
        this.applyTime = applyTime;
    }

    public void setDelayTime(final String delayTime) {
        this.delayTime = delayTime;
    }

    public void setApplyReason(final String applyReason) {
        this.applyReason = applyReason;
    }
}
