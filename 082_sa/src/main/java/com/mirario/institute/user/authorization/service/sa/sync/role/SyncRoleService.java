/*
 * Pulls one application's role list from its sync URL and reconciles it with the roles stored for
 * that application. Remote roles are matched to stored roles by external id. A match is updated,
 * an unmatched remote role is inserted, and a stored role the remote list no longer contains is
 * marked deleted and passed to the role service for removal. The cached role entry for that
 * application is evicted after each call. Every failure is caught and logged here, so a caller
 * never sees an exception.
 */
package com.mirario.institute.user.authorization.service.sa.sync.role;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class SyncRoleService {

    private static final Logger log = LoggerFactory.getLogger(SyncRoleService.class);

    @Autowired
    private RestTemplate syncRestTemplate;

    @Autowired
    private RoleService roleService;

    /**
     * Builds the cache key from the first argument's application id, so eviction hits only that
     * application's entry; a first argument that is not an Application fails with
     * ClassCastException.
     */
    public static class ApplicationKeyGenerator implements KeyGenerator {
        @Override
        public Object generate(Object target, Method method, Object... params) {
            return ((Application)params[0]).getApplicationId();
        }
    }

    /**
     * Eviction runs after the method returns, and only if it returns normally. Because the outer
     * catch swallows every exception, the entry is evicted even when the sync fails or does
     * nothing.
     */
    @CacheEvict(cacheNames = "sa-application-roles", keyGenerator="applicationKeyGenerator")
    public void doSyncByApplication(Application application) {
        try {
            String applicationId = application.getApplicationId();
            String syncUrl = application.getSyncUrl();
            log.info("sync role of application {} from url {}, mode {}", applicationId, syncUrl, application.getSyncMode());

            // Sync runs only when the mode is null or "1"; for example, mode "2" falls into the
            // empty branch and nothing is fetched or changed.
            if(null!=application.getSyncMode() && !"1".equals(application.getSyncMode())){
            }else{
                // A null or empty URL likewise does nothing, but the cache entry is still evicted.
                if(null==syncUrl || syncUrl.isEmpty()){
                }else{
                    String url = syncUrl + "?applicationId=" + applicationId;
                    log.debug("request from url {}", url);
                    // A null response body makes the next line throw; the outer catch then prints
                    // the trace and the stored roles stay as they were.
                    JSONObject jsonObject = syncRestTemplate.getForObject(url, JSONObject.class);
                    // expected json: { "code": 0, "data": { "roles": [ { "id", "code", "name", "memo" }, ... ] } }
                    log.debug("response {}", jsonObject);
                    // fastjson's getIntValue gives 0 when "code" is absent, so a body with no code
                    // is treated as success. Any non-zero code leaves all stored roles untouched.
                    if (jsonObject.getIntValue("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        List<SyncRoleModel> syncRoleModels = data.getJSONArray("roles").toJavaList(SyncRoleModel.class);
                        List<Role> applicationRoles = roleService.selectListByApplication(applicationId);
                        log.debug("applicationRoles size is {}", applicationRoles.size());
                        
                        // Indexes the stored roles by external id. If two stored roles share an
                        // external id, the later one overwrites the earlier, and only that later
                        // one is updated or removed.
                        Map<String, Role> externalRoleMap = new HashMap<String, Role>();
                        for(Role role : applicationRoles){
                            String externalId = role.getExternalId();
                            externalRoleMap.put(externalId, role);
                        }
                        
                        for (SyncRoleModel syncRoleModel : syncRoleModels) {
                            String externalId = syncRoleModel.getId();
                            try {
                                // Each remote role starts as a fresh Role built from the remote
                                // fields. A stored match is then combined with it, rather than
                                // edited in place.
                                Role role = new Role();
                                role.setExternalId(externalId);
                                role.setApplicationId(applicationId);
                                role.setCode(syncRoleModel.getCode());
                                role.setName(syncRoleModel.getName());
                                role.setDescription(syncRoleModel.getMemo());
        
                                Role tmp = externalRoleMap.get(externalId);
                                if(tmp==null){
                                    role.setEnabled(true);
                                    role.setApplicationId(applicationId);
                                    role.setDeleted(false);
                                    role.setAddAccount("sync");
                                    role.setAddTime(DateUtils.now());
                                    log.debug("insert role [{}, {}, {}] of application [{}]", role.getId(), role.getCode(), role.getName(), applicationId);
                                    roleService.insert(role);
                                }else{
                                    // The flags are set after the merge, so whatever merge
                                    // returns, the synced role ends up enabled and undeleted,
                                    // which revives a role the sync had deleted before.
                                    role = (Role)DomainUtils.merge(role, tmp);
                                    role.setEnabled(true);
                                    role.setApplicationId(applicationId);
                                    role.setDeleted(false);
                                    role.setEditAccount("sync");
                                    role.setEditTime(DateUtils.now());
                                    log.debug("update role [{}, {}, {}] of application [{}]", role.getId(), role.getCode(), role.getName(), applicationId);
                                    roleService.update(role);
                                }
                            } catch (Exception e) {
                                log.error("sync role [{}, {}, {}] of application [{}], error [{}]", syncRoleModel.getId(), syncRoleModel.getCode(), syncRoleModel.getName(), applicationId, e.getMessage());
                            }
                            
                            // Removal happens even when the insert or update threw, so a role that
                            // failed to sync is not then deleted in the cleanup pass. For example,
                            // with remote ids A and B and stored ids A and C, A is updated, B
                            // inserted, and only C is left for removal.
                            externalRoleMap.remove(externalId);
                        }
                        
                        for(Role role : externalRoleMap.values()){
                            // Roles already marked deleted are skipped, so their delete account
                            // and time are not overwritten on every run.
                            if(role.getDeleted()) continue;
                            // Each removal has its own catch, so one failure does not stop the
                            // remaining removals.
                            try {
                                role.setDeleted(true);
                                role.setDeleteAccount("sync");
                                role.setDeleteTime(DateUtils.now());
                                log.debug("remove role [{}, {}, {}] of application [{}]", role.getId(), role.getCode(), role.getName(), applicationId);
                                roleService.remove(role);
                            } catch (Exception e) {
                                log.error("remove role [{}, {}, {}] of application [{}], error [{}]", role.getId(), role.getCode(), role.getName(), applicationId, e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        catch( Exception e ){
            e.printStackTrace();
        }
    }

}
