/*
 * Holds a nonce and two question-and-answer pairs for the mobile flow's reset check. question1
 * goes with question1Answer and question2 with question2Answer, and all five strings are set and
 * read independently through plain accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserSecurityMobileResetCheckQuestionRequest implements IApiRequest {

	private static final long serialVersionUID = 5693956115863513219L;

	private String nonce;

	/**
	 * Pairing is by name only: this class neither forbids the same question twice nor requires any
	 * pair to be filled, so null answers pass through.
	 */
	private String question1;

	private String question1Answer;

	private String question2;
	
	private String question2Answer;
	
	public void setNonce(String nonce) {
        this.nonce = nonce;
	}
	
	public String getNonce() {
        return this.nonce;
	}
	
	public void setQuestion1(String question1) {
        this.question1 = question1;
	}
	
	public String getQuestion1() {
        return this.question1;
	}

	public void setQuestion1Answer(String question1Answer) {
		this.question1Answer = question1Answer;
	}

	public String getQuestion1Answer() {
		return this.question1Answer;
	}

	public void setQuestion2(String question2) {
		this.question2 = question2;
	}

	public String getQuestion2() {
		return this.question2;
	}
	
	public void setQuestion2Answer(String question2Answer) {
		this.question2Answer = question2Answer;
	}

	public String getQuestion2Answer() {
		return this.question2Answer;
	}

}
