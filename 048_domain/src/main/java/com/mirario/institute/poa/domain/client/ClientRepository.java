/*
 * Deprecated synchronous contract for storing clients that have an id, a name and a set of scopes:
 * create, look up, delete, count, list, rename, and add or remove scopes.
 */
package com.mirario.institute.poa.domain.client;

import java.util.List;
import java.util.Set;

@Deprecated
public interface ClientRepository {

	/**
	 * 添加客户端
	 * @param client
	 */
	boolean save(Client client);

	Client getById(String clientId);

	boolean deleteById(String clientId);

	int count();

	List<Client> list();

	boolean updateClientName(String clientId, String clientName);

	boolean addScopes(String clientId, Set<String> scope);

	boolean removeScopes(String clientId, Set<String> scope);
}
