/*
 * Holds the string values of a federation configuration save request in twenty-three private
 * fields, each read by its own getter and written by its own setter. The fields come in two
 * groups: twelve whose names carry QQ, Wechat, EWechat, Alipay and DingTalk, then eleven more made
 * of nine whose names carry Mobile plus the Wxminiapp pair. No method checks, trims or combines
 * values, so whatever string a caller sets, null included, is what a later getter returns. A field
 * never set reads back as null. No setter reads another field, so setters may be called in any
 * order.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

/**
 * Every getter and setter touches exactly one field, so adding a credential means adding the field
 * and both accessors, because nothing else in the class lists the fields.
 */
public class FederationConfigSaveRequest implements IApiRequest {

  /**
   * If instances go through Java serialization, it compares this number when reading a stream, so
   * changing it makes instances written under the old number unreadable.
   */
  private static final long serialVersionUID = -53838718041143649L;

  /**
   * First group, names without Mobile: each provider pairs an id field with a key or secret field,
   * except EWechat, which has a third field named agentid, and Alipay, which has an id plus a
   * private and a public key.
   */
  private String federationQQAppid;
  private String federationQQAppkey;
  private String federationWechatAppid;
  private String federationWechatSecret;
  private String federationEWechatCorpid;
  private String federationEWechatCorpsecret;
  private String federationEWechatAgentid;
  private String federationAlipayAppid;
  /**
   * Both Alipay keys are plain strings, and nothing here decodes them or checks their format, so a
   * malformed key passes through unchanged.
   */
  private String federationAlipayPrivatekey;
  private String federationAlipayPublickey;
  private String federationDingTalkAppid;
  private String federationDingTalkSecret;

  /**
   * Second group, names with Mobile: mirrors the first group for QQ, Wechat, Alipay and DingTalk
   * but has no EWechat entry, and it ends with the Wxminiapp id and secret pair.
   */
  private String federationQQMobileAppid;
  private String federationQQMobileAppkey;
  private String federationWechatMobileAppid;
  private String federationWechatMobileSecret;
  private String federationAlipayMobileAppid;
  private String federationAlipayMobilePrivatekey;
  private String federationAlipayMobilePublickey;
  private String federationDingTalkMobileAppid;
  private String federationDingTalkMobileSecret;
  private String federationWxminiappAppid;
  private String federationWxminiappSecret;

  /**
   * Getters are listed in field order and return the stored reference directly, so each returns
   * null until its setter has run with a non-null value.
   */
  public String getFederationQQAppid() {
    return federationQQAppid;
  }

  public String getFederationQQAppkey() {
    return federationQQAppkey;
  }

  public String getFederationWechatAppid() {
    return federationWechatAppid;
  }

  public String getFederationWechatSecret() {
    return federationWechatSecret;
  }

  public String getFederationEWechatCorpid() {
    return federationEWechatCorpid;
  }

  public String getFederationEWechatCorpsecret() {
    return federationEWechatCorpsecret;
  }

  public String getFederationEWechatAgentid() {
    return federationEWechatAgentid;
  }

  public String getFederationAlipayAppid() {
    return federationAlipayAppid;
  }

  public String getFederationAlipayPrivatekey() {
    return federationAlipayPrivatekey;
  }

  public String getFederationAlipayPublickey() {
    return federationAlipayPublickey;
  }

  public String getFederationDingTalkAppid() {
    return federationDingTalkAppid;
  }

  public String getFederationDingTalkSecret() {
    return federationDingTalkSecret;
  }

  public String getFederationQQMobileAppid() {
    return federationQQMobileAppid;
  }

  public String getFederationQQMobileAppkey() {
    return federationQQMobileAppkey;
  }

  public String getFederationWechatMobileAppid() {
    return federationWechatMobileAppid;
  }

  public String getFederationWechatMobileSecret() {
    return federationWechatMobileSecret;
  }

  public String getFederationAlipayMobileAppid() {
    return federationAlipayMobileAppid;
  }

  public String getFederationAlipayMobilePrivatekey() {
    return federationAlipayMobilePrivatekey;
  }

  public String getFederationAlipayMobilePublickey() {
    return federationAlipayMobilePublickey;
  }

  public String getFederationDingTalkMobileAppid() {
    return federationDingTalkMobileAppid;
  }

