/*
 * Stores and reads application records, most of them paired with one detail row of a given kind
 * (account registration, account expiration, API version publish, ability usage, scope usage or
 * application creation), linked by the record's applyDataPk holding the detail row's id. The
 * paired create methods run in a transaction, insert the detail row first and then the record, so
 * the record can carry the detail id. The single-item getters load the record by id, follow
 * applyDataPk to the detail row and assert that both exist. The page and list methods bulk-load
 * details into id-keyed maps (getScope, getApiVersion, getAbility) to fill usageName. Recall and
 * delete remove the detail rows through deleteRelation, chosen by applyDataType, before removing
 * the record.
 */
package com.mirario.institute.developer.center.backend.flow.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.common.utils.DateUtils;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.utils.UUIDUtils;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAccountExpiration;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAccountRegister;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApiVersionPublish;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApplicationCreate;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyScopeUsage;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyScopeUsageDetail;
import com.mirario.institute.developer.center.backend.flow.domain.exception.ApplyRecordException;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyAbilityRecordModelPage;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordAndAbility;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordAndAccountExpiration;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordAndAccountRegister;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordAndApplicationCreate;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordAndScope;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordAndVersionPublish;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordModel;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordModelPage;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyRecordQueryModel;
import com.mirario.institute.developer.center.backend.flow.domain.model.ApplyScopeUsageModel;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAbilityUsageRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAccountExpirationRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAccountRegisterRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApiUsageDetailRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApiUsageRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApiVersionPublishRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApplicationCreateRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyRecordRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyScopeUsageDetailRepository;
import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyScopeUsageRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Generic ABaseService over ApplyRecord; selectById and selectPageList used below are inherited
 * from it, while the many injected repositories serve the detail kinds.
 */
@Service
public class ApplyRecordService extends ABaseService<ApplyRecord, ApplyRecordRepository> {

    /**
     * Used only to log date parse failures in getPageListNew.
     */
    private static final Logger log = LoggerFactory.getLogger(ApplyRecordService.class);
    @Autowired
    private ApplyRecordRepository applyRecordRepository;
    @Autowired
    private ApplyAccountRegisterRepository applyAccountRegisterRepository;
    @Autowired
    private ApplyApplicationCreateRepository applyApplicationCreateRepository;
    @Autowired
    private ApplyAccountExpirationRepository applyAccountExpirationRepository;
    @Autowired
    private ApplyApiVersionPublishRepository applyApiVersionPublishRepository;
    @Autowired
    private ApplyAbilityUsageRepository applyAbilityUsageRepository;
    @Autowired
    private ApplyScopeUsageRepository applyScopeUsageRepository;
    @Autowired
    private ApplyScopeUsageDetailRepository applyScopeUsageDetailRepository;
    /**
     * Both smp-prefixed repositories are used only by deleteRelation for the SMP_API_USAGE type.
     */
    @Autowired
    private ApplyApiUsageDetailRepository smpApplyApiUsageDetailRepository;
    @Autowired
    private ApplyApiUsageRepository smpApplyApiUsageRepository;

    /**
     * Supplies the record repository for the ABaseService contract; it is the same instance the
     * methods below call directly.
     */
    @Override
    public ApplyRecordRepository getRepo() {
        return applyRecordRepository;
    }

