/*
 * Connects the portal to a remote apply-record backend. Most read and submit methods follow one
 * pattern: send one request through a client from the feign package, throw an ApplyRecordException
 * with code -1 when the response is null or has no data object, and map data onto an entity with
 * fastjson. Processing starts at deal. It reloads the selected records, moves each one to the
 * requested status and reports final decisions to the backend. On approval it dispatches on the
 * record's apply data type to a handler, which fetches the typed detail and applies it through the
 * account, service or application services. A handler failure marks the record ROLLBACK_FAIL
 * without stopping the batch, and dealFailRollback later replays the handler from the form data
 * saved on that record. Besides the injected collaborators, the class keeps no state of its own.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.bff.portal.domain.exception.ApplyRecordException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.AccountExpirationDetailModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServicePage;
import com.mirario.institute.developer.center.bff.remote.agent.service.email.MailRemoteAgentClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevAbilityRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAccountExpiration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAccountRegister;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiVersionPublish;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApplicationCreate;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAccountExpiration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAccountRegister;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApplicationCreate;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndVersionPublish;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.ApplyRecordRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAbilityUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAccountExpirationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAccountRegisterCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApiVersionPublishCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApplicationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordDealRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordRestateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyScopeUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.SmpApplicationRemoteClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * Spring singleton whose injected fields are never reassigned, so concurrent calls share only the
 * collaborators; everything per-call lives in method locals.
 */
@Service
public class ApplyRecordService {
    /**
     * Each debug call below is guarded by isDebugEnabled because its message serializes the whole
     * request or response with fastjson, and that work would otherwise run even with debug output
     * off.
     */
    private static final Logger log = LoggerFactory.getLogger(ApplyRecordService.class);
    /**
     * Main backend for apply records and their typed details; nearly every method here goes
     * through it, and a null from it becomes an ApplyRecordException.
     */
    @Autowired
    private ApplyRecordRemoteClient applyRecordRemoteClient;
    public static final String CLIENT_NAME = "applyRecordRemoteClient";
    @Autowired
    private AccountService accountService;
    @Autowired
    private ServiceService serviceService;
    /**
     * Target of most approval handlers: application creation, scope and SMP API usage audits,
     * ability usage audits without callback and IP white list updates. It also loads the
     * application model for ability callbacks.
     */
    @Autowired
    private ApplicationService applicationService;
    /**
     * Only used by getApplySmpApiUsage to fetch SMP API usage details.
     */
    @Autowired
    private SmpApplicationRemoteClient smpApplicationRemoteClient;
    /**
     * Receives ability usage audits for abilities whose callback switch is true; see
     * auditAbilityUsage.
     */
    @Autowired
    private ApplicationAbilityUsageService applicationAbilityUsageService;
    /**
     * Only used to send the notice mail after an account expiration request is applied.
     */
    @Autowired
    private MailRemoteAgentClient mailRemoteAgentClient;
    /**
     * Loads ability definitions so both ability usage paths can read the callback switch.
     */
    @Autowired
    private DevAbilityRemoteClient devAbilityRemoteClient;

