/*
 * Manages OAuth2 client records through a reactive repository, blocking on each of its results so
 * that every method here returns synchronously. Creation generates a secret and saves the client
 * under a given or generated id, with a bounded number of attempts. Deletion revokes the client's
 * last token before removing the client. dump and doImport turn the full client set, including
 * per-API field authorization and field-modification-skip jsonpaths, into DTOs and back. backup
 * and restore store and reload that dump as JSON, keyed by a timestamp.
 */
package com.mirario.institute.poa.app.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.app.oas.JsonpathExploder;
import com.mirario.institute.poa.domain.Page;
import com.mirario.institute.poa.domain.PageQuery;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenRepository;
import com.mirario.institute.poa.domain.api.Api;
import com.mirario.institute.poa.domain.client.ClientBackup;
import com.mirario.institute.poa.domain.client.ClientBackupRepository;
import com.mirario.institute.poa.domain.oauth2client.ApiAuthzFieldDump;
import com.mirario.institute.poa.domain.oauth2client.ApiFieldModSkipDump;
import com.mirario.institute.poa.domain.oauth2client.OAuth2Client;
import com.mirario.institute.poa.domain.oauth2client.OAuth2ClientRepository;
import com.mirario.institute.poa.domain.support.ClientSecret;
import com.mirario.institute.poa.domain.support.OAuth2Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class ClientServiceImpl implements ClientService {

  /**
   * Bounds the save attempts in saveToRedis: count starts at 0 and the loop tests ++count <= 5,
   * which gives exactly five attempts.
   */
  private static final int MAX_RETRIES = 5;
  /**
   * The logger is named after the ClientService interface, not this implementing class.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(ClientService.class);

  private final OAuth2ClientRepository oAuth2ClientRepository;
  private final AccessTokenRepository  accessTokenRepository;
  private final ObjectMapper           objectMapper;
  private final ClientBackupRepository clientBackupRepository;

  public ClientServiceImpl(OAuth2ClientRepository oAuth2ClientRepository,
                           AccessTokenRepository accessTokenRepository,
                           ObjectMapper objectMapper,
                           ClientBackupRepository clientBackupRepository) {
    this.oAuth2ClientRepository = oAuth2ClientRepository;
    this.accessTokenRepository = accessTokenRepository;
    this.objectMapper = objectMapper;
    this.clientBackupRepository = clientBackupRepository;
  }

  @Override
  public Page<ClientDto> query(PageQuery pageQuery) {
    // The total and the page come from two separate reads, so the total can differ from the listed
    // items if clients change between the two calls.
    Long totalCount = oAuth2ClientRepository.count().block();
    List<ClientDto> clientDtos = oAuth2ClientRepository.page(pageQuery)
            .map(ClientDto::clone).collectList().block();
    return new Page<>(totalCount.intValue(), pageQuery, clientDtos);
  }

  @Override
  public ClientDto getById(String clientId) {
    return oAuth2ClientRepository.getById(clientId).map(ClientDto::clone).block();
  }

  @Override
  public ClientCreateResp create(ClientCreateCmd cmd) {
    ClientSecret clientSecret = OAuth2Utils.generateClientSecret();
    // Returns null when none of the MAX_RETRIES save attempts reported success.
    String clientId = saveToRedis(cmd, clientSecret);
    if (clientId == null) {
      LOGGER.error("Could not create non-duplicated ClientId in 5 tries. ClientName: {}",
              cmd.getClientName());
      // Callers get null rather than an exception when creation fails. On success, the plain
      // secret is handed out only in the response, because the stored client holds only its hash.
      return null;
    }
    return new ClientCreateResp(clientId, clientSecret.getSecret());
  }

  @Override
  public ClientRefreshSecretResp refreshSecret(ClientRefreshSecretCmd cmd) {
    String clientId = cmd.getClientId();
    ClientSecret clientSecret = OAuth2Utils.generateClientSecret();
    // Only the new hash is stored. Any result other than Boolean.TRUE, including null, makes this
    // method return null, and no secret is returned.
    Boolean result = oAuth2ClientRepository.
            updateSecretHash(clientId, clientSecret.getSecretHash()).block();
    if (Boolean.TRUE.equals(result)) {
      return new ClientRefreshSecretResp(clientSecret.getSecret());
    }
    return null;
  }

  @Override
  @Transactional
  public boolean update(ClientUpdateCmd cmd) {
    // A blank or null name leaves the stored name untouched. A failed name update stops before the
    // whitelist is touched.
    if (StringUtils.isNotBlank(cmd.getClientName())) {
      boolean updated = oAuth2ClientRepository.updateClientName(cmd.getClientId(),
              cmd.getClientName()).block();
      if (!updated) {
        return false;
      }
    }
    String ipWhiteListString = cmd.getIpWhiteList();
    // A null whitelist leaves the stored whitelist unchanged. An empty or blank string, by
    // contrast, stores an empty set and so clears it.
    if (ipWhiteListString == null) {
      return true;
    }

    Set<String> ipWhiteList = new TreeSet<>();
    if (StringUtils.isNotBlank(ipWhiteListString)) {
      for (String ip : ipWhiteListString.split(",")) {
        ipWhiteList.add(ip.trim());
      }
    }
    return oAuth2ClientRepository.updateClientIpWhiteList(cmd.getClientId(), ipWhiteList).block();
  }

  @Override
  @Transactional
  public boolean addScopes(ClientAddScopesCmd cmd) {
    return oAuth2ClientRepository.addScopes(cmd.getClientId(), cmd.getScopes()).block();
  }

  @Override
  @Transactional
  public boolean removeScopes(ClientRemoveScopesCmd cmd) {
    return oAuth2ClientRepository.removeScopes(cmd.getClientId(), cmd.getScopes()).block();
  }

  /**
   * Builds a fresh OAuth2Client on each attempt from the command's name, id and whitelist plus the
   * secret hash, and returns the id that was saved.
   */
  private String saveToRedis(ClientCreateCmd cmd, ClientSecret clientSecret) {
    String clientName = cmd.getClientName();

    String clientId = cmd.getClientId();
    String ipWhiteListString = cmd.getIpWhiteList();
    // A blank whitelist string is stored as an empty set. Unlike update, this path uses an
    // unordered HashSet, though it also trims each entry.
    Set<String> ipWhiteList = Collections.emptySet();
    if (StringUtils.isNotBlank(ipWhiteListString)) {
      ipWhiteList = new HashSet<>();
      for (String ip : ipWhiteListString.split(",")) {
        ipWhiteList.add(ip.trim());
      }
    }

    int count = 0;
    while (++count <= MAX_RETRIES) {
      // A blank caller-supplied id is replaced by one from OAuth2Utils.generateClientId; a
      // non-blank id is used as given.
      if (StringUtils.isBlank(clientId)) {
        clientId = OAuth2Utils.generateClientId();
      }

      OAuth2Client client = new OAuth2Client();
      client.setClientSecretHash(clientSecret.getSecretHash());
      client.setClientName(clientName);
      client.setClientId(clientId);
      client.setIpWhiteList(ipWhiteList);

      // Only Boolean.TRUE counts as success. False or null sends the loop into another attempt.
      Boolean result = oAuth2ClientRepository.save(client).block();
      if (Boolean.TRUE.equals(result)) {
        return clientId;
      }
    }
    return null;
  }

  @Override
  public boolean delete(String clientId) {
    // The last token hash is read first, while the client record still exists to be looked up. The
    // revocation result is not checked.
    String lastToken = oAuth2ClientRepository.getLastTokenHash(clientId).block();
    if (StringUtils.isNotBlank(lastToken)) {
      accessTokenRepository.revokeByHash(lastToken).block();
    }

    // The method's result reflects only the client deletion, not the token revocation.
    return oAuth2ClientRepository.delete(clientId).block();
  }

  @Override
  public ClientDumpDtoList dump() {
    Long totalCount = oAuth2ClientRepository.count().block();
    // Uses a page size equal to the total count so that one page holds every client; for example,
    // 42 clients give PageQuery(1, 42).
    PageQuery pageQuery = new PageQuery(1, totalCount.intValue());
    List<ClientDumpDto> clientDumpDtos = oAuth2ClientRepository.page(pageQuery)
            .map((c) -> ClientDumpDto.clone(c)).collectList().block();

    // Makes two extra blocking lookups per client, one for authorization jsonpaths and one for
    // modification-skip jsonpaths.
    for (ClientDumpDto c : clientDumpDtos) {
      c.setApiAuthzFields(oAuth2ClientRepository.listApiAuthzFieldDump(c.getClientId()).block());
      c.setApiFieldModSkips(oAuth2ClientRepository.listApiFieldModSkipDump(c.getClientId()).block());
    }

    return new ClientDumpDtoList(clientDumpDtos);
  }

  @Override
  public void doImport(ClientDumpDtoList dumpList) {
    // Each dumped client is written with saveOrUpdate, so an existing client with the same id is
    // overwritten. Clients absent from the dump are left in place.
    for (ClientDumpDto dumpDto : dumpList.getItems()) {
      String clientId = dumpDto.getClientId();
      OAuth2Client client = new OAuth2Client();
      client.setClientId(clientId);
      client.setClientName(dumpDto.getClientName());
      client.setClientSecretHash(dumpDto.getClientSecretHash());
      client.setIpWhiteList(dumpDto.getIpWhiteList());
      client.setScopes(dumpDto.getScopes());
      // The client is saved before its per-API jsonpath entries are written, and those entries are
      // keyed by the same clientId.
      oAuth2ClientRepository.saveOrUpdate(client).block();

      // The loop dereferences the list directly, so each dump item needs a non-null apiAuthzFields
      // list, and the same holds for apiFieldModSkips below.
      for (ApiAuthzFieldDump d : dumpDto.getApiAuthzFields()) {
        oAuth2ClientRepository.updateApiAuthzFieldJsonpaths(clientId,
                d.getApiKey(), d.getResponseJsonpaths()).block();
      }

      for (ApiFieldModSkipDump d : dumpDto.getApiFieldModSkips()) {
        oAuth2ClientRepository.updateFieldModSkipJsonpaths(clientId,
                d.getApiKey(), d.getResponseJsonpaths()).block();
      }
    }
  }

  @Override
  public String backup(String remark) throws JsonProcessingException {
    // The timestamp has one-second resolution. It is both the value returned and the key that get
    // and delete use, so two backups in the same second share a key.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String timestamp = dateFormat.format(new Date());
    ClientDumpDtoList dump = dump();
    // The whole dump, from dump(), is stored as one JSON string together with the remark.
    String data = objectMapper.writeValueAsString(dump);
    clientBackupRepository.save(new ClientBackup(timestamp, remark, data));
    return timestamp;
  }

  @Override
  public void deleteBackup(String timestamp) {
    clientBackupRepository.delete(timestamp);
  }

  @Override
  public void cleanupBackup(int reserveCount) {
    // Keeps the first reserveCount entries in the order the repository lists them and deletes the
    // rest. For example, 7 backups with reserveCount 5 delete the entries at index 5 and 6.
    List<ClientBackupPartialDto> list = listBackup();
    if (list.size() <= reserveCount) {
      return;
    }
    List<ClientBackupPartialDto> toBeDelete = list.subList(reserveCount, list.size());
    for (ClientBackupPartialDto dto : toBeDelete) {
      deleteBackup(dto.getTimestamp());
    }
  }

  @Override
  public List<ClientBackupPartialDto> listBackup() {
    List<ClientBackup> list = clientBackupRepository.list();
    return list.stream()
            .map(b -> new ClientBackupPartialDto(b.getTimestamp(), b.getRemark()))
            .collect(Collectors.toList());
  }

  @Override
  public void restore(String timestamp) throws IOException {
    // Restoring parses the stored JSON back into a ClientDumpDtoList and imports it. This merges
    // with the current clients through doImport rather than replacing the whole set.
    ClientBackup backup = clientBackupRepository.get(timestamp);
    ClientDumpDtoList clientDumpDtoList =
            objectMapper.readValue(backup.getData(), ClientDumpDtoList.class);
    doImport(clientDumpDtoList);
  }

  @Override
  public void updateFieldAuthz(String clientId, ClientUpdateFieldAuthzCmd cmd) {
    // Identifies the API by service id, API version and operation id.
    Api.Key apiKey = new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId());
    try {
      Map<String, List<String>> responseJsonpaths = cmd.getResponseJsonpaths();
      // Each jsonpath is expanded by JsonpathExploder.explode, and the results are merged into a
      // sorted, duplicate-free set. That set is then written back into the command's own list, so
      // the caller's map is changed in place before it is serialized.
      for (Map.Entry<String, List<String>> entry : responseJsonpaths.entrySet()) {
        Set<String> explodedJsonpaths = new TreeSet<>();
        List<String> jsonpaths = entry.getValue();
        for (String jsonpath : jsonpaths) {
          explodedJsonpaths.addAll(JsonpathExploder.explode(jsonpath));
        }
        // Rewriting in place requires each list in the command map to be mutable.
        jsonpaths.clear();
        jsonpaths.addAll(explodedJsonpaths);
      }
      String json = objectMapper.writeValueAsString(responseJsonpaths);
      oAuth2ClientRepository.updateApiAuthzFieldJsonpaths(clientId, apiKey, json).block();
    } catch (JsonProcessingException e) {
      // Serialization failure is rethrown unchecked because the interface method declares no
      // checked exception.
      throw new RuntimeException(e);
    }
  }

  @Override
  public void deleteFieldAuthz(String clientId, ApiLatestCordDto cmd) {
    Api.Key apiKey = new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId());
    oAuth2ClientRepository.deleteApiAuthzFieldJsonpaths(clientId, apiKey).block();
  }

  @Override
  public List<ClientQueryFieldAuthzResp> queryFieldAuthz(String clientId,
                                                         List<ApiLatestCordDto> apis) {
    // APIs with no stored or blank JSON are skipped, so the result can be shorter than the input
    // list.
    List<ClientQueryFieldAuthzResp> result = new ArrayList<>(apis.size());
    for (ApiLatestCordDto api : apis) {
      Api.Key apiKey = new Api.Key(api.getServiceId(), api.getApiVersion(), api.getOperationId());
      String json = oAuth2ClientRepository.getApiAuthzFieldJsonpaths(clientId, apiKey).block();
      if (StringUtils.isBlank(json)) {
        continue;
      }

      ClientQueryFieldAuthzResp resp = new ClientQueryFieldAuthzResp();
      resp.setServiceId(api.getServiceId());
      resp.setApiVersion(api.getApiVersion());
      resp.setOperationId(api.getOperationId());
      // The stored JSON string is passed through as is, without being parsed.
      resp.setResponseJsonpaths(json);
      result.add(resp);
    }
    return result;
  }

  @Override
  public void updateFieldModSkip(String clientId, ClientUpdateFieldModSkipCmd cmd) {
    Api.Key apiKey = new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId());
    try {
      Map<String, List<String>> responseJsonpaths = cmd.getResponseJsonpaths();
      // Unlike updateFieldAuthz, the jsonpaths are stored exactly as given, without explosion,
      // sorting or duplicate removal.
      String json = objectMapper.writeValueAsString(responseJsonpaths);
      oAuth2ClientRepository.updateFieldModSkipJsonpaths(clientId, apiKey, json).block();
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void clearFieldModSkip(String clientId, ApiLatestCordDto cmd) {
    Api.Key apiKey = new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId());
    oAuth2ClientRepository.clearFieldModSkipJsonpaths(clientId, apiKey).block();
  }

  @Override
  public List<ClientQueryFieldModSkipResp> queryFieldModSkip(String clientId,
                                                             List<ApiLatestCordDto> apis) {
    List<ClientQueryFieldModSkipResp> result = new ArrayList<>(apis.size());
    for (ApiLatestCordDto api : apis) {
      Api.Key apiKey = new Api.Key(api.getServiceId(), api.getApiVersion(), api.getOperationId());
      String json = oAuth2ClientRepository.getFieldModSkipJsonpaths(clientId, apiKey).block();
      // As in queryFieldAuthz, APIs without stored skip settings are left out of the result.
      if (StringUtils.isBlank(json)) {
        continue;
      }

      ClientQueryFieldModSkipResp resp = new ClientQueryFieldModSkipResp();
      resp.setServiceId(api.getServiceId());
      resp.setApiVersion(api.getApiVersion());
      resp.setOperationId(api.getOperationId());
      resp.setResponseJsonpaths(json);
      result.add(resp);
    }
    return result;
  }
}
