/*
 * Gathers the data returned by appeal operations: step and message, the appeal state, result and
 * audit reason, a nonce, a user id and two Boolean flags. Each field has a plain getter and
 * setter, and none of them checks or derives anything. The response therefore reflects exactly
 * what the caller set.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealResponseData implements IApiResponseData {

    private static final long serialVersionUID = 3947146536713909130L;

    /**
     * This is a primitive and defaults to 0 when unset, unlike the Boolean flags below, which
     * default to null.
     */
    private int step;
    private String message;
    private String accountAppealState;
    private String accountAppealResult;
    private String accountAppealAuditReason;
    private String nonce;
    /**
     * This is a boxed Boolean, so the flag has three states: true, false, or null when never set.
     * Unboxing a null value into a boolean throws NullPointerException.
     */
    private Boolean skipSendContentEnabled;
    private String userId;
    /**
     * Also a boxed Boolean, so the same null case applies here as for skipSendContentEnabled.
     */
    private Boolean needUploadMaterialOther;
    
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

    public String getAccountAppealState() {
		return accountAppealState;
	}

	public void setAccountAppealState(final String accountAppealState) {
		this.accountAppealState = accountAppealState;
	}

	public String getAccountAppealResult() {
		return accountAppealResult;
	}

	public void setAccountAppealResult(final String accountAppealResult) {
		this.accountAppealResult = accountAppealResult;
	}

	public String getAccountAppealAuditReason() {
		return accountAppealAuditReason;
	}

	public void setAccountAppealAuditReason(final String accountAppealAuditReason) {
		this.accountAppealAuditReason = accountAppealAuditReason;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(final String nonce) {
		this.nonce = nonce;
	}

	public Boolean getSkipSendContentEnabled() {
		return skipSendContentEnabled;
	}

	public void setSkipSendContentEnabled(final Boolean skipSendContentEnabled) {
		this.skipSendContentEnabled = skipSendContentEnabled;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

    public void setNeedUploadMaterialOther(final Boolean needUploadMaterialOther) {
        this.needUploadMaterialOther = needUploadMaterialOther;
    }

    public Boolean getNeedUploadMaterialOther() {
	    return needUploadMaterialOther;
    }

}
