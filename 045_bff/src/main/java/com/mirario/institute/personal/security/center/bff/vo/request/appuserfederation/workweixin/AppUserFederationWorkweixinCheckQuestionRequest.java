/*
 * Groups a nonce, a question and its answer as three independent string properties. Nothing in
 * this class ties the answer to the question, so a caller must set both for them to mean anything
 * together.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinCheckQuestionRequest implements IApiRequest {

    private static final long serialVersionUID = 4543022412965815317L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 问题
    */
    private String question;
    /**
     * Answer paired with the question above; it has no default, so it stays null until its setter
     * is called.
     */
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
     * Stores the answer exactly as given, with case, spacing and emptiness unchanged.
     */
    public void setAnswer(final String answer) {
        this.answer = answer;
    }
    public String getAnswer() {
        return this.answer;
    }
}
