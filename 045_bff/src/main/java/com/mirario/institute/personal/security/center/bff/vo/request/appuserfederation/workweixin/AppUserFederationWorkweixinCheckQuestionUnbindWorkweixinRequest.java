/*
 * Uses the same three-property layout as the question check request: nonce, question and answer,
 * each set and read on its own with no validation.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class AppUserFederationWorkweixinCheckQuestionUnbindWorkweixinRequest implements IApiRequest {

    private static final long serialVersionUID = -7008723342400424450L;

    /**
      * 加密数据
    */
    private String nonce;

    /**
      * 问题
    */
    private String question;
    /**
     * Answer to the question field; the two are linked only by whoever fills this object.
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
     * Replaces any earlier answer; the value is not trimmed or compared with anything.
     */
    public void setAnswer(final String answer) {
        this.answer = answer;
    }
    public String getAnswer() {
        return this.answer;
    }
}
