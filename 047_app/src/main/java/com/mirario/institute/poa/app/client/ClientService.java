/*
 * Declares the operations on API clients: paged listing and lookup by id, creation and secret
 * refresh, updates to a client and its scopes, and deletion. It also covers dumping every client
 * and importing that dump, timestamped backups with listing, cleanup and restore, and per-API
 * field authorization and field-modification-skip settings keyed by client id and API coordinate.
 * Backups are identified by the timestamp string that backup returns.
 */
package com.mirario.institute.poa.app.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.domain.Page;
import com.mirario.institute.poa.domain.PageQuery;

import java.io.IOException;
import java.util.List;

public interface ClientService {
    Page<ClientDto> query(PageQuery pageQuery);

    ClientCreateResp create(ClientCreateCmd cmd);

    ClientRefreshSecretResp refreshSecret(ClientRefreshSecretCmd cmd);

    boolean update(ClientUpdateCmd cmd);

    boolean addScopes(ClientAddScopesCmd cmd);

    boolean removeScopes(ClientRemoveScopesCmd cmd);

    ClientDto getById(String clientId);

    boolean delete(String clientId);

    /**
     * Everything stored for all clients.
     */
    ClientDumpDtoList dump();

    /**
     * Accepts the same list type that dump returns, so a dump can be fed straight back in.
     */
    void doImport(ClientDumpDtoList dumpList);

    /**
     * Saves a dump under the current time (to the second) and returns that timestamp.
     */
    String backup(String remark) throws JsonProcessingException;

    /**
     * Takes the timestamp string that backup returned.
     */
    void deleteBackup(String timestamp);

    /**
     * Keeps only the newest reserveCount backups.
     */
    void cleanupBackup(int reserveCount);

    List<ClientBackupPartialDto> listBackup();

    /**
     * Looks up the backup by the timestamp that backup returned.
     */
    void restore(String timestamp) throws IOException;

    void updateFieldAuthz(String clientId, ClientUpdateFieldAuthzCmd cmd);

    void deleteFieldAuthz(String clientId, ApiLatestCordDto cmd);

    List<ClientQueryFieldAuthzResp> queryFieldAuthz(String clientId, List<ApiLatestCordDto> apis);

    void updateFieldModSkip(String clientId, ClientUpdateFieldModSkipCmd cmd);

    void clearFieldModSkip(String clientId, ApiLatestCordDto cmd);

    List<ClientQueryFieldModSkipResp> queryFieldModSkip(String clientId, List<ApiLatestCordDto> apis);
}
