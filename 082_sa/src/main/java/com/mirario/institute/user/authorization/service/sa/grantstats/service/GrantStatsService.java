/*
 * Computes authorization statistics for roles, accounts, bulk grants and grant operation logs by
 * reading counts and grouped rows from six repositories and reshaping them for callers. The
 * summary methods put raw counts and percentages into a HashMap keyed by metric name. The detail
 * methods build a PageRequest from the page arguments, or one unbounded page when loadAll is set,
 * and pass it with a filter value to a repository query. The chart methods read numeric selectors
 * from the request's mapBean, run one grouped query, and turn its GrantStatsStat rows into
 * parallel xAsia label and yAsia count lists through convertStatToMap or convertStatToMapByDay.
 * The class keeps no state besides its final repository references, so its methods can be called
 * in any order.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;
import com.mirario.institute.user.authorization.service.sa.log.repository.GrantOperateLogRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountRepository;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;


/**
 * 授权统计相关 Service
 */
@AllArgsConstructor
public class GrantStatsService {

    private final static Logger log = LoggerFactory.getLogger(GrantStatsService.class);

    private final RoleRepository roleRepository;
    private final AccountRepository accountRepository;
    private final GrantOperateLogRepository grantOperateLogRepository;
    private final GrantedAccountRoleRepository grantedAccountRoleRepository;
    private final ManGrantedAccountRepository manGrantedAccountRepository;
    private final ManGrantedAccountRoleRepository manGrantedAccountRoleRepository;

    /**
     *
     * 角色授权情况
     * @return
     */
    public Map<String,Object> role(){
        Map<String,Object> result = new HashMap<>();
        // Both counts come back boxed, and the unGranted count below is derived from them by
        // subtraction, so the two rates always describe complementary parts of the same total.
        Integer roleCount = roleRepository.getRoleCount();
        result.put("roleCount",roleCount);
        Integer grantedRoleCount = roleRepository.getGrantedRoleCount();
        result.put("grantedRoleCount",grantedRoleCount);
        Double grantedRoleRate = 0.0;
        try{
            // The cast applies to grantedRoleCount alone, so the division is done in float; for
            // example 3 of 8 gives 0.375, which stays 0.3750 at scale 4 and becomes 37.5 after the
            // multiplication, and 1 of 3 gives 0.33333334f, rounded half up to 0.3333, giving
            // 33.33. When roleCount is 0, the float division yields NaN or Infinity, the
            // BigDecimal constructor throws NumberFormatException, and the empty catch leaves the
            // rate at 0.0.
            grantedRoleRate = new BigDecimal((float) grantedRoleCount/roleCount).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
        }catch (Exception e){
        }
        result.put("grantedRoleRate",grantedRoleRate);
        // The subtraction is outside any try block, so it runs on the unboxed counts directly.
        Integer unGrantedRoleCount = roleCount - grantedRoleCount;
        result.put("unGrantedRoleCount",unGrantedRoleCount);
        Double unGrantedRoleRate = 0.0;
        try{
            unGrantedRoleRate = new BigDecimal((float) unGrantedRoleCount /roleCount).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
        }catch (Exception e){
        }
        result.put("unGrantedRoleRate",unGrantedRoleRate);
        return result;
    }

    /**
     *
     * 账号授权情况
     * @return
     */
    public Map<String,Object> account(){
        Map<String,Object> result = new HashMap<>();
        Integer accountCount = accountRepository.getAccountCount();
        result.put("accountCount",accountCount);
        Integer grantedAccountCount = accountRepository.getGrantedAccountCount();
        result.put("grantedAccountCount",grantedAccountCount);
        Double grantedAccountRate = 0.0;
        try{
            // Uses the same float-division, four-place half-up rounding and ×100 steps as the role
            // rates, so a zero accountCount also ends in the caught exception and a 0.0 rate.
            grantedAccountRate = new BigDecimal((float) grantedAccountCount/accountCount).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
        }catch (Exception e){
        }
        result.put("grantedAccountRate",grantedAccountRate);
        Integer unGrantedAccountCount = accountCount - grantedAccountCount;
        result.put("unGrantedAccountCount",unGrantedAccountCount);
        Double unGrantedAccountRate = 0.0;
        try{
            unGrantedAccountRate = new BigDecimal((float) unGrantedAccountCount /accountCount).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
        }catch (Exception e){
        }
        result.put("unGrantedAccountRate",unGrantedAccountRate);
        return result;
    }

