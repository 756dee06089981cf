/*
 * Applies and reports per-API field authorization flags. Each command or coordinate is identified
 * by service id, API version and operation id, combined into an Api.Key. Enabling writes the flag
 * and then asks the schema service to refresh that API's schema; disabling only writes the flag.
 * Queries read the flag for each coordinate in input order.
 */
package com.mirario.institute.poa.app.apifieldauthz;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.app.apischema.ApiSchemaService;
import com.mirario.institute.poa.domain.api.Api;
import com.mirario.institute.poa.domain.apifieldauthz.ApiFieldAuthzRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ApiFieldAuthzServiceImpl implements ApiFieldAuthzService {
    private ApiFieldAuthzRepository apiFieldAuthzRepository;
    private ApiSchemaService apiSchemaService;

    public ApiFieldAuthzServiceImpl(ApiFieldAuthzRepository apiFieldAuthzRepository, ApiSchemaService apiSchemaService) {
        this.apiFieldAuthzRepository = apiFieldAuthzRepository;
        this.apiSchemaService = apiSchemaService;
    }

    @Override
    public void update(List<ApiFieldAuthzUpdateCmd> cmds) {
        // Null or empty command lists do nothing.
        if (CollectionUtils.isEmpty(cmds)) {
            return;
        }

        for (ApiFieldAuthzUpdateCmd cmd : cmds) {
            if (cmd.isEnable()) {
                Api.Key apiKey = new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId());
                apiFieldAuthzRepository.enable(apiKey);

                // Runs after enable, so the refresh follows the stored flag. Commands are handled
                // one at a time, so if this call throws, earlier commands in the list have already
                // been passed to the repository.
                apiSchemaService.refreshApiSchema(apiKey);
            } else {
                // Disabling triggers no schema refresh.
                apiFieldAuthzRepository.disable(new Api.Key(
                        cmd.getServiceId(),
                        cmd.getApiVersion(),
                        cmd.getOperationId()));
            }
        }
    }

    @Override
    public List<ApiFieldAuthzQueryResp> query(List<ApiLatestCordDto> cmds) {
        if (CollectionUtils.isEmpty(cmds)) {
            return Collections.emptyList();
        }

        // Produces one response per input coordinate, duplicates included, in the same order as
        // the input.
        List<ApiFieldAuthzQueryResp> result = new ArrayList<>(cmds.size());

        for (ApiLatestCordDto cmd : cmds) {
            Api.Key key = new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId());
            ApiFieldAuthzQueryResp r = new ApiFieldAuthzQueryResp(
                    cmd.getServiceId(),
                    cmd.getApiVersion(),
                    cmd.getOperationId(),
                    apiFieldAuthzRepository.isEnabled(key));
            result.add(r);
        }

        return result;
    }
}
