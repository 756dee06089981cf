/*
 * Holds the values from one H5 authorization callback: agent type, agent id, the code (also the
 * CAS credential id through the superclass), the state and the requested service. Lombok generates
 * getters for every field and a setter only for account. The web flow sets the account once one is
 * chosen, and the handler reads it then.
 */
package com.mirario.institute.cas.site.h5.wpskimxz.authentication;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.authentication.CasServerCredential;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apereo.cas.authentication.BasicIdentifiableCredential;
import org.apereo.cas.authentication.principal.Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString(callSuper = true)
@Getter
public class WpsKimxzH5Credential extends BasicIdentifiableCredential implements CasServerCredential {

  private static final Logger log = LoggerFactory.getLogger(WpsKimxzH5Credential.class);

  private static final long serialVersionUID = -8701980598613107294L;

  private final String agentType;
  private final String agentId;

  /**
   * 授权码
   */
  private String code;
  /**
   * 用于保持请求和回调的状态
   */
  private String state;
  private Service service;
  @Setter
  private Account account;

  public WpsKimxzH5Credential(String agentType, String agentId, String code, String state, Service service) {
    super(code);
    this.agentType = agentType;
    this.agentId = agentId;
    this.code = code;
    this.state = state;
    this.service = service;
  }

}
