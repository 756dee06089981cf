/*
 * Reports an appeal's progress as a step number, a message, and state and result strings. Every
 * field is a plain value written and read through accessors with no checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealProgressResponseData implements IApiResponseData {

    private static final long serialVersionUID = -6552851992697058050L;

    private int step;
    private String message;
    /**
     * State and result are free-form strings here, so any value a caller sets, null included, is
     * passed on unchanged.
     */
    private String accountAppealState;
    private String accountAppealResult;
    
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
}
