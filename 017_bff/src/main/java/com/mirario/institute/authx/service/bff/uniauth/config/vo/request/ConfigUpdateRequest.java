/*
 * Holds a list of string-to-string maps for a configuration update request; setKvs stores the
 * caller's list itself, so getKvs returns that same list, or null if it was never set.
 */
package com.mirario.institute.authx.service.bff.uniauth.config.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;
import java.util.Map;

public class ConfigUpdateRequest implements IApiRequest {

  private static final long serialVersionUID = 3173730956189091340L;

  List<Map<String, String>> kvs;

  public void setKvs(List<Map<String, String>> kvs) {
    this.kvs = kvs;
  }

  public List<Map<String, String>> getKvs() {
    return kvs;
  }
}
