/*
 * Declares data access for online session log rows, which are keyed by login and logout times.
 * convertToSpec turns a filter map into a JPA Specification, and convertToSort turns a
 * column-to-direction map into a Sort, defaulting to loginTime. The abstract methods declare a
 * lookup by ticket, counting, export paging and grouped statistics; their queries are not written
 * here, except for selectMinTime. Because of @NoRepositoryBean, Spring Data creates an instance
 * only for an interface that extends this one.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.OnlineLog;
import com.mirario.institute.authx.log.sa.domain.model.OnlineLogDateStat;
import com.mirario.institute.authx.log.sa.domain.model.OnlineLogStat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface OnlineLogRepository extends BaseJpaRepository<OnlineLog> {

    /**
     * The filter map is read only when a query using the Specification runs. Map keys are the
     * first string argument of each helper, and entity attributes are the last ones.
     */
    default Specification<OnlineLog> convertToSpec(Map<String, Object> mapBean) {
        Specification<OnlineLog> spec = (root, query, criteriaBuilder) -> {
            // The helpers share this list and may each append to it. Their order changes only the
            // order of terms in the AND.
            List<Predicate> predicates = new ArrayList<>();
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "ip", "ip");

            // Unlike the authentication filters, there is no authnResult or authnFailReason filter
            // here.
            buildIn(root, criteriaBuilder, predicates, mapBean, "authnType", "authnType");
            buildIn(root, criteriaBuilder, predicates, mapBean, "authnWay", "authnWay");
            buildIn(root, criteriaBuilder, predicates, mapBean, "entryPoint", "entryPoint");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeName", "identityTypeName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeCode", "identityTypeCode");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationName", "organizationName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationCode", "organizationCode");

            // Two independent ranges are applied. Key prefixes loginTime and logoutTime select the
            // attribute, so each end of a session can be bounded separately.
            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "loginTimeStartTime", "loginTimeEndTime", "loginTime");
            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "logoutTimeStartTime", "logoutTimeEndTime", "logoutTime");

            // There are two keyword keys. keyword searches the account and user names, while
            // ipKeyword searches ip and ipArea, so either can be sent without the other.
            buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "accountName", "userName");
            buildKeyword(root, criteriaBuilder, predicates, mapBean, "ipKeyword", "ip", "ipArea");

            // When nothing was appended, the zero-argument AND is always true and the query
            // returns all rows.
            return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
        return spec;
    }

    /**
     * Each key becomes a sort property. Only a value equal to "DESC" ignoring case sorts
     * descending; anything else, null included, sorts ascending.
     */
    default Sort convertToSort(Map<String, String> orderBy) {
        if (orderBy == null || orderBy.isEmpty()) {
            // A null or empty map gives newest login first.
            return Sort.by(Sort.Direction.DESC, "loginTime");
        }
        List<Sort.Order> orders = new ArrayList<>();
        // Sort priority follows the map's key iteration order, which is fixed for a LinkedHashMap
        // but not for a HashMap.
        orderBy.keySet().stream().forEach(key -> {
            String value = orderBy.get(key);
            orders.add(new Sort.Order(StringUtils.equalsIgnoreCase(value, "DESC") ? Sort.Direction.DESC : Sort.Direction.ASC, key));
        });
        return Sort.by(orders);
    }

    /**
     * Returns a single OnlineLog for a ticket-granting ticket id, so the query behind it has to
     * yield at most one row.
     */
    public OnlineLog findSingleByTGT(@Param("ticketGrantingTicketId") String ticketGrantingTicketId);
    /**
     * Unlike the authentication version, this count takes no result filter.
     */
    public Integer statCount(@Param("startTime") Date startTime,@Param("endTime") Date endTime);
    
    /**
     * Each list is paired with its ...Len count under a separate bind name. The only range is
     * loginTime, passed as Strings, even though convertToSpec also supports a logoutTime range.
     */
    public Page<Map> exportOnlineLogPage(@Param("ip") String ip, @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType")List<String> authnType
    		, @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay
    		, @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint
    		, @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName
    		, @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode
    		, @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName
    		, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode
    		, @Param("loginTimeStartTime") String loginTimeStartTime, @Param("loginTimeEndTime") String loginTimeEndTime
    		, @Param("keyword") String keyword,@Param("ipKeyword") String ipKeyword,Pageable pageable);

    /**
     * This count takes a point in time plus the start of the day, not a begin/end window.
     */
    Integer countOnlineLogPerAccount(@Param("time") Date time, @Param("dayStartTime")Date dayStartTime);

    /**
     * These statistics bind beginTime/endTime, not beginDate/endDate as the authentication log
     * does. The names must match the query placeholders.
     */
    List<OnlineLogDateStat> statOnlineLogPerAccountByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogDateStat> statOnlineLogPerAccountByDaySort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogDateStat> statOnlineLogPerAccountByHour(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogDateStat> statOnlineLogPerAccountByHourSort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogDateStat> statOnlineLogByDay(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogDateStat> statOnlineLogByDaySort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogDateStat> statOnlineLogByHour(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogDateStat> statOnlineLogByHourSort(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * This group returns OnlineLogStat instead of the date-keyed OnlineLogDateStat.
     */
    List<OnlineLogStat> statOnlineLogPerAccountByIdentity(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogStat> statOnlineLogByIdentity(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    List<OnlineLogStat> statOnlineLogPerAccountByOrganization(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogStat> statOnlineLogByOrganization(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    List<OnlineLogStat> statOnlineLogPerAccountByEntryPoint(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);
    List<OnlineLogStat> statOnlineLogByEntryPoint(@Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * This is native SQL on LOGIN_TIME. It returns the earliest login strictly before maxTime, or
     * null when no row qualifies, because SQL MIN over an empty set is NULL.
     */
    @Query(value = "select min(LOGIN_TIME) as minTime from TB_L_ONLINE_LOG where LOGIN_TIME < :maxTime", nativeQuery = true)
    public Date selectMinTime(@Param("maxTime") Date maxTime);
}
