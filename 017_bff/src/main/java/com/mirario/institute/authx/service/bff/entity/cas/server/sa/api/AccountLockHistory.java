/*
 * Records one lock episode for an account, keyed by user name: when and why it was locked, when
 * and why it was unlocked, and a locked flag. All fields are independent, so nothing here keeps
 * the flag consistent with the two times.
 */
package com.mirario.institute.authx.service.bff.entity.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class AccountLockHistory extends ABaseEntity {

  private static final long serialVersionUID = 1027804762358285842L;

  private String userName;
  private Date lockTime;
  private String lockReason;
  private Date unlockTime;
  private String unlockReason;
  private Boolean locked;

  public String getUserName() {
    return userName;
  }
  public void setUserName(String userName) {
    this.userName = userName;
  }
  /**
   * Returns the stored Date object itself, not a copy, so changing it changes this record. The
   * same holds for getUnlockTime and both date setters.
   */
  public Date getLockTime() {
    return lockTime;
  }
  public void setLockTime(Date lockTime) {
    this.lockTime = lockTime;
  }
  public String getLockReason() {
    return lockReason;
  }
  public void setLockReason(String lockReason) {
    this.lockReason = lockReason;
  }
  public Date getUnlockTime() {
    return unlockTime;
  }
  public void setUnlockTime(Date unlockTime) {
    this.unlockTime = unlockTime;
  }
  public void setUnlockReason(String unlockReason) {
    this.unlockReason = unlockReason;
  }
  public String getUnlockReason() {
    return unlockReason;
  }
  public void setLocked(Boolean locked) {
    this.locked = locked;
  }
  public Boolean getLocked() {
    return locked;
  }
}
