/*
 * Stores each API's jsonpath-to-rule map in the API_FIELD_MOD_RULES table, one row per jsonpath,
 * keyed by service id, API version and operation id. A write replaces the whole set by deleting
 * the key's rows and then inserting the given entries, and a read collects the key's rows back
 * into a map. keyParameters builds the three key parameters that both paths share.
 */
package com.mirario.institute.poa.domain.apifieldmod;

import com.mirario.institute.poa.domain.api.Api;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

public class ApiFieldModRulesRepositoryImpl implements ApiFieldModRulesRepository {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public ApiFieldModRulesRepositoryImpl(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * When the call goes through a Spring transaction proxy, the delete and the inserts commit
     * together, so a failing insert also rolls back the delete.
     */
    @Transactional
    @Override
    public void setFieldRules(Api.Key apiKey, Map<String, String> jsonpathRules) {
        jdbcTemplate.update("DELETE FROM API_FIELD_MOD_RULES WHERE SERVICE_ID=:serviceId AND API_VERSION=:apiVersion AND OPERATION_ID=:operationId",
                keyParameters(apiKey));
        // An empty map leaves the API with no rules at all.
        for (Map.Entry<String, String> entry : jsonpathRules.entrySet()) {
            jdbcTemplate.update("insert into API_FIELD_MOD_RULES(SERVICE_ID, API_VERSION, OPERATION_ID, JSONPATH, RULE)\n" +
                    " values(:serviceId, :apiVersion, :operationId, :jsonpath, :rule)",
                    keyParameters(apiKey).addValue("jsonpath", entry.getKey()).addValue("rule", entry.getValue()));
        }
    }

    @Override
    public Map<String, String> getFieldRules(Api.Key apiKey) {
        // An API without rows yields an empty map, not null.
        Map<String, String> rules = new HashMap<>();
        jdbcTemplate.query("SELECT JSONPATH, RULE FROM API_FIELD_MOD_RULES WHERE SERVICE_ID=:serviceId AND API_VERSION=:apiVersion AND OPERATION_ID=:operationId",
                keyParameters(apiKey), rs -> {
                    rules.put(rs.getString(1), rs.getString(2));
                });
        return rules;
    }

    private MapSqlParameterSource keyParameters(Api.Key apiKey) {
        return new MapSqlParameterSource()
                .addValue("serviceId", apiKey.getServiceId())
                .addValue("apiVersion", apiKey.getApiVersion())
                .addValue("operationId", apiKey.getOperationId());
    }
}
