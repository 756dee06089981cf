/*
 * Carries the on/off choices of a login configuration save request as fourteen Boolean fields,
 * five for login methods and nine for federation providers, each with its own getter and setter.
 * Boolean wrappers can hold null as well as true and false, and a field never set stays null, so a
 * reader can tell an unset choice from an explicit false. No method combines or validates the
 * flags, so values come back exactly as they were set.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

public class LoginConfigSaveRequest implements IApiRequest {

  /**
   * SecurityStrategySaveRequest and UiConfigSaveRequest use the same number, but Java
   * serialization checks it only against the same class, so the shared value causes no clash
   * between them.
   */
  private static final long serialVersionUID = 3042183941314332263L;

  private Boolean loginIdcardEnabled;
  private Boolean loginMobileEnabled;
  private Boolean loginEmailEnabled;
  private Boolean loginSmsTokenEnabled;
  private Boolean loginQRCodeEnabled;
  /**
   * The first five federation names match the credential groups without Mobile in
   * FederationConfigSaveRequest, and the four Mobile flags match its Mobile groups; Wxminiapp has
   * no flag here.
   */
  private Boolean federationQQEnabled;
  private Boolean federationWechatEnabled;
  private Boolean federationEWechatEnabled;
  private Boolean federationAlipayEnabled;
  private Boolean federationDingTalkEnabled;
  private Boolean federationQQMobileEnabled;
  private Boolean federationWechatMobileEnabled;
  private Boolean federationAlipayMobileEnabled;
  private Boolean federationDingTalkMobileEnabled;

  /**
   * Getters return the wrapper itself, so a caller that unboxes it, as in if
   * (getLoginEmailEnabled()), throws NullPointerException when the flag was never set.
   */
  public Boolean getLoginIdcardEnabled() {
    return loginIdcardEnabled;
  }

  public Boolean getLoginMobileEnabled() {
    return loginMobileEnabled;
  }

  public Boolean getLoginEmailEnabled() {
    return loginEmailEnabled;
  }

  public Boolean getLoginSmsTokenEnabled() {
    return loginSmsTokenEnabled;
  }

  public Boolean getLoginQRCodeEnabled() {
    return loginQRCodeEnabled;
  }

  public Boolean getFederationQQEnabled() {
    return federationQQEnabled;
  }

  public Boolean getFederationWechatEnabled() {
    return federationWechatEnabled;
  }

  public Boolean getFederationEWechatEnabled() {
    return federationEWechatEnabled;
  }

  public Boolean getFederationAlipayEnabled() {
    return federationAlipayEnabled;
  }

  public Boolean getFederationDingTalkEnabled() {
    return federationDingTalkEnabled;
  }

  public Boolean getFederationQQMobileEnabled() {
    return federationQQMobileEnabled;
  }

  public Boolean getFederationWechatMobileEnabled() {
    return federationWechatMobileEnabled;
  }

  public Boolean getFederationAlipayMobileEnabled() {
    return federationAlipayMobileEnabled;
  }

  public Boolean getFederationDingTalkMobileEnabled() {
    return federationDingTalkMobileEnabled;
  }

  /**
   * Setters accept null, which puts a flag back to unset rather than to false.
   */
  public void setLoginIdcardEnabled(Boolean loginIdcardEnabled) {
    this.loginIdcardEnabled = loginIdcardEnabled;
  }

  public void setLoginMobileEnabled(Boolean loginMobileEnabled) {
    this.loginMobileEnabled = loginMobileEnabled;
  }

  public void setLoginEmailEnabled(Boolean loginEmailEnabled) {
    this.loginEmailEnabled = loginEmailEnabled;
  }

  public void setLoginSmsTokenEnabled(Boolean loginSmsTokenEnabled) {
    this.loginSmsTokenEnabled = loginSmsTokenEnabled;
  }

  public void setLoginQRCodeEnabled(Boolean loginQRCodeEnabled) {
    this.loginQRCodeEnabled = loginQRCodeEnabled;
  }

  /**
   * Each federation setter changes only its own flag and touches no credential field.
   */
  public void setFederationQQEnabled(Boolean federationQQEnabled) {
    this.federationQQEnabled = federationQQEnabled;
  }

  public void setFederationWechatEnabled(Boolean federationWechatEnabled) {
    this.federationWechatEnabled = federationWechatEnabled;
  }

  public void setFederationEWechatEnabled(Boolean federationEWechatEnabled) {
    this.federationEWechatEnabled = federationEWechatEnabled;
  }

  public void setFederationAlipayEnabled(Boolean federationAlipayEnabled) {
    this.federationAlipayEnabled = federationAlipayEnabled;
  }

  public void setFederationDingTalkEnabled(Boolean federationDingTalkEnabled) {
    this.federationDingTalkEnabled = federationDingTalkEnabled;
  }

  public void setFederationQQMobileEnabled(Boolean federationQQMobileEnabled) {
    this.federationQQMobileEnabled = federationQQMobileEnabled;
  }

  public void setFederationWechatMobileEnabled(Boolean federationWechatMobileEnabled) {
    this.federationWechatMobileEnabled = federationWechatMobileEnabled;
  }

  public void setFederationAlipayMobileEnabled(Boolean federationAlipayMobileEnabled) {
    this.federationAlipayMobileEnabled = federationAlipayMobileEnabled;
  }

  public void setFederationDingTalkMobileEnabled(Boolean federationDingTalkMobileEnabled) {
    this.federationDingTalkMobileEnabled = federationDingTalkMobileEnabled;
  }

}
