/*
 * Persists API versions in the API_VERSION table through JdbcTemplate, one row per service id and
 * version, each with a PUBLISHED flag. Publishing and unpublishing rewrite only that flag, as 1 or
 * 0, and the two list queries filter on it. Single-row lookups return null when nothing matches
 * and the insert returns false on a duplicate key.
 */
package com.mirario.institute.poa.domain.apiversion;

import java.util.List;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class ApiVersionRepositoryImpl implements ApiVersionRepository {

    private final JdbcTemplate jdbcTemplate;

    /**
     * Maps the three selected columns by position. getByKey repeats the same mapping inline, so a
     * column change has to be made in both places.
     */
    private final RowMapper<ApiVersion> apiVersionRowMapper = (rs, rowNum) -> {
        ApiVersion apiVersion = new ApiVersion();
        apiVersion.setServiceId(rs.getString(1));
        apiVersion.setVersion(rs.getString(2));
        // getBoolean turns the 1 or 0 written by publishByKey and unPublishByKey into true or
        // false.
        apiVersion.setPublished(rs.getBoolean(3));
        return apiVersion;
    };

    public ApiVersionRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public ApiVersion getByKey(ApiVersion.Key key) {
        String sql = "SELECT SERVICE_ID,VERSION,PUBLISHED FROM API_VERSION WHERE SERVICE_ID=? AND VERSION=?";
        try {
            return jdbcTemplate.queryForObject(sql, (rs, rowNum) -> {
                ApiVersion apiVersion = new ApiVersion();
                apiVersion.setServiceId(rs.getString(1));
                apiVersion.setVersion(rs.getString(2));
                apiVersion.setPublished(rs.getBoolean(3));
                return apiVersion;
            }, key.getServiceId(), key.getVersion());
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    @Override
    public List<ApiVersion> listByServiceId(String serviceId) {
        String sql = "SELECT SERVICE_ID,VERSION,PUBLISHED FROM API_VERSION WHERE SERVICE_ID=? ORDER BY VERSION";
        return jdbcTemplate.query(sql, apiVersionRowMapper, serviceId);
    }

    @Override
    public boolean save(ApiVersion apiVersion) {
        try {
            return jdbcTemplate.update("insert into API_VERSION(SERVICE_ID,VERSION,PUBLISHED) values(?, ?, ?)",
                    apiVersion.getServiceId(), apiVersion.getVersion(), apiVersion.isPublished()) != 0;
        } catch (DuplicateKeyException ex) {
            return false;
        }
    }

    @Override
    public boolean publishByKey(ApiVersion.Key key) {
        // Returns whether the database reported an updated row for this key.
        String sql = "UPDATE API_VERSION SET PUBLISHED=1 WHERE SERVICE_ID=? AND VERSION=?";
        return jdbcTemplate.update(sql, key.getServiceId(), key.getVersion()) != 0;
    }

    @Override
    public boolean unPublishByKey(ApiVersion.Key key) {
        String sql = "UPDATE API_VERSION SET PUBLISHED=0 WHERE SERVICE_ID=? AND VERSION=?";
        return jdbcTemplate.update(sql, key.getServiceId(), key.getVersion()) != 0;
    }

    @Override
    public boolean deleteByKey(ApiVersion.Key key) {
        String sql = "DELETE FROM API_VERSION WHERE SERVICE_ID=? AND VERSION=?";
        return jdbcTemplate.update(sql, key.getServiceId(), key.getVersion()) != 0;
    }

    @Override
    public List<ApiVersion> listUnpublished() {
        // Lists across all services, sorted by service id and then by version.
        String sql = "SELECT SERVICE_ID,VERSION,PUBLISHED FROM API_VERSION WHERE PUBLISHED=0 ORDER BY SERVICE_ID,VERSION";
        return jdbcTemplate.query(sql, apiVersionRowMapper);
    }

    @Override
    public List<ApiVersion> listPublished() {
        String sql = "SELECT SERVICE_ID,VERSION,PUBLISHED FROM API_VERSION WHERE PUBLISHED=1 ORDER BY SERVICE_ID,VERSION";
        return jdbcTemplate.query(sql, apiVersionRowMapper);
    }

}
