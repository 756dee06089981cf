/*
 * Serves read-only JSON GET endpoints under /api/v2/admin/user/statistics that return counts of
 * users and accounts. Every handler follows the same path: it calls one method on the injected
 * UserStatisticsService, copies the entries of the returned map into a new MapResponseData, and
 * wraps that in a DefaultApiResponse. Four handlers take a UserStatisticsQueryRequest bound from
 * the query string and pass it on unchanged; the other three take no input. The only shared state
 * is the injected service, so the endpoints can be called in any order.
 */
package com.mirario.institute.authx.service.bff.controller.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.UserStatisticsService;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.UserStatisticsQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.MapResponseData;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * @Type UserStatisticsController.java
 * @Desc  获取统计数
 *
 */
@LicenseControlSwitch(funcs = "E-02-02")
@RestController
@RequestMapping(value = { "/api/v2/admin/user/statistics" })
@Api(value = "用户服务 - 获取统计数管理", tags={"用户服务 - 获取统计数管理接口"})
public class UserStatisticsController {
	
	// Injected by Spring and used by every handler; the controller does no counting or filtering
	// of its own.
	@Autowired
	private UserStatisticsService userStatisticsService;

	// Takes no parameters, so the service alone decides what the total covers.
	@RequestMapping(
			path = "/userNumber",
			method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE )
	@ApiOperation(value = "获取 总人数", notes = "获取 总人数")
	public IApiResponse<MapResponseData> statisticsUserNumber(){
		// The returned map's keys become the JSON keys of the response data, since its entries are
		// copied over as they stand.
		Map<String, Object> statisticsUserNumber = userStatisticsService.statisticsUserNumber();
		MapResponseData result = new MapResponseData();
		result.putAll(statisticsUserNumber);
		return new DefaultApiResponse<>(result);
	}
	

	// Has the same shape as the total-users endpoint, with no query input, but calls the service's
	// no-account count instead.
	@RequestMapping(
			path = "/userNumberByNoHasAccount",
			method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE )
	@ApiOperation(value = "获取 无账号人数", notes = "获取 无账号人数")
	public IApiResponse<MapResponseData> statisticsUserNumberByNoHasAccount(){
		Map<String, Object> statisticsAccountNumber = userStatisticsService.statisticsUserNumberByNoHasAccount();
		MapResponseData result = new MapResponseData();
		result.putAll(statisticsAccountNumber);
		return new DefaultApiResponse<>(result);
	}
	
	// Has no input and returns the service's total account count in the same wrapper as the other
	// endpoints.
	@RequestMapping(
			path = "/accountNumber",
			method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE )
	@ApiOperation(value = "获取 总账号数", notes = "获取 总账号数")
	public IApiResponse<MapResponseData> statisticsAccountNumber(){
		Map<String, Object> statisticsAccountNumber = userStatisticsService.statisticsAccountNumber();
		MapResponseData result = new MapResponseData();
		result.putAll(statisticsAccountNumber);
		return new DefaultApiResponse<>(result);
	}
	

	// The request object has no annotation, so Spring binds it from query parameters rather than
	// from a request body.
	@RequestMapping(
			path = "/accountNumberByYear",
			method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE )
	@ApiOperation(value = "获取 年度新增账号数", notes = "获取 年度新增账号数")
	@ApiImplicitParams({
		// Uses the bracket form name[key], which Spring's data binder reads as an entry under that
		// key in a map-typed property; a client must send these exact names for the values to
		// reach the service.
		@ApiImplicitParam(name = "mapBean[accountNumber]", value = "总账号数", dataType="string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[year]", value = "年份", dataType="string", paramType="query")
	})
	public IApiResponse<MapResponseData> statisticsAccountNumberByYear(
			UserStatisticsQueryRequest userStatisticsQueryRequest){
		// The bound request is passed to the service as is, with no checks here, so a missing year
		// or count reaches the service unchanged.
		Map<String, Object> statisticsAccountNumberByYear = userStatisticsService.statisticsAccountNumberByYear(userStatisticsQueryRequest);
		MapResponseData result = new MapResponseData();
		result.putAll(statisticsAccountNumberByYear);
		return new DefaultApiResponse<>(result);
	}
	
	// Mirrors the yearly account endpoint but counts users, and documents userNumber in place of
	// accountNumber.
	@RequestMapping(
			path = "/userNumberByYear",
			method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE )
	@ApiOperation(value = "获取 年度新增人数", notes = "获取 年度新增人数")
	@ApiImplicitParams({
		// Both values are documented as strings, so any numeric parsing of userNumber or year
		// happens beyond this controller.
		@ApiImplicitParam(name = "mapBean[userNumber]", value = "总人数", dataType="string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[year]", value = "年份", dataType="string", paramType="query")
	})
	public IApiResponse<MapResponseData> statisticsUserNumberByYear(
			UserStatisticsQueryRequest userStatisticsQueryRequest){
		Map<String, Object> statisticsAccountNumberByYear = userStatisticsService.statisticsUserNumberByYear(userStatisticsQueryRequest);
		MapResponseData result = new MapResponseData();
		result.putAll(statisticsAccountNumberByYear);
		return new DefaultApiResponse<>(result);
	}
	
	// Returns the count for the single gender whose id is passed in mapBean[genderId], next to the
	// documented total.
	@RequestMapping(
			path = "/userNumberByGender",
			method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE )
	@ApiOperation(value = "获取 男性人数/女性人数", notes = "获取 男性人数/女性人数")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "mapBean[userNumber]", value = "总人数", dataType="string", paramType="query"),
		@ApiImplicitParam(name = "mapBean[genderId]", value = "性别Id", dataType="string", paramType="query")
	})
	public IApiResponse<MapResponseData> statisticsUserNumberByGender(
			UserStatisticsQueryRequest userStatisticsQueryRequest){
		Map<String, Object> statisticsAccountNumberByYear = userStatisticsService.statisticsUserNumberByGender(userStatisticsQueryRequest);
		MapResponseData result = new MapResponseData();
		result.putAll(statisticsAccountNumberByYear);
		return new DefaultApiResponse<>(result);
	}

	// Documents only mapBean[accountNumber] and no year or gender, so the service groups the
	// accounts by identity type itself.
	@RequestMapping(
			path = "/accountNumberByIdentityType",
			method = RequestMethod.GET,
			produces = MediaType.APPLICATION_JSON_VALUE )
	@ApiOperation(value = "获取 身份类型账号数", notes = "获取 身份类型账号数")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "mapBean[accountNumber]", value = "总账号数", dataType="string", paramType="query")
			)
	public IApiResponse<MapResponseData> statisticsAccountNumberByIdentityType(
			UserStatisticsQueryRequest userStatisticsQueryRequest){
		Map<String, Object> statisticsAccountNumberByIdentityType = userStatisticsService.statisticsAccountNumberByIdentityType(userStatisticsQueryRequest);
		MapResponseData result = new MapResponseData();
		result.putAll(statisticsAccountNumberByIdentityType);
		// Every handler ends the same way, so a change to the response wrapper has to be made in
		// all seven.
		return new DefaultApiResponse<>(result);
	}

}
