/*
 * Implements the Service contract over a SERVICE table with Spring's JdbcTemplate, using one SQL
 * statement per method. Reads share a positional row mapper, and writes report success by a
 * non-zero affected-row count. A lookup that finds no row returns null, and a duplicate insert
 * returns false; neither throws.
 */
package com.mirario.institute.poa.domain.service;

import com.mirario.institute.poa.domain.PageQuery;

import java.sql.ResultSet;
import java.util.List;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class ServiceRepositoryImpl implements ServiceRepository {

    /**
     * Reads columns by position, not by name, so every SELECT here must list ID, ORIGIN, NAME and
     * DESCRIPTION in that order.
     */
    private static final RowMapper<Service> ROW_MAPPER = (ResultSet rs, int rowNum) -> {
        Service service = new Service();
        service.setId(rs.getString(1));
        service.setOrigin(rs.getString(2));
        service.setName(rs.getString(3));
        service.setDescription(rs.getString(4));
        return service;
    };

    private final JdbcTemplate jdbcTemplate;

    public ServiceRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public Service getById(String serviceId) {
        String sql = "SELECT SERVICE.ID, SERVICE.ORIGIN, SERVICE.NAME, SERVICE.DESCRIPTION\n" +
            "FROM SERVICE\n" +
            "WHERE SERVICE.ID = ?";

        try {
            // queryForObject throws EmptyResultDataAccessException when no row matches, and that
            // case becomes a null return.
            return jdbcTemplate.queryForObject(sql, ROW_MAPPER, serviceId);
        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    @Override
    public boolean save(Service service) {
        String sql = "insert into SERVICE(ID, ORIGIN, NAME, DESCRIPTION) values(?, ?, ?, ?)";
        try {
            return jdbcTemplate.update(sql, service.getId(), service.getOrigin(), service.getName(),
                    service.getDescription()) != 0;
        } catch(DuplicateKeyException ex) {
            return false;
        }
    }

    @Override
    public boolean update(Service service) {
        String sql = "UPDATE SERVICE SET ORIGIN=?, NAME=?, DESCRIPTION=? WHERE ID=?";
        // Parameters follow placeholder order, so the ID comes last for the WHERE clause. False
        // means no row had that ID.
        return jdbcTemplate.update(sql, service.getOrigin(), service.getName(), service.getDescription(), service.getId())  != 0;
    }

    @Override
    public boolean deleteById(String id) {
        String sql = "DELETE FROM SERVICE WHERE ID = ?";
        return jdbcTemplate.update(sql, id) != 0;
    }

    @Override
    public int count() {
        String sql = "SELECT COUNT(1) FROM SERVICE";
        return jdbcTemplate.queryForObject(sql, Integer.class);
    }

    @Override
    public List<Service> page(PageQuery pageQuery) {
        String sql = "SELECT SERVICE.ID, SERVICE.ORIGIN, SERVICE.NAME, SERVICE.DESCRIPTION "
                + "FROM SERVICE "
                + "ORDER BY SERVICE.ID "
                + "LIMIT ?, ?";
        // LIMIT takes the offset first and then the row count. A start of 20 with a page size of
        // 10 returns the 21st to 30th rows in ID order.
        return jdbcTemplate.query(sql, ROW_MAPPER, pageQuery.getStart(), pageQuery.getPageSize());
    }
}
