/*
 * Implements the client store on one relational table through JdbcTemplate, keeping each client's
 * scopes in a single comma-joined column. Reads go through a shared row mapper that turns that
 * column back into a sorted set. Scope changes read the current column, merge or subtract in
 * memory, and write the whole column back. Write methods report a boolean: true when a row was
 * affected, false on a duplicate insert or an unknown id.
 */
package com.mirario.institute.poa.domain.client;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class ClientRepositoryImpl implements ClientRepository {

	/**
	 * Columns are read by position, so every select that feeds this mapper must list id, name and
	 * scopes in that order. StringUtils.split drops empty tokens, so "b,,a" becomes the sorted set
	 * {a, b}.
	 */
	private static final RowMapper<Client> CLIENT_ROW_MAPPER = (rs, rowNum) -> {
		Client service = new Client();
		service.setClientId(rs.getString(1));
		service.setClientName(rs.getString(2));
		service.setScopes(new TreeSet<>(Arrays.asList(StringUtils.split(rs.getString(3), ','))));
		return service;
	};

	private JdbcTemplate jdbcTemplate;

	public ClientRepositoryImpl(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public boolean save(Client client) {
		// A duplicate key on insert is reported as false instead of being thrown.
		try {
			return jdbcTemplate.update("insert into CLIENT(CLIENT_ID, CLIENT_NAME, SCOPES) " +
							"values(?, ?, ?)",
					client.getClientId(),
					client.getClientName(),
					StringUtils.join(client.getScopes(), ',')
			) != 0;
		} catch (DuplicateKeyException ex) {
			return false;
		}
	}

	@Override
	public Client getById(String clientId) {
		// queryForObject throws when no row matches, so callers get null for an unknown id.
		try {
			return jdbcTemplate.queryForObject("SELECT CLIENT.CLIENT_ID, CLIENT.CLIENT_NAME, CLIENT.SCOPES\n" +
					"FROM CLIENT\n" +
					"WHERE CLIENT.CLIENT_ID = ?", CLIENT_ROW_MAPPER, clientId);
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	@Override
	public boolean deleteById(String clientId) {
		return jdbcTemplate.update("DELETE FROM CLIENT WHERE CLIENT_ID = ?", clientId) != 0;
	}

	@Override
	public int count() {
		return jdbcTemplate.queryForObject("SELECT COUNT(1) FROM CLIENT", Integer.class);
	}

	@Override
	public List<Client> list() {
		return jdbcTemplate.query("SELECT CLIENT.CLIENT_ID, CLIENT.CLIENT_NAME, CLIENT.SCOPES FROM CLIENT", CLIENT_ROW_MAPPER);
	}

	@Override
	public boolean updateClientName(String clientId, String clientName) {
		return jdbcTemplate.update("UPDATE CLIENT SET CLIENT_NAME = ? WHERE CLIENT_ID = ?", clientName, clientId) != 0;
	}

	@Override
	public boolean addScopes(String clientId, Set<String> scopes) {
		try {
			// getScopes throws EmptyResultDataAccessException for an unknown id, and the catch
			// below turns that into false. For example, stored "a,c" plus {b} writes "a,b,c".
			Set<String> oldScopes = getScopes(clientId);
			oldScopes.addAll(scopes);
			return updateScopes(clientId, oldScopes);
		} catch (EmptyResultDataAccessException ex) {
			return false;
		}
	}

	@Override
	public boolean removeScopes(String clientId, Set<String> scopes) {
		try {
			// This is a set difference. Removing scopes the client does not have still rewrites
			// the column unchanged and returns true.
			Set<String> oldScopes = getScopes(clientId);
			oldScopes.removeAll(scopes);
			return updateScopes(clientId, oldScopes);
		} catch (EmptyResultDataAccessException ex) {
			return false;
		}
	}

	private Set<String> getScopes(String clientId) {
		String scopeString = jdbcTemplate.queryForObject("SELECT SCOPES FROM CLIENT WHERE CLIENT_ID = ?", new Object[]{clientId},
				String.class);
		return new TreeSet<>(Arrays.asList(StringUtils.split(scopeString, ',')));
	}

	/**
	 * Returns false only when no row has this id, for example if the client was deleted after
	 * getScopes read it.
	 */
	private boolean updateScopes(String clientId, Set<String> scopes) {
		String scopesString = StringUtils.join(scopes, ',');
		return jdbcTemplate.update("UPDATE CLIENT SET SCOPES = ? WHERE CLIENT_ID = ?", scopesString, clientId) != 0;
	}
}
