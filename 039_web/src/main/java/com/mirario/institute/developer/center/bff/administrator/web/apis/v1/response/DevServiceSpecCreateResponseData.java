/*
 * Create response for a service spec. It carries the spec's inherited properties plus the
 * PoaSpecCheckResult from checking that spec. of() makes an empty instance, and build copies the
 * spec's properties onto it and then attaches the check result.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.PoaSpecCheckResult;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;

import org.springframework.beans.BeanUtils;

public class DevServiceSpecCreateResponseData extends DevServiceSpec implements IApiCreateResponseData {

  private static final long serialVersionUID = 6496826854844659089L;

  /**
   * Holds whatever build or the setter receives, null included.
   */
  private PoaSpecCheckResult specCheckResult;

  public static DevServiceSpecCreateResponseData of() {
    return new DevServiceSpecCreateResponseData();
  }

  /**
   * The property copy is driven by DevServiceSpec's properties and copies values by reference. The
   * check result is assigned on its own line after the copy.
   */
  public DevServiceSpecCreateResponseData build(DevServiceSpec devServiceSpec, PoaSpecCheckResult specCheckResult) {
    BeanUtils.copyProperties(devServiceSpec, this);
    this.specCheckResult = specCheckResult;
    return this;
  }

  public PoaSpecCheckResult getSpecCheckResult() {
    return specCheckResult;
  }

  public void setSpecCheckResult(PoaSpecCheckResult specCheckResult) {
    this.specCheckResult = specCheckResult;
  }
}
