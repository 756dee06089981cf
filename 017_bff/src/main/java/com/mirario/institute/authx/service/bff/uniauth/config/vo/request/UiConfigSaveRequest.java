package com.mirario.institute.authx.service.bff.uniauth.config.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

public class UiConfigSaveRequest implements IApiRequest {

  /**
   * Java serialization uses this number to match the class with its serialized form, so changing
   * it makes streams written before the change unreadable.
   */
  private static final long serialVersionUID = 3042183941314332263L;

  /**
   * URL fields are plain strings, so a relative path, a full URL and a malformed value are all
   * stored alike, and nothing here resolves them.
   */
  private String activationUrl;
  private String forgetPasswordUrl;
  private String activationManualUrl;
  private String forgetPasswordManualUrl;
  private String federationManualUrl;
  /**
   * Login and logout redirect targets are separate fields, so setting one leaves the other as it
   * was.
   */
  private String loginDefaultRedirectUrl;
  private String logoutDefaultRedirectUrl;
  /**
   * themeColor is free text; a value such as #336699 or blue is kept as given, with no format
   * check.
   */
  private String themeColor;
  private String noticeMsg;
  private String siteTitle;
  private String faviconUrl;
  private String logoImgUrl;
  /**
   * Mobile variants are independent fields, and no method here fills a null logoImgMobileUrl from
   * logoImgUrl.
   */
  private String logoImgMobileUrl;
  private String bgImgUrl;
  private String bgImgMobileUrl;
  private String copyrightMsg;
  private String copyrightMobileMsg;
  private String iconImgUrl;
  private String superappName;
  private String superappDownloadUrl;
  private String cdnUrl;
  private String baiduSiteId;

  /**
   * Getters return the stored references in field order, and each yields null until its setter
   * runs.
   */
  public String getActivationUrl() {
    return activationUrl;
  }

  public String getForgetPasswordUrl() {
    return forgetPasswordUrl;
  }

  public String getActivationManualUrl() {
    return activationManualUrl;
  }

  public String getForgetPasswordManualUrl() {
    return forgetPasswordManualUrl;
  }

  public String getFederationManualUrl() {
    return federationManualUrl;
  }

  public String getLoginDefaultRedirectUrl() {
    return loginDefaultRedirectUrl;
  }

  public String getLogoutDefaultRedirectUrl() {
    return logoutDefaultRedirectUrl;
  }

  public String getThemeColor() {
    return themeColor;
  }

  public String getNoticeMsg() {
    return noticeMsg;
  }

  public String getSiteTitle() {
    return siteTitle;
  }

  public String getFaviconUrl() {
    return faviconUrl;
  }

  public String getLogoImgUrl() {
    return logoImgUrl;
  }

  public String getLogoImgMobileUrl() {
    return logoImgMobileUrl;
  }

  public String getBgImgUrl() {
    return bgImgUrl;
  }

  public String getBgImgMobileUrl() {
    return bgImgMobileUrl;
  }

  public String getCopyrightMsg() {
    return copyrightMsg;
  }

  public String getCopyrightMobileMsg() {
    return copyrightMobileMsg;
  }

  public String getIconImgUrl() {
    return iconImgUrl;
  }

  public String getSuperappName() {
    return superappName;
  }

  public String getSuperappDownloadUrl() {
    return superappDownloadUrl;
  }

  public String getCdnUrl() {
    return cdnUrl;
  }

  public String getBaiduSiteId() {
    return baiduSiteId;
  }

  /**
   * Setters assign unconditionally, so passing null clears a value set earlier, and the order of
   * calls does not matter because no setter reads another field.
   */
  public void setActivationUrl(String activationUrl) {
    this.activationUrl = activationUrl;
  }

  public void setForgetPasswordUrl(String forgetPasswordUrl) {
    this.forgetPasswordUrl = forgetPasswordUrl;
  }

  public void setActivationManualUrl(String activationManualUrl) {
    this.activationManualUrl = activationManualUrl;
  }

  public void setForgetPasswordManualUrl(String forgetPasswordManualUrl) {
    this.forgetPasswordManualUrl = forgetPasswordManualUrl;
  }

  public void setFederationManualUrl(String federationManualUrl) {
    this.federationManualUrl = federationManualUrl;
  }

  public void setLoginDefaultRedirectUrl(String loginDefaultRedirectUrl) {
    this.loginDefaultRedirectUrl = loginDefaultRedirectUrl;
  }

  public void setLogoutDefaultRedirectUrl(String logoutDefaultRedirectUrl) {
    this.logoutDefaultRedirectUrl = logoutDefaultRedirectUrl;
  }

  public void setThemeColor(String themeColor) {
    this.themeColor = themeColor;
  }

  public void setNoticeMsg(String noticeMsg) {
    this.noticeMsg = noticeMsg;
  }

  public void setSiteTitle(String siteTitle) {
    this.siteTitle = siteTitle;
  }

  public void setFaviconUrl(String faviconUrl) {
    this.faviconUrl = faviconUrl;
  }

  public void setLogoImgUrl(String logoImgUrl) {
    this.logoImgUrl = logoImgUrl;
  }

  public void setLogoImgMobileUrl(String logoImgMobileUrl) {
    this.logoImgMobileUrl = logoImgMobileUrl;
  }

  public void setBgImgUrl(String bgImgUrl) {
    this.bgImgUrl = bgImgUrl;
  }

  public void setBgImgMobileUrl(String bgImgMobileUrl) {
    this.bgImgMobileUrl = bgImgMobileUrl;
  }

  public void setCopyrightMsg(String copyrightMsg) {
    this.copyrightMsg = copyrightMsg;
  }

  public void setCopyrightMobileMsg(String copyrightMobileMsg) {
    this.copyrightMobileMsg = copyrightMobileMsg;
  }

  public void setIconImgUrl(String iconImgUrl) {
    this.iconImgUrl = iconImgUrl;
  }

  public void setSuperappName(String superappName) {
    this.superappName = superappName;
  }

  public void setSuperappDownloadUrl(String superappDownloadUrl) {
    this.superappDownloadUrl = superappDownloadUrl;
  }

  public void setCdnUrl(String cdnUrl) {
    this.cdnUrl = cdnUrl;
  }

  public void setBaiduSiteId(String baiduSiteId) {
    this.baiduSiteId = baiduSiteId;
  }
}
