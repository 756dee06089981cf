/*
 * Turns grant, account and role data into chart series and summary counts for monitoring. Each
 * method runs one repository query and maps the returned tuples or row maps into model objects,
 * through NativeResultProcessUtils or convertFrom. The chart methods then split those objects into
 * a label list and a count list. The count methods read optional startTime and endTime values from
 * a map and either sum the per-row counts or return repository totals. The service keeps no state
 * besides the four injected repositories, so its methods can be called in any order.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.service;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.utils.NativeResultProcessUtils;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantAccountRoleCount;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantChange;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantChangeDatails;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantCounts;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantRoleCount;
import com.mirario.institute.user.authorization.service.sa.log.repository.GrantOperateLogRepository;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring fills the repository fields by field injection, so they stay null if this class is
 * created with new outside the container.
 */
@Service
public class GrantMonitorService {
    private final static Logger log = LoggerFactory.getLogger(GrantMonitorService.class);

    /**
     * Supplies only the overall role total that the count methods return.
     */
    @Autowired
    private RoleRepository roleRepository;

    /**
     * Supplies only the overall account total that the count methods return.
     */
    @Autowired
    private AccountRepository accountRepository;

    /**
     * Source of both the daily change series and the paged change details.
     */
    @Autowired
    private GrantOperateLogRepository grantOperateLogRepository;

    /**
     * Source of every per-domain, per-system and per-role breakdown, and of the summed granted
     * totals.
     */
    @Autowired
    private GrantedAccountRoleRepository grantedAccountRoleRepository;

	/**
	 * 统计指定时间内授权变更数量
	 *
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return
	 */
	public List<List> monitorStatisticalGrantChange(String startTime, String endTime) {
        // The outer list always gets exactly two entries: the dates for the x axis at index 0 and
        // the matching counts at index 1.
        List<List> result = new ArrayList<>();
		List<Tuple> tuples = grantOperateLogRepository.monitorStatisticalGrantChange(
				startTime,
				endTime
		);

        // Stays null when the query returns null or no rows; the map filling below is guarded
        // against that, and every day then gets a count of 0.
        List<MonitorStatisticalGrantChange> list = null;
        if (tuples != null && !tuples.isEmpty()) {
            // Passes null as the third argument, where the other conversions in this class pass an
            // array of field names.
            list = tuples.stream().map(tuple -> (MonitorStatisticalGrantChange) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantChange.class, null)).collect(Collectors.toList());
        }

        List<String> xgrantChange = new ArrayList<>();
        List<Integer> ygrantChange = new ArrayList<>();
        // Keyed by the row's operateDate string; if two rows share a date, the later row's
        // changeCount overwrites the earlier one.
        Map<String,Integer> map = new HashMap<>();
        if (list != null && list.size() > 0) {
            for (MonitorStatisticalGrantChange monitorStatisticalGrantChange : list) {
                map.put(monitorStatisticalGrantChange.getOperateDate(), monitorStatisticalGrantChange.getChangeCount());
            }

        }

