package com.mirario.institute.poa.app.client;

import com.mirario.institute.poa.domain.Page;
import com.mirario.institute.poa.domain.PageQuery;

/**
 * Manages OAuth2 clients; the methods return null or false when the client is missing or the write
 * failed.
 */
public interface ClientService {
    Page<ClientDto> query(PageQuery pageQuery);

    ClientCreateResp create(ClientCreateCmd cmd);

    /**
     * The plain secret is returned only here and on create; only its hash is stored.
     */
    ClientRefreshSecretResp refreshSecret(ClientRefreshSecretCmd cmd);

    boolean update(ClientUpdateCmd cmd);

    boolean addScopes(ClientAddScopesCmd cmd);

    boolean removeScopes(ClientRemoveScopesCmd cmd);

    ClientDto getById(String clientId);

    boolean delete(String clientId);
}
