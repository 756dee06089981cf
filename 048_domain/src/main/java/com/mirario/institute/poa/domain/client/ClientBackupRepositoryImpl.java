/*
 * Keeps client backups in the CLIENT_BACKUP table, using the backup time string as the key,
 * through plain JdbcTemplate statements.
 */
package com.mirario.institute.poa.domain.client;

import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class ClientBackupRepositoryImpl implements ClientBackupRepository {

	private final JdbcTemplate jdbcTemplate;

	public ClientBackupRepositoryImpl(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public void save(ClientBackup backup) {
		jdbcTemplate.update("insert into CLIENT_BACKUP(BACKUP_TIME, REMARK, DATA) values(?, ?, ?)",
				backup.getTimestamp(), backup.getRemark(), backup.getData());
	}

	@Override
	public void delete(String timestamp) {
		jdbcTemplate.update("DELETE FROM CLIENT_BACKUP WHERE BACKUP_TIME = ?", timestamp);
	}

	@Override
	public List<ClientBackup> list() {
		// DATA is left out of this query, so each listed backup has null data; the content has to
		// be fetched with get.
		return jdbcTemplate.query("SELECT BACKUP_TIME, REMARK FROM CLIENT_BACKUP ORDER BY BACKUP_TIME DESC",
				(rs, rowNum) -> new ClientBackup(rs.getString(1), rs.getString(2), null));
	}

	@Override
	public ClientBackup get(String timestamp) {
		try {
			return jdbcTemplate.queryForObject("SELECT BACKUP_TIME, REMARK, DATA FROM CLIENT_BACKUP WHERE BACKUP_TIME = ?",
					(rs, rowNum) -> new ClientBackup(rs.getString(1), rs.getString(2), rs.getString(3)), timestamp);
		} catch (EmptyResultDataAccessException ex) {
			// queryForObject throws EmptyResultDataAccessException when no row matches the
			// timestamp, and that case becomes a null result here.
			return null;
		}
	}
}
