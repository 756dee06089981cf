/*
 * Spring service that turns front-end query maps into authentication-log calls on a Feign client
 * and unwraps the JSON replies into response objects. Each query and graph method first turns the
 * request map into a yyyy-MM-dd begin/end pair, taken either from an "interval" day count relative
 * to today or from "beginTime"/"endTime" via parseDate. It then forwards a paged query, or picks a
 * statistics call and wraps the stats map as the single item of a graph response. Most remote
 * wrappers accept a reply only when its "code" is 0 and return 0 or null otherwise. The export
 * methods call themselves page by page and hand each non-empty page to a shared ExportExcel.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogAccountLoginMethod;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogAccountNumber;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogAccountTime;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.authenticationLog.AuthenticationLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountNumberQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogLoginMethodGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogNumberGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogTimeGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogAccountNumberQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogAccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogAccountTimeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogLoginMethodGraphTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogNumberGraphTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogTimeGraphTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountNumberQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountTimeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogLoginMethodGraphTypeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogNumberGraphTypeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogTimeGraphTypeQueryResponseData;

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

/**
 * Stateless apart from the injected page sizes and the Feign client, so one singleton instance
 * serves concurrent requests.
 */
@Service
public class AuthenticationLogService {
	private static final Logger log = LoggerFactory.getLogger(AuthenticationLogService.class);

	/**
	 * Page size used only by exportTimeExcelByPage to build its PageRequest, which together with
	 * the reported record count decides whether another page follows; defaults to 1000 when the
	 * property is absent.
	 */
	@Value("${authentication-log.time.export.excel.pageSize:1000}")
	private int timeExcelPageSize;

	/**
	 * Same role as timeExcelPageSize, for exportNumberExcelByPage.
	 */
	@Value("${authentication-log.number.export.excel.pageSize:1000}")
	private int numberExcelPageSize;

	/**
	 * Same role as timeExcelPageSize, for exportLoginMethodExcelByPage.
	 */
	@Value("${authentication-log.login-method.export.excel.pageSize:1000}")
	private int loginMethodExcelPageSize;

	/**
	 * Every remote call in this service goes through this client; most of its JSON replies carry
	 * "code" and "data" keys, which the wrappers below check.
	 */
	@Autowired
	private AuthenticationLogRemoteFeignClient authenticationLogRemoteFeignClient;

