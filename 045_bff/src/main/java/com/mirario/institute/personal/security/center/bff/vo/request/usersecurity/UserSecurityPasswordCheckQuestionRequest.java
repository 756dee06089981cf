/*
 * Pairs a nonce with one security question and its answer for the password-based check; values
 * pass through the setters and getters untouched.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usersecurity;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

//密码方式校验密保
public class UserSecurityPasswordCheckQuestionRequest implements IApiRequest {
	private static final long serialVersionUID = 1160039956709310060L;

	// 会话串
    private String nonce;

    // 密保问题
    private String question;

    // 密保回答
    private String answer;

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setQuestion(final String question) {
        this.question = question;
    }

    public String getQuestion() {
        return this.question;
    }

    /**
     * The answer is stored apart from the question, so nothing here ensures the two belong
     * together or are non-null.
     */
    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return this.answer;
    }
}
