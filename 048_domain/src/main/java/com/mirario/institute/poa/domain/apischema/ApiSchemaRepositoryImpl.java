/*
 * Reads and writes versioned schema rows in API_SCHEMA through named-parameter JDBC, one row per
 * key and edit version. Both lookups share the positional ROW_MAPPER and return null instead of
 * throwing when no row matches. save(ApiSchema) calls the forcing save with force off and turns a
 * duplicate insert into false. With force on, the conflicting row is deleted through the private
 * delete and the insert is retried once.
 */
package com.mirario.institute.poa.domain.apischema;

import com.mirario.institute.poa.domain.api.Api;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.transaction.annotation.Transactional;

public class ApiSchemaRepositoryImpl implements ApiSchemaRepository {

    /**
     * Reads columns by position, so every SELECT feeding it must list service id, API version,
     * operation id, edit version, schema JSON and json paths in that order.
     */
    private static final RowMapper<ApiSchema> ROW_MAPPER = (rs, rowNum) -> {
        ApiSchema apiSchema = new ApiSchema();
        apiSchema.setServiceId(rs.getString(1));
        apiSchema.setApiVersion(rs.getString(2));
        apiSchema.setOperationId(rs.getString(3));
        apiSchema.setEditVersion(rs.getLong(4));
        apiSchema.setSchemaJson(rs.getString(5));
        apiSchema.setJsonpaths(rs.getString(6));
        return apiSchema;
    };

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public ApiSchemaRepositoryImpl(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public ApiSchema getLatestByKey(Api.Key apiKey) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
            .addValue("serviceId", apiKey.getServiceId())
            .addValue("apiVersion", apiKey.getApiVersion())
            .addValue("operationId", apiKey.getOperationId());
        try {
            // The subquery picks the highest edit version for the key, so with stored versions 1,
            // 2 and 5 only the row for 5 is returned.
            return jdbcTemplate.queryForObject("SELECT API_SCHEMA.SERVICE_ID, API_SCHEMA.API_VERSION, API_SCHEMA.OPERATION_ID, API_SCHEMA.EDIT_VERSION, \n" +
                "API_SCHEMA.SCHEMA_JSON, API_SCHEMA.JSON_PATHS \n" +
                "FROM API_SCHEMA \n" +
                "WHERE \n" +
                "API_SCHEMA.SERVICE_ID=:serviceId \n" +
                "AND API_SCHEMA.API_VERSION=:apiVersion \n" +
                "AND API_SCHEMA.OPERATION_ID=:operationId \n" +
                "AND API_SCHEMA.EDIT_VERSION=( \n" +
                "  SELECT MAX(b.EDIT_VERSION) FROM API_SCHEMA b WHERE \n" +
                "  b.SERVICE_ID=:serviceId \n" +
                "  AND b.API_VERSION=:apiVersion \n" +
                "  AND b.OPERATION_ID=:operationId \n" +
                ")", namedParameters, ROW_MAPPER);
        } catch (EmptyResultDataAccessException e) {
            // There is no row for the key at all, so callers get null rather than an exception.
            return null;
        }
    }

    @Override
    public ApiSchema getByKeyEditVersion(Api.Key apiKey, long editVersion) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", apiKey.getServiceId())
                .addValue("apiVersion", apiKey.getApiVersion())
                .addValue("operationId", apiKey.getOperationId())
                .addValue("editVersion", editVersion);
        try {
            return jdbcTemplate.queryForObject("SELECT API_SCHEMA.SERVICE_ID, API_SCHEMA.API_VERSION, API_SCHEMA.OPERATION_ID, API_SCHEMA.EDIT_VERSION, \n" +
                    "API_SCHEMA.SCHEMA_JSON, API_SCHEMA.JSON_PATHS \n" +
                    "FROM API_SCHEMA \n" +
                    "WHERE \n" +
                    "API_SCHEMA.SERVICE_ID=:serviceId \n" +
                    "AND API_SCHEMA.API_VERSION=:apiVersion \n" +
                    "AND API_SCHEMA.OPERATION_ID=:operationId \n" +
                    "AND API_SCHEMA.EDIT_VERSION=:editVersion", namedParameters, ROW_MAPPER);
        } catch (EmptyResultDataAccessException e) {
            // Null when this exact edit version of the key is not stored.
            return null;
        }
    }

    @Override
    public boolean save(ApiSchema apiSchema) {
        try {
            // Non-forcing save: a conflicting row is left intact and reported as false, while
            // other data errors still propagate.
            this.save(apiSchema, false);
            return true;
        }catch (DuplicateKeyException ex) {
            return false;
        }
    }

    @Transactional
    @Override
    public void save(ApiSchema apiSchema, boolean force) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", apiSchema.getServiceId())
                .addValue("apiVersion", apiSchema.getApiVersion())
                .addValue("operationId", apiSchema.getOperationId())
                .addValue("editVersion", apiSchema.getEditVersion())
                .addValue("schemaJson", apiSchema.getSchemaJson())
                .addValue("jsonpaths", apiSchema.getJsonpaths());
        try {
            jdbcTemplate.update("insert into API_SCHEMA(SERVICE_ID, API_VERSION, OPERATION_ID, EDIT_VERSION, SCHEMA_JSON, JSON_PATHS)\n" +
                            " values(:serviceId, :apiVersion, :operationId, :editVersion, :schemaJson, :jsonpaths)",
                    namedParameters);
        } catch (DuplicateKeyException ex) {
            // Force replaces the stored row with the same key and edit version: it deletes that
            // row, then inserts again with force off, so a second conflict is thrown instead of
            // recursing again.
            if (force) {
                this.delete(new Api.Key(apiSchema.getServiceId(), apiSchema.getApiVersion(), apiSchema.getOperationId()),
                        apiSchema.getEditVersion());
                this.save(apiSchema, false);
            }else {
                // Without force, the DuplicateKeyException reaches the caller; save(ApiSchema)
                // relies on this to return false.
                throw ex;
            }
        }
    }

    /**
     * Removes only the rows matching all four key parts; it is called only by the forcing save.
     */
    private void delete(Api.Key apiKey, long editVersion) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
            .addValue("serviceId", apiKey.getServiceId())
            .addValue("apiVersion", apiKey.getApiVersion())
            .addValue("operationId", apiKey.getOperationId())
            .addValue("editVersion", editVersion);
        jdbcTemplate.update("DELETE FROM API_SCHEMA \n" +
                "WHERE API_SCHEMA.SERVICE_ID=:serviceId \n" +
                "AND API_SCHEMA.API_VERSION=:apiVersion \n" +
                "AND API_SCHEMA.OPERATION_ID=:operationId \n" +
                "AND API_SCHEMA.EDIT_VERSION=:editVersion", namedParameters);
    }
}