	/**
	 * Accepts either a date string or epoch milliseconds and returns null for null, empty or
	 * unparseable input, so callers can fall back to an empty date string.
	 */
	private Date parseDate(String time) {
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
		// state.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if(time == null || time.isEmpty()) {
			return null;
		}
		Date d = null;
		// Any dash selects the date path, so a negative number such as "-5" is also treated as a
		// date; its substring(0, 10) throws, and the swallowed exception yields null.
		if(time.indexOf("-") >= 0) {
			try {
				// Only the first ten characters are parsed, so "yyyy-MM-dd HH:mm:ss" keeps just
				// the day; a string shorter than ten characters throws and yields null.
				d = sdf.parse(time.substring(0, 10));
			}catch(Exception e) {
			}
		}else {
			try {
				// Digits without a dash are read as epoch milliseconds; non-numeric text throws
				// NumberFormatException, which is swallowed, leaving d null.
				d = new Date(Long.valueOf(time));
			}catch(Exception e) {
			}
		}
		return d;
	}

	/**
	 * Builds a date-bounded paged request for the per-account query and wraps the remote "data"
	 * object, or null on failure, in the response.
	 */
	public AuthenticationLogAccountQueryResponse findAuthenticationLogPerAccount(AuthenticationLogAccountQueryRequest request) {
		// Replacing a null map mutates the caller's request, so later reads of
		// request.getMapBean() see the empty map.
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}

		// -1 means no "interval" key, which selects the explicit beginTime/endTime branch.
		int interval = -1;
		if(request.getMapBean().containsKey("interval")) {
			// String.valueOf lets the value arrive as an Integer or a String; a non-numeric value,
			// or a key mapped to null (which becomes "null"), throws NumberFormatException to the
			// caller.
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}

		String beginDate = "";
		String endDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Negative intervals use the explicit times; a missing or unparseable time leaves its date
		// as the empty string and still goes to the remote side.
		if(interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if(beginD != null) {
				beginDate = sdf.format(beginD);
			}
			Date endD = parseDate(endTime);
			if(endD != null) {
				endDate = sdf.format(endD);
			}
		}else {
			// Interval 0 means today only, so begin and end are the same day.
			if(interval == 0) {
				Calendar todayCal = Calendar.getInstance();
				beginDate = sdf.format(todayCal.getTime());
				endDate = sdf.format(todayCal.getTime());
			}else {
				Calendar beginCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				// Begin is moved back interval - 1 days so the range counts today: interval 7 adds
				// -6, covering six past days plus today, and interval 1 adds 0, giving the same
				// result as interval 0.
				beginCal.add(Calendar.DAY_OF_MONTH, (interval * -1) + 1);
				beginDate = sdf.format(beginCal.getTime());
				endDate = sdf.format(endCal.getTime());
			}
		}

		int pageIndex = request.getPageIndex();
		int pageSize = request.getPageSize();

		Map<String, Object> mapBean = new HashMap<>();

		// Copying into a new map keeps beginDate/endDate out of the caller's request, while
		// forwarding all original keys, including interval and the raw times.
		mapBean.putAll(request.getMapBean());

		mapBean.put("beginDate", beginDate);
		mapBean.put("endDate", endDate);

		AuthenticationLogQueryRequest requestRemote = new AuthenticationLogQueryRequest();

		requestRemote.setPageIndex(pageIndex);
		requestRemote.setPageSize(pageSize);
		requestRemote.setMapBean(mapBean);

		// Null when the remote code is not 0; data then stays null and the response wraps null.
		JSONObject jsonData = queryAuthenticationLogPerAccount(requestRemote);

		AuthenticationLogAccountQueryResponseData data = null;
		if (jsonData != null) {
			data = jsonData.toJavaObject(AuthenticationLogAccountQueryResponseData.class);
		}

		AuthenticationLogAccountQueryResponse response = new AuthenticationLogAccountQueryResponse(data);
		return response;
	}

	/**
	 * Same date handling and request building as findAuthenticationLogPerAccount, but fetches
	 * through queryAuthenticationLog.
	 */
	public AuthenticationLogAccountQueryResponse findAuthenticationLog(AuthenticationLogAccountQueryRequest request) {
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}

		int interval = -1;
		if(request.getMapBean().containsKey("interval")) {
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}

		String beginDate = "";
		String endDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if(interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if(beginD != null) {
				beginDate = sdf.format(beginD);
			}
			Date endD = parseDate(endTime);
			if(endD != null) {
				endDate = sdf.format(endD);
			}
		}else {
			if(interval == 0) {
				Calendar todayCal = Calendar.getInstance();
				beginDate = sdf.format(todayCal.getTime());
				endDate = sdf.format(todayCal.getTime());
			}else {
				Calendar beginCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				beginCal.add(Calendar.DAY_OF_MONTH, (interval * -1) + 1);
				beginDate = sdf.format(beginCal.getTime());
				endDate = sdf.format(endCal.getTime());
			}
		}

		int pageIndex = request.getPageIndex();
		int pageSize = request.getPageSize();

		Map<String, Object> mapBean = new HashMap<>();

		mapBean.putAll(request.getMapBean());

		mapBean.put("beginDate", beginDate);
		mapBean.put("endDate", endDate);

		AuthenticationLogQueryRequest requestRemote = new AuthenticationLogQueryRequest();

		requestRemote.setPageIndex(pageIndex);
		requestRemote.setPageSize(pageSize);
		requestRemote.setMapBean(mapBean);

		JSONObject jsonData = queryAuthenticationLog(requestRemote);

		AuthenticationLogAccountQueryResponseData data = null;
		if (jsonData != null) {
			data = jsonData.toJavaObject(AuthenticationLogAccountQueryResponseData.class);
		}

		AuthenticationLogAccountQueryResponse response = new AuthenticationLogAccountQueryResponse(data);
		return response;
	}

	/**
	 * 查询条件话登录次数
	 */
	@Deprecated
	public AuthenticationLogAccountNumberQueryResponse findNumberPageByQuery(AuthenticationLogAccountNumberQueryRequest authenticationLogAccountNumberQueryRequest) {
		// Unlike the stats wrappers below, this converts the whole reply without checking "code",
		// so a failed call still becomes a response object carrying the remote code.
		JSONObject jsonObject = authenticationLogRemoteFeignClient.findNumberPageByQuery(authenticationLogAccountNumberQueryRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuthenticationLogAccountNumberQueryResponse.class);
	}


	/**
	 * 查询条件话登录次数 图形显示
	 */
	public AuthenticationLogNumberGraphTypeQueryResponse findNumberPageByQueryGraphTime(AuthenticationLogNumberGraphTimeQueryRequest request) {

		// Same interval and date-range derivation as findAuthenticationLogPerAccount, shared by
		// all the graph methods below.
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}

		int interval = -1;// -1按住选日期查，0今天，其他天数
		if(request.getMapBean().containsKey("interval")) {
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}

		int timeOrIdentity = -1;// 1按登录日期统计 ，0按登录用户统计
		if(request.getMapBean().containsKey("timeOrIdentity")) {
			timeOrIdentity = Integer.valueOf(String.valueOf(request.getMapBean().get("timeOrIdentity")));
		}


		String beginDate = "";
		String endDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if(interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if(beginD != null) {
				beginDate = sdf.format(beginD);
			}
			Date endD = parseDate(endTime);
			if(endD != null) {
				endDate = sdf.format(endD);
			}
		}else {
			if(interval == 0) {
				Calendar todayCal = Calendar.getInstance();
				beginDate = sdf.format(todayCal.getTime());
				endDate = sdf.format(todayCal.getTime());
			}else {
				Calendar beginCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				beginCal.add(Calendar.DAY_OF_MONTH, (interval * -1) + 1);
				beginDate = sdf.format(beginCal.getTime());
				endDate = sdf.format(endCal.getTime());
			}
		}

		// A timeOrIdentity other than 1 or 0, including the -1 default, calls no stats method and
		// leaves stats null.
		Map<String, List> stats = null;
		//按登录日期统计
		if(timeOrIdentity == 1) {
			stats = statAuthenticationLogPerAccount(beginDate, endDate);
		//按登录用户统计
		}else if(timeOrIdentity == 0) {
			stats = statAuthenticationLogPerAccountByIdentity(beginDate, endDate);
		}

		List<Map> items = new ArrayList<Map>();

		// Items always holds exactly one element, the stats map, which is null when no branch ran
		// or the remote code was not 0.
		items.add(stats);

		AuthenticationLogNumberGraphTypeQueryResponseData data = new AuthenticationLogNumberGraphTypeQueryResponseData();
		data.setItems(items);

		AuthenticationLogNumberGraphTypeQueryResponse response = new AuthenticationLogNumberGraphTypeQueryResponse();
		response.setData(data);

		return response;
	}


	/**
	 * 查询条件话登录时长
	 */
	@Deprecated
	public AuthenticationLogAccountTimeQueryResponse findTimePageByQuery(AuthenticationLogAccountTimeQueryRequest authenticationLogAccountTimeQueryRequest) {
		// No code check here either; the full reply, including code, is mapped onto the response
		// type.
		JSONObject jsonObject = authenticationLogRemoteFeignClient.findTimePageByQuery(authenticationLogAccountTimeQueryRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuthenticationLogAccountTimeQueryResponse.class);
	}

	/**
	 * 查询条件话登录时长 用于图形显示
	 */
	public AuthenticationLogTimeGraphTypeQueryResponse findTimePageByQueryGraphTime(AuthenticationLogTimeGraphTimeQueryRequest request) {

		// Duplicates the date and timeOrIdentity handling of findNumberPageByQueryGraphTime; only
		// the two stats calls differ.
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}

		int interval = -1;// -1按住选日期查，0今天，其他天数
		if(request.getMapBean().containsKey("interval")) {
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}

		int timeOrIdentity = -1;// 1按登录日期统计 ，0按登录用户统计
		if(request.getMapBean().containsKey("timeOrIdentity")) {
			timeOrIdentity = Integer.valueOf(String.valueOf(request.getMapBean().get("timeOrIdentity")));
		}


		String beginDate = "";
		String endDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if(interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if(beginD != null) {
				beginDate = sdf.format(beginD);
			}
			Date endD = parseDate(endTime);
			if(endD != null) {
				endDate = sdf.format(endD);
			}
		}else {
			if(interval == 0) {
				Calendar todayCal = Calendar.getInstance();
				beginDate = sdf.format(todayCal.getTime());
				endDate = sdf.format(todayCal.getTime());
			}else {
				Calendar beginCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				beginCal.add(Calendar.DAY_OF_MONTH, (interval * -1) + 1);
				beginDate = sdf.format(beginCal.getTime());
				endDate = sdf.format(endCal.getTime());
			}
		}

		// Unmatched timeOrIdentity leaves stats null, which still becomes the single entry of
		// items.
		Map<String, List> stats = null;
		//按登录日期统计
		if(timeOrIdentity == 1) {
			stats = statAuthenticationLogByDate(beginDate, endDate);
		//按登录用户统计
		}else if(timeOrIdentity == 0) {
			stats = statAuthenticationLogByIdentity(beginDate, endDate);
		}

		List<Map> items = new ArrayList<Map>();

		items.add(stats);

		AuthenticationLogTimeGraphTypeQueryResponseData data = new AuthenticationLogTimeGraphTypeQueryResponseData();
		data.setItems(items);

		AuthenticationLogTimeGraphTypeQueryResponse response = new AuthenticationLogTimeGraphTypeQueryResponse();
		response.setData(data);

		return response;
	}


	/**
	 * 查询条件话登录方式
	 */
	@Deprecated
	public AuthenticationLogAccountLoginMethodQueryResponse findLoginMethodPageByQuery(AuthenticationLogAccountLoginMethodQueryRequest authenticationLogAccountLoginMethodQueryRequest) {
		// Converts the full reply without checking code, as in the other deprecated wrappers.
		JSONObject jsonObject = authenticationLogRemoteFeignClient.findLoginMethodPageByQuery(authenticationLogAccountLoginMethodQueryRequest);
		log.debug(jsonObject.toJSONString());
		return jsonObject.toJavaObject(AuthenticationLogAccountLoginMethodQueryResponse.class);
	}

	/**
	 * 查询条件话登录方式  图形显示
	 */
	public AuthenticationLogLoginMethodGraphTypeQueryResponse findLoginMethodPageByQueryGraphTime(AuthenticationLogLoginMethodGraphTimeQueryRequest request) {

		// The login-method graph has no timeOrIdentity switch; it only derives the date range the
		// same way as the other graph methods.
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}

		int interval = -1;// -1按住选日期查，0今天，其他天数
		if(request.getMapBean().containsKey("interval")) {
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}

		String beginDate = "";
		String endDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if(interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if(beginD != null) {
				beginDate = sdf.format(beginD);
			}
			Date endD = parseDate(endTime);
			if(endD != null) {
				endDate = sdf.format(endD);
			}
		}else {
			if(interval == 0) {
				Calendar todayCal = Calendar.getInstance();
				beginDate = sdf.format(todayCal.getTime());
				endDate = sdf.format(todayCal.getTime());
			}else {
				Calendar beginCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				beginCal.add(Calendar.DAY_OF_MONTH, (interval * -1) + 1);
				beginDate = sdf.format(beginCal.getTime());
				endDate = sdf.format(endCal.getTime());
			}
		}

		// Always called, so stats is null only when the remote code is not 0.
		Map<String, List> stats = statAuthenticationLogByAuthnType(beginDate, endDate);

		List<Map> items = new ArrayList<Map>();

		items.add(stats);

		AuthenticationLogLoginMethodGraphTypeQueryResponseData data = new AuthenticationLogLoginMethodGraphTypeQueryResponseData();
		data.setItems(items);

		AuthenticationLogLoginMethodGraphTypeQueryResponse response = new AuthenticationLogLoginMethodGraphTypeQueryResponse();
		response.setData(data);

		return response;
	}


	/**
	 * 导出登录次数 每页 excel
	 */
	public void exportNumberExcelByPage(ExportExcel excel, AuthenticationLogAccountNumberQueryRequest authenticationLogAccountNumberQueryRequest, int pageIndex) {
		// Starts as an empty list so PageImpl gets non-null content when the remote call fails.
		List<AuthenticationLogAccountNumber> models = Lists.newArrayList();
		// Zero-based page index; with numberExcelPageSize 1000 and a total of 2500 this gives
		// pages 0, 1 and 2.
		PageRequest pageRequest = PageRequest.of(pageIndex,numberExcelPageSize);

		// The request object goes to the remote call as given; pageIndex and numberExcelPageSize
		// are used only to build the local Page below.
		AuthenticationLogAccountNumberQueryResponse authenticationLogQueryResponse = findNumberPageByQuery(authenticationLogAccountNumberQueryRequest);

		long total = 0;
		// Any failure, whether a null response, a non-zero code or missing data, leaves an empty
		// list and total 0, which gives no content and no next page, so the recursion stops.
		if (authenticationLogQueryResponse != null && authenticationLogQueryResponse.getCode() == 0 && authenticationLogQueryResponse.getData() != null) {
			models = authenticationLogQueryResponse.getData().getItems();
			total = authenticationLogQueryResponse.getData().getRecordCount();
		}

		// PageImpl derives hasNext from the page number, page size and total: with size 1000 and
		// total 2500, pages 0 and 1 report a next page and page 2 does not.
		Page page = new PageImpl(models, pageRequest, total);

		if (page.hasContent()) {
			// 有数据,set到exportExcel实体里
			excel.setDataList(models);
		}

		// Each further page is a recursive call, so recursion depth grows with the number of pages
		// the total implies.
		if (page.hasNext()) {
			// 再次请求
			Pageable pageable = page.nextPageable();
			exportNumberExcelByPage(excel, authenticationLogAccountNumberQueryRequest, pageable.getPageNumber());
		}
	}

	/**
	 * 导出登录时长 每页 excel
	 */
	public void exportTimeExcelByPage(ExportExcel excel, AuthenticationLogAccountTimeQueryRequest authenticationLogAccountTimeQueryRequest, int pageIndex) {
		// Same paging pattern as exportNumberExcelByPage, sized by timeExcelPageSize.
		List<AuthenticationLogAccountTime> models = Lists.newArrayList();
		PageRequest pageRequest = PageRequest.of(pageIndex,timeExcelPageSize);

		// Goes through the deprecated wrapper with the caller's request unchanged; pageIndex only
		// shapes the local PageRequest.
		AuthenticationLogAccountTimeQueryResponse authenticationLogQueryResponse = findTimePageByQuery(authenticationLogAccountTimeQueryRequest);

		long total = 0;
		if (authenticationLogQueryResponse != null && authenticationLogQueryResponse.getCode() == 0 && authenticationLogQueryResponse.getData() != null) {
			models = authenticationLogQueryResponse.getData().getItems();
			total = authenticationLogQueryResponse.getData().getRecordCount();
		}

		// With timeExcelPageSize 1000 and total 1000, page 0 is the only page and hasNext is
		// false.
		Page page = new PageImpl(models, pageRequest, total);

		if (page.hasContent()) {
			// 有数据,set到exportExcel实体里
			excel.setDataList(models);
		}

		if (page.hasNext()) {
			// 再次请求
			Pageable pageable = page.nextPageable();
			exportTimeExcelByPage(excel, authenticationLogAccountTimeQueryRequest, pageable.getPageNumber());
		}
	}

	/**
	 * 导出登录方式 每页 excel
	 */
	public void exportLoginMethodExcelByPage(ExportExcel excel, AuthenticationLogAccountLoginMethodQueryRequest authenticationLogAccountLoginMethodQueryRequest, int pageIndex) {
		// Same paging pattern as exportNumberExcelByPage, sized by loginMethodExcelPageSize.
		List<AuthenticationLogAccountLoginMethod> models = Lists.newArrayList();
		PageRequest pageRequest = PageRequest.of(pageIndex,loginMethodExcelPageSize);

		// The remote request does not carry pageIndex; only the local PageRequest does.
		AuthenticationLogAccountLoginMethodQueryResponse authenticationLogQueryResponse = findLoginMethodPageByQuery(authenticationLogAccountLoginMethodQueryRequest);

		long total = 0;
		if (authenticationLogQueryResponse != null && authenticationLogQueryResponse.getCode() == 0 && authenticationLogQueryResponse.getData() != null) {
			models = authenticationLogQueryResponse.getData().getItems();
			total = authenticationLogQueryResponse.getData().getRecordCount();
		}

		// A total of 0 from a failed call gives an empty page with no next page, so the export
		// ends after this call.
		Page page = new PageImpl(models, pageRequest, total);

		if (page.hasContent()) {
			// 有数据,set到exportExcel实体里
			excel.setDataList(models);
		}

		if (page.hasNext()) {
			// 再次请求
			Pageable pageable = page.nextPageable();
			exportLoginMethodExcelByPage(excel, authenticationLogAccountLoginMethodQueryRequest, pageable.getPageNumber());
		}
	}
	

	/**
	 * 返回总数量
	 */
	public long countAuthenticationLogPerAccount(String beginDate, String endDate) {
		// Returns data.count when the reply has code 0, and 0 when "code" is missing or non-zero,
		// so callers cannot tell a failure from a real zero count.
		JSONObject jsonData;
		long count;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.countAuthenticationLogPerAccount(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			// fastjson's getLongValue returns 0 when "count" is absent.
			count = jsonData.getLongValue("count");
			return count;
		} else {
			return 0;
		}

	}

	/**
	 * 返回总数量
	 */
	public long countAuthenticationLog(String beginDate, String endDate) {
		// Same code check and 0 fallback as countAuthenticationLogPerAccount, against the general
		// count endpoint.
		JSONObject jsonData;
		long count;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.countAuthenticationLog(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			count = jsonData.getLongValue("count");
			return count;
		} else {
			return 0;
		}

	}


	/**
	 * 返回PC总数量
	 */
	public long countAuthenticationLogOfPC(String beginDate, String endDate) {
		// Same unwrapping as the other count methods; a non-zero code returns 0.
		JSONObject jsonData;
		long count;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.countAuthenticationLogOfPC(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			count = jsonData.getLongValue("count");
			return count;
		} else {
			return 0;
		}

	}


	/**
	 * 返回移动总数量
	 */
	public long countAuthenticationLogOfMobile(String beginDate, String endDate) {
		// Same unwrapping as the other count methods; a non-zero code returns 0.
		JSONObject jsonData;
		long count;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.countAuthenticationLogOfMobile(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			count = jsonData.getLongValue("count");
			return count;
		} else {
			return 0;
		}

	}


	/**
	 * 返回图表数据,每日登录次数
	 */
	public Map<String, List> statAuthenticationLogPerAccount(String beginDate, String endDate) {
		// Returns data.stats converted to a raw Map, or null when the code is missing or non-zero;
		// graph callers place that result, null included, into items.
		JSONObject jsonData;
		Map<String, List> stats;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.statAuthenticationLogPerAccount(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			// The Map<String, List> type is unchecked; whatever value types the JSON holds are
			// stored as they are.
			stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		} else {
			return null;
		}

	}
	
	
	/**
	 * 返回图表数据,每日登录情况
	 */
	public Map<String, List> statAuthenticationLogByDate(String beginDate, String endDate) {
		// Same unwrapping as statAuthenticationLogPerAccount; used by the time graph when
		// timeOrIdentity is 1.
		JSONObject jsonData;
		Map<String, List> stats;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.statAuthenticationLogByDate(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		} else {
			return null;
		}

	}



	/**
	 * 返回图表数据,每个用户登录情况
	 */
	public Map<String, List> statAuthenticationLogPerAccountByIdentity(String beginDate, String endDate) {
		// Same unwrapping; used by the number graph when timeOrIdentity is 0.
		JSONObject jsonData;
		Map<String, List> stats;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.statAuthenticationLogPerAccountByIdentity(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		} else {
			return null;
		}

	}


	/**
	 * 返回图表数据,按用户统计登录情况
	 */
	public Map<String, List> statAuthenticationLogByIdentity(String beginDate, String endDate) {
		// Same unwrapping; used by the time graph when timeOrIdentity is 0.
		JSONObject jsonData;
		Map<String, List> stats;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.statAuthenticationLogByIdentity(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		} else {
			return null;
		}

	}

	
	/**
	 * 返回图表数据,登录方式
	 */
	public Map<String, List> statAuthenticationLogByAuthnType(String beginDate, String endDate) {
		// Same unwrapping; the only stats source for the login-method graph.
		JSONObject jsonData;
		Map<String, List> stats;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.statAuthenticationLogByAuthnType(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		} else {
			return null;
		}
	}


	/**
	 * 查询登录记录 分页
	 */
	public JSONObject queryAuthenticationLogPerAccount(AuthenticationLogQueryRequest request) {
		// Returns only the "data" object and leaves conversion to the caller; null on a missing or
		// non-zero code, which the caller turns into a null response payload.
		JSONObject jsonData;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.queryAuthenticationLogPerAccount(request);
		
		log.debug(jsonObject.toJSONString());
		
		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			return jsonData;
		} else {
			return null;
		}
	}


	/**
	 * 查询登录记录 分页
	 */
	public JSONObject queryAuthenticationLog(AuthenticationLogQueryRequest request) {
		// Same as queryAuthenticationLogPerAccount, against the general log query used by
		// findAuthenticationLog.
		JSONObject jsonData;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.queryAuthenticationLog(request);
		
		log.debug(jsonObject.toJSONString());
		
		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			return jsonData;
		} else {
			return null;
		}
	}



	/**
	 * 查询登录记录 分页
	 */
	public AuthenticationLogQueryResponse getByQuery(AuthenticationLogQueryRequest request) {
		// No code check: the whole reply, code included, is mapped onto the response, so failures
		// reach the caller as a response object.
		JSONObject jsonObject = authenticationLogRemoteFeignClient.getByQuery(request);
		
		log.debug(jsonObject.toJSONString());
		
		return jsonObject.toJavaObject(AuthenticationLogQueryResponse.class);
	}


	/**
	 * Loads a single log entry by id and maps the full reply onto the response without checking
	 * code.
	 */
	public AuthenticationLogLoadResponse get(String id) {
		JSONObject jsonObject = authenticationLogRemoteFeignClient.get(id);
		
		log.debug(jsonObject.toJSONString());
		
		return jsonObject.toJavaObject(AuthenticationLogLoadResponse.class);
	}

	/**
	 * 返回PC在线总数量
	 */
	public long countAuthenticationLogOfOnlinePC(String beginDate, String endDate) {
		// Same code check and 0 fallback as the other count methods.
		JSONObject jsonData;
		long count;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.countAuthenticationLogOfOnlinePC(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			count = jsonData.getLongValue("count");
			return count;
		} else {
			return 0;
		}
	}



	/**
	 * 查询条件话在线次数 图形显示
	 */
	public AuthenticationLogNumberGraphTypeQueryResponse findOnlineNumberPageByQueryGraphTime(AuthenticationLogNumberGraphTimeQueryRequest request) {

		// Same date and timeOrIdentity derivation as findNumberPageByQueryGraphTime, but the two
		// branches call the online statistics methods.
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}

		int interval = -1;// -1按住选日期查，0今天，其他天数
		if(request.getMapBean().containsKey("interval")) {
			interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
		}

		int timeOrIdentity = -1;// 1按登录日期统计 ，0按登录用户统计
		if(request.getMapBean().containsKey("timeOrIdentity")) {
			timeOrIdentity = Integer.valueOf(String.valueOf(request.getMapBean().get("timeOrIdentity")));
		}


		String beginDate = "";
		String endDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if(interval < 0) {
			String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
			String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
			Date beginD = parseDate(beginTime);
			if(beginD != null) {
				beginDate = sdf.format(beginD);
			}
			Date endD = parseDate(endTime);
			if(endD != null) {
				endDate = sdf.format(endD);
			}
		}else {
			if(interval == 0) {
				Calendar todayCal = Calendar.getInstance();
				beginDate = sdf.format(todayCal.getTime());
				endDate = sdf.format(todayCal.getTime());
			}else {
				Calendar beginCal = Calendar.getInstance();
				Calendar endCal = Calendar.getInstance();
				beginCal.add(Calendar.DAY_OF_MONTH, (interval * -1) + 1);
				beginDate = sdf.format(beginCal.getTime());
				endDate = sdf.format(endCal.getTime());
			}
		}

		// A timeOrIdentity that is neither 1 nor 0 leaves stats null, still added as the single
		// entry of items.
		Map<String, List> stats = null;
		//按登录日期统计
		if(timeOrIdentity == 1) {
			stats = statAuthenticationLogPerAccountOnline(beginDate, endDate);
		//按登录用户统计
		}else if(timeOrIdentity == 0) {
			stats = statAuthenticationLogPerAccountOnlineByIdentity(beginDate, endDate);
		}

		List<Map> items = new ArrayList<Map>();

		items.add(stats);

		AuthenticationLogNumberGraphTypeQueryResponseData data = new AuthenticationLogNumberGraphTypeQueryResponseData();
		data.setItems(items);

		AuthenticationLogNumberGraphTypeQueryResponse response = new AuthenticationLogNumberGraphTypeQueryResponse();
		response.setData(data);

		return response;
	}

	/**
	 * 统计在线次数
	 */
	public Map<String, List> statAuthenticationLogPerAccountOnline(String beginDate, String endDate) {
		// Same unwrapping as the other stats methods; a null return flows into the online graph's
		// items.
		JSONObject jsonData;
		Map<String, List> stats;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.statAuthenticationLogPerAccountOnline(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		} else {
			return null;
		}

	}

	/**
	 * 按用户统计在线次数
	 */
	public Map<String, List> statAuthenticationLogPerAccountOnlineByIdentity(String beginDate, String endDate) {
		// Same unwrapping; used by the online graph when timeOrIdentity is 0.
		JSONObject jsonData;
		Map<String, List> stats;

		JSONObject jsonObject = authenticationLogRemoteFeignClient.statAuthenticationLogPerAccountOnlineByIdentity(beginDate, endDate);
		
		log.debug(jsonObject.toJSONString());

		if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
			jsonData = jsonObject.getJSONObject("data");
			stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
			return stats;
		} else {
			return null;
		}

	}
	
	
}