    /**
     *
     * 批量授权情况
     * @return
     */
    public Map<String,Object> manGrantedAccount(){
        Map<String,Object> result = new HashMap<>();

        //批量授权次数
        Integer manGrantedAccountCount = manGrantedAccountRepository.getManGrantedAccountCount();
        result.put("manGrantedAccountCount",manGrantedAccountCount);
        //授权的账号次数
        Integer manGrantedAccountGrantCount = manGrantedAccountRoleRepository.getManGrantedAccountRoleCount(1,0);
        result.put("manGrantedAccountGrantCount",manGrantedAccountGrantCount);
        //收回的账号次数
        Integer manGrantedAccountManGrantCount = manGrantedAccountRoleRepository.getManGrantedAccountRoleCount(0,1);
        result.put("manGrantedAccountManGrantCount",manGrantedAccountManGrantCount);
        return result;
    }

    /**
     *
     * 未被授权的角色基本信息
     * @param loadAll
     * @param pageIndex
     * @param pageSize
     * @param mapBean
     * @param orderBy
     * @return
     */
    public List<Map> unGrantedRoleDetails(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
                                          Map<String, String> orderBy) {
        if(mapBean == null) {
            // A null filter map is swapped for an empty one so that the keyword lookup has a map
            // to read from.
            mapBean = new HashMap<>();
        }
        if(loadAll) {
            // loadAll turns the request into a single page of size Integer.MAX_VALUE starting at
            // index 0, so one call returns every matching row.
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        // PageRequest.of rejects a negative pageIndex or a pageSize below 1, so callers must send
        // a zero-based index and a positive size unless loadAll is set.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        String keyword = MapBeanUtils.getString(mapBean, "keyword");
        return roleRepository.unGrantedRoleDetails(keyword,pageRequest);
    }

    /**
     *
     * 未被授权的账号基本信息
     * @param loadAll
     * @param pageIndex
     * @param pageSize
     * @param mapBean
     * @param orderBy
     * @return
     */
    public List<Map> unGrantedAccountDetails(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
                                             Map<String, String> orderBy) {
        if(mapBean == null) {
            mapBean = new HashMap<>();
        }
        // Uses the same loadAll override as unGrantedRoleDetails.
        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        String keyword = MapBeanUtils.getString(mapBean, "keyword");
        return accountRepository.unGrantedAccountDetails(keyword,pageRequest);
    }



    /**
     *
     * 角色授权信息
     * @param request
     * @return
     */
    public Map<String, List> roleFindPageByQueryGraphTime(PageApiRequest request) {
        if(request.getMapBean() == null) {
            // The empty map is stored back into the request, so the caller's request object is
            // changed when it arrived without a mapBean.
            request.setMapBean(new HashMap<>());
        }
        String businessDomainId = MapBeanUtils.getString(request.getMapBean(), "businessDomainId");
        String systemId = MapBeanUtils.getString(request.getMapBean(), "systemId");
        // systemIds is passed to the system-level queries as both a list and its length; when the
        // key is missing, both arguments are null.
        String[] systemIds = MapBeanUtils.getStringValues(request.getMapBean(), "systemIds");
        // A missing dimension or unit key defaults to 0, so a bare request gives the
        // business-domain grouping of the unit 0 query.
        int dimension = 0;
        if (request.getMapBean().containsKey("dimension")){
            dimension = MapBeanUtils.getInteger(request.getMapBean(), "dimension");
        }
        int unit = 0;
        if (request.getMapBean().containsKey("unit")) {
            unit = MapBeanUtils.getInteger(request.getMapBean(), "unit");
        }

        // unit chooses the repository query family (all roles, granted roles, ungranted roles),
        // and dimension chooses the grouping: 0 passes only businessDomainId, and 1 also passes
        // the system filters.
        if(unit == 0){
            if(dimension == 0){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = roleRepository.statRoleByBusinessDomain(businessDomainId);
                // stats is empty, so convertStatToMap adds no zero-filled groups, and the chart
                // shows only the groups the query returned, in query order.
                return convertStatToMap(roleStats,stats);
            }else if(dimension == 1){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = roleRepository.statRoleBySystem(businessDomainId, systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
                return convertStatToMap(roleStats,stats);
            }
        }else if(unit == 1){
            if(dimension == 0){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = roleRepository.statGrantedRoleByBusinessDomain(businessDomainId);
                return convertStatToMap(roleStats,stats);
            }else if(dimension == 1){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = roleRepository.statGrantedRoleBySystem(businessDomainId, systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
                return convertStatToMap(roleStats,stats);
            }
        }else if(unit == 2){
            if(dimension == 0){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = roleRepository.statUnGrantedRoleByBusinessDomain(businessDomainId);
                return convertStatToMap(roleStats,stats);
            }else if(dimension == 1){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = roleRepository.statUnGrantedRoleBySystem(businessDomainId, systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
                return convertStatToMap(roleStats,stats);
            }
        }
        // Any other unit or dimension value, for example unit 3 or dimension 2, ends here, and the
        // caller gets two empty lists instead of an error.
        return convertStatToMap(null,new ArrayList<>());
    }

    /**
     *
     * 即将过期的角色信息
     * @param loadAll
     * @param pageIndex
     * @param pageSize
     * @param mapBean
     * @param orderBy
     * @return
     */
    public Page<Map> grantedAccountRoleExpiryDetails(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
                                                     Map<String, String> orderBy) {
        if(mapBean == null) {
            mapBean = new HashMap<>();
        }
        // Uses the same loadAll override; the day value is read as an Integer and passed to the
        // query as it is.
        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        Integer day = MapBeanUtils.getInteger(mapBean, "day");
        return accountRepository.grantedAccountRoleExpiryDetails(day,pageRequest);
    }

    /**
     *
     * 有角色账号信息
     * @param request
     * @return
     */
    public Map<String,List> grantedAccountFindPageByQueryGraphTime(PageApiRequest request){
        if(request.getMapBean() == null) {
            request.setMapBean(new HashMap<>());
        }
        String businessDomainId = MapBeanUtils.getString(request.getMapBean(), "businessDomainId");
        String systemId = MapBeanUtils.getString(request.getMapBean(), "systemId");
        String[] systemIds = MapBeanUtils.getStringValues(request.getMapBean(), "systemIds");
        int dimension = 0;
        if (request.getMapBean().containsKey("dimension")){
            dimension = MapBeanUtils.getInteger(request.getMapBean(), "dimension");
        }
        int unit = 0;
        if (request.getMapBean().containsKey("unit")) {
            unit = MapBeanUtils.getInteger(request.getMapBean(), "unit");
        }

        // unit 0 reads from grantedAccountRoleRepository and is the only unit that supports
        // dimension 2; units 1 and 2 read bulk-grant rows from manGrantedAccountRoleRepository
        // with the flag pairs (1,0) and (0,1).
        if(unit == 0){
            if(dimension == 0){
                List<String> stats = new ArrayList<>();
                // This business-domain grouping takes no arguments, so the businessDomainId and
                // system filters read above have no effect on it.
                List<GrantStatsStat> roleStats = grantedAccountRoleRepository.statGrantedAccountByBusinessDomain();
                return convertStatToMap(roleStats,stats);
            }else if(dimension == 1){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = grantedAccountRoleRepository.statGrantedAccountBySystem(businessDomainId,systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
                return convertStatToMap(roleStats,stats);
            }else if(dimension == 2){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = grantedAccountRoleRepository.statGrantedAccountByRole(businessDomainId,systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
                return convertStatToMap(roleStats,stats);
            }
        }else if(unit == 1){
            // With unit 1 or 2, dimension 2 matches no branch and falls through to the empty
            // result at the end.
            if(dimension == 0){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = manGrantedAccountRoleRepository.statManGrantedAccountByBusinessDomain(1,0);
                return convertStatToMap(roleStats,stats);
            }else if(dimension == 1){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = manGrantedAccountRoleRepository.statManGrantedAccountBySystem(1,0,businessDomainId,systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
                return convertStatToMap(roleStats,stats);
            }
        }else if(unit == 2){
            if(dimension == 0){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = manGrantedAccountRoleRepository.statManGrantedAccountByBusinessDomain(0,1);
                return convertStatToMap(roleStats,stats);
            }else if(dimension == 1){
                List<String> stats = new ArrayList<>();
                List<GrantStatsStat> roleStats = manGrantedAccountRoleRepository.statManGrantedAccountBySystem(0,1,businessDomainId,systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
                return convertStatToMap(roleStats,stats);
            }
        }
        return convertStatToMap(null,new ArrayList<>());
    }

    /**
     *
     * 操作数据
     * @param request
     * @return
     */
    public Map<String,List> grantOperateFindPageByQueryGraphTime(PageApiRequest request){
        if(request.getMapBean() == null) {
            request.setMapBean(new HashMap<>());
        }
        String businessDomainId = MapBeanUtils.getString(request.getMapBean(), "businessDomainId");
        String systemId = MapBeanUtils.getString(request.getMapBean(), "systemId");
        String[] systemIds = MapBeanUtils.getStringValues(request.getMapBean(), "systemIds");
        Date beginTime = null;
        Date endTime = null;
        // beginDate and endDate are day strings; the time suffixes widen them to the whole day, so
        // a single-day range runs from 00:00:00 to 23:59:59 of that day.
        String beginDate = MapBeanUtils.getString(request.getMapBean(), "beginDate");
        String endDate = MapBeanUtils.getString(request.getMapBean(), "endDate");
        // A blank or missing date leaves its bound null, and the null is passed on to the
        // repository query.
        if(StringUtils.isNotBlank(beginDate)){
            beginTime = DateUtils.parseDate(beginDate +" 00:00:00", "yyyy-MM-dd HH:mm:ss");
        }
        if(StringUtils.isNotBlank(endDate)){
            endTime = DateUtils.parseDate(endDate +" 23:59:59", "yyyy-MM-dd HH:mm:ss");
        }
        int dimension = 0;
        if (request.getMapBean().containsKey("dimension")){
            dimension = MapBeanUtils.getInteger(request.getMapBean(), "dimension");
        }

        // dimension 0 is the only path that fills in missing days, using the parsed bounds;
        // dimension 1 filters only by businessDomainId, and dimensions 2 and 3 filter only by the
        // time range.
        if(dimension == 0){
            // The rows are expected to carry a stat label that matches the yyyy-MM-dd format used
            // in convertStatToMapByDay; otherwise they appear as separate labels beside the
            // zero-filled days.
            List<GrantStatsStat> grantOperateLogStats = grantOperateLogRepository.statGrantOperateLogByDay(beginTime,endTime,businessDomainId,systemId, systemIds == null ? null : Lists.newArrayList(systemIds), systemIds == null ? null : systemIds.length);
            return convertStatToMapByDay(grantOperateLogStats,beginTime,endTime);
        }else if(dimension == 1){
            List<String> stats = new ArrayList<>();
            List<GrantStatsStat> roleStats = grantOperateLogRepository.statGrantOperateLogBySystem(beginTime,endTime,businessDomainId);
            return convertStatToMap(roleStats,stats);
        }else if(dimension == 2){
            List<String> stats = new ArrayList<>();
            List<GrantStatsStat> roleStats = grantOperateLogRepository.statGrantOperateLogByRole(beginTime,endTime);
            return convertStatToMap(roleStats,stats);
        }else if(dimension == 3){
            List<String> stats = new ArrayList<>();
            List<GrantStatsStat> roleStats = grantOperateLogRepository.statGrantOperateLogByAccount(beginTime,endTime);
            return convertStatToMap(roleStats,stats);
        }
        return convertStatToMap(null,new ArrayList<>());
    }

    public Page<Map> grantOperateDetails(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
                                         Map<String, String> orderBy) {
        if(mapBean == null) {
            mapBean = new HashMap<>();
        }
        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        String operateType = MapBeanUtils.getString(mapBean, "operateType");
        // Unlike the chart method above, these bounds must already include the time, because they
        // are parsed with the full yyyy-MM-dd HH:mm:ss pattern and no suffix is added.
        Date beginTime = DateUtils.parseDate(MapBeanUtils.getString(mapBean, "beginTime"), "yyyy-MM-dd HH:mm:ss");
        Date endTime = DateUtils.parseDate(MapBeanUtils.getString(mapBean, "endTime"), "yyyy-MM-dd HH:mm:ss");
        String keyword = MapBeanUtils.getString(mapBean, "keyword");
        return grantOperateLogRepository.grantOperateDetails(operateType,beginTime,endTime,keyword,pageRequest);
    }


    /**
     * Builds chart series in which the label at each index of xAsia pairs with the count at the
     * same index of yAsia.
     */
    private Map<String,List> convertStatToMap(List<GrantStatsStat> grantMonitorStats,List<String> stats){
        Map<String,List> map = new HashMap<>();
        // LinkedHashMap keeps the query's row order; if two rows share a stat label, the later
        // count replaces the earlier one but the label keeps its first position.
        Map<String,Long> groupStats = new LinkedHashMap<>();
        if(grantMonitorStats!=null) {
            for(GrantStatsStat grantMonitorStat : grantMonitorStats){
                groupStats.put(grantMonitorStat.getStat(),grantMonitorStat.getNum());
            }
        }
        //补全分组记录数为0
        for (String stat : stats) {
            if (!groupStats.containsKey(stat)) {
                groupStats.put(stat,0l);
            }
        }
        // Copying keySet and values into new lists keeps them in the same iteration order, which
        // keeps the two series aligned.
        map.put("xAsia",new ArrayList<>(groupStats.keySet()));
        map.put("yAsia",new ArrayList<>(groupStats.values()));
        return map;
    }

    private Map<String,List> convertStatToMapByDay(List<GrantStatsStat> grantMonitorStats,Date beginDate,Date endDate){
        Map<String,List> map = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // TreeMap sorts the keys as strings, and for yyyy-MM-dd that order is the same as calendar
        // order, so padded days fall into place without any extra sorting.
        Map<String,Long> dayStats = new TreeMap<>();
        if(grantMonitorStats!=null) {
            for(GrantStatsStat grantMonitorStat : grantMonitorStats){
                dayStats.put(grantMonitorStat.getStat(),grantMonitorStat.getNum());
            }
        }
        // The walk starts at beginDate and moves one day at a time, formatting each date in the
        // default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(beginDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        // The end check is inclusive: with a begin of day D at 00:00:00 and an end of day D+2 at
        // 23:59:59, the loop visits D, D+1 and D+2, then stops at D+3 00:00:00 because that is
        // after the end.
        while(!cal.after(endCal)){
            String day = sdf.format(cal.getTime());
            // Days that already have a count keep it; only days with no row get 0, so every day in
            // the range appears exactly once, and any queried day outside the range is kept as
            // well.
            if(!dayStats.containsKey(day)){
                dayStats.put(day,0l);
            }
            cal.add(Calendar.DATE, 1);
        }
        map.put("xAsia",new ArrayList<>(dayStats.keySet()));
        map.put("yAsia",new ArrayList<>(dayStats.values()));
        return map;
    }

}
