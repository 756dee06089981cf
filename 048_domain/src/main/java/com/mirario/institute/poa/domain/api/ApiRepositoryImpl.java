/*
 * Stores API operations in the API table through named-parameter JDBC, where every row carries an
 * edit version and rows are only inserted or deleted, never updated. Reads select either an exact
 * edit version or the highest one, and both single-row lookups turn an empty result into null. All
 * queries that return Api share one positional row mapper, so their column lists must stay in the
 * same order. The published listing joins SERVICE and API_VERSION to add the origin and to keep
 * only published versions.
 */
package com.mirario.institute.poa.domain.api;

import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class ApiRepositoryImpl implements ApiRepository {

    /**
     * Maps columns by position, not by name: 1-3 form the key, 4 is the edit version, and 5-9 are
     * summary, description, method, path and scope. METHOD must hold an exact ApiMethod constant
     * name such as POST; otherwise valueOf throws and the whole query fails.
     */
    private static final RowMapper<Api> API_ROW_MAPPER =
            (rs, rowNum) -> {
                Api api = new Api();

                api.setServiceId(rs.getString(1));
                api.setApiVersion(rs.getString(2));
                api.setOperationId(rs.getString(3));

                api.setEditVersion(rs.getLong(4));

                api.setSummary(rs.getString(5));
                api.setDescription(rs.getString(6));
                api.setMethod(ApiMethod.valueOf(rs.getString(7)));
                api.setPath(rs.getString(8));
                api.setScope(rs.getString(9));

                return api;
            }
    ;

    private final NamedParameterJdbcTemplate jdbcTemplate;

    public ApiRepositoryImpl(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public List<Api> listLatestByVersion(ApiVersion.Key apiVersionKey) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", apiVersionKey.getServiceId())
                .addValue("apiVersion", apiVersionKey.getVersion())
                ;

        // The subquery takes the maximum edit version over the whole API version, not per
        // operation, so only rows saved under that single highest edit version come back. Example:
        // operation A at edits 1 and 2 and operation B only at edit 1 gives a maximum of 2, so
        // only A is returned.
        return jdbcTemplate.query((
                "SELECT API.SERVICE_ID, API.API_VERSION, API.OPERATION_ID, API.EDIT_VERSION"
                        + ", API.SUMMARY, API.DESCRIPTION, API.METHOD, API.PATH, API.SCOPE"
                        + "\nFROM API"
                        + "\nWHERE API.SERVICE_ID=:serviceId AND API.API_VERSION=:apiVersion"
                        + "\nAND API.EDIT_VERSION=("
                        + "\n  SELECT MAX(b.EDIT_VERSION) FROM API b WHERE b.SERVICE_ID=:serviceId AND b.API_VERSION=:apiVersion"
                        + "\n)"
                        + "\nORDER BY API._SEQ"
        ), namedParameters, API_ROW_MAPPER);
    }

    @Override
    public List<Api> listByApiVersionEditVersion(final ApiVersion.Key apiVersionKey, final long editVersion) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", apiVersionKey.getServiceId())
                .addValue("apiVersion", apiVersionKey.getVersion())
                .addValue("editVersion", editVersion)
                ;

        // Exact match on all three values; an edit version with no rows yields an empty list
        // rather than null.
        return jdbcTemplate.query((
                "SELECT API.SERVICE_ID, API.API_VERSION, API.OPERATION_ID, API.EDIT_VERSION"
                        + ", API.SUMMARY, API.DESCRIPTION, API.METHOD, API.PATH, API.SCOPE"
                        + "\nFROM API"
                        + "\nWHERE API.SERVICE_ID=:serviceId AND API.API_VERSION=:apiVersion"
                        + "\nAND API.EDIT_VERSION=:editVersion"
                        + "\nORDER BY API._SEQ"
        ), namedParameters, API_ROW_MAPPER);
    }

    @Override
    public Api getLatestByKey(final Api.Key key) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", key.getServiceId())
                .addValue("apiVersion", key.getApiVersion())
                .addValue("operationId", key.getOperationId())
                ;

        try {
            // Unlike listLatestByVersion, this subquery is also correlated on the operation, so it
            // returns the operation's own newest edit even when other operations have higher ones.
            // Two rows sharing that maximum would make queryForObject throw a size exception,
            // which is not caught here.
            return jdbcTemplate.queryForObject((
                    "SELECT API.SERVICE_ID, API.API_VERSION, API.OPERATION_ID, API.EDIT_VERSION"
                            + ", API.SUMMARY, API.DESCRIPTION, API.METHOD, API.PATH, API.SCOPE"
                            + "\nFROM API"
                            + "\nWHERE API.SERVICE_ID=:serviceId AND API.API_VERSION=:apiVersion AND API.OPERATION_ID=:operationId"
                            + "\nAND API.EDIT_VERSION=("
                            + "\n  SELECT MAX(b.EDIT_VERSION) FROM API b WHERE b.SERVICE_ID=API.SERVICE_ID AND b.API_VERSION=API.API_VERSION AND b.OPERATION_ID=API.OPERATION_ID"
                            + "\n)"
            ), namedParameters, API_ROW_MAPPER);
        } catch (EmptyResultDataAccessException ex) {
            // No matching row is reported as null, so callers must check for it.
            return null;
        }
    }

    @Override
    public Api getByKeyAndEditVersion(final Api.Key key, final long editVersion) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", key.getServiceId())
                .addValue("apiVersion", key.getApiVersion())
                .addValue("operationId", key.getOperationId())
                .addValue("editVersion", editVersion)
                ;

        try {
            return jdbcTemplate.queryForObject((
                    "SELECT API.SERVICE_ID, API.API_VERSION, API.OPERATION_ID, API.EDIT_VERSION"
                            + ", API.SUMMARY, API.DESCRIPTION, API.METHOD, API.PATH, API.SCOPE"
                            + "\nFROM API"
                            + "\nWHERE API.SERVICE_ID=:serviceId AND API.API_VERSION=:apiVersion"
                            + "\nAND API.OPERATION_ID=:operationId AND API.EDIT_VERSION=:editVersion"
            ), namedParameters, API_ROW_MAPPER);
        } catch (EmptyResultDataAccessException ex) {
            // Null when the operation has no row at this edit version.
            return null;
        }
    }

    @Override
    public boolean save(final Api api) {
        // Every field becomes a bound parameter. The method is stored by its enum name, which is
        // what the row mapper later reads back through valueOf. A null method fails here with a
        // NullPointerException before any SQL runs.
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", api.getServiceId())
                .addValue("apiVersion", api.getApiVersion())
                .addValue("operationId", api.getOperationId())
                .addValue("editVersion", api.getEditVersion())
                .addValue("summary", api.getSummary())
                .addValue("description", api.getDescription())
                .addValue("method", api.getMethod().toString())
                .addValue("path", api.getPath())
                .addValue("scope", api.getScope())
                ;

        try {
            // Plain insert with no update path, so changing an operation means saving it under a
            // new edit version; the result is true when a row was written.
            return jdbcTemplate.update((
                    "insert into API(SERVICE_ID, API_VERSION, OPERATION_ID, EDIT_VERSION, SUMMARY, DESCRIPTION, METHOD, PATH, SCOPE)\n"
                            + " values(:serviceId, :apiVersion, :operationId, :editVersion, :summary, :description, :method, :path, :scope)"
            ), namedParameters) != 0;
        } catch (DuplicateKeyException ex) {
            // A unique-key clash in the API table is reported as false rather than thrown.
            return false;
        }
    }

    @Override
    public List<PublishedApiView> listLatestPublishedApis() {

        // Includes only versions whose PUBLISHED flag is 1, and for each operation only its own
        // highest edit version, using the same correlated subquery as getLatestByKey. Rows are
        // sorted by service, version and operation, with _SEQ as the final tie-breaker.
        return jdbcTemplate.query((
            "SELECT API.SERVICE_ID, API.API_VERSION, API.OPERATION_ID, API.METHOD, API.PATH, SERVICE.ORIGIN, API.SCOPE"
                    + "\nFROM SERVICE"
                    + "\nJOIN API_VERSION ON API_VERSION.SERVICE_ID = SERVICE.ID"
                    + "\nJOIN API ON API.SERVICE_ID=API_VERSION.SERVICE_ID AND API.API_VERSION=API_VERSION.VERSION"
                    + "\nWHERE API_VERSION.PUBLISHED = 1"
                    + "\nAND API.EDIT_VERSION=("
                    + "\n  SELECT MAX(b.EDIT_VERSION) FROM API b WHERE b.SERVICE_ID=API.SERVICE_ID AND b.API_VERSION=API.API_VERSION AND b.OPERATION_ID=API.OPERATION_ID"
                    + "\n)"
                    + "\nORDER BY API.SERVICE_ID, API.API_VERSION, API.OPERATION_ID, API._SEQ"
        ),
                (rs, rowNum) -> {
                    // This mapper reads its own column layout by position: 1-3 build the key, 4 is
                    // the method, 5 the path, 6 the origin from SERVICE and 7 the scope. Changing
                    // the SELECT list means changing these indexes too.
                    PublishedApiView.Builder builder = new PublishedApiView.Builder();

                    builder.key(Api.key(
                        rs.getString(1)
                       ,rs.getString(2)
                       ,rs.getString(3)));
                    builder.method(ApiMethod.valueOf(rs.getString(4)));
                    builder.path(rs.getString(5));
                    builder.origin(rs.getString(6));
                    builder.scope(rs.getString(7));

                    return builder.build();
                });
    }

    @Override
    public boolean deleteByApiVersionEditVersion(final ApiVersion.Key apiVersionKey, final long editVersion) {
        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", apiVersionKey.getServiceId())
                .addValue("apiVersion", apiVersionKey.getVersion())
                .addValue("editVersion", editVersion)
                ;

        // Removes one edit version across every operation of the API version; the result is true
        // if at least one row was deleted and false if none matched.
        return jdbcTemplate.update((
                "DELETE FROM API WHERE SERVICE_ID=:serviceId AND API_VERSION=:apiVersion AND EDIT_VERSION=:editVersion"
        ), namedParameters) != 0;
    }

    @Override
    public boolean deleteByApiVersion(final ApiVersion.Key apiVersionKey) {

        SqlParameterSource namedParameters = new MapSqlParameterSource()
                .addValue("serviceId", apiVersionKey.getServiceId())
                .addValue("apiVersion", apiVersionKey.getVersion())
                ;

        // Removes every edit version of every operation under the API version; the result is false
        // only when there was nothing to delete.
        return jdbcTemplate.update((
                "DELETE FROM API WHERE SERVICE_ID=:serviceId AND API_VERSION=:apiVersion"
        ), namedParameters) != 0;
    }

}
