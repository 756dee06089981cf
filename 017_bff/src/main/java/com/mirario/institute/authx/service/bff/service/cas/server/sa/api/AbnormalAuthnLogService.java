/*
 * Turns admin queries about abnormal authentication logs into calls on a remote Feign client, and
 * reshapes its JSON replies into response objects. The three public find methods each work out a
 * date window from the request's mapBean and pass it on as yyyy-MM-dd strings. The window comes
 * either from an "interval" day count or from explicit beginTime/endTime values. The query and
 * stat helpers unwrap the remote envelope, returning its "data" part only when "code" is 0, and
 * null or 0 otherwise. Excel export recurses page by page, with the page size read from
 * configuration.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AbnormalAuthnLogAccountTime;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.abnormalAuthnLog.AbnormalAuthnLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AbnormalAuthnLogAccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class AbnormalAuthnLogService {

	private static final Logger log = LoggerFactory.getLogger(AbnormalAuthnLogService.class);

	/**
	 * Read from configuration, with 1000 as the default. Used only as the page size of the
	 * PageRequest in exportExcelByPage, where together with the reported total it decides whether
	 * another page follows.
	 */
	@Value("${abnormal-authn-log.export.excel.pageSize:1000}")
	private int excelPageSize;

	/**
	 * Every remote call in this class goes through this client; its JSON replies carry "code" and
	 * "data" members.
	 */
	@Autowired
	private AbnormalAuthnLogRemoteFeignClient abnormalAuthnLogRemoteFeignClient;

	/**
	 * Accepts two forms: a string containing "-", of which only the first 10 characters are parsed
	 * as yyyy-MM-dd, or a string of epoch milliseconds. Any parse failure is swallowed, so the
	 * caller gets null. This includes a dashed string shorter than 10 characters, where substring
	 * throws.
	 */
	private Date parseDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (time == null || time.isEmpty()) {
			return null;
		}
		Date d = null;
		if (time!=null && time.indexOf("-")>=0) {
			try {
				d = sdf.parse(time.substring(0, 10));
			} catch (Exception e) {
			}
		} else {
			try {
				d = new Date(Long.valueOf(time));
			} catch (Exception e) {
			}
		}
		return d;
	}
	
	/**
	 * Resolves the date window, copies the request's filters, and asks the remote side for
	 * abnormal logs grouped per account. If the remote code is non-zero, the response wraps null
	 * data.
	 */
	public AbnormalAuthnLogAccountQueryResponse findAbnormalAuthnLogPerAccount(AbnormalAuthnLogAccountQueryRequest request) {
		// Writes an empty map back onto the caller's request, so the containsKey and getString
		// calls below never see null.
		if (request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}
		int interval = -1;
		if (request.getMapBean().containsKey("interval")) {
			// Going through String.valueOf accepts both an Integer and a numeric string. A
			// non-numeric value throws NumberFormatException to the caller.
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}
		String beginDate = "";
		String endDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A missing "interval" also lands here as -1. An unparseable or absent beginTime or
		// endTime leaves that bound as an empty string.
		if (interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if (beginD != null) {
				beginDate = sdf.format(beginD);
			}
			
			Date endD = parseDate(endTime);
			if (endD != null) {
				endDate = sdf.format(endD);
			}
		} else if (interval == 0) {
			Calendar todayCal = Calendar.getInstance();
			beginDate = sdf.format(todayCal.getTime());
			endDate = sdf.format(todayCal.getTime());
		} else {
			Calendar beginCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			// An interval of N covers N days ending today, inclusive. For example, interval 7 adds
			// -6 days, so the window runs from six days ago to today, and interval 1 adds 0,
			// giving the same result as interval 0.
			beginCal.add(Calendar.DAY_OF_MONTH, interval * -1 + 1);
			beginDate = sdf.format(beginCal.getTime());
			endDate = sdf.format(endCal.getTime());
		}
		
		int pageIndex = request.getPageIndex();
		int pageSize = request.getPageSize();
		// Copying into a new map keeps beginDate and endDate out of the caller's map. The original
		// keys, such as interval and beginTime, are still sent along.
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.putAll(request.getMapBean());
		
		mapBean.put("beginDate", beginDate);
		mapBean.put("endDate", endDate);
		
		AbnormalAuthnLogQueryRequest requestRemote = new AbnormalAuthnLogQueryRequest();
		requestRemote.setPageIndex(pageIndex);
		requestRemote.setPageSize(pageSize);
		requestRemote.setMapBean(mapBean);
		
		JSONObject jsonData = queryAbnormalAuthnLogPerAccount(requestRemote);
		AbnormalAuthnLogAccountQueryResponseData data = null;
		if (jsonData != null) {
			data = jsonData.toJavaObject(AbnormalAuthnLogAccountQueryResponseData.class);
		}
		AbnormalAuthnLogAccountQueryResponse response = new AbnormalAuthnLogAccountQueryResponse(data);
		
		return response;
	}
	
	/**
	 * Uses the same date-window resolution as findAbnormalAuthnLogPerAccount, but calls the
	 * ungrouped query. The result is parsed into the same data type.
	 */
	public AbnormalAuthnLogAccountQueryResponse findAbnormalAuthnLog(AbnormalAuthnLogAccountQueryRequest request) {
		
		if (request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}
		int interval = -1;
		if (request.getMapBean().containsKey("interval")) {
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}
		String beginDate = "";
		String endDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if (beginD != null) {
				beginDate = sdf.format(beginD);
			}
			
			Date endD = parseDate(endTime);
			if (endD != null) {
				endDate = sdf.format(endD);
			}
		} else if (interval == 0) {
			Calendar todayCal = Calendar.getInstance();
			beginDate = sdf.format(todayCal.getTime());
			endDate = sdf.format(todayCal.getTime());
		} else {
			Calendar beginCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			beginCal.add(Calendar.DAY_OF_MONTH, interval * -1 + 1);
			beginDate = sdf.format(beginCal.getTime());
			endDate = sdf.format(endCal.getTime());
		}
		
		int pageIndex = request.getPageIndex();
		int pageSize = request.getPageSize();
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.putAll(request.getMapBean());
		
		mapBean.put("beginDate", beginDate);
		mapBean.put("endDate", endDate);
		
		AbnormalAuthnLogQueryRequest requestRemote = new AbnormalAuthnLogQueryRequest();
		requestRemote.setPageIndex(pageIndex);
		requestRemote.setPageSize(pageSize);
		requestRemote.setMapBean(mapBean);
		
		// Null when the remote code is non-zero; the response is then built with null data.
		JSONObject jsonData = queryAbnormalAuthnLog(requestRemote);
		AbnormalAuthnLogAccountQueryResponseData data = null;
		if (jsonData != null) {
			data = jsonData.toJavaObject(AbnormalAuthnLogAccountQueryResponseData.class);
		}
		AbnormalAuthnLogAccountQueryResponse response = new AbnormalAuthnLogAccountQueryResponse(data);
		
		return response;
	}
	
	/**
	 * Forwards the request unchanged. Unlike the helpers below, it does not check "code", so the
	 * whole reply is mapped into the response object.
	 */
	@Deprecated
	public AbnormalAuthnLogAccountTimeQueryResponse findTimePageByQuery(AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest) {
		JSONObject jsonObject = abnormalAuthnLogRemoteFeignClient.findTimePageByQuery(abnormalAuthnLogAccountTimeQueryRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AbnormalAuthnLogAccountTimeQueryResponse.class);
	}
	
	/**
	 * Resolves the same date window but ignores paging. It sends only the two dates to the
	 * per-type statistics call.
	 */
	public AbnormalAuthnLogGraphTypeQueryResponse findTimePageByQueryGraphType(AbnormalAuthnLogGraphTypeQueryRequest request) {
		if (request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}
		int interval = -1;
		if (request.getMapBean().containsKey("interval")) {
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}
		String beginDate = "";
		String endDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if (beginD != null) {
				beginDate = sdf.format(beginD);
			}
			
			Date endD = parseDate(endTime);
			if (endD != null) {
				endDate = sdf.format(endD);
			}
		} else if (interval == 0) {
			Calendar todayCal = Calendar.getInstance();
			beginDate = sdf.format(todayCal.getTime());
			endDate = sdf.format(todayCal.getTime());
		} else {
			Calendar beginCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			beginCal.add(Calendar.DAY_OF_MONTH, interval * -1 + 1);
			beginDate = sdf.format(beginCal.getTime());
			endDate = sdf.format(endCal.getTime());
		}
		
		Map<String, List> stats = statAbnormalAuthnLogByAbnormalType(beginDate, endDate);
		List<Map> items = new ArrayList<>();
		// The stats map becomes the single element of items. When the remote code is non-zero,
		// that element is null.
		items.add(stats);
		AbnormalAuthnLogGraphTypeQueryResponseData data = new AbnormalAuthnLogGraphTypeQueryResponseData();
		data.setItems(items);
		AbnormalAuthnLogGraphTypeQueryResponse response = new AbnormalAuthnLogGraphTypeQueryResponse();
		response.setData(data);
		return response;
	}
	
	/**
	 * Builds a Page from the reply's rows and record count, then calls itself with the next page
	 * number while PageImpl reports a next page.
	 */
	public void exportExcelByPage(
			ExportExcel excel, 
			AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest,
			int pageIndex) {
		List<AbnormalAuthnLogAccountTime> models = Lists.newArrayList();
		PageRequest pageRequest = PageRequest.of(pageIndex, this.excelPageSize);
		
		AbnormalAuthnLogAccountTimeQueryResponse abnormalAuthnLogAccountTimeQueryResponse = findTimePageByQuery(abnormalAuthnLogAccountTimeQueryRequest);
		long total = 0;
		// Rows and total are taken only from a reply with code 0 and non-null data. Otherwise
		// models stays empty and total stays 0, so the page has no content and no next page, which
		// ends the recursion.
		if (null != abnormalAuthnLogAccountTimeQueryResponse && abnormalAuthnLogAccountTimeQueryResponse.getCode() == 0) {
			if (abnormalAuthnLogAccountTimeQueryResponse.getData() != null) {
				models = abnormalAuthnLogAccountTimeQueryResponse.getData().getItems();
				total = abnormalAuthnLogAccountTimeQueryResponse.getData().getRecordCount();
			}
		}
		// hasNext depends on total and excelPageSize. For example, with total 2500 and size 1000
		// there are 3 pages: indexes 0 and 1 have a next page, and index 2 stops.
		Page<AbnormalAuthnLogAccountTime> page = new PageImpl<AbnormalAuthnLogAccountTime>(models, pageRequest, total);

		if (page.hasContent()) {
			// Hands this page's rows to the excel object, only when the page is non-empty.
			excel.setDataList(models);
		}

		if (page.hasNext()) {
			Pageable pageable = page.nextPageable();
			exportExcelByPage(excel, abnormalAuthnLogAccountTimeQueryRequest, pageable.getPageNumber());
		}
	}
	
	/**
	 * Returns data.count on code 0 and 0 otherwise. A failed call therefore looks the same as an
	 * empty period.
	 */
	public long countAbnormalAuthnLog(String beginDate, String endDate) {
		JSONObject jsonObject = abnormalAuthnLogRemoteFeignClient.countAbnormalAuthnLog(beginDate, endDate);
		log.debug(jsonObject.toJSONString());
		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			JSONObject jsonData = jsonObject.getJSONObject("data");
			long count = jsonData.getLongValue("count");
			return count;
		}
		return 0;
	}
	
	/**
	 * Returns the "stats" object inside "data" as a map of lists on code 0, and null otherwise.
	 */
	public Map<String, List> statAbnormalAuthnLogByAbnormalType(String beginDate, String endDate) {
		JSONObject jsonObject = abnormalAuthnLogRemoteFeignClient.statAbnormalAuthnLogByAbnormalType(beginDate, endDate);
		log.debug(jsonObject.toJSONString());
		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			JSONObject jsonData = jsonObject.getJSONObject("data");
			Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		}
		return null;
	}
	
	/**
	 * Returns the reply's "data" object on code 0, and null otherwise.
	 * findAbnormalAuthnLogPerAccount relies on that null to build empty-data responses.
	 */
	public JSONObject queryAbnormalAuthnLogPerAccount(AbnormalAuthnLogQueryRequest request) {
		JSONObject jsonObject = abnormalAuthnLogRemoteFeignClient.queryAbnormalAuthnLogPerAccount(request);
		log.debug(jsonObject.toJSONString());
		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			JSONObject jsonData = jsonObject.getJSONObject("data");
			return jsonData;
		}
		return null;
	}
	
	/**
	 * Same envelope handling as queryAbnormalAuthnLogPerAccount, but against the ungrouped log
	 * query.
	 */
	public JSONObject queryAbnormalAuthnLog(AbnormalAuthnLogQueryRequest request) {
		JSONObject jsonObject = abnormalAuthnLogRemoteFeignClient.queryAbnormalAuthnLog(request);
		log.debug(jsonObject.toJSONString());
		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			JSONObject jsonData = jsonObject.getJSONObject("data");
			return jsonData;
		}
		return null;
	}
}
