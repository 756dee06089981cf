/*
 * Contract for setting and reading per-API field modification rules; update rejects rule names
 * outside the supported set with a checked exception.
 */
package com.mirario.institute.poa.app.apifieldmod;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;

import java.util.List;

public interface ApiFieldModRulesService {
    /**
     * 设置字段修改规则
     */
    void update(List<ApiFieldModRulesUpdateCmd> cmds) throws UnsupportedRuleException;

    /**
     * 查询字段修改规则
     */
    List<ApiFieldModRulesQueryResp> query(List<ApiLatestCordDto> cmds);
}
