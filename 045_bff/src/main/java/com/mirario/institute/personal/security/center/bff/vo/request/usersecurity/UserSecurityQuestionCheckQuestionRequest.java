/*
 * Submits a nonce with one security question and its answer in the security-question flow, read
 * back through the getters.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密保方式校验密保问题
public class UserSecurityQuestionCheckQuestionRequest implements IApiRequest {
	private static final long serialVersionUID = 6875475283771222242L;

	// 会话串
    private String nonce;

    // 密保问题
    private String question;

    // 密保问题答案
    private String answer;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * Question and answer are set by separate calls, so a caller can leave one null; nothing here
     * enforces that both are present.
     */
    public void setQuestion(final String question) {
        this.question = question;
    }

    public String getQuestion() {
        return this.question;
    }

    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return this.answer;
    }
}