    /**
     * 创建
     */
    public ApplyRecord createApplyRecord(ApplyRecord applyRecord) {
        // Fills defaults only for fields left empty: status DRAFT, applyTime now, a random
        // applyNumber when it is null or empty, and applyDataPk "-1" when it is null (an empty
        // string is kept). Unlike the paired creators, no detail row is inserted.
        Assert.notNull(applyRecord, "applyRecord.is.null");
        if (applyRecord.getStatus() == null) applyRecord.setStatus(ApplyRecord.DRAFT);
        if (applyRecord.getApplyTime() == null) applyRecord.setApplyTime(DateUtils.now());
        if(StringUtils.isEmpty(applyRecord.getApplyNumber())){
            String applyNumber = UUIDUtils.random();
            applyRecord.setApplyNumber(applyNumber);
        }
        if(applyRecord.getApplyDataPk() == null){
            applyRecord.setApplyDataPk("-1");
        }
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);
        return retApplyRecord;
    }

    /**
     * 创建API能力申请记录
     */
    @Transactional
    public ApplyRecordAndAbility createApplyRecordAndAbility(ApplyRecord applyRecord, ApplyAbilityUsage applyAbilityUsage) {
        // Looks up earlier record/usage pairs for the same application and ability. When the
        // incoming record's status is 1, every earlier pair is deleted before the new one is
        // stored; any other status keeps them. Example: two earlier pairs and status 1 give four
        // deletes (two usages, two records), then two inserts.
        Assert.notNull(applyRecord, "applyRecord.is.null");
        Assert.notNull(applyAbilityUsage, "applyAbilityUsage.is.null");
        List<Object[]> objects = applyAbilityUsageRepository.selectByApplicationAbility(applyAbilityUsage.getApplicationId(),applyAbilityUsage.getAbilityId());
        if(!objects.isEmpty()){
            for (Object[] object : objects) {
                ApplyRecord obj1 = (ApplyRecord) object[0];
                ApplyAbilityUsage obj2 = (ApplyAbilityUsage) object[1];
                // The test is on the incoming record, not on the earlier rows, so either all
                // earlier pairs go or none do.
                if(applyRecord.getStatus() == 1){
                    applyAbilityUsageRepository.delete(obj2.getId());
                    applyRecordRepository.delete(obj1.getId());
                }
            }
        }
        // The usage is inserted before the record so its id exists when it is handed to
        // whenCreateEmptySetDefault together with the number 4.
        ApplyAbilityUsage retApplyAbilityUsage = applyAbilityUsageRepository.insert(applyAbilityUsage);
        applyRecord.whenCreateEmptySetDefault(applyAbilityUsage.getId(), 4);
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);
        return ApplyRecordAndAbility.buildEntity(retApplyRecord, retApplyAbilityUsage);
    }

    /**
     * 创建账号有期限申请记录
     */
    @Transactional
    public ApplyRecordAndAccountExpiration createApplyRecordAndAccountExpiration(ApplyRecord applyRecord, ApplyAccountExpiration applyAccountExpiration) {
        Assert.notNull(applyRecord, "applyRecord.is.null");
        Assert.notNull(applyAccountExpiration, "applyAccountExpiration.is.null");
        // Same sequence as the ability creator without the clean-up: detail insert, then
        // whenCreateEmptySetDefault with the detail id and 2, then record insert.
        ApplyAccountExpiration retApplyAccountExpiration = applyAccountExpirationRepository.insert(applyAccountExpiration);
        applyRecord.whenCreateEmptySetDefault(applyAccountExpiration.getId(), 2);
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);
        return ApplyRecordAndAccountExpiration.buildEntity(retApplyRecord, retApplyAccountExpiration);
    }

    /**
     * 创建新增账号申请记录
     */
    @Transactional
    public ApplyRecordAndAccountRegister createApplyRecordAndAccountRegister(ApplyRecord applyRecord, ApplyAccountRegister applyAccountRegister) {
        Assert.notNull(applyRecord, "applyRecord.is.null");
        Assert.notNull(applyAccountRegister, "applyAccountRegister.is.null");
        // Here the id passed to whenCreateEmptySetDefault (with 1) comes from the entity returned
        // by insert, while most sibling methods read it from the argument.
        ApplyAccountRegister retApplyAccountRegister = applyAccountRegisterRepository.insert(applyAccountRegister);
        applyRecord.whenCreateEmptySetDefault(retApplyAccountRegister.getId(), 1);
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);
        return ApplyRecordAndAccountRegister.buildEntity(retApplyRecord, retApplyAccountRegister);
    }

    /**
     * 创建权限资源申请记录
     */
    @Transactional
    public ApplyRecordAndScope createApplyRecordAndScope(ApplyRecord applyRecord, ApplyScopeUsage applyScopeUsage) {
        Assert.notNull(applyRecord, "applyRecord.is.null");
        Assert.notNull(applyScopeUsage, "applyScopeUsage.is.null");
        // The scopes field is a JSON array string; each element's scopeId becomes one
        // ApplyScopeUsageDetail row tied to this usage's id. Example: scopes
        // [{"scopeId":"a"},{"scopeId":"b"}] gives two detail rows, both with scopeUsageId equal to
        // the usage id; other element fields are ignored.
        ApplyScopeUsage retApplyScopeUsage = applyScopeUsageRepository.insert(applyScopeUsage);
        String scopeUsageId = applyScopeUsage.getId();
        String scopes = applyScopeUsage.getScopes();
        // A null scopes string or an empty array inserts no detail rows, but the usage and record
        // are still stored.
        if (scopes != null) {
            JSONArray arrScopes = JSON.parseArray(scopes);
            if (arrScopes != null && !arrScopes.isEmpty()) {
                List<ApplyScopeUsageDetail> applyScopeUsageDetails = new ArrayList<>();
                for (int i = 0; i < arrScopes.size(); i++) {
                    JSONObject objScope = arrScopes.getJSONObject(i);
                    String scopeId = objScope.getString("scopeId");
                    ApplyScopeUsageDetail detail = new ApplyScopeUsageDetail();
                    detail.setScopeUsageId(scopeUsageId);
                    detail.setScopeId(scopeId);
                    applyScopeUsageDetails.add(detail);
                }
                // All detail rows go in one batchInsert call instead of one insert per scope.
                applyScopeUsageDetailRepository.batchInsert(applyScopeUsageDetails);
            }
        }
        // The record gets the usage id and the number 5 before it is inserted.
        applyRecord.whenCreateEmptySetDefault(scopeUsageId, 5);
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);
        return ApplyRecordAndScope.buildEntity(retApplyRecord, retApplyScopeUsage);
    }

    /**
     * 创建API版本发布申请
     */
    @Transactional
    public ApplyRecordAndVersionPublish createApplyRecordAndVersionPublish(ApplyRecord applyRecord, ApplyApiVersionPublish applyApiVersionPublish) {
        Assert.notNull(applyRecord, "applyRecord.is.null");
        Assert.notNull(applyApiVersionPublish, "applyApiVersionPublish.is.null");
        // Detail insert, then whenCreateEmptySetDefault with the detail id and 3, then record
        // insert.
        ApplyApiVersionPublish retApplyApiVersionPublish = applyApiVersionPublishRepository.insert(applyApiVersionPublish);
        applyRecord.whenCreateEmptySetDefault(applyApiVersionPublish.getId(), 3);
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);
        return ApplyRecordAndVersionPublish.buildEntity(retApplyRecord, retApplyApiVersionPublish);
    }

    /**
     * Bulk status update for the given record ids; status, rejectReason and editAccount are passed
     * through, and the current time is stamped. A null or empty id list issues no update.
     */
    @Transactional
    public void deal(int status, String rejectReason, String editAccount, List<String> idList) throws ParseException {
        if (!CollectionUtils.isEmpty(idList)) {
            applyRecordRepository.deal(status,rejectReason, Calendar.getInstance().getTime(), editAccount, idList);
        }
    }

    @Transactional
    public void restate(List<String> idList, String editAccount) {
        if (!CollectionUtils.isEmpty(idList)) {
            applyRecordRepository.restate(Calendar.getInstance().getTime(), editAccount,idList);
        }
    }


    /**
     * Assert.notNull throws IllegalArgumentException with the given message key when either the
     * record or its detail row is missing, so callers never get a half-filled pair.
     */
    public ApplyRecordAndAccountRegister getApplyAccountRegister(String id) {
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        ApplyAccountRegister applyAccountRegister = applyAccountRegisterRepository.selectById(applyRecord.getApplyDataPk());
        Assert.notNull(applyAccountRegister, "applyAccountRegister.is.null");
        return ApplyRecordAndAccountRegister.buildEntity(applyRecord, applyAccountRegister);
    }

    /**
     * Returns a two-key map: accountUseDetail with usage counts for the expiring account, and the
     * record/detail pair under applyRecordAndAccountExpiration.
     */
    public Map<String,Object> getApplyAccountExpiration(String id) {
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        ApplyAccountExpiration applyAccountExpiration = applyAccountExpirationRepository.selectById(applyRecord.getApplyDataPk());
        Assert.notNull(applyAccountExpiration, "applyAccountExpiration.is.null");
        ApplyRecordAndAccountExpiration applyRecordAndAccountExpiration = ApplyRecordAndAccountExpiration.buildEntity(applyRecord, applyAccountExpiration);
        // Expects accountUseCount to return at least one row and reads only the first.
        // serviceCount is copied as-is and may be null; the other four counts fall back to 0 when
        // the row is shorter or the cell is null. Example: a row [3, null] gives serviceCount 3
        // and 0 for the other four.
        Integer[] objects = applyRecordRepository.accountUseCount(applyAccountExpiration.getAccountId()).get(0);
        Map<String,Integer> map = new HashMap<>();
        map.put("serviceCount",objects[0]);//有期限账号下已注册服务数量
        map.put("provideScopeCount",objects.length > 1 && null != objects[1]?objects[1]:0);//服务可提供权限数量
        map.put("applicationCount",objects.length > 2 && null != objects[2]?objects[2]:0);//有期限账号下应用数量
        map.put("applyScopeCount",objects.length > 3 && null != objects[3]?objects[3]:0);//有期限账号下权限申请数量
        map.put("applyAbilityCount",objects.length > 4 && null != objects[4]?objects[4]:0);//有期限账号下能力申请数量
        Map<String,Object> result = new HashMap<>();
        result.put("accountUseDetail",map);
        result.put("applyRecordAndAccountExpiration",applyRecordAndAccountExpiration);
        return result;
    }

    /**
     * Same lookup pattern as the other single-item getters, for an API version publish detail.
     */
    public ApplyRecordAndVersionPublish getApplyApiVersionPublish(String id) {
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        ApplyApiVersionPublish applyApiVersionPublish = applyApiVersionPublishRepository.selectById(applyRecord.getApplyDataPk());
        Assert.notNull(applyApiVersionPublish, "applyApiVersionPublish.is.null");
        return ApplyRecordAndVersionPublish.buildEntity(applyRecord, applyApiVersionPublish);
    }

    /**
     * Looks up by record id; the overload below looks up by application and ability instead.
     */
    public ApplyRecordAndAbility getApplyAbilityUsage(String id) {
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        ApplyAbilityUsage applyAbilityUsage = applyAbilityUsageRepository.selectById(applyRecord.getApplyDataPk());
        Assert.notNull(applyAbilityUsage, "applyAbilityUsage.is.null");
        return ApplyRecordAndAbility.buildEntity(applyRecord, applyAbilityUsage);
    }

    /**
     * 根据应用ID 和Ability ID 获取
     */
    public ApplyRecordAndAbility getApplyAbilityUsage(String applicationId, String abilityId) {
        // Returns null when no pair matches; otherwise only the first pair in the repository's
        // result order is used, even if several exist.
        List<Object[]> objects = applyAbilityUsageRepository.selectByApplicationAbility(applicationId, abilityId);
        if (objects.isEmpty()) {
            return null;
        } else {
            ApplyRecord applyRecord = (ApplyRecord) objects.get(0)[0];
            ApplyAbilityUsage applyAbilityUsage = (ApplyAbilityUsage) objects.get(0)[1];
            return ApplyRecordAndAbility.buildEntity(applyRecord, applyAbilityUsage);
        }

    }

    /**
     * 根据应用ID 获取 ApplyRecordAndAbility 集合
     */
    public List<ApplyRecordAndAbility> getApplyAbilityUsageList(String applicationId) {
        // Each repository row is an [ApplyRecord, ApplyAbilityUsage] pair; no rows gives an empty
        // list, never null.
        List<ApplyRecordAndAbility> list = new ArrayList<>();

        List<Object[]> objects = applyAbilityUsageRepository.selectByApplication(applicationId);
        for (Object[] object : objects) {
            ApplyRecord applyRecord = (ApplyRecord) object[0];
            ApplyAbilityUsage applyAbilityUsage = (ApplyAbilityUsage) object[1];
            ApplyRecordAndAbility usage = ApplyRecordAndAbility.buildEntity(applyRecord, applyAbilityUsage);
            list.add(usage);
        }
        return list;
    }

    /**
     * Same lookup pattern, for a scope usage detail.
     */
    public ApplyRecordAndScope getApplyScopeUsage(String id) {
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        ApplyScopeUsage applyScopeUsage = applyScopeUsageRepository.selectById(applyRecord.getApplyDataPk());
        Assert.notNull(applyScopeUsage, "applyScopeUsage.is.null");
        return ApplyRecordAndScope.buildEntity(applyRecord, applyScopeUsage);
    }

    /**
     * 分页列表（待处理）
     */
    public ApplyRecordModelPage getPageTodoList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        // Scope-usage and API-version-publish details are found by the serviceIds in mapBean;
        // passing null pkIds makes both helpers filter by service ids.
        List<String> serviceIdList = MapBeanUtils.getStringList(mapBean, "serviceIds");

        Map<String, ApplyScopeUsageModel> scope = getScope(null, serviceIdList);
        Map<String, ApplyApiVersionPublish> apiVersion = getApiVersion(null, serviceIdList);
        ApplyRecordModelPage res = new ApplyRecordModelPage();
        // The ids of both detail kinds are merged so the record page can be limited to records
        // pointing at any of them.
        List<String> pkIds = Lists.newLinkedList();
        pkIds.addAll(scope.keySet());
        pkIds.addAll(apiVersion.keySet());

        // With no matching detail ids, an empty page model is returned without running the record
        // query.
        if (CollectionUtils.isEmpty(pkIds)) {
            return res;
        }
        // This writes into the caller's own map, so the pkIds entry stays visible to the caller
        // afterwards.
        mapBean.put("pkIds", pkIds);
        Page<ApplyRecord> page = selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
        List<ApplyRecord> content = page.getContent();
        res.build(page);
        // An empty page keeps the paging data set by build and has no items.
        if (CollectionUtils.isEmpty(content)) {
            return res;
        }
        List<ApplyRecordModel> list = Lists.newLinkedList();
        for (ApplyRecord applyRecord : content) {
            ApplyRecordModel recordModel = new ApplyRecordModel();
            BeanUtils.copyProperties(applyRecord, recordModel);
            list.add(recordModel);
            {
                ApplyScopeUsageModel scopeUsage = scope.get(recordModel.getApplyDataPk());
                if (null != scopeUsage) {
                    recordModel.setUsageName(scopeUsage.getScopeName());
                }
            }
            if (null == recordModel.getUsageName()) {
                ApplyApiVersionPublish apiUsage = apiVersion.get(recordModel.getApplyDataPk());
                if (null != apiUsage) {
                    recordModel.setUsageName(apiUsage.getApiVersion());
                }

            }
        }
        res.setItems(list);
        return res;
    }

    /**
     * 分页列表
     */
    public ApplyRecordModelPage getPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        // includeUsage (default false) chooses between items with resolved usage names through
        // getList and plain field copies of each record.
        Page<ApplyRecord> page = selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
        ApplyRecordModelPage res = new ApplyRecordModelPage();
        res.build(page);

        List<ApplyRecord> content = page.getContent();

        Boolean includeUsage = MapBeanUtils.getBoolean(mapBean, "includeUsage", false);

        if (includeUsage) {
            res.setItems(getList(content));
        } else {
            // With includeUsage off and an empty page, setItems is not called, so items keep
            // whatever build left.
            if (!CollectionUtils.isEmpty(content)) {
                res.setItems(content.stream().map(applyRecord -> {
                    ApplyRecordModel model = new ApplyRecordModel();
                    BeanUtils.copyProperties(applyRecord, model);
                    return model;
                }).collect(Collectors.toList()));
            }
        }
        return res;
    }

    /**
     * Null or empty input returns an immutable empty list.
     */
    public List<ApplyRecordModel> getList(List<ApplyRecord> recordList) {
        if (CollectionUtils.isEmpty(recordList)) {
            return Collections.emptyList();
        }
        List<ApplyRecordModel> result = Lists.newArrayList();
        // Records without applyDataPk are left out of the id list; they still appear in the
        // result, just without a usage name.
        List<String> pkIds = recordList.stream().filter(applyRecord -> null != applyRecord.getApplyDataPk()).map(ApplyRecord::getApplyDataPk).collect(Collectors.toList());
        // The three detail kinds are fetched once for the whole page and looked up per record,
        // rather than queried record by record.
        Map<String, ApplyScopeUsageModel> scope = getScope(pkIds, null);
        Map<String, ApplyApiVersionPublish> apiVersion = getApiVersion(pkIds, null);
        Map<String, ApplyAbilityUsage> ability = getAbility(pkIds);
        for (ApplyRecord applyRecord : recordList) {
            ApplyRecordModel recordModel = new ApplyRecordModel();
            BeanUtils.copyProperties(applyRecord, recordModel);
            result.add(recordModel);
            // The string switch throws NullPointerException for a null applyDataType. Account
            // register and expiration records get no usage name, nor do types without a case; API
            // versions supply the version, ability usages the abilityId and scope usages the scope
            // name.
            switch (applyRecord.getApplyDataType()) {
                case "ACCOUNT_REGISTER":
                    break;
                case "ACCOUNT_EXPIRATION":
                    break;
                case "API_VERSION_PUBLISH": {
                    ApplyApiVersionPublish apiUsage = apiVersion.get(recordModel.getApplyDataPk());
                    if (null != apiUsage) {
                        recordModel.setUsageName(apiUsage.getApiVersion());
                    }
                }
                break;
                case "ABILITY_USAGE": {
                    ApplyAbilityUsage applyAbilityUsage = ability.get(recordModel.getApplyDataPk());
                    if (null != applyAbilityUsage) {
                        recordModel.setUsageName(applyAbilityUsage.getAbilityId());
                    }
                }
                break;
                case "SCOPE_USAGE": {
                    ApplyScopeUsageModel scopeUsage = scope.get(recordModel.getApplyDataPk());
                    if (null != scopeUsage) {
                        recordModel.setUsageName(scopeUsage.getScopeName());
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * With non-empty pkIds the lookup is by detail id; otherwise it is by service ids.
     */
    public Map<String, ApplyScopeUsageModel> getScope(List<String> pkIds, List<String> serviceIds) {
        Map<String, ApplyScopeUsageModel> result = Maps.newConcurrentMap();
        List<Object[]> scopeApplyList = null;
        if (CollectionUtils.isEmpty(pkIds)) {
            scopeApplyList = applyScopeUsageRepository.getScopeApplyByServiceIds(serviceIds);
        } else {
            scopeApplyList = applyScopeUsageRepository.getScopeApplyByIds(pkIds);
        }
        // No rows gives an immutable empty map.
        if (CollectionUtils.isEmpty(scopeApplyList)) {
            return Collections.emptyMap();
        }
        // Each row is read positionally as id, scopeId, scopeName, applicationId, appName, scopes;
        // columns beyond the row's length become null. Rows sharing an id overwrite earlier ones.
        for (Object[] objects : scopeApplyList) {
            ApplyScopeUsageModel model = new ApplyScopeUsageModel();
            model.setId(objects.length > 0 ? (String) objects[0] : null);
            model.setScopeId(objects.length > 1 ? (String) objects[1] : null);
            model.setScopeName(objects.length > 2 ? (String) objects[2] : null);
            model.setApplicationId(objects.length > 3 ? (String) objects[3] : null);
            model.setAppName(objects.length > 4 ? (String) objects[4] : null);
            model.setScopes(objects.length > 5 ? (String) objects[5] : null);
            // Guava's concurrent map refuses null keys, so a row with a null first column makes
            // put throw NullPointerException.
            result.put(model.getId(), model);
        }
        return result;
    }

    public Map<String, ApplyApiVersionPublish> getApiVersion(List<String> pkIds, List<String> serviceIds) {
        Map<String, ApplyApiVersionPublish> result = Maps.newConcurrentMap();
        // Filters are added only when their lists are non-empty, so both ids and serviceIds can
        // narrow the query together; deleted=false is always set.
        Map<String, Object> mapBean = Maps.newConcurrentMap();
        if (!CollectionUtils.isEmpty(pkIds)) {
            mapBean.put("ids", pkIds);
        }
        if (!CollectionUtils.isEmpty(serviceIds)) {
            mapBean.put("serviceIds", serviceIds);
        }
        mapBean.put("deleted", false);
        List<ApplyApiVersionPublish> applyApiList = applyApiVersionPublishRepository.selectList(mapBean, null);

        // No rows gives an immutable empty map; otherwise publishes are keyed by their id.
        if (CollectionUtils.isEmpty(applyApiList)) {
            return Collections.emptyMap();
        }
        for (ApplyApiVersionPublish applyApiVersionPublish : applyApiList) {
            result.put(applyApiVersionPublish.getId(), applyApiVersionPublish);
        }
        return result;
    }

    /**
     * Null or empty pkIds returns an empty map without querying. This lookup sets no deleted
     * filter, unlike getApiVersion.
     */
    public Map<String, ApplyAbilityUsage> getAbility(List<String> pkIds) {
        Map<String, ApplyAbilityUsage> result = Maps.newConcurrentMap();
        if (CollectionUtils.isEmpty(pkIds)) {
            return result;
        }
        Map<String, Object> mapBean = Maps.newConcurrentMap();
        mapBean.put("ids", pkIds);
        List<ApplyAbilityUsage> applyAbilityUsages = applyAbilityUsageRepository.selectList(mapBean, null);
        if (CollectionUtils.isEmpty(applyAbilityUsages)) {
            return result;
        }
        for (ApplyAbilityUsage applyAbilityUsage : applyAbilityUsages) {
            result.put(applyAbilityUsage.getId(), applyAbilityUsage);
        }
        return result;
    }

    /**
     * 撤回申请
     * 检查数据是否存在、是否可被撤回（只有APPLYING状态可被撤回），若以上条件均检验通过，是则删除申请记录和具体的申请详情
     */
    @Transactional
    public ApplyRecord recall(String id) {
        // The exception is thrown with code -1 both when the record is missing and when its status
        // is not APPLYING. The returned record is the loaded copy, already deleted from the store.
        ApplyRecord applyRecord = this.selectById(id);
        if (null == applyRecord) {
            throw ApplyRecordException.newInstance(-1, "can not find this entity!");
        }
        if (!ApplyRecord.APPLYING.equals(applyRecord.getStatus())) {
            throw ApplyRecordException.newInstance(-1, "this entity can not be recalld!");
        }
        // Detail rows are removed before the record itself, inside the same transaction.
        deleteRelation(applyRecord);
        applyRecordRepository.delete(id);
        return applyRecord;
    }

    /**
     * 按流程实例ID撤回流程申请
     * 检查数据是否存在、是否可被撤回（只有APPLYING状态可被撤回），若以上条件均检验通过，是则删除流程申请记录和具体的申请详情
     */
    @Transactional
    public ApplyRecord recallByinstanceId(String instanceId) {
        // Same checks as recall, but the record is found and deleted by its flow instance id.
        ApplyRecord applyRecord = applyRecordRepository.selectByInstanceId(instanceId);
        if (null == applyRecord) {
            throw ApplyRecordException.newInstance(-1, "can not find this entity!");
        }
        if (!ApplyRecord.APPLYING.equals(applyRecord.getStatus())) {
            throw ApplyRecordException.newInstance(-1, "this entity can not be recalld!");
        }
        deleteRelation(applyRecord);
        applyRecordRepository.deleteByInstanceId(instanceId);
        return applyRecord;
    }


    /**
     * 删除记录
     */
    @Transactional
    public ApplyRecord deleteRecord(String id) {
        // Unlike recall, there is no status check: a record in any status is deleted together with
        // its detail rows.
        ApplyRecord applyRecord = this.selectById(id);
        if (null == applyRecord) {
            throw ApplyRecordException.newInstance(-1, "can not find this entity!");
        }

        // 删除关联记录
        deleteRelation(applyRecord);
        applyRecordRepository.delete(id);
        return applyRecord;
    }

    /**
     * 删除有关联的记录
     */
    private void deleteRelation(ApplyRecord applyRecord) {
        // Both values come from the record; the string switch throws NullPointerException for a
        // null applyDataType, and an unknown type deletes no detail rows.
        String pkId = applyRecord.getApplyDataPk();
        String dataType = applyRecord.getApplyDataType();
        switch (dataType) {
            case "ACCOUNT_REGISTER":
                // 账号注册申请记录
                applyAccountRegisterRepository.delete(pkId);
                break;
            case "ACCOUNT_EXPIRATION":
                // 注册账号有效期变更申请记录
                applyAccountExpirationRepository.delete(pkId);
                break;
            case "API_VERSION_PUBLISH":
                // API版本发布申请记录
                applyApiVersionPublishRepository.delete(pkId);
                break;
            case "ABILITY_USAGE":
                // API能力申请记录
                applyAbilityUsageRepository.delete(pkId);
                break;
            case "SMP_API_USAGE":
                // API申请记录
                smpApplyApiUsageRepository.delete(pkId);
                // Both the API usage row and its detail rows keyed by the usage id are removed.
                smpApplyApiUsageDetailRepository.deleteByApiUsageId(pkId);
                break;
            case "SCOPE_USAGE":
                // 权限资源使用申请记录
                applyScopeUsageDetailRepository.deleteByScopeUsageId(pkId);
                applyScopeUsageRepository.delete(pkId);
                break;
            case "APP_APPLY":
                // 应用申请
                applyApplicationCreateRepository.delete(pkId);
                break;
            default:
                break;
        }

    }

    public Page<ApplyRecordQueryModel> getPageListNew(int pageIndex, int pageSize, Map<String, Object> mapBean) {

        // PageRequest.of takes a zero-based page index, and no sort is applied here.
        Pageable pageable = PageRequest.of(pageIndex, pageSize);
        // 格式化时间
        Date beginDate = null;
        Date endDate = null;
        // The formatter comes from a holder that remove() clears in the finally block, whether or
        // not parsing succeeded.
        SimpleDateFormat simpleDateFormat = DateUtils.CONCURRENT_DATE_FORMAT.get();
        try {
            if (null != MapBeanUtils.getString(mapBean, "applyTimeBegin")) {
                // The day strings are widened to whole days: begin becomes "D 00:00:00" and end "D
                // 23:59:59", so a one-day range covers that entire day.
                String beginTimeStr = MapBeanUtils.getString(mapBean, "applyTimeBegin") + " 00:00:00";
                beginDate = simpleDateFormat.parse(beginTimeStr);
            }
            if (null != MapBeanUtils.getString(mapBean, "applyTimeEnd")) {
                String endTimeStr = MapBeanUtils.getString(mapBean, "applyTimeEnd") + " 23:59:59";
                endDate = simpleDateFormat.parse(endTimeStr);
            }
        } catch (ParseException e) {
            // On a parse failure the error is logged and any bound not yet parsed stays null, so
            // the query runs without it; a begin parsed before a bad end is kept.
            log.error("date parse error:{}",JSONObject.toJSON(e));
        } finally {
            // 重新设置date格式化字符串，防止并发
            DateUtils.CONCURRENT_DATE_FORMAT.remove();
        }

        // 处理模糊查询关键词
        String keyword = MapBeanUtils.getString(mapBean, "keyword");
        // Keyword and transactionName are wrapped in % for contains-style LIKE matching; null or
        // empty values pass through unchanged.
        if (!StringUtils.isEmpty(keyword)) {
            keyword = "%" + keyword + "%";
        }

        String applyDataType = MapBeanUtils.getString(mapBean, "applyDataType");

        String transactionName = MapBeanUtils.getString(mapBean, "transactionName");
        if (!StringUtils.isEmpty(transactionName)) {
            transactionName = "%" + transactionName + "%";
        }

        String status = MapBeanUtils.getString(mapBean, "status");

        // The optional deleted flag is mapped true to 1, false to 0, and absent to null.
        Integer deleted = null;
        Boolean deletedBool = MapBeanUtils.getBoolean(mapBean, "deleted");
        if (deletedBool != null) {
            if (deletedBool) {
                deleted = 1;
            } else {
                deleted = 0;
            }
        }

        Page<ApplyRecordQueryModel> page = applyRecordRepository.selectPageList(
                keyword, beginDate, endDate, applyDataType, transactionName, status, deleted, pageable);

        return page;
    }

    /**
     * loadAll turns the request into page 0 with Integer.MAX_VALUE as the size, so one page holds
     * every match; orderBy is not used.
     */
    public Page<ApplyAbilityRecordModelPage> getRecordPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }

        // Only abilityId and applicationId are read from mapBean; either may be null.
        Pageable pageable = PageRequest.of(pageIndex, pageSize);


        String abilityId = MapBeanUtils.getString(mapBean, "abilityId");
        String applicationId = MapBeanUtils.getString(mapBean, "applicationId");

        Page<ApplyAbilityRecordModelPage> devAbilityRecordModelPages = applyAbilityUsageRepository.selectRecordPageList(applicationId, abilityId, pageable);

        return devAbilityRecordModelPages;
    }

    @Transactional
    public ApplyRecordAndApplicationCreate createApplyRecordAndApplicationCreate(ApplyRecord applyRecord,
            ApplyApplicationCreate applyApplicationCreate) {
        // Detail insert, then whenCreateEmptySetDefault with the returned entity's id and 6, then
        // record insert.
        Assert.notNull(applyRecord, "applyRecord.is.null");
        Assert.notNull(applyApplicationCreate, "applyApplicationCreate.is.null");
        ApplyApplicationCreate insert = applyApplicationCreateRepository.insert(applyApplicationCreate);
        applyRecord.whenCreateEmptySetDefault(insert.getId(), 6);
        ApplyRecord retApplyRecord = applyRecordRepository.insert(applyRecord);
        return ApplyRecordAndApplicationCreate.buildEntity(retApplyRecord, insert);
    }

    /**
     * Same lookup pattern as the other single-item getters, for an application creation detail.
     */
    public ApplyRecordAndApplicationCreate getApplicationCreate(String id) {
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        ApplyApplicationCreate applyApplicationCreate = applyApplicationCreateRepository
                .selectById(applyRecord.getApplyDataPk());
        Assert.notNull(applyApplicationCreate, "applyApplicationCreate.is.null");
        return ApplyRecordAndApplicationCreate.buildEntity(applyRecord, applyApplicationCreate);
    }

    /**
     * Returns just the record; no detail row is looked up for this kind.
     */
    public ApplyRecord getIpwhiteListCreate(String id) {
        ApplyRecord applyRecord = applyRecordRepository.selectById(id);
        Assert.notNull(applyRecord, "applyRecord.is.null");
        return applyRecord;
    }

}
