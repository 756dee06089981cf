/*
 * Bundles what a client needs to begin user activation: the usual nonce, step and message, plus
 * four configuration objects for activation mode, type, validation and security binding. It also
 * holds a list of question strings and a help-guide string. Every field is filled through its
 * setter and read back through its getter, with no checks in between. Any field a caller never
 * sets stays null, or 0 in the case of step.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationTypeConfig;
import com.mirario.institute.personal.security.center.bff.modal.ActivationValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;

import java.util.List;

public class ActiveUserInitActiveUserResponseData implements IApiResponseData {

    private static final long serialVersionUID = -8165327758872671054L;

    private String nonce;
    private int step;
    private String message;
    /**
     * The four config objects are stored by reference. Changes a caller makes to one of them after
     * setting it therefore show up in this response too.
     */
    private ActivationModeConfig activationModeConfig;
    private ActivationTypeConfig activationTypeConfig;
    private ActivationValidateConfig activationValidateConfig;
    private SecurityBindingValidateConfig securityBindingValidateConfig;
    /**
     * The caller's list is stored itself, not a copy. It may be null or empty, and nothing here
     * tells those two cases apart.
     */
    private List<String> questionList;
    /**
     * This is a plain string, unlike the four structured config objects above, so any format
     * inside it is left to the caller.
     */
    private String helpGuideConfig;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public int getStep() {
        return step;
    }

    public void setStep(final int step) {
        this.step = step;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public ActivationModeConfig getActivationModeConfig() {
        return activationModeConfig;
    }

    public void setActivationModeConfig(final ActivationModeConfig activationModeConfig) {
        this.activationModeConfig = activationModeConfig;
    }

    public ActivationTypeConfig getActivationTypeConfig() {
        return activationTypeConfig;
    }

    public void setActivationTypeConfig(final ActivationTypeConfig activationTypeConfig) {
        this.activationTypeConfig = activationTypeConfig;
    }

    public ActivationValidateConfig getActivationValidateConfig() {
        return activationValidateConfig;
    }

    public void setActivationValidateConfig(final ActivationValidateConfig activationValidateConfig) {
        this.activationValidateConfig = activationValidateConfig;
    }

    public SecurityBindingValidateConfig getSecurityBindingValidateConfig() {
        return securityBindingValidateConfig;
    }

    public void setSecurityBindingValidateConfig(final SecurityBindingValidateConfig securityBindingValidateConfig) {
        this.securityBindingValidateConfig = securityBindingValidateConfig;
    }

    public void setQuestionList(final List<String> questionList) {
        this.questionList = questionList;
    }

    public List<String> getQuestionList() {
        return questionList;
    }

    public void setHelpGuideConfig(final String helpGuideConfig) {
        this.helpGuideConfig = helpGuideConfig;
    }

    public String getHelpGuideConfig() {
        return helpGuideConfig;
    }

}