        // The x axis comes from DateUtils.findDates over the parsed start and end, not from the
        // query rows, so days with no log rows still appear. A lookup below succeeds only when the
        // generated string exactly equals operateDate, so both must use the same date format.
        List<String> datas=DateUtils.findDates(DateUtils.getDateByStr(startTime),DateUtils.getDateByStr(endTime));
        for(String data :datas){
            xgrantChange.add(data);
            // Example: the dates are d1, d2 and d3, and the query returned only d2 with 5, so the
            // counts become [0, 5, 0].
            if (map != null &&  map.containsKey(data)){
                ygrantChange.add(map.get(data));
                // Removing the matched key means that a date generated twice gets its count the
                // first time and 0 the second time.
                map.remove(data);
            }else {
                ygrantChange.add(0);
            }
        }
        // Both lists have the same length and order, one entry for each generated date.
        result.add(xgrantChange);
        result.add(ygrantChange);
        return result;
	}

	/**
	 * 某段时间内授权变更明细
	 *
	 * @param loadAll 是否加载全部
	 * @param pageIndex 页位置
	 * @param pageSize 页大小
	 * @param mapBean 查询条件
	 * @param orderBy 排序条件
	 * @return
	 */
	public Page<MonitorStatisticalGrantChangeDatails> monitorStatisticalGrantChangeDetails(
            boolean loadAll,
            int pageIndex, int pageSize,
            Map<String, Object> mapBean,
            Map<String, String> orderBy
    ) {
        // Load-all mode replaces the caller's paging with page 0 and a size of Integer.MAX_VALUE,
        // so a single page can hold every matching row.
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }

		// Built after the load-all override, so the returned page reports the effective request,
		// not the caller's original values.
		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        // The query is filtered only by these two values from mapBean.
        String startTime = MapBeanUtils.getString(mapBean, "startTime");
        String endTime = MapBeanUtils.getString(mapBean, "endTime");

		Page<Map> page = grantOperateLogRepository.monitorStatisticalGrantChangeDetails(
				startTime,
				endTime,
				pageRequest
		);

		// Each raw row map is turned into a details model by convertFrom, and the query's row
		// order is kept.
		List<MonitorStatisticalGrantChangeDatails> groups = page.getContent()
				.stream().map(map -> MonitorStatisticalGrantChangeDatails.convertFrom(map)).collect(Collectors.toList());

		// Wraps the converted rows in a new page that keeps the query's total, so getTotalElements
		// gives the full match count, not the size of this page.
		return new PageImpl<>(groups, pageRequest, page.getTotalElements());
	}

	/**
	 * 根据条件获取应用系统下角色数量
	 *
	 * @param businessDomainId 业务域id
	 * @param systemId 系统id
	 * @return
	 */
	public List<List> monitorStatisticalGrantRoleCount(String businessDomainId, String systemId) {
        List<List> result = new ArrayList<>();
        // Both the business domain id and the system id are passed to the query as filters.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantRoleCount(businessDomainId, systemId);
        List<MonitorStatisticalGrantRoleCount> list = null;
        if (tuples != null && !tuples.isEmpty()) {
            // The field-name array passed here differs from the one that
            // monitorStatisticalGrantRoleCountAll passes for the same model class.
            list = tuples.stream().map(tuple -> (MonitorStatisticalGrantRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantRoleCount.class, new String[] {"businessDomainId", "businessDomainName"})).collect(Collectors.toList());
        }

        List<String> xgrantRole = new ArrayList<>();
        List<Integer> ygrantRole = new ArrayList<>();
        // With no rows, both lists stay empty but are still added to the result.
        if (list != null && list.size() > 0) {
            for (MonitorStatisticalGrantRoleCount monitorStatisticalGrantRoleCount : list) {
                // One label per returned row, labelled by system name; rows are not merged, so a
                // repeated name appears twice.
                xgrantRole.add(monitorStatisticalGrantRoleCount.getSystemName());
                ygrantRole.add(monitorStatisticalGrantRoleCount.getRoleCount());
            }
        }
        result.add(xgrantRole);
        result.add(ygrantRole);
        return result;
	}

    /**
     * 获取全部业务域下角色数量
     *
     * @return
     */
    public List<List> monitorStatisticalGrantRoleCountAll() {
        List<List> result = new ArrayList<>();

        // Passes null for both time bounds; monitorStatisticalGrantCounts calls the same query
        // with the bounds taken from its map.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantRoleCountAll(null, null);
        List<MonitorStatisticalGrantRoleCount> list = null;
        if (tuples != null && !tuples.isEmpty()) {
            list = tuples.stream().map(tuple -> (MonitorStatisticalGrantRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantRoleCount.class, new String[] {"systemId","systemName"})).collect(Collectors.toList());
        }

        List<String> xgrantRole = new ArrayList<>();
        List<Integer> ygrantRole = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (MonitorStatisticalGrantRoleCount monitorStatisticalGrantRoleCount : list) {
                // The labels here are business domain names, with one entry per returned row.
                xgrantRole.add(monitorStatisticalGrantRoleCount.getBusinessDomainName());
                ygrantRole.add(monitorStatisticalGrantRoleCount.getRoleCount());
            }
        }
        result.add(xgrantRole);
        result.add(ygrantRole);
        return result;
    }

	/**
	 * 按业务域统计授权账号数量
	 *
	 * @return
	 */
	public List<List> monitorStatisticalGrantAccountRoleCountPartBusinessDomain() {
        List<List> result = new ArrayList<>();

        // This is the same query that feeds the granted-account total, here called with null time
        // bounds.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantAccountRoleCountPartBusinessDomain(null, null);
        List<MonitorStatisticalGrantAccountRoleCount> list = null;
        if (tuples != null && !tuples.isEmpty()) {
            list = tuples.stream().map(tuple -> (MonitorStatisticalGrantAccountRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantAccountRoleCount.class, new String[] {"roleId","roleName","systemId","systemName"})).collect(Collectors.toList());
        }

        List<String> xgrantRole = new ArrayList<>();
        List<Integer> ygrantRole = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (MonitorStatisticalGrantAccountRoleCount monitorStatisticalGrantAccountRoleCount : list) {
                // Each business domain name is paired with that row's account count, in query
                // order.
                xgrantRole.add(monitorStatisticalGrantAccountRoleCount.getBusinessDomainName());
                ygrantRole.add(monitorStatisticalGrantAccountRoleCount.getAccountCount());
            }
        }

        result.add(xgrantRole);
        result.add(ygrantRole);
        return result;
	}

	/**
	 * 按应用系统统计授权账号数量
	 *
	 * @param businessDomainId 业务域id
	 * @return
	 */
	public List<List> monitorStatisticalGrantAccountRoleCountPartSystem(String businessDomainId) {
        List<List> result = new ArrayList<>();
        // Filtered by the business domain id only.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantAccountRoleCountPartSystem(businessDomainId);
        List<MonitorStatisticalGrantAccountRoleCount> list = null;
        if (tuples != null && !tuples.isEmpty()) {
            list = tuples.stream().map(tuple -> (MonitorStatisticalGrantAccountRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantAccountRoleCount.class, new String[] {"roleId","roleName","businessDomainId","businessDomainName"})).collect(Collectors.toList());
        }

        List<String> xgrantRole = new ArrayList<>();
        List<Integer> ygrantRole = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (MonitorStatisticalGrantAccountRoleCount monitorStatisticalGrantAccountRoleCount : list) {
                // The labels are system names, each paired with the account count from the same
                // row.
                xgrantRole.add(monitorStatisticalGrantAccountRoleCount.getSystemName());
                ygrantRole.add(monitorStatisticalGrantAccountRoleCount.getAccountCount());
            }
        }

        result.add(xgrantRole);
        result.add(ygrantRole);
        return result;
	}

	/**
	 * 按角色统计授权账号数量
	 *
	 * @param businessDomainId 业务域id
     * @param systemId 系统id
	 * @return
	 */
	public List<List> monitorStatisticalGrantAccountRoleCountPartRole(String businessDomainId, String systemId) {
        List<List> result = new ArrayList<>();

        // Filtered by both the business domain id and the system id.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantAccountRoleCountPartRole(businessDomainId, systemId);
        List<MonitorStatisticalGrantAccountRoleCount> list = null;
        if (tuples != null && !tuples.isEmpty()) {
            list = tuples.stream().map(tuple -> (MonitorStatisticalGrantAccountRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantAccountRoleCount.class, new String[] {"businessDomainId","businessDomainName","systemId","systemName"})).collect(Collectors.toList());
        }

        List<String> xgrantRole = new ArrayList<>();
        List<Integer> ygrantRole = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (MonitorStatisticalGrantAccountRoleCount monitorStatisticalGrantAccountRoleCount : list) {
                // The labels are role names, so the series has one bar per role row returned.
                xgrantRole.add(monitorStatisticalGrantAccountRoleCount.getRoleName());
                ygrantRole.add(monitorStatisticalGrantAccountRoleCount.getAccountCount());
            }
        }

        result.add(xgrantRole);
        result.add(ygrantRole);
        return result;
	}

    /**
     * 获取账号与角色统计指标
     *
     * @param mapBean
     * @return
     */
    public MonitorStatisticalGrantCounts monitorStatisticalGrantCounts(Map<String, Object> mapBean) {
        // When mapBean is null, both bounds stay null and are passed as null to every repository
        // call below.
        String startTime = null;
        String endTime = null;
        if (mapBean != null) {
            startTime = MapBeanUtils.getString(mapBean, "startTime");
            endTime = MapBeanUtils.getString(mapBean, "endTime");
        }
        MonitorStatisticalGrantCounts model = new MonitorStatisticalGrantCounts();
        //账号数量
        model.setAccountCount(accountRepository.getAccountCount(startTime, endTime));

        // The granted-account figure is the sum of the per-domain account counts from the same
        // query that feeds the domain chart.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantAccountRoleCountPartBusinessDomain(startTime, endTime);
        List<MonitorStatisticalGrantAccountRoleCount> monitorStatisticalGrantAccountRoleCountList = null;
        if (tuples != null && !tuples.isEmpty()) {
            monitorStatisticalGrantAccountRoleCountList = tuples.stream().map(tuple -> (MonitorStatisticalGrantAccountRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantAccountRoleCount.class, new String[] {"roleId","roleName","systemId","systemName"})).collect(Collectors.toList());
        }

        //已被授权账号数量
        Integer grantedAccountCount = 0;
        // Example: two domain rows with 3 and 4 accounts give 7. With no rows, the total stays 0.
        if (monitorStatisticalGrantAccountRoleCountList != null && monitorStatisticalGrantAccountRoleCountList.size() > 0) {
            for (MonitorStatisticalGrantAccountRoleCount monitorStatisticalGrantAccountRoleCount : monitorStatisticalGrantAccountRoleCountList) {
                grantedAccountCount += monitorStatisticalGrantAccountRoleCount.getAccountCount();
            }
        }
        model.setGrantedAccountCount(grantedAccountCount);
        //角色数量
        model.setRoleCount(roleRepository.getRoleCount(startTime, endTime));

        // Reuses the tuples variable for the second query; the first result has already been
        // converted, so nothing is lost.
        tuples = grantedAccountRoleRepository.monitorStatisticalGrantRoleCountAll(startTime, endTime);
        List<MonitorStatisticalGrantRoleCount> monitorStatisticalGrantRoleCountList = null;
        if (tuples != null && !tuples.isEmpty()) {
            monitorStatisticalGrantRoleCountList = tuples.stream().map(tuple -> (MonitorStatisticalGrantRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantRoleCount.class, new String[] {"systemId","systemName"})).collect(Collectors.toList());
        }

        //已被授权角色数量
        Integer grantedRoleCount = 0;
        // Example: two rows with role counts 2 and 5 give a granted role total of 7. With no rows,
        // it stays 0.
        if (monitorStatisticalGrantRoleCountList != null && monitorStatisticalGrantRoleCountList.size() > 0) {
            for (MonitorStatisticalGrantRoleCount monitorStatisticalGrantRoleCount : monitorStatisticalGrantRoleCountList) {
                grantedRoleCount += monitorStatisticalGrantRoleCount.getRoleCount();
            }
        }

        model.setGrantedRoleCount(grantedRoleCount);
        return model;
    }

    /**
     * 账号数量
     *
     * @param mapBean
     * @return
     */
    public Map<String, Object> monitorStatisticalGrantCountsAccountCount(Map<String, Object> mapBean) {
        // Same time-bound handling as monitorStatisticalGrantCounts: null map means null bounds.
        String startTime = null;
        String endTime = null;
        if (mapBean != null) {
            startTime = MapBeanUtils.getString(mapBean, "startTime");
            endTime = MapBeanUtils.getString(mapBean, "endTime");
        }
        // Returns only the account total, under the key accountCount, from the same repository
        // call the combined method uses.
        Map<String, Object> result = new HashMap<>();
        //账号数量
        result.put("accountCount", accountRepository.getAccountCount(startTime, endTime));
        return result;
    }

    /**
     * 已被授权账号数量
     *
     * @param mapBean
     * @return
     */
    public Map<String, Object> monitorStatisticalGrantCountsGrantedAccountCount(Map<String, Object> mapBean) {
        // Null mapBean gives null bounds, just as in the combined method.
        String startTime = null;
        String endTime = null;
        if (mapBean != null) {
            startTime = MapBeanUtils.getString(mapBean, "startTime");
            endTime = MapBeanUtils.getString(mapBean, "endTime");
        }
        Map<String, Object> result = new HashMap<>();
        // Repeats the granted-account computation of monitorStatisticalGrantCounts, with the same
        // query and field-name array, but returns only that figure.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantAccountRoleCountPartBusinessDomain(startTime, endTime);
        List<MonitorStatisticalGrantAccountRoleCount> monitorStatisticalGrantAccountRoleCountList = null;
        if (tuples != null && !tuples.isEmpty()) {
            monitorStatisticalGrantAccountRoleCountList = tuples.stream().map(tuple -> (MonitorStatisticalGrantAccountRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantAccountRoleCount.class, new String[] {"roleId","roleName","systemId","systemName"})).collect(Collectors.toList());
        }

        //已被授权账号数量
        Integer grantedAccountCount = 0;
        // Summed row by row; with no rows, the result is 0.
        if (monitorStatisticalGrantAccountRoleCountList != null && monitorStatisticalGrantAccountRoleCountList.size() > 0) {
            for (MonitorStatisticalGrantAccountRoleCount monitorStatisticalGrantAccountRoleCount : monitorStatisticalGrantAccountRoleCountList) {
                grantedAccountCount += monitorStatisticalGrantAccountRoleCount.getAccountCount();
            }
        }
        // Stored under the key grantedAccountCount.
        result.put("grantedAccountCount", grantedAccountCount);
        return result;
    }

    /**
     * 角色数量
     *
     * @param mapBean
     * @return
     */
    public Map<String, Object> monitorStatisticalGrantCountsRoleCount(Map<String, Object> mapBean) {
        // Null mapBean leaves both bounds null.
        String startTime = null;
        String endTime = null;
        if (mapBean != null) {
            startTime = MapBeanUtils.getString(mapBean, "startTime");
            endTime = MapBeanUtils.getString(mapBean, "endTime");
        }
        // The map holds a single entry, roleCount, taken directly from the role repository.
        Map<String, Object> result = new HashMap<>();
        //角色数量
        result.put("roleCount", roleRepository.getRoleCount(startTime, endTime));
        return result;
    }

    /**
     * 已被授权角色数量
     *
     * @param mapBean
     * @return
     */
    public Map<String, Object> monitorStatisticalGrantCountsGrantedRoleCount(Map<String, Object> mapBean) {
        // Bounds are read the same way as in the other count methods.
        String startTime = null;
        String endTime = null;
        if (mapBean != null) {
            startTime = MapBeanUtils.getString(mapBean, "startTime");
            endTime = MapBeanUtils.getString(mapBean, "endTime");
        }
        Map<String, Object> result = new HashMap<>();

        // Repeats the granted-role computation of monitorStatisticalGrantCounts, with the same
        // query and the same systemId and systemName field array.
        List<Tuple> tuples = grantedAccountRoleRepository.monitorStatisticalGrantRoleCountAll(startTime, endTime);
        List<MonitorStatisticalGrantRoleCount> monitorStatisticalGrantRoleCountList = null;
        if (tuples != null && !tuples.isEmpty()) {
            monitorStatisticalGrantRoleCountList = tuples.stream().map(tuple -> (MonitorStatisticalGrantRoleCount) NativeResultProcessUtils.processResult(tuple, MonitorStatisticalGrantRoleCount.class, new String[] {"systemId","systemName"})).collect(Collectors.toList());
        }

        //已被授权角色数量
        Integer grantedRoleCount = 0;
        // Adds each row's role count; with no rows, the total stays 0.
        if (monitorStatisticalGrantRoleCountList != null && monitorStatisticalGrantRoleCountList.size() > 0) {
            for (MonitorStatisticalGrantRoleCount monitorStatisticalGrantRoleCount : monitorStatisticalGrantRoleCountList) {
                grantedRoleCount += monitorStatisticalGrantRoleCount.getRoleCount();
            }
        }
        // Stored under the key grantedRoleCount, the only entry in the returned map.
        result.put("grantedRoleCount", grantedRoleCount);
        return result;
    }
}
