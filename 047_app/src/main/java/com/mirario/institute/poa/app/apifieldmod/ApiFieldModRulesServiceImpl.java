/*
 * Stores and reads per-API JSONPath rule maps through the repository. Updates run in two passes:
 * every command is validated first, and a map is written only if all of them pass. One bad rule
 * name anywhere in the batch therefore blocks the whole batch.
 */
package com.mirario.institute.poa.app.apifieldmod;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.domain.api.Api;
import com.mirario.institute.poa.domain.apifieldmod.ApiFieldModRulesRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ApiFieldModRulesServiceImpl implements ApiFieldModRulesService {
    private ApiFieldModRulesRepository apiFieldModRulesRepository;

    public ApiFieldModRulesServiceImpl(ApiFieldModRulesRepository apiFieldModRulesRepository) {
        this.apiFieldModRulesRepository = apiFieldModRulesRepository;
    }

    @Override
    public void update(List<ApiFieldModRulesUpdateCmd> cmds) throws UnsupportedRuleException {
        if (CollectionUtils.isEmpty(cmds)) {
            return;
        }

        // 检查阶段
        for (ApiFieldModRulesUpdateCmd cmd : cmds) {
            cmd.validateJsonpathRules();
        }

        // 写入阶段
        for (ApiFieldModRulesUpdateCmd cmd : cmds) {
            Api.Key apiKey = new Api.Key(
                    cmd.getServiceId(),
                    cmd.getApiVersion(),
                    cmd.getOperationId());
            // Passes the command's own map copy, including entries with blank rule names, which
            // validation lets through.
            apiFieldModRulesRepository.setFieldRules(
                    apiKey,
                    cmd.getJsonpathRules());
        }
    }

    @Override
    public List<ApiFieldModRulesQueryResp> query(List<ApiLatestCordDto> cmds) {
        if (CollectionUtils.isEmpty(cmds)) {
            return Collections.emptyList();
        }

        List<ApiFieldModRulesQueryResp> result = new ArrayList<>(cmds.size());

        for (ApiLatestCordDto cmd : cmds) {
            Api.Key key = new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId());
            ApiFieldModRulesQueryResp r = new ApiFieldModRulesQueryResp(
                    cmd.getServiceId(),
                    cmd.getApiVersion(),
                    cmd.getOperationId(),
                    apiFieldModRulesRepository.getFieldRules(key));
            result.add(r);
        }

        return result;
    }
}