  public String getFederationDingTalkMobileSecret() {
    return federationDingTalkMobileSecret;
  }

  public String getFederationWxminiappAppid() {
    return federationWxminiappAppid;
  }

  public String getFederationWxminiappSecret() {
    return federationWxminiappSecret;
  }

  /**
   * Setters follow the same field order as the getters, and each overwrites its field
   * unconditionally, so passing null clears a value set earlier.
   */
  public void setFederationQQAppid(String federationQQAppid) {
    this.federationQQAppid = federationQQAppid;
  }

  public void setFederationQQAppkey(String federationQQAppkey) {
    this.federationQQAppkey = federationQQAppkey;
  }

  public void setFederationWechatAppid(String federationWechatAppid) {
    this.federationWechatAppid = federationWechatAppid;
  }

  public void setFederationWechatSecret(String federationWechatSecret) {
    this.federationWechatSecret = federationWechatSecret;
  }

  public void setFederationEWechatCorpid(String federationEWechatCorpid) {
    this.federationEWechatCorpid = federationEWechatCorpid;
  }

  public void setFederationEWechatCorpsecret(String federationEWechatCorpsecret) {
    this.federationEWechatCorpsecret = federationEWechatCorpsecret;
  }

  public void setFederationEWechatAgentid(String federationEWechatAgentid) {
    this.federationEWechatAgentid = federationEWechatAgentid;
  }

  public void setFederationAlipayAppid(String federationAlipayAppid) {
    this.federationAlipayAppid = federationAlipayAppid;
  }

  public void setFederationAlipayPrivatekey(String federationAlipayPrivatekey) {
    this.federationAlipayPrivatekey = federationAlipayPrivatekey;
  }

  public void setFederationAlipayPublickey(String federationAlipayPublickey) {
    this.federationAlipayPublickey = federationAlipayPublickey;
  }

  public void setFederationDingTalkAppid(String federationDingTalkAppid) {
    this.federationDingTalkAppid = federationDingTalkAppid;
  }

  public void setFederationDingTalkSecret(String federationDingTalkSecret) {
    this.federationDingTalkSecret = federationDingTalkSecret;
  }

  /**
   * Mobile setters are separate from the ones above; setting federationQQAppid, for example,
   * leaves federationQQMobileAppid as it was.
   */
  public void setFederationQQMobileAppid(String federationQQMobileAppid) {
    this.federationQQMobileAppid = federationQQMobileAppid;
  }

  public void setFederationQQMobileAppkey(String federationQQMobileAppkey) {
    this.federationQQMobileAppkey = federationQQMobileAppkey;
  }

  public void setFederationWechatMobileAppid(String federationWechatMobileAppid) {
    this.federationWechatMobileAppid = federationWechatMobileAppid;
  }

  public void setFederationWechatMobileSecret(String federationWechatMobileSecret) {
    this.federationWechatMobileSecret = federationWechatMobileSecret;
  }

  public void setFederationAlipayMobileAppid(String federationAlipayMobileAppid) {
    this.federationAlipayMobileAppid = federationAlipayMobileAppid;
  }

  public void setFederationAlipayMobilePrivatekey(String federationAlipayMobilePrivatekey) {
    this.federationAlipayMobilePrivatekey = federationAlipayMobilePrivatekey;
  }

  public void setFederationAlipayMobilePublickey(String federationAlipayMobilePublickey) {
    this.federationAlipayMobilePublickey = federationAlipayMobilePublickey;
  }

  public void setFederationDingTalkMobileAppid(String federationDingTalkMobileAppid) {
    this.federationDingTalkMobileAppid = federationDingTalkMobileAppid;
  }

  public void setFederationDingTalkMobileSecret(String federationDingTalkMobileSecret) {
    this.federationDingTalkMobileSecret = federationDingTalkMobileSecret;
  }

  /**
   * The last two setters fill the Wxminiapp pair, which only the second group has.
   */
  public void setFederationWxminiappAppid(String federationWxminiappAppid) {
    this.federationWxminiappAppid = federationWxminiappAppid;
  }

  public void setFederationWxminiappSecret(String federationWxminiappSecret) {
    this.federationWxminiappSecret = federationWxminiappSecret;
  }

}
