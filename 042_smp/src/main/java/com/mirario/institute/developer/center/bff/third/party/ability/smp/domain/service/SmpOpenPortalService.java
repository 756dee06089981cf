/*
 * Connects the developer portal with the SMP platform for API access. It lists SMP APIs an
 * application could request, records API-usage applications and routes them through an approval
 * flow, and grants or revokes API rights on SMP. Apply records and usage lists go through the SMP
 * application client, while grant, revoke and lookup by application name go through the common SMP
 * remote, which identifies an application by its appkey. Submitting an application creates an
 * apply record, starts a flow instance and stores that instance id as the record's apply number;
 * cancelling reads that number back to recall the flow. Granting resolves the appkey from the
 * portal application's name and sends the API id list in one request.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.ApplyRecordException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.service.AccountService;
import com.mirario.institute.developer.center.bff.portal.domain.service.ApplicationService;
import com.mirario.institute.developer.center.bff.portal.domain.service.ApplyRecordService;
import com.mirario.institute.developer.center.bff.portal.domain.service.FlowService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyApiUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApiUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.SmpApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpAdminException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpPortalException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.QueryApplication;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApi;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsageModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsagePage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.remote.SmpCommonRemote;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminQueryRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmpOpenPortalService {
	private static final Logger log = LoggerFactory.getLogger(SmpOpenPortalService.class);

	@Autowired
	private SmpCommonRemote smpCommonRemote;

	@Autowired
	private AccountService accountService;

	@Autowired
	private ApplyRecordService applyRecordService;

	@Autowired
	private SmpApplicationRemoteClient smpApplicationRemoteClient;

	@Autowired
	private FlowService flowService;

	@Autowired
	private ApplicationService applicationService;
	/**
	 * Used only as a prefix in log and exception messages; it is never passed to a client.
	 */
	public static final String CLIENT_NAME = "smpOpenRemote";

	/**
	 * Loads the full SMP API list, optionally removes APIs the application already uses or has
	 * applied for, and then pages the result in memory. Filtering runs only when mapBean's applyed
	 * entry is the string true in any case; Boolean.parseBoolean of null is false, so a missing
	 * entry skips it.
	 */
	public SmpAdminPage queryApi(BackSmpAdminQueryRequest request, Map<String, Object> mapBean, String applicationId, String ability) {

		int page = request.getPageIndex();
		int rows = request.getPageSize();
		SmpApplicationApiQueryRequest smpApplicationApiQueryRequest = new SmpApplicationApiQueryRequest();
		BeanUtils.copyProperties(request, smpApplicationApiQueryRequest);
		JSONObject jsonObject = smpApplicationRemoteClient.querySmpApiList(smpApplicationApiQueryRequest);
		if (null == jsonObject) {
			throw new SmpAdminException().newInstance(-1, CLIENT_NAME + ".queryApi() request failed");
		}
		// Only the items array is read, and the total is recounted locally after filtering, so
		// recordCount reflects the filtered list.
		JSONObject data = jsonObject.getJSONObject("data");
		JSONArray jsonArray = data.getJSONArray("items");
		if (null == jsonArray) {
			throw new SmpAdminException().newInstance(-1, CLIENT_NAME + ".queryApi() data is empty");
		}
		List<SmpAdminModel> smpAdminModels = JSON.parseArray(jsonArray.toJSONString(), SmpAdminModel.class);
		String applyed = (String) mapBean.get("applyed");
		boolean applyedBoolean = Boolean.parseBoolean(applyed);
		if (applyed != null && applyedBoolean) {
			SmpApplicationApiUsageQueryRequest remote = new SmpApplicationApiUsageQueryRequest();
			BeanUtils.copyProperties(request, remote);

			SmpApplicationApiApplyQueryRequest smpApplicationApiApplyQueryRequest = new SmpApplicationApiApplyQueryRequest();
			BeanUtils.copyProperties(request, smpApplicationApiApplyQueryRequest);
			SmpApplicationApiUsagePage apiUsageListRemote = this.getApiUsageListRemote(applicationId, ability, remote);
			SmpApplicationApiApplyPage apiApplyList = this.getApiApplyList(applicationId, smpApplicationApiApplyQueryRequest);
			List<SmpApplicationApiApplyModel> itemList = apiApplyList.getItems();
			List<SmpApplicationApiUsageModel> items = apiUsageListRemote.getItems();
			// Apply entries with status 1 become bare usage models that hold only the API id, so
			// APIs that were applied for are filtered the same way as those in use. They are
			// appended to the usage page's own list.
			for (SmpApplicationApiApplyModel smpApplicationApiApplyModel : itemList) {
				if (smpApplicationApiApplyModel.getStatus() == 1) {
					SmpApplicationApiUsageModel smpApplicationApiUsageModel = new SmpApplicationApiUsageModel();
					smpApplicationApiUsageModel.setId(smpApplicationApiApplyModel.getApiId());
					items.add(smpApplicationApiUsageModel);
				}
			}
			// drop the APIs the application already uses or has applied for
			if (items != null && !items.isEmpty()) {
				// For each used or applied id, the first catalog entry with the same id is removed
				// and the inner loop stops. Removing inside the index loop works only because of
				// that break. A repeated id finds nothing the second time and removes nothing.
				for (SmpApplicationApiUsageModel smpAdminModel : items) {
					for (int i = 0; i < smpAdminModels.size(); i++) {
						if (smpAdminModel.getId().equals(smpAdminModels.get(i).getId())) {
							smpAdminModels.remove(i);
							break;
						}
					}
				}
			}
		}
		int total = smpAdminModels.size();
		// Worked example with pageIndex taken as zero-based: pageSize 10, pageIndex 2 and 25
		// remaining APIs give fromIndex min(20,25)=20 and end min(30,25)=25, so items 20 to 24 and
		// a current count of 5. A page past the end sets fromIndex to total and yields an empty
		// list rather than an exception.
		int fromIndex = Math.min(rows * page, total);
		SmpAdminPage smpAdminPage = new SmpAdminPage();
		smpAdminPage.setRecordCount(total);
		// The items are a subList view backed by smpAdminModels, not a copy; the count comes from
		// an equal second view.
		smpAdminPage.setItems(smpAdminModels.subList(fromIndex, Math.min(rows * (page + 1), total)));
		smpAdminPage.setCurrentItemCount(smpAdminModels.subList(fromIndex, Math.min(rows * (page + 1), total)).size());
		return smpAdminPage;
	}

	/**
	 * Submits an API usage application for application tmp. The record is created remotely with
	 * status APPLYING, the reason, the current account's username and name, and the application's
	 * name. The requested APIs are stored as one JSON array string.
	 */
	public void applyApplicationApis(DevApplicationModel tmp, String applyReason, List<SmpApplicationApi> apis, String appkey) {
		DevAccountModel account = this.accountService.getAccount();
		ApplyRecord applyRecord = new ApplyRecord();
		applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.SMP_API_USAGE.name());
		applyRecord.setApplyTime(new Date());
		applyRecord.setStatus(ApplyRecord.APPLYING);
		applyRecord.setApplyReason(applyReason);
		applyRecord.setApplicantAccount(account.getUsername());
		applyRecord.setApplicantName(account.getName());
		applyRecord.setApplicationName(tmp.getName());

		ApplyApiUsage applyApiUsage = new ApplyApiUsage();
		applyApiUsage.setApplicationId(tmp.getId());
		applyApiUsage.setApis(JSONArray.toJSONString(apis));
		ApplyApiUsageCreateRequest request = new ApplyApiUsageCreateRequest();
		request.setApplyRecord(applyRecord);
		request.setApplyApiUsage(applyApiUsage);
		// The created record, now carrying its id, comes back in the reply and is what the flow
		// start and the later update use.
		ApplyRecordAndApi applyRecordAndApi = this.applyApplicationApiUsageRemote(request);
		if (null == applyRecordAndApi) {
			log.error("add apply failed:{}", JSON.toJSONString(request));
			throw new PortalApplicationException().newInstance(-1, "add apply failed");
		}
		if (log.isDebugEnabled()) {
			log.debug("applyRecordService.applyApplicationScopeUsage,request:{},response:{}", request, applyRecordAndApi);
		}

		// Any failure from here on, including a null instance id or a failed update, deletes the
		// just-created record and rethrows as a 400 PortalApplicationException. This keeps the
		// record from being left behind without its flow instance id.
		try {
			String instanceId = this.flowService.applyApplicationApis(applyRecordAndApi.getApplyRecord(), applyRecordAndApi.getApplyApiUsage());
			if (instanceId == null) {
				throw new SmpPortalException().newInstance(400, "flow fial, instanceId is null");
			}
			// The record returned by the create call is reused as the update body, so only the
			// apply number is new in it.
			ApplyRecord update = applyRecordAndApi.getApplyRecord();
			update.setApplyNumber(instanceId);
			applyRecordService.update(ApplyRecordUpdateRequest.of(update));
		} catch (Exception e) {
			applyRecordService.deleteRemote(applyRecordAndApi.getApplyRecord().getId());
			e.printStackTrace();
			throw new PortalApplicationException().newInstance(400, "Failed apply flow");
		}
	}

	/**
	 * Returns one page of the application's API apply records. It throws
	 * PortalApplicationException with code -1 when the reply or its data object is missing, and
	 * maps data straight onto the page type.
	 */
	public SmpApplicationApiApplyPage getApiApplyList(String applicationId, SmpApplicationApiApplyQueryRequest request) {
		JSONObject scopeUsageList = smpApplicationRemoteClient.getApiApplyList(applicationId, request);
		if (null == scopeUsageList) {
			log.error(CLIENT_NAME + ".getApiApplyList request failed");
			throw new PortalApplicationException().newInstance(-1, CLIENT_NAME + ".getApiApplyList request failed");
		}
		if (log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + ".getApiApplyList client.getApiApplyList {}", JSON.toJSONString(scopeUsageList));
		}
		JSONObject data = scopeUsageList.getJSONObject("data");
		if (null == data) {
			log.error(CLIENT_NAME + ".getApiApplyList data is empty");
			throw new PortalApplicationException().newInstance(-1, CLIENT_NAME + ".getApiApplyList data is empty");
		}
		SmpApplicationApiApplyPage page = (SmpApplicationApiApplyPage) JSONObject.toJavaObject(data, SmpApplicationApiApplyPage.class);
		return page;
	}

	/**
	 * Public entry to the usage list; it delegates unchanged to the private remote call that
	 * queryApi also uses.
	 */
	public SmpApplicationApiUsagePage getApiUsageList(String applicationId, String abilityId, SmpApplicationApiUsageQueryRequest remote) {
		SmpApplicationApiUsagePage page = this.getApiUsageListRemote(applicationId, abilityId, remote);
		return page;
	}

	/**
	 * Fetches an application's API usage page for one ability; a null reply or missing data throws
	 * SmpPortalException with code -1.
	 */
	private SmpApplicationApiUsagePage getApiUsageListRemote(String applicationId, String abilityId, SmpApplicationApiUsageQueryRequest request) {
		JSONObject scopeUsageList = smpApplicationRemoteClient.getApiUsageList(applicationId, abilityId, request);
		if (null == scopeUsageList) {
			throw new SmpPortalException().newInstance(-1, CLIENT_NAME + ".getScopeUsageList() request failed");
		}
		JSONObject data = scopeUsageList.getJSONObject("data");
		if (null == data) {
			throw new SmpPortalException().newInstance(-1, CLIENT_NAME + ".getScopeUsageList() data is empty");
		}
		SmpApplicationApiUsagePage page = (SmpApplicationApiUsagePage) JSONObject.toJavaObject(data, SmpApplicationApiUsagePage.class);
		return page;
	}

	/**
	 * Creates the apply record and its API usage in one remote call and returns both as the
	 * service built them. A null reply or data object throws ApplyRecordException with code -1.
	 */
	private ApplyRecordAndApi applyApplicationApiUsageRemote(ApplyApiUsageCreateRequest request) {
		System.out.println("params: " + JSON.toJSONString(request));
		if (log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + ".applyApplicationApiUsage() params: {}", JSON.toJSONString(request));
		}
		JSONObject jsonObject = smpApplicationRemoteClient.applyApplicationApiUsage(request);
		if (null == jsonObject) {
			log.error(CLIENT_NAME + ".applyApplicationApiUsage() request failed");
			throw new ApplyRecordException().newInstance(-1, CLIENT_NAME + ".applyApplicationApiUsage() request failed");
		}

		JSONObject data = jsonObject.getJSONObject("data");
		if (null == data) {
			log.error(CLIENT_NAME + ".applyApplicationApiUsage() data is empty");
			throw new ApplyRecordException().newInstance(-1, CLIENT_NAME + ".applyApplicationApiUsage() data is empty");
		}
		if (log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + ".applyApplicationApiUsage() result: {}", JSON.toJSONString(jsonObject));
		}
		ApplyRecordAndApi applyRecordAndApi = (ApplyRecordAndApi) JSONObject.toJavaObject(data, ApplyRecordAndApi.class);
		return applyRecordAndApi;
	}

	/**
	 * Revokes one API from an application on SMP and then deletes the portal's usage record.
	 * Application id, ability id, API id and appkey must all be non-empty, with
	 * StringUtils.isEmpty treating null and "" alike; otherwise PortalApplicationException is
	 * thrown and no remote call is made.
	 */
	public String deleteApiUsage(SmpApplicationApiUsage smpApplicationApiUsage) {

		if (!StringUtils.isEmpty(smpApplicationApiUsage.getApplicationId()) && !StringUtils.isEmpty(smpApplicationApiUsage.getAbilityId()) && !StringUtils.isEmpty(smpApplicationApiUsage.getApiId()) && !StringUtils.isEmpty(smpApplicationApiUsage.getAppKey())) {
			ArrayList<String> apis = new ArrayList<>();
			apis.add(smpApplicationApiUsage.getApiId());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("appkey", smpApplicationApiUsage.getAppKey());
			jsonObject.put("APIs", apis);
			// The revoke runs before the local delete, so a rejected revoke leaves the usage
			// record in place. The body is the appkey plus an APIs array that holds just this one
			// id.
			JSONObject result = smpCommonRemote.revokeApi(jsonObject.toJSONString());
			String msg = (String) result.get("msg");
			String code = (String) result.get("code");
			// A missing code or any value other than "1" throws, with the code in the message. On
			// success the method returns SMP's msg text.
			if (null == code || !code.equals("1")) {
				throw new SmpPortalException().newInstance(-1, CLIENT_NAME + ".deleteApiUsagefailed code" + code + " erro");
			}

			String applicationId = smpApplicationApiUsage.getApplicationId();
			String abilityId = smpApplicationApiUsage.getAbilityId();
			String apiId = smpApplicationApiUsage.getApiId();
			smpApplicationRemoteClient.deleteApiUsage(applicationId, abilityId, apiId);
			return msg;
		} else {
			throw new PortalApplicationException().newInstance(-1, "deleteApiUsage params error,{}", JSON.toJSONString(smpApplicationApiUsage));
		}
	}

	/**
	 * Deletes one apply record of an application. Both ids must be non-empty, otherwise
	 * PortalApplicationException is thrown without a remote call.
	 */
	public void deleteApiApplyRecord(String applicationId, String apiRecordId) {
		if (!StringUtils.isEmpty(applicationId) && !StringUtils.isEmpty(apiRecordId)) {
			smpApplicationRemoteClient.deleteApplyDtail(applicationId, apiRecordId);
		} else {
			throw new PortalApplicationException().newInstance(-1, "deleteApiApplyRecord params error,{}");
		}
	}

	/**
	 * Withdraws an API application. One still in APPLYING status is recalled both as a record and
	 * as its flow instance; any other status has its record deleted outright.
	 */
	public void cancelApiUsage(SmpApplicationApiApplyModel applicationApiApplyModel) {
		if (ApplyRecord.APPLYING.equals(applicationApiApplyModel.getStatus())) {
			// The flow instance id is the apply number stored when the application was submitted.
			// It is read here, before the record is recalled.
			ApplyRecord applyRecord = this.applyRecordService.get(applicationApiApplyModel.getRecordId());
			String instanceId = applyRecord.getApplyNumber();

			applyRecordService.recallRemote(applicationApiApplyModel.getRecordId());
			// Errors from the flow recall are printed and swallowed, so the record recall above
			// stands even if the flow cannot be recalled.
			try {
				flowService.recall(instanceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			applyRecordService.deleteRemote(applicationApiApplyModel.getRecordId());
		}
	}

	/**
	 * Loads an apply record together with its API usage by record id; a null reply or data throws
	 * ApplyRecordException with code -1.
	 */
	private ApplyRecordAndApi getApplySmpApiUsage(String id) {
		JSONObject jsonObject = smpApplicationRemoteClient.getApplyApiUsage(id);
		if (null == jsonObject) {
			log.error(CLIENT_NAME + ".getApplyScopeUsage() request failed");
			throw new ApplyRecordException().newInstance(-1, CLIENT_NAME + ".getApplyScopeUsage() request failed");
		}

		JSONObject data = jsonObject.getJSONObject("data");
		if (null == data) {
			log.error(CLIENT_NAME + ".getApplyScopeUsage() data is empty");
			throw new ApplyRecordException().newInstance(-1, CLIENT_NAME + ".getApplyScopeUsage() data is empty");
		}
		if (log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + ".getApplyScopeUsage() result: {}", JSON.toJSONString(jsonObject));
		}
		ApplyRecordAndApi applyRecordAndApi = (ApplyRecordAndApi) JSONObject.toJavaObject(data, ApplyRecordAndApi.class);
		return applyRecordAndApi;
	}

	/**
	 * Grants on SMP every API of the record's application that has an apply entry with status 2,
	 * not only the APIs named in this record. The steps are: load the record to find the
	 * application, load the application, list its apply entries, resolve its appkey by name, then
	 * send one grant.
	 */
	public String grantAppApiAuthority(String recordID, SmpApplicationApiApplyQueryRequest remote) {
		ApplyRecordAndApi applySmpApiUsage = this.getApplySmpApiUsage(recordID);
		ApplyApiUsage applyApiUsage = applySmpApiUsage.getApplyApiUsage();
		String applicationId = applyApiUsage.getApplicationId();
		DevApplicationModel app = applicationService.loadRemote(applicationId);
		if (app == null) {
			throw new SmpPortalException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
		}
		// The caller's request object is changed in place: its mapBean gains status 2 and the
		// application id, and loadAll is set to true.
		Map<String, Object> mapBean = remote.getMapBean();
		mapBean.put("status", 2);
		remote.setLoadAll(true);
		mapBean.put("applicationId", applicationId);

		JSONObject scopeUsageList = smpApplicationRemoteClient.getApiApplyList(applicationId, remote);
		if (null == scopeUsageList) {
			log.error(CLIENT_NAME + ".getApiApplyList request failed");
			throw new PortalApplicationException().newInstance(-1, CLIENT_NAME + ".getApiApplyList request failed");
		}
		if (log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + ".getApiApplyList client.getApiApplyList {}", JSON.toJSONString(scopeUsageList));
		}
		JSONObject data = scopeUsageList.getJSONObject("data");
		if (null == data) {
			log.error(CLIENT_NAME + ".getApiApplyList data is empty");
			throw new PortalApplicationException().newInstance(-1, CLIENT_NAME + ".getApiApplyList data is empty");
		}
		JSONArray jsonItem = data.getJSONArray("items");
		List<SmpApplicationApiApplyModel> smpApplicationApiApplyModels = jsonItem.toJavaList(SmpApplicationApiApplyModel.class);

		// Example: entries for API ids a1 and a2 give the grant body with the appkey and APIs [a1,
		// a2]; repeated ids are sent as they are.
		ArrayList<String> apisList = new ArrayList<>();
		for (SmpApplicationApiApplyModel item : smpApplicationApiApplyModels) {
			apisList.add(item.getApiId());
		}
		JSONObject appObjcet = new JSONObject();
		appObjcet.put("name", app.getName());
		JSONObject appDataObject = smpCommonRemote.find(appObjcet.toJSONString());
		if (null == appDataObject) {
			throw new SmpAdminException().newInstance(-1, CLIENT_NAME + ".queryApplication() request failed");
		}
		JSONArray appData = appDataObject.getJSONArray("data");
		if (null == appData) {
			throw new SmpAdminException().newInstance(-1, CLIENT_NAME + ".queryApplication() data is empty");
		}
		List<QueryApplication> smpQueryApplicationModels = JSON.parseArray(appData.toJSONString(), QueryApplication.class);
		// SMP is searched by application name and only the first match's appkey is used. The
		// lookup throws SmpAdminException if the reply or its data array is null.
		String appKey = "";
		if (!smpQueryApplicationModels.isEmpty()) {
			QueryApplication queryApplication = smpQueryApplicationModels.get(0);
			appKey = queryApplication.getAppkey();
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("appkey", appKey);
		jsonObject.put("APIs", apisList);
		JSONObject jsonData = smpCommonRemote.grantApi(jsonObject.toJSONString());
		if (null == jsonData) {
			throw new SmpPortalException().newInstance(-1, CLIENT_NAME + ".grantAppApiAuthority request failed");
		}
		String msg = (String) jsonData.get("msg");
		String code = (String) jsonData.get("code");
		// As with revoke, only the string code "1" counts as success, and the returned value is
		// SMP's msg text.
		if (null == code || !code.equals("1")) {
			throw new SmpPortalException().newInstance(-1, CLIENT_NAME + ".grantAppApiAuthority failed code erro");
		}
		return msg;
	}

	/**
	 * Grants a given list of API ids to an application. The appkey lookup and the grant work as in
	 * grantAppApiAuthority, but no apply records are read, so exactly the passed ids are sent.
	 */
	public String flowCallBackGrantSmpApi(String applicationId, List<String> apis) {
		DevApplicationModel app = applicationService.loadRemote(applicationId);
		if (app == null) {
			throw new SmpPortalException().newInstance(-1, "exception.addAbilityUsage.application.not.exist");
		}

		JSONObject appObjcet = new JSONObject();
		appObjcet.put("name", app.getName());
		JSONObject appDataObject = smpCommonRemote.find(appObjcet.toJSONString());
		if (null == appDataObject) {
			throw new SmpAdminException().newInstance(-1, CLIENT_NAME + ".queryApplication() request failed");
		}
		JSONArray appData = appDataObject.getJSONArray("data");
		if (null == appData) {
			throw new SmpAdminException().newInstance(-1, CLIENT_NAME + ".queryApplication() data is empty");
		}
		List<QueryApplication> smpQueryApplicationModels = JSON.parseArray(appData.toJSONString(), QueryApplication.class);
		String appKey = "";
		if (!smpQueryApplicationModels.isEmpty()) {
			QueryApplication queryApplication = smpQueryApplicationModels.get(0);
			appKey = queryApplication.getAppkey();
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("appkey", appKey);
		jsonObject.put("APIs", apis);
		JSONObject jsonData = smpCommonRemote.grantApi(jsonObject.toJSONString());
		if (null == jsonData) {
			throw new SmpPortalException().newInstance(-1, CLIENT_NAME + ".grantAppApiAuthority request failed");
		}
		String msg = (String) jsonData.get("msg");
		String code = (String) jsonData.get("code");
		if (null == code || !code.equals("1")) {
			throw new SmpPortalException().newInstance(-1, CLIENT_NAME + ".grantAppApiAuthority failed code erro");
		}
		return msg;
	}
}
