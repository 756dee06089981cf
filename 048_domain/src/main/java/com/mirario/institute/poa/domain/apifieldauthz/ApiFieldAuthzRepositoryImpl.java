/*
 * Stores one on/off flag per API key in the API_FIELD_AUTHZ table through named-parameter JDBC.
 * enable inserts a row with ENABLE set to 1 and, if the insert hits a duplicate key, falls back to
 * the shared private update. disable only runs that update, and isEnabled counts the matching rows
 * whose ENABLE is 1.
 */
package com.mirario.institute.poa.domain.apifieldauthz;

import com.mirario.institute.poa.domain.api.Api;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class ApiFieldAuthzRepositoryImpl implements ApiFieldAuthzRepository {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public ApiFieldAuthzRepositoryImpl(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public void enable(Api.Key apiKey) {
        // ENABLE is written as the integer 1, since true ? 1 : 0 always yields 1; the column holds
        // 1 or 0 rather than a boolean.
        SqlParameterSource namedParameters = new MapSqlParameterSource()
            .addValue("serviceId", apiKey.getServiceId())
            .addValue("apiVersion", apiKey.getApiVersion())
            .addValue("operationId", apiKey.getOperationId())
            .addValue("enable", true ? 1 : 0 );
        // Insert-then-update upsert: a new key gets a fresh row, while an existing row makes the
        // insert throw DuplicateKeyException and is then switched to 1 instead.
        try {
            jdbcTemplate.update("insert into API_FIELD_AUTHZ(SERVICE_ID, API_VERSION, OPERATION_ID, ENABLE)\n" +
                    " values(:serviceId, :apiVersion, :operationId, :enable)",
                namedParameters);
        } catch (DuplicateKeyException ex) {
            this.update(apiKey, true);
        }
    }

    @Override
    public void disable(Api.Key apiKey) {
        // Only updates and never inserts: disabling a key that has no row changes nothing, and
        // isEnabled keeps returning false for it.
        this.update(apiKey, false);
    }

    @Override
    public boolean isEnabled(Api.Key apiKey) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
            .addValue("serviceId", apiKey.getServiceId())
            .addValue("apiVersion", apiKey.getApiVersion())
            .addValue("operationId", apiKey.getOperationId());

        Integer r = jdbcTemplate.queryForObject("SELECT COUNT(1) \n" +
            "FROM API_FIELD_AUTHZ \n" +
            "WHERE \n" +
            "API_FIELD_AUTHZ.SERVICE_ID=:serviceId \n" +
            "AND API_FIELD_AUTHZ.API_VERSION=:apiVersion \n" +
            "AND API_FIELD_AUTHZ.OPERATION_ID=:operationId \n" +
            "AND API_FIELD_AUTHZ.ENABLE=1", namedParameters, Integer.class);
        // True only when exactly one enabled row matches; a count of 0 gives false, and a null
        // result is also false because equals is called on the constant.
        return Integer.valueOf(1).equals(r);
    }

    /**
     * Sets ENABLE to 1 or 0 on the row for the three key parts; it touches zero rows when no such
     * row exists.
     */
    private void update(Api.Key apiKey, boolean enable) {
        MapSqlParameterSource namedParameters = new MapSqlParameterSource()
            .addValue("serviceId", apiKey.getServiceId())
            .addValue("apiVersion", apiKey.getApiVersion())
            .addValue("operationId", apiKey.getOperationId());
        if(enable) {
            namedParameters.addValue("enable", 1);
        }else {
            namedParameters.addValue("enable", 0);
        }
        jdbcTemplate.update("update API_FIELD_AUTHZ set ENABLE=:enable where SERVICE_ID=:serviceId AND API_VERSION=:apiVersion AND OPERATION_ID=:operationId",
                namedParameters);
    }
}
