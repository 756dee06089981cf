/*
 * Holds a nonce together with a question and its answer as three mutable strings behind plain
 * accessors.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserInfoMonitorSafetyCertificateIdentityCheckQuestionRequest implements IApiRequest {
  private static final long serialVersionUID = 8660207099251085298L;

  private String nonce;

  /**
   * Question and answer are separate fields, and nothing links them, so either can be set without
   * the other.
   */
  private String question;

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

  public void setAnswer(final String answer) {
    this.answer = answer;
  }

  public String getAnswer() {
    return this.answer;
  }

}
