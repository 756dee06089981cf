package com.mirario.institute.poa.domain.client;

import java.util.List;

/**
 * Storage for client backups, keyed by timestamp.
 */
public interface ClientBackupRepository {

	void save(ClientBackup backup);

	void delete(String timestamp);

	/**
	 * Newest first; the data is left out.
	 */
	List<ClientBackup> list();

	/**
	 * Returns null when no backup has this timestamp.
	 */
	ClientBackup get(String timestamp);
}
