/*
 * Contract for switching field-level authorization on or off per API and for reading each API's
 * current state.
 */
package com.mirario.institute.poa.app.apifieldauthz;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;

import java.util.List;

public interface ApiFieldAuthzService {
    void update(List<ApiFieldAuthzUpdateCmd> cmds);
    List<ApiFieldAuthzQueryResp> query(List<ApiLatestCordDto> cmds);
}
