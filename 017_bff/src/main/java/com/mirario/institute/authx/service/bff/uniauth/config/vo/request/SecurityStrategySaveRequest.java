/*
 * Carries twelve int settings for a security strategy save request, arranged in four groups, fail,
 * name, session and ip, each with a capacity, a window size and a timeout. The names give the
 * window and timeout in seconds, but no method here converts, bounds or cross-checks the numbers.
 * Getters and setters are interleaved field by field, and each one simply reads or overwrites one
 * value.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

public class SecurityStrategySaveRequest implements IApiRequest {

  /**
   * Java serialization compares this number for this class, so altering it breaks reading any
   * stream written before the change.
   */
  private static final long serialVersionUID = 3042183941314332263L;

  /**
   * int fields default to 0 and can never be null, so a request that never sets a value carries 0,
   * which cannot be told apart from an explicit 0.
   */
  private int failRateLimitCapacity;
  /**
   * Nothing requires the window to be positive or the timeout to exceed it; capacity 5, window 60
   * and timeout 300, for example, are stored exactly as given, and so are negative values.
   */
  private int failRateLimitWindowSizeSec;
  private int failRateLimitTimeoutSec;
  
  private int nameRateLimitCapacity;
  private int nameRateLimitWindowSizeSec;
  private int nameRateLimitTimeoutSec;
  
  private int sessionRateLimitCapacity;
  private int sessionRateLimitWindowSizeSec;
  private int sessionRateLimitTimeoutSec;
  
  /**
   * The ip group follows the same three-field pattern as the other groups, so a new group would
   * need three fields plus six accessors.
   */
  private int ipRateLimitCapacity;
  private int ipRateLimitWindowSizeSec;
  private int ipRateLimitTimeoutSec;

  public int getFailRateLimitCapacity() {
    return failRateLimitCapacity;
  }

  public void setFailRateLimitCapacity(int failRateLimitCapacity) {
    this.failRateLimitCapacity = failRateLimitCapacity;
  }

  public int getFailRateLimitWindowSizeSec() {
    return failRateLimitWindowSizeSec;
  }

  public void setFailRateLimitWindowSizeSec(int failRateLimitWindowSizeSec) {
    this.failRateLimitWindowSizeSec = failRateLimitWindowSizeSec;
  }

  public int getFailRateLimitTimeoutSec() {
    return failRateLimitTimeoutSec;
  }

  public void setFailRateLimitTimeoutSec(int failRateLimitTimeoutSec) {
    this.failRateLimitTimeoutSec = failRateLimitTimeoutSec;
  }

  public int getNameRateLimitCapacity() {
    return nameRateLimitCapacity;
  }

  public void setNameRateLimitCapacity(int nameRateLimitCapacity) {
    this.nameRateLimitCapacity = nameRateLimitCapacity;
  }

  public int getNameRateLimitWindowSizeSec() {
    return nameRateLimitWindowSizeSec;
  }

  public void setNameRateLimitWindowSizeSec(int nameRateLimitWindowSizeSec) {
    this.nameRateLimitWindowSizeSec = nameRateLimitWindowSizeSec;
  }

  public int getNameRateLimitTimeoutSec() {
    return nameRateLimitTimeoutSec;
  }

  public void setNameRateLimitTimeoutSec(int nameRateLimitTimeoutSec) {
    this.nameRateLimitTimeoutSec = nameRateLimitTimeoutSec;
  }

  public int getSessionRateLimitCapacity() {
    return sessionRateLimitCapacity;
  }

  public void setSessionRateLimitCapacity(int sessionRateLimitCapacity) {
    this.sessionRateLimitCapacity = sessionRateLimitCapacity;
  }

  public int getSessionRateLimitWindowSizeSec() {
    return sessionRateLimitWindowSizeSec;
  }

  public void setSessionRateLimitWindowSizeSec(int sessionRateLimitWindowSizeSec) {
    this.sessionRateLimitWindowSizeSec = sessionRateLimitWindowSizeSec;
  }

  public int getSessionRateLimitTimeoutSec() {
    return sessionRateLimitTimeoutSec;
  }

  public void setSessionRateLimitTimeoutSec(int sessionRateLimitTimeoutSec) {
    this.sessionRateLimitTimeoutSec = sessionRateLimitTimeoutSec;
  }

  public int getIpRateLimitCapacity() {
    return ipRateLimitCapacity;
  }

  public void setIpRateLimitCapacity(int ipRateLimitCapacity) {
    this.ipRateLimitCapacity = ipRateLimitCapacity;
  }

  public int getIpRateLimitWindowSizeSec() {
    return ipRateLimitWindowSizeSec;
  }

  public void setIpRateLimitWindowSizeSec(int ipRateLimitWindowSizeSec) {
    this.ipRateLimitWindowSizeSec = ipRateLimitWindowSizeSec;
  }

  public int getIpRateLimitTimeoutSec() {
    return ipRateLimitTimeoutSec;
  }

  public void setIpRateLimitTimeoutSec(int ipRateLimitTimeoutSec) {
    this.ipRateLimitTimeoutSec = ipRateLimitTimeoutSec;
  }


}