    /**
     * Paged query against the backend. The steps recur in most wrappers below: log the request at
     * debug level, call the client, throw with code -1 when the response is null or has no data
     * object, then map data onto the return type. A page with no items is not an error; only a
     * missing data object is.
     */
    public ApplyRecordPage query(ApplyRecordQueryRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.query() params: {}", JSON.toJSONString(request));
        }
        JSONObject responseJson = this.applyRecordRemoteClient.query(request);
        // Callers never receive null from this method: a null response always ends in an
        // exception.
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.query() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.query() request failed", new Object[0]);
        }
        JSONObject data = responseJson.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.query() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.query() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.query() result: {}", JSON.toJSONString(responseJson));
        }
        // fastjson binds the data fields onto ApplyRecordPage by property name and ignores fields
        // the class does not declare.
        ApplyRecordPage object = (ApplyRecordPage) JSONObject.toJavaObject(data, ApplyRecordPage.class);
        return object;
    }

    /**
     * Same steps as query, but through the client's queryNew endpoint. deal, dealFailRollback and
     * applyList all use query rather than this method.
     */
    public ApplyRecordPage queryNew(ApplyRecordQueryRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.query() params: {}", JSON.toJSONString(request));
        }
        JSONObject responseJson = this.applyRecordRemoteClient.queryNew(request);
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.query() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.query() request failed", new Object[0]);
        }
        JSONObject data = responseJson.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.query() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.query() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.query() result: {}", JSON.toJSONString(responseJson));
        }
        ApplyRecordPage object = (ApplyRecordPage) JSONObject.toJavaObject(data, ApplyRecordPage.class);
        return object;
    }

    /**
     * Loads one record by id through the same null and missing-data checks, so a response without
     * data raises instead of returning null.
     */
    public ApplyRecord get(String id) {
        JSONObject responseJson = this.applyRecordRemoteClient.get(id);
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.get() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.get() request failed", new Object[0]);
        }
        JSONObject data = responseJson.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.get() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.get() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.get() result: {}", JSON.toJSONString(responseJson));
        }
        ApplyRecord object = (ApplyRecord) JSONObject.toJavaObject(data, ApplyRecord.class);
        return object;
    }

    /**
     * Sends the record to the backend keyed by request.getId() and returns the version the backend
     * sends back. deal and dealFailRollback call it after setting status and form data on a
     * freshly loaded record.
     */
    public ApplyRecord update(ApplyRecordUpdateRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.update() params: {}", JSON.toJSONString(request));
        }
        JSONObject responseJson = this.applyRecordRemoteClient.update(request.getId(), request);
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.update() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.update() request failed", new Object[0]);
        }
        JSONObject data = responseJson.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.update() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.update() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.update() result: {}", JSON.toJSONString(responseJson));
        }
        ApplyRecord object = (ApplyRecord) JSONObject.toJavaObject(data, ApplyRecord.class);
        return object;
    }

    /**
     * Applies one audit decision to a batch of records. ids and status come from the request's map
     * bean, and an empty or missing id list returns before any remote call. Records are processed
     * one at a time: set the status, run side effects, save. A save that throws leaves the records
     * after it unprocessed.
     */
    public void deal(ApplyRecordDealRequest request, JSONObject formData) {
        List<String> ids = MapBeanUtils.getStringList(request.getMapBean(), "ids");
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        // Records are reloaded from the backend, so the status checks below use the stored status,
        // not one sent by the caller.
        List<ApplyRecord> items = listApplyRecordByIds(ids);
        // status is the target status for every record in the batch. It must be present, because
        // the code below calls equals on it.
        Integer status = MapBeanUtils.getInteger(request.getMapBean(), "status");
        for (ApplyRecord update : items) {
            // Drafts are left alone entirely: no status change, no save and no callback.
            if (!ApplyRecord.DRAFT.equals(update.getStatus())) {
                // records that are already finished are skipped
                if (ApplyRecord.SUCCESS.equals(update.getStatus()) || ApplyRecord.REJECT.equals(update.getStatus())) {
                    continue;
                }
                // Any status other than draft, success or reject, ROLLBACK_FAIL and AUDITING
                // included, is replaced by the requested one here.
                update.setStatus(status);
                // AUDITING is an intermediate step: the record is saved with the new status, but
                // the backend deal call and the type handler are skipped.
                if (!status.equals(ApplyRecord.AUDITING)) {
                    if (status.equals(ApplyRecord.SUCCESS) || status.equals(ApplyRecord.REJECT)) {
                        // dealRemote runs once for each record that reaches this point, each time
                        // with the whole request. With three pending records, the same ids and
                        // status are sent to the backend three times.
                        dealRemote(request);
                    }
                    // Only an approval runs the type handler. A rejection is saved with no side
                    // effects beyond the backend deal call and the ability callback below.
                    if (status.equals(ApplyRecord.SUCCESS)) {
                        try {
                            // If the caller passes no form data, the form data stored on the
                            // record is parsed instead. Because formData is the method parameter,
                            // once it is filled from one record it is kept for the later records
                            // in the same batch.
                            if (formData == null && StringUtils.isNotBlank(update.getFormData())) {
                                try {
                                    formData = JSONObject.parseObject(update.getFormData());
                                } catch (Exception e) {
                                    // Form data that is not valid JSON is only printed; formData
                                    // stays null and the handler runs without it.
                                    e.printStackTrace();
                                }
                            }
                            // dealDetail dispatches on applyDataType. A null type makes its switch
                            // throw a NullPointerException, which is caught below like any handler
                            // failure.
                            dealDetail(update, formData);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            // A failed handler does not stop the batch. The record is saved as
                            // ROLLBACK_FAIL, which is the only status dealFailRollback acts on
                            // when replaying the handler.
                            update.setStatus(ApplyRecord.ROLLBACK_FAIL);
                        }
                    }
                }
                // Non-empty form data is stored on the record so a later dealFailRollback can
                // replay the handler with the same input. ObjectUtils.isEmpty treats a JSON object
                // with no keys as empty, because JSONObject is a Map.
                if (!ObjectUtils.isEmpty(formData)) {
                    update.setFormData(formData.toJSONString());
                }
                // Every record that passed the skip checks is saved here, whatever the handler's
                // outcome.
                update(ApplyRecordUpdateRequest.of(update));
                // The ability callback runs after the save because auditAbilityUsage reloads the
                // record from the backend and reads its stored status. Its failures are printed
                // and ignored and never change the saved record.
                if ("ABILITY_USAGE".equals(update.getApplyDataType())) {
                    try {
                        auditAbilityUsage(update.getId());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reports an ability usage decision to applicationAbilityUsageService, but only for abilities
     * whose callback switch is true. A null or false switch returns here, and dealAbilityUsage
     * handles the approval instead. The status comes from the record as stored by the backend, not
     * from the in-memory record in deal.
     */
    private void auditAbilityUsage(String applyId) {
        ApplyRecordAndAbility record = getApplyAbilityUsage(applyId);
        if (null == record || null == record.getApplyAbilityUsage()) {
            log.error("can not find this ApplyRecordAndAbility:{}", applyId);
            return;
        }
        ApplyAbilityUsage applyAbilityUsage = record.getApplyAbilityUsage();
        String applicationId = applyAbilityUsage.getApplicationId();
        String abilityId = applyAbilityUsage.getAbilityId();
        DevAbility devAbility = loadAbility(abilityId);
        if (devAbility.getCallbackSwitch() == null || !devAbility.getCallbackSwitch().booleanValue()) {
            return;
        }
        ApplyRecord applyRecord = record.getApplyRecord();
        // The stored status is mapped to the code passed on: SUCCESS gives 1, REJECT gives 3 and
        // AUDITING gives 4. Any other status, such as ROLLBACK_FAIL after a failed handler, leaves
        // it null, and null is passed on.
        Integer status = null;
        if (applyRecord.getStatus().equals(ApplyRecord.SUCCESS)) {
            status = 1;
        } else if (applyRecord.getStatus().equals(ApplyRecord.REJECT)) {
            status = 3;
        } else if (applyRecord.getStatus().equals(ApplyRecord.AUDITING)) {
            status = 4;
        }
        // Loaded through the application service, so the callback receives the full application
        // model, not just its id.
        DevApplicationModel devApplicationModel = this.applicationService.loadRemote(applicationId);
        this.applicationAbilityUsageService.auditAbilityUsage(devApplicationModel, abilityId, status, applyRecord);
    }

    /**
     * Replays the approval handler for one record left in ROLLBACK_FAIL. Records in any other
     * status are skipped without processing. After a successful replay has set SUCCESS, a second
     * call for the same id does nothing.
     */
    public void dealFailRollback(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        // Reuses the batch lookup with a one-element id list, so it also filters out deleted
        // records.
        List<ApplyRecord> items = listApplyRecordByIds(ids);
        for (ApplyRecord item : items) {
            if (ApplyRecord.ROLLBACK_FAIL.equals(item.getStatus())) {
                try {
                    String formData = item.getFormData();
                    // Unlike deal, this always uses the form data stored on the record. If that is
                    // null, fastjson's parseObject returns null and the handler runs without form
                    // data.
                    JSONObject jsonFormData = JSONObject.parseObject(formData);
                    dealDetail(item, jsonFormData);
                    // SUCCESS is set only after dealDetail returns, so a second failure leaves the
                    // record in ROLLBACK_FAIL. The exception is printed and not rethrown, so the
                    // caller gets no signal either way.
                    item.setStatus(ApplyRecord.SUCCESS);
                    update(ApplyRecordUpdateRequest.of(item));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches every non-deleted record whose id is in ids with one unpaged query (loadAll). It
     * goes through query, so a null response or missing data throws, and the item list is returned
     * as the backend sent it.
     */
    private List<ApplyRecord> listApplyRecordByIds(List<String> ids) {
        ApplyRecordQueryRequest queryRequest = ApplyRecordQueryRequest.of();
        queryRequest.setLoadAll(true);
        Map<String, Object> mapBean = queryRequest.getMapBean();
        mapBean.put("deleted", false);
        mapBean.put("ids", ids);
        queryRequest.setMapBean(mapBean);
        ApplyRecordPage query = query(queryRequest);
        List<ApplyRecord> items = query.getItems();
        return items;
    }

    /**
     * Reports the final decision for the request's ids to the backend. Only a null response counts
     * as failure; the body is not read, so a response without data still passes.
     */
    private void dealRemote(ApplyRecordDealRequest request) {
        JSONObject responseJson;
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.deal() params: {}", JSON.toJSONString(request));
        }
        ApplyRecordRemoteClient applyRecordRemoteClient = this.applyRecordRemoteClient;
        responseJson = applyRecordRemoteClient.deal(request);
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.deal() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.deal() request failed", new Object[0]);
        }
    }

    /**
     * Routes an approved record to the handler for its applyDataType. A record with an empty id is
     * skipped without a log. A type not listed falls to default and does nothing, so deal still
     * saves it as SUCCESS. Only the scope and SMP API usage handlers receive formData, and the IP
     * white list handler works from the record itself instead of a fetched detail.
     */
    private void dealDetail(ApplyRecord applyRecord, JSONObject formData) {
        String id = applyRecord.getId();
        if (StringUtils.isEmpty(id)) {
            return;
        }
        String dataType = applyRecord.getApplyDataType();
        // A switch on a String matches cases with equals, so the type must match exactly, case
        // included. A null applyDataType throws a NullPointerException before any case is tried.
        switch (dataType) {
            case "ACCOUNT_REGISTER":
                dealAccountRegister(id);
                return;
            case "ACCOUNT_EXPIRATION":
                dealAccountExpiration(id);
                return;
            case "ABILITY_USAGE":
                dealAbilityUsage(id);
                return;
            case "API_VERSION_PUBLISH":
                dealApplyApiVersionPublish(id);
                return;
            case "SCOPE_USAGE":
                dealApplyScope(id, formData);
                return;
            case "SMP_API_USAGE":
                dealApplySmpApi(id, formData);
                return;
            case "APP_APPLY":
                dealAppCreate(id);
                return;
            case "APP_IP_WHITE_LIST":
                createOrUpdateIpwhiteList(applyRecord);
                return;
            default:
                return;
        }
    }

    /**
     * Reads the IP white list request directly from the record's applyData JSON and passes its
     * applicationId and ipWhiteList strings to the application service unchanged. applyData must
     * hold a JSON object; a missing key is passed on as null.
     */
    private void createOrUpdateIpwhiteList(ApplyRecord applyRecord) {
        String applyData = applyRecord.getApplyData();
        JSONObject json = (JSONObject) JSONObject.parse(applyData);
        String applicationId = json.getString("applicationId");
        String ipWhiteList = json.getString("ipWhiteList");
        this.applicationService.updatePoaClientIpWhiteList(applicationId, ipWhiteList);
    }

    /**
     * Creates the application described by an approved creation request. A missing record or
     * detail is only logged and returns normally, so deal still saves the record as SUCCESS.
     */
    private void dealAppCreate(String applyId) {
        ApplyRecordAndApplicationCreate record = getApplicationCreate(applyId);
        if (null == record || null == record.getApplyApplicationCreate()) {
            log.error("can not find this dealAppCreate:{}", applyId);
            return;
        }
        ApplyApplicationCreate applyApplicationCreate = record.getApplyApplicationCreate();
        DevApplicationCreateRequest devApplicationCreateRequest = new DevApplicationCreateRequest();
        // copyProperties copies properties whose names and types match on both beans. The
        // organization value has a different name on the request side, so it is copied by hand on
        // the next line as organizationCode.
        BeanUtils.copyProperties(applyApplicationCreate, devApplicationCreateRequest);
        devApplicationCreateRequest.setOrganizationCode(applyApplicationCreate.getOrganization());
        this.applicationService.create(devApplicationCreateRequest);
    }

    /**
     * Passes an approved SMP API usage request and the form data to the application service for
     * auditing. A missing detail is only logged, so the approval is still saved as SUCCESS.
     */
    private void dealApplySmpApi(String applyId, JSONObject formData) {
        ApplyRecordAndApi record = getApplySmpApiUsage(applyId);
        if (null == record || null == record.getApplyApiUsage()) {
            log.error("can not find this ApplyRecordAndScope:{}", applyId);
        } else {
            this.applicationService.auditApplySmpApiUsage(record, formData);
        }
    }

    /**
     * Fetches the API usage detail from the SMP application client instead of the apply-record
     * client, with the same null and missing-data checks, and maps it onto ApplyRecordAndApi.
     */
    private ApplyRecordAndApi getApplySmpApiUsage(String id) {
        JSONObject responseJson = this.smpApplicationRemoteClient.getApplyApiUsage(id);
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.getApplyScopeUsage() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyScopeUsage() request failed", new Object[0]);
        }
        JSONObject data = responseJson.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyScopeUsage() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyScopeUsage() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyScopeUsage() result: {}", JSON.toJSONString(responseJson));
        }
        ApplyRecordAndApi object = (ApplyRecordAndApi) JSONObject.toJavaObject(data, ApplyRecordAndApi.class);
        return object;
    }

    /**
     * Creates the account from an approved registration through accountService.createCallBack. The
     * display name comes from the applicant name on the apply record, not from the registration
     * detail.
     */
    private void dealAccountRegister(String applyId) {
        ApplyRecordAndAccountRegister record = getApplyAccountRegister(applyId);
        if (null == record || null == record.getApplyAccountRegister()) {
            log.error("can not find this ApplyRecordAndAccountRegister:{}", applyId);
            return;
        }
        ApplyAccountRegister applyAccountRegister = record.getApplyAccountRegister();
        ApplyRecord applyRecord = record.getApplyRecord();
        DevAccountModel devAccountModel = setRegisterParams(applyAccountRegister, applyRecord.getApplicantName());
        this.accountService.createCallBack(devAccountModel);
    }

    /**
     * Builds the account model field by field from the registration. The operator, scope-audit and
     * administrator flags are always false and status is always "1". The developer and
     * school-account flags, type, contact, certificate, enterprise and photo fields are copied
     * across.
     */
    private DevAccountModel setRegisterParams(ApplyAccountRegister applyAccountRegister, String name) {
        DevAccountModel devAccount = new DevAccountModel();
        devAccount.setCompanyId(applyAccountRegister.getCompanyId());
        devAccount.setUsername(applyAccountRegister.getUsername());
        devAccount.setPassword(applyAccountRegister.getPassword());
        devAccount.setIsDeveloper(applyAccountRegister.isDeveloper());
        devAccount.setIsOperator(false);
        devAccount.setIsScopeAudit(false);
        devAccount.setIsAdministrator(false);
        devAccount.setIsSchoolAccount(applyAccountRegister.isSchoolAccount());
        devAccount.setType(applyAccountRegister.getType());
        devAccount.setName(name);
        devAccount.setMobile(applyAccountRegister.getMobile());
        devAccount.setEmail(applyAccountRegister.getEmail());
        devAccount.setStatus("1");
        devAccount.setCertificateType(applyAccountRegister.getCertificateType());
        devAccount.setCertificateNumber(applyAccountRegister.getCertificateNumber());
        devAccount.setEnterpriseName(applyAccountRegister.getEnterpriseName());
        devAccount.setEnterpriseAddress(applyAccountRegister.getEnterpriseAddress());
        devAccount.setUniformSocialCreditCode(applyAccountRegister.getUniformSocialCreditCode());
        devAccount.setContactName(applyAccountRegister.getContactName());
        devAccount.setContactPhone(applyAccountRegister.getContactPhone());
        devAccount.setCertificatePhotoA(applyAccountRegister.getCertificatePhotoA());
        devAccount.setCertificatePhotoB(applyAccountRegister.getCertificatePhotoB());
        devAccount.setBusinessLicensePhoto(applyAccountRegister.getBusinessLicensePhoto());
        // The three biz fields are copied together, and only when bizOperatorId is non-empty. With
        // a null or empty operator id, all three stay unset even if organization data is present.
        if (applyAccountRegister.getBizOperatorId() != null && !applyAccountRegister.getBizOperatorId().isEmpty()) {
            devAccount.setBizOperatorId(applyAccountRegister.getBizOperatorId());
            devAccount.setBizOrganizationId(applyAccountRegister.getBizOrganizationId());
            devAccount.setBizOrganizationName(applyAccountRegister.getBizOrganizationName());
        }
        return devAccount;
    }

    /**
     * Applies an approved expiration request to the account, then mails the applicant at the
     * record's applicantAccount. The mail body appends getExpirationData followed by the day unit,
     * so a value of 30 reads as 30 days.
     */
    private void dealAccountExpiration(String applyId) {
        AccountExpirationDetailModel record = getApplyAccountExpiration(applyId);
        if (null == record || null == record.getApplyAccountExpiration()) {
            log.error("can not find this AccountExpirationDetailModel:{}", applyId);
            return;
        }
        ApplyAccountExpiration applyAccountExpiration = record.getApplyAccountExpiration();
        ApplyRecord applyRecord = record.getApplyRecord();
        String applicantAccount = applyRecord.getApplicantAccount();
        // The mail below is sent only if this call returns. If it throws, deal marks the record
        // ROLLBACK_FAIL and no mail goes out; a later replay repeats this call and then sends the
        // mail.
        this.accountService.expiration(applyAccountExpiration.getExpirationType(), applyAccountExpiration.getExpirationData(), applyAccountExpiration.getAccountId());
        this.mailRemoteAgentClient.sendMail("开发者账户延期通知", applicantAccount, "                                 您的账户延期成功，延期时长" + applyAccountExpiration.getExpirationData() + "天");
    }

    /**
     * Hands an approved API version publish request and its apply record to serviceService. A
     * missing detail is logged and skipped.
     */
    private void dealApplyApiVersionPublish(String applyId) {
        ApplyRecordAndVersionPublish record = getApplyApiVersionPublish(applyId);
        if (null == record || null == record.getApplyApiVersionPublish()) {
            log.error("can not find this ApplyRecordAndVersionPublish:{}", applyId);
            return;
        }
        ApplyApiVersionPublish apiVersionPublish = record.getApplyApiVersionPublish();
        ApplyRecord applyRecord = record.getApplyRecord();
        this.serviceService.addApplyApiVersionPublish(applyRecord, apiVersionPublish);
    }

    /**
     * Passes an approved scope usage request and the form data to the application service. The
     * form data is null when neither the caller nor the record supplied usable JSON.
     */
    private void dealApplyScope(String applyId, JSONObject formData) {
        ApplyRecordAndScope record = getApplyScopeUsage(applyId);
        if (null == record || null == record.getApplyScopeUsage()) {
            log.error("can not find this ApplyRecordAndScope:{}", applyId);
        } else {
            this.applicationService.auditApplyScopeUsage(record, formData);
        }
    }

    /**
     * Public entry for reading an ability. It only delegates to loadAbilityRemote, so failures
     * surface as PortalApplicationException rather than ApplyRecordException.
     */
    public DevAbility loadAbility(String abilityId) {
        DevAbility devAbility = loadAbilityRemote(abilityId);
        return devAbility;
    }

    /**
     * Runs the same null and missing-data checks as the record wrappers but raises
     * PortalApplicationException. Its debug line prints the mapped entity's toString, not the raw
     * response.
     */
    private DevAbility loadAbilityRemote(String abilityId) {
        JSONObject load = this.devAbilityRemoteClient.load(abilityId);
        if (null == load) {
            log.error("DevAbilityRemoteClient.load() request failed");
            throw new PortalApplicationException().newInstance(-1, "DevAbilityRemoteClient.load() request failed", new Object[0]);
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error("DevAbilityRemoteClient.load() data is empty");
            throw new PortalApplicationException().newInstance(-1, "DevAbilityRemoteClient.load() data is empty", new Object[0]);
        }
        DevAbility abilityEntity = (DevAbility) JSONObject.toJavaObject(data, DevAbility.class);
        if (log.isDebugEnabled()) {
            log.debug("DevAbilityRemoteClient.load():{}", abilityEntity.toString());
        }
        return abilityEntity;
    }

    /**
     * Approval path for ability usage when the ability's callback switch is null or false. A true
     * switch returns here, and auditAbilityUsage reports the decision after deal saves the record.
     * For an approval the two switch checks are opposites, so only one of
     * auditApplicationAbilityUsage and the callback service receives it.
     */
    @Deprecated
    private void dealAbilityUsage(String applyId) {
        ApplyRecordAndAbility record = getApplyAbilityUsage(applyId);
        if (null == record || null == record.getApplyAbilityUsage()) {
            log.error("can not find this ApplyRecordAndAbility:{}", applyId);
            return;
        }
        log.debug("dealAbilityUsage, ability {}, application {}", record.getApplyAbilityUsage().getAbilityId(), record.getApplyAbilityUsage().getApplicationId());
        ApplyAbilityUsage applyAbilityUsage = record.getApplyAbilityUsage();
        String abilityId = applyAbilityUsage.getAbilityId();
        DevAbility devAbility = loadAbility(abilityId);
        if (devAbility.getCallbackSwitch() != null && devAbility.getCallbackSwitch().booleanValue()) {
            return;
        }
        this.applicationService.auditApplicationAbilityUsage(record);
    }

    /**
     * Asks the backend to restate records as the request describes. Only a null response counts as
     * failure, and nothing is returned.
     */
    public void restate(ApplyRecordRestateRequest request) {
        JSONObject responseJson;
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.restate() params: {}", JSON.toJSONString(request));
        }
        ApplyRecordRemoteClient applyRecordRemoteClient = this.applyRecordRemoteClient;
        responseJson = applyRecordRemoteClient.restate(request);
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.restate() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.restate() request failed", new Object[0]);
        }
    }

    /**
     * Submits an account registration request and returns the backend's apply record paired with
     * its registration detail, exactly as applyAccountRegisterRemote produces it.
     */
    public ApplyRecordAndAccountRegister applyAccountRegister(ApplyAccountRegisterCreateRequest request) {
        ApplyRecordAndAccountRegister applyRecordAndAccountRegister = applyAccountRegisterRemote(request);
        return applyRecordAndAccountRegister;
    }

    /**
     * Standard wrapper around the client's applyAccountRegister, mapped onto
     * ApplyRecordAndAccountRegister.
     */
    private ApplyRecordAndAccountRegister applyAccountRegisterRemote(ApplyAccountRegisterCreateRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyAccountRegister() params: {}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.applyAccountRegister(request);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.applyAccountRegister() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyAccountRegister() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.applyAccountRegister() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyAccountRegister() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyAccountRegister() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndAccountRegister applyRecordAndAccountRegister = (ApplyRecordAndAccountRegister) JSONObject.toJavaObject(data, ApplyRecordAndAccountRegister.class);
        return applyRecordAndAccountRegister;
    }

    /**
     * Submits an application creation request, delegating unchanged to
     * applyApplicationCreateRemote.
     */
    public ApplyRecordAndApplicationCreate applyApplicationCreate(ApplyApplicationCreateRequest request) {
        ApplyRecordAndApplicationCreate applyRecordAndApplicationCreate = applyApplicationCreateRemote(request);
        return applyRecordAndApplicationCreate;
    }

    /**
     * Standard wrapper around the client's applyApplicationCreate, mapped onto
     * ApplyRecordAndApplicationCreate.
     */
    private ApplyRecordAndApplicationCreate applyApplicationCreateRemote(ApplyApplicationCreateRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyApplicationCreate() params: {}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.applyApplicationCreate(request);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.applyApplicationCreate() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApplicationCreate() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.applyAccountRegister() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApplicationCreate() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyAccountRegister() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndApplicationCreate applyRecordAndApplicationCreate = (ApplyRecordAndApplicationCreate) JSONObject.toJavaObject(data, ApplyRecordAndApplicationCreate.class);
        return applyRecordAndApplicationCreate;
    }

    /**
     * Reads a registration detail together with its apply record. dealAccountRegister uses both
     * halves: the detail for the account fields and the record for the applicant name.
     */
    public ApplyRecordAndAccountRegister getApplyAccountRegister(String id) {
        JSONObject applyAccountRegisterResponse = this.applyRecordRemoteClient.getApplyAccountRegister(id);
        if (null == applyAccountRegisterResponse) {
            log.error("applyRecordRemoteClient.getApplyAccountRegister() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAccountRegister() request failed", new Object[0]);
        }
        JSONObject data = applyAccountRegisterResponse.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyAccountRegister() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAccountRegister() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyAccountRegister() result: {}", JSON.toJSONString(applyAccountRegisterResponse));
        }
        ApplyRecordAndAccountRegister applyAccountRegister = (ApplyRecordAndAccountRegister) JSONObject.toJavaObject(data, ApplyRecordAndAccountRegister.class);
        return applyAccountRegister;
    }

    /**
     * Submits an account expiration request, delegating unchanged to applyAccountExpirationRemote.
     */
    public ApplyRecordAndAccountExpiration applyAccountExpiration(ApplyAccountExpirationCreateRequest request) {
        ApplyRecordAndAccountExpiration applyRecordAndAccountExpiration = applyAccountExpirationRemote(request);
        return applyRecordAndAccountExpiration;
    }

    /**
     * Public like its wrapper, so callers may use either with the same result. Mapped onto
     * ApplyRecordAndAccountExpiration.
     */
    public ApplyRecordAndAccountExpiration applyAccountExpirationRemote(ApplyAccountExpirationCreateRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyAccountExpiration() params: {}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.applyAccountExpiration(request);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.applyAccountExpiration() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyAccountExpiration() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.applyAccountExpiration() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyAccountExpiration() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyAccountExpiration() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndAccountExpiration applyRecordAndAccountExpiration = (ApplyRecordAndAccountExpiration) JSONObject.toJavaObject(data, ApplyRecordAndAccountExpiration.class);
        return applyRecordAndAccountExpiration;
    }

    /**
     * Maps the expiration detail onto the portal's AccountExpirationDetailModel rather than the
     * remote entity type. dealAccountExpiration reads both its expiration detail and its apply
     * record.
     */
    public AccountExpirationDetailModel getApplyAccountExpiration(String id) {
        JSONObject responseJSON = this.applyRecordRemoteClient.getApplyAccountExpiration(id);
        if (null == responseJSON) {
            log.error("applyRecordRemoteClient.getApplyAccountExpiration() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAccountExpiration() request failed", new Object[0]);
        }
        JSONObject data = responseJSON.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyAccountExpiration() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAccountExpiration() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyAccountExpiration() result: {}", JSON.toJSONString(responseJSON));
        }
        AccountExpirationDetailModel accountExpirationDetailModel = (AccountExpirationDetailModel) JSONObject.toJavaObject(data, AccountExpirationDetailModel.class);
        return accountExpirationDetailModel;
    }

    /**
     * Submits an API version publish request, delegating unchanged to
     * applyApiVersionPublishRemote.
     */
    public ApplyRecordAndVersionPublish applyApiVersionPublish(ApplyApiVersionPublishCreateRequest request) {
        ApplyRecordAndVersionPublish applyRecordAndVersionPublish = applyApiVersionPublishRemote(request);
        return applyRecordAndVersionPublish;
    }

    /**
     * Standard wrapper around the client's applyApiVersionPublish, mapped onto
     * ApplyRecordAndVersionPublish.
     */
    public ApplyRecordAndVersionPublish applyApiVersionPublishRemote(ApplyApiVersionPublishCreateRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyApiVersionPublish() params: {}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.applyApiVersionPublish(request);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.applyApiVersionPublish() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApiVersionPublish() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.applyApiVersionPublish() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApiVersionPublish() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyApiVersionPublish() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndVersionPublish applyRecordAndVersionPublish = (ApplyRecordAndVersionPublish) JSONObject.toJavaObject(data, ApplyRecordAndVersionPublish.class);
        return applyRecordAndVersionPublish;
    }

    /**
     * Reads a version publish detail by apply id. dealApplyApiVersionPublish passes both of its
     * halves to serviceService.
     */
    public ApplyRecordAndVersionPublish getApplyApiVersionPublish(String id) {
        JSONObject responseJSON = this.applyRecordRemoteClient.getApplyApiVersionPublish(id);
        if (null == responseJSON) {
            log.error("applyRecordRemoteClient.getApplyApiVersionPublish() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyApiVersionPublish() request failed", new Object[0]);
        }
        JSONObject data = responseJSON.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyApiVersionPublish() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyApiVersionPublish() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyApiVersionPublish() result: {}", JSON.toJSONString(responseJSON));
        }
        ApplyRecordAndVersionPublish applyRecordAndVersionPublish = (ApplyRecordAndVersionPublish) JSONObject.toJavaObject(data, ApplyRecordAndVersionPublish.class);
        return applyRecordAndVersionPublish;
    }

    /**
     * Submits an ability usage request, delegating unchanged to
     * applyApplicationAbilityUsageRemote.
     */
    public ApplyRecordAndAbility applyApplicationAbilityUsage(ApplyAbilityUsageCreateRequest request) {
        ApplyRecordAndAbility applyRecordAndAbility = applyApplicationAbilityUsageRemote(request);
        return applyRecordAndAbility;
    }

    /**
     * Standard wrapper around the client's applyApplicationAbilityUsage, mapped onto
     * ApplyRecordAndAbility.
     */
    public ApplyRecordAndAbility applyApplicationAbilityUsageRemote(ApplyAbilityUsageCreateRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyApplicationAbilityUsage() params: {}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.applyApplicationAbilityUsage(request);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.applyApplicationAbilityUsage() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApplicationAbilityUsage() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.applyApplicationAbilityUsage() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApplicationAbilityUsage() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyApplicationAbilityUsage() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndAbility applyRecordAndAbility = (ApplyRecordAndAbility) JSONObject.toJavaObject(data, ApplyRecordAndAbility.class);
        return applyRecordAndAbility;
    }

    /**
     * Reads an ability usage request by apply id for both dealAbilityUsage and auditAbilityUsage.
     * An overload below looks one up by application and ability instead.
     */
    public ApplyRecordAndAbility getApplyAbilityUsage(String id) {
        JSONObject jsonObject = this.applyRecordRemoteClient.getApplyAbilityUsage(id);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.getApplyAbilityUsage() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAbilityUsage() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyAbilityUsage() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAbilityUsage() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyAbilityUsage() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndAbility applyRecordAndAbility = (ApplyRecordAndAbility) JSONObject.toJavaObject(data, ApplyRecordAndAbility.class);
        return applyRecordAndAbility;
    }

    /**
     * Reads an application creation detail by apply id. dealAppCreate calls it before creating the
     * application.
     */
    public ApplyRecordAndApplicationCreate getApplicationCreate(String id) {
        JSONObject jsonObject = this.applyRecordRemoteClient.getApplicationCreate(id);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.getApplicationCreate() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplicationCreate() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplicationCreate() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplicationCreate() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplicationCreate() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndApplicationCreate applyRecordAndApplicationCreate = (ApplyRecordAndApplicationCreate) JSONObject.toJavaObject(data, ApplyRecordAndApplicationCreate.class);
        return applyRecordAndApplicationCreate;
    }

    /**
     * Returns only the nested applyRecord object from data and drops the rest of the response, so
     * the caller gets a plain ApplyRecord instead of a paired detail type.
     */
    public ApplyRecord getIpwhiteListCreate(String id) {
        ApplyRecord applyRecord;
        JSONObject jsonObject = this.applyRecordRemoteClient.getIpwhiteListCreate(id);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.getIpwhiteListCreate() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getIpwhiteListCreate() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getIpwhiteListCreate() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getIpwhiteListCreate() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getIpwhiteListCreate() result: {}", JSON.toJSONString(jsonObject));
        }
        JSONObject applyRecordMode = data.getJSONObject("applyRecord");
        applyRecord = (ApplyRecord) JSONObject.toJavaObject(applyRecordMode, ApplyRecord.class);
        return applyRecord;
    }

    /**
     * Submits a scope usage request, delegating unchanged to applyApplicationScopeUsageRemote.
     */
    public ApplyRecordAndScope applyApplicationScopeUsage(ApplyScopeUsageCreateRequest request) {
        ApplyRecordAndScope applyRecordAndScope = applyApplicationScopeUsageRemote(request);
        return applyRecordAndScope;
    }

    public ApplyRecordAndScope applyApplicationScopeUsageRemote(ApplyScopeUsageCreateRequest request) {
        // Besides the guarded debug log, the request is printed to standard output on every call.
        System.out.println("params: " + JSON.toJSONString(request));
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyApplicationScopeUsage() params: {}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.applyApplicationScopeUsage(request);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.applyApplicationScopeUsage() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApplicationScopeUsage() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.applyApplicationScopeUsage() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.applyApplicationScopeUsage() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.applyApplicationScopeUsage() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndScope applyRecordAndScope = (ApplyRecordAndScope) JSONObject.toJavaObject(data, ApplyRecordAndScope.class);
        return applyRecordAndScope;
    }

    /**
     * Reads a scope usage detail by apply id. dealApplyScope passes the paired record and detail
     * to the application service as one object.
     */
    public ApplyRecordAndScope getApplyScopeUsage(String id) {
        JSONObject jsonObject = this.applyRecordRemoteClient.getApplyScopeUsage(id);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.getApplyScopeUsage() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyScopeUsage() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyScopeUsage() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyScopeUsage() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyScopeUsage() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndScope applyRecordAndScope = (ApplyRecordAndScope) JSONObject.toJavaObject(data, ApplyRecordAndScope.class);
        return applyRecordAndScope;
    }

    /**
     * Lists the current user's own applications, newest first. The caller's request is modified in
     * place: any applicantAccount already there is replaced with the logged-in username,
     * includeUsage is set to true and an applyTime descending entry is added to the ordering.
     */
    public ApplyRecordPage applyList(ApplyRecordQueryRequest request) {
        DevAccountModel account = this.accountService.getAccount();
        Map<String, Object> mapBean = request.getMapBean();
        mapBean.put("applicantAccount", account.getUsername());
        mapBean.put("includeUsage", true);
        request.getOrderBy().put("applyTime", "desc");
        request.setMapBean(mapBean);
        ApplyRecordPage page = query(request);
        return page;
    }

    /**
     * Lists applications waiting on services the current account operates. The backend returns all
     * non-deleted services for the username, and only those with a non-null id and an operatorId
     * equal to the account id are kept. With three returned services, one with a null id and one
     * run by another operator, one id remains. If either step leaves nothing, an empty page is
     * returned without querying records.
     */
    public ApplyRecordPage todoList(ApplyRecordQueryRequest request) {
        DevAccountModel account = this.accountService.getAccount();
        ApplyRecordPage page = new ApplyRecordPage();
        DevServiceQueryRequest serviceRequest = new DevServiceQueryRequest();
        serviceRequest.setLoadAll(true);
        serviceRequest.getMapBean().put("deleted", false);
        serviceRequest.getMapBean().put("username", account.getUsername());
        DevServicePage servicePage = this.serviceService.query(serviceRequest);
        List<DevServiceModel> serviceList = servicePage.getItems();
        if (CollectionUtils.isEmpty(serviceList)) {
            return page;
        }
        Map<String, Object> mapBean = request.getMapBean();
        List<String> serviceIds = serviceList.stream().filter(devServiceModel -> {
            return null != devServiceModel.getId();
        }).filter(devServiceModel2 -> {
            return account.getId().equals(devServiceModel2.getOperatorId());
        }).map(DevService::getId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(serviceIds)) {
            return page;
        }
        mapBean.put("serviceIds", serviceIds);
        // Only records in APPLYING status count as to-do items. serviceIds, status and
        // includeUsage replace any values the caller put under those keys.
        mapBean.put("status", ApplyRecord.APPLYING);
        mapBean.put("includeUsage", true);
        request.setMapBean(mapBean);
        request.getOrderBy().put("applyTime", "desc");
        page = todoListRemote(request);
        return page;
    }

    public ApplyRecordPage todoListRemote(ApplyRecordQueryRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.todoListRemote() params: {}", JSON.toJSONString(request));
        }
        JSONObject responseJson = this.applyRecordRemoteClient.todoList(request);
        if (null == responseJson) {
            log.error("applyRecordRemoteClient.todoListRemote() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.todoListRemote() request failed", new Object[0]);
        }
        JSONObject data = responseJson.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.todoListRemote() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.todoListRemote() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.todoListRemote() result: {}", JSON.toJSONString(responseJson));
        }
        ApplyRecordPage object = (ApplyRecordPage) JSONObject.toJavaObject(data, ApplyRecordPage.class);
        return object;
    }

    /**
     * Asks the backend to recall the record with this id and returns the record from the response.
     * Failure logs include the id so the record can be traced.
     */
    public ApplyRecord recallRemote(String id) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.recallRemote() params: {}", id);
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.recall(id);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.recall() request failed:{}", id);
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.recall() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.recall() data is empty:{}", id);
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.update() recall is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.recall() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecord object = (ApplyRecord) JSONObject.toJavaObject(data, ApplyRecord.class);
        return object;
    }

    /**
     * Same as recallRemote, but the record is chosen by apply number instead of record id.
     */
    public ApplyRecord recallByApplyNumberRemote(String applyNumber) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.recallByApplyNumber() params: {}", applyNumber);
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.recallByApplyNumber(applyNumber);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.recallByApplyNumber() request failed:{}", applyNumber);
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.recallByInstanceId() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.recallByApplyNumber() data is empty:{}", applyNumber);
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.update() recallByInstanceId is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.recallByApplyNumber() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecord object = (ApplyRecord) JSONObject.toJavaObject(data, ApplyRecord.class);
        return object;
    }

    /**
     * Deletes the record through the backend and returns the record from the response, with the id
     * logged on failure.
     */
    public ApplyRecord deleteRemote(String id) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.deleteRemote() params: {}", id);
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.delete(id);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.deleteRemote() request failed:{}", id);
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.deleteRemote() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.deleteRemote() data is empty:{}", id);
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.deleteRemote() is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.deleteRemote() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecord object = (ApplyRecord) JSONObject.toJavaObject(data, ApplyRecord.class);
        return object;
    }

    /**
     * Looks up the ability usage request for one application and ability pair, rather than by
     * apply id.
     */
    public ApplyRecordAndAbility getApplyAbilityUsage(String applicationId, String abilityId) {
        JSONObject jsonObject = this.applyRecordRemoteClient.getApplyAbilityUsage(applicationId, abilityId);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.getApplyAbilityUsage() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAbilityUsage() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyAbilityUsage() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAbilityUsage() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyAbilityUsage() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndAbility applyRecordAndAbility = (ApplyRecordAndAbility) JSONObject.toJavaObject(data, ApplyRecordAndAbility.class);
        return applyRecordAndAbility;
    }

    /**
     * Unlike the other wrappers, returns a list. It reads the list array from data and converts
     * each entry to ApplyRecordAndAbility.
     */
    public List<ApplyRecordAndAbility> getApplyAbilityUsageList(String applicationId) {
        JSONObject jsonObject = this.applyRecordRemoteClient.getApplyAbilityUsageList(applicationId);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.getApplyAbilityUsageList() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAbilityUsageList() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.getApplyAbilityUsageList() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.getApplyAbilityUsageList() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.getApplyAbilityUsageList() result: {}", JSON.toJSONString(jsonObject));
        }
        // data must contain a list array; it is serialized back to text and parsed again into
        // typed items.
        JSONArray list = data.getJSONArray("list");
        List<ApplyRecordAndAbility> applyRecordAndAbility = JSONArray.parseArray(list.toJSONString(), ApplyRecordAndAbility.class);
        return applyRecordAndAbility;
    }

    /**
     * Submits a generic apply record, delegating unchanged to applyRemote.
     */
    public ApplyRecord apply(ApplyRecordCreateRequest request) {
        ApplyRecord applyRecord = applyRemote(request);
        return applyRecord;
    }

    /**
     * Standard wrapper around the client's apply endpoint, returning the record the backend sends
     * back.
     */
    private ApplyRecord applyRemote(ApplyRecordCreateRequest request) {
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.apply() params: {}", JSON.toJSONString(request));
        }
        JSONObject jsonObject = this.applyRecordRemoteClient.apply(request);
        if (null == jsonObject) {
            log.error("applyRecordRemoteClient.apply() request failed");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.apply() request failed", new Object[0]);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("applyRecordRemoteClient.apply() data is empty");
            throw new ApplyRecordException().newInstance(-1, "applyRecordRemoteClient.apply() data is empty", new Object[0]);
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordRemoteClient.apply() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecord applyRecord = (ApplyRecord) JSONObject.toJavaObject(data, ApplyRecord.class);
        return applyRecord;
    }
}
