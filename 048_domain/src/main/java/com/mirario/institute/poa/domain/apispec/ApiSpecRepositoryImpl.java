/*
 * Stores spec edits in the API_SPEC table through Spring's JdbcTemplate, one row per service id,
 * API version and edit version. Every read selects the same four columns in the same order, so the
 * shared ROW_MAPPER can map them by position. Single-row lookups turn an empty result into null,
 * the insert turns a duplicate key into false, and deletes report whether any row was removed.
 */
package com.mirario.institute.poa.domain.apispec;

import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class ApiSpecRepositoryImpl implements ApiSpecRepository {

    private final JdbcTemplate jdbcTemplate;

    /**
     * Reads columns by position 1 to 4, so any query that uses it must select SERVICE_ID,
     * API_VERSION, EDIT_VERSION and OAS_SPEC in that order.
     */
    private static final RowMapper<ApiSpec> ROW_MAPPER = (rs, rowNum) -> {
        ApiSpec apiSpec = new ApiSpec();
        apiSpec.setServiceId(rs.getString(1));
        apiSpec.setApiVersion(rs.getString(2));
        apiSpec.setEditVersion(rs.getLong(3));
        apiSpec.setOasSpec(rs.getString(4));
        return apiSpec;

    };

    public ApiSpecRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public boolean save(ApiSpec apiSpec) {
        // Returns false instead of throwing when the insert hits a duplicate key; any other data
        // access error still propagates.
        try {
            return jdbcTemplate.update("insert into API_SPEC(SERVICE_ID,API_VERSION,EDIT_VERSION,OAS_SPEC) values(?, ?, ?, ?)",
                    apiSpec.getServiceId(),
                    apiSpec.getApiVersion(),
                    apiSpec.getEditVersion(),
                    apiSpec.getOasSpec()
            ) != 0;
        } catch (DuplicateKeyException ex) {
            return false;
        }
    }

    @Override
    public List<ApiSpec> listByApiVersion(ApiVersion.Key apiVersionKey) {
        // Newest edit first.
        String sql = "SELECT SERVICE_ID,API_VERSION,EDIT_VERSION,OAS_SPEC FROM API_SPEC WHERE SERVICE_ID=? AND API_VERSION=? ORDER BY EDIT_VERSION DESC";
        return jdbcTemplate.query(sql, ROW_MAPPER, apiVersionKey.getServiceId(), apiVersionKey.getVersion());
    }

    @Override
    public ApiSpec getLatestByApiVersion(ApiVersion.Key apiVersionKey) {
        // A row qualifies only if no other row for the same service and version has a higher edit
        // version. With edits 1, 2 and 5, only 5 survives. If more than one row still matches,
        // queryForObject throws instead of picking one.
        String sql = "SELECT a.SERVICE_ID,a.API_VERSION,a.EDIT_VERSION,a.OAS_SPEC " +
                "FROM API_SPEC a " +
                "WHERE a.SERVICE_ID=? AND a.API_VERSION=? AND NOT EXISTS(" +
                "  SELECT b.* FROM API_SPEC b" +
                " WHERE b.SERVICE_ID=a.SERVICE_ID AND b.API_VERSION=a.API_VERSION AND b.EDIT_VERSION>a.EDIT_VERSION)";
        try {
            return jdbcTemplate.queryForObject(sql, ROW_MAPPER, apiVersionKey.getServiceId(), apiVersionKey.getVersion());
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    @Override
    public ApiSpec getByApiVersionEditVersion(ApiVersion.Key apiVersionKey, long editVersion) {
        String sql = "SELECT SERVICE_ID,API_VERSION,EDIT_VERSION,OAS_SPEC FROM API_SPEC WHERE SERVICE_ID=? AND API_VERSION=? AND EDIT_VERSION=?";
        try {
            return jdbcTemplate.queryForObject(sql, ROW_MAPPER, apiVersionKey.getServiceId(), apiVersionKey.getVersion(), editVersion);
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    @Override
    public List<Long> listEditVersions(ApiVersion.Key apiVersionKey) {
        String sql = "SELECT EDIT_VERSION FROM API_SPEC WHERE SERVICE_ID=? AND API_VERSION=? ORDER BY EDIT_VERSION DESC";
        // Returns only the edit numbers, highest first, in the same order as listByApiVersion.
        return jdbcTemplate.queryForList(sql, new Object[]{apiVersionKey.getServiceId(), apiVersionKey.getVersion()}, Long.class);
    }

    @Override
    public boolean deleteByApiVersionEditVersion(ApiVersion.Key apiVersionKey, long editVersion) {
        String sql = "DELETE FROM API_SPEC WHERE SERVICE_ID=? AND API_VERSION=? AND EDIT_VERSION=?";
        return jdbcTemplate.update(sql, apiVersionKey.getServiceId(), apiVersionKey.getVersion(), editVersion) != 0;
    }

    @Override
    public boolean deleteByApiVersion(ApiVersion.Key apiVersionKey) {
        String sql = "DELETE FROM API_SPEC WHERE SERVICE_ID=? AND API_VERSION=?";
        // Removes every edit of the API version and returns false only when it had none.
        return jdbcTemplate.update(sql, apiVersionKey.getServiceId(), apiVersionKey.getVersion()) != 0;
    }
}
