/*
 * Update response for a service spec, carrying the copied spec properties plus the
 * PoaSpecCheckResult from checking the updated spec. It is used as of().build(spec, result).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.PoaSpecCheckResult;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;

import org.springframework.beans.BeanUtils;

public class DevServiceSpecUpdateResponseData extends DevServiceSpec implements IApiUpdateResponseData {

  private static final long serialVersionUID = 2189786486194977389L;

  /**
   * Holds whatever build or the setter receives, null included.
   */
  private PoaSpecCheckResult specCheckResult;

  public PoaSpecCheckResult getSpecCheckResult() {
    return specCheckResult;
  }

  public void setSpecCheckResult(PoaSpecCheckResult specCheckResult) {
    this.specCheckResult = specCheckResult;
  }

  public static DevServiceSpecUpdateResponseData of() {
    return new DevServiceSpecUpdateResponseData();
  }

  /**
   * Copies the spec's properties first, then assigns the check result on its own line, since the
   * result is not part of what DevServiceSpec supplies. Returns this.
   */
  public DevServiceSpecUpdateResponseData build(DevServiceSpec devServiceSpec, PoaSpecCheckResult specCheckResult) {
    BeanUtils.copyProperties(devServiceSpec, this);
    this.specCheckResult = specCheckResult;
    return this;
  }
}
