/*
 * Declares data access for authentication log rows. Two default methods turn request maps into
 * query parts: convertToSpec makes a JPA Specification from a filter map, and convertToSort makes
 * a Sort from a column-to-direction map. The two are built independently of each other. The
 * abstract methods declare paged listing, export, counting and grouped statistics; their queries
 * are not written here, except for selectMinTime. Because of @NoRepositoryBean, Spring Data
 * creates no instance for this interface itself, only for a repository interface that extends it.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.AuthenticationLog;
import com.mirario.institute.authx.log.sa.domain.model.AuthenticationLogDateStat;
import com.mirario.institute.authx.log.sa.domain.model.AuthenticationLogStat;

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
public interface AuthenticationLogRepository extends BaseJpaRepository<AuthenticationLog> {

    /**
     * The lambda reads mapBean only when a query using the Specification runs, not when
     * convertToSpec is called, so changes to the map made in between are seen. In each helper call
     * the first string is the map key and the last one or more are entity attributes.
     */
    default Specification<AuthenticationLog> convertToSpec(Map<String, Object> mapBean) {
        Specification<AuthenticationLog> spec = (root, query, criteriaBuilder) -> {
            // Every helper below gets this one shared list and may add to it. The order of the
            // calls only sets the order of the terms inside the final AND.
            List<Predicate> predicates = new ArrayList<>();
            // ip is the only exact-equality filter, and the map key and the attribute have the
            // same name.
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "ip", "ip");

            // The nine buildIn filters use the same name for the map key and the attribute.
            // Renaming an entity attribute therefore also changes the key that callers must send.
            buildIn(root, criteriaBuilder, predicates, mapBean, "authnType", "authnType");
            buildIn(root, criteriaBuilder, predicates, mapBean, "authnResult", "authnResult");
            buildIn(root, criteriaBuilder, predicates, mapBean, "authnFailReason", "authnFailReason");
            buildIn(root, criteriaBuilder, predicates, mapBean, "authnWay", "authnWay");
            buildIn(root, criteriaBuilder, predicates, mapBean, "entryPoint", "entryPoint");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeName", "identityTypeName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeCode", "identityTypeCode");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationName", "organizationName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationCode", "organizationCode");

            // The two map keys startTime and endTime together bound the single attribute
            // authnTime.
            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "startTime", "endTime", "authnTime");

            // The value under keyword is applied across accountName, userName and ip. ip can
            // therefore be filtered both through its own key and through keyword.
            buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "accountName", "userName", "ip");

            // If no helper added a predicate, CriteriaBuilder.and with an empty array gives an
            // always-true conjunction, and every row matches.
            return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
        return spec;
    }

    /**
     * Each map key is taken as a sort property name. Any value that equals "DESC" ignoring case
     * sorts descending; every other value, including null, sorts ascending.
     */
    default Sort convertToSort(Map<String, String> orderBy) {
        if (orderBy == null || orderBy.isEmpty()) {
            // A null or empty map falls back to newest-first by authnTime.
            return Sort.by(Sort.Direction.DESC, "authnTime");
        }
        List<Sort.Order> orders = new ArrayList<>();
        // The orders follow the map's key iteration order. A LinkedHashMap keeps insertion order;
        // a HashMap gives no fixed priority between the columns.
        orderBy.keySet().stream().forEach(key -> {
            String value = orderBy.get(key);
            // Example: {"userName":"desc","ip":"x"} iterated in that order gives userName DESC,
            // then ip ASC.
            orders.add(new Sort.Order(StringUtils.equalsIgnoreCase(value, "DESC") ? Sort.Direction.DESC : Sort.Direction.ASC, key));
        });
        return Sort.by(orders);
    }

	/**
	 * Counts within a time window with a single result value. It is distinct from
	 * countAuthenticationLog, which filters by a list of failure reasons.
	 */
	Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("authnResult") String authnResult);

    /**
     * Each list filter comes with a separate Integer ...Len parameter bound under its own name, so
     * callers pass both the list and its count. Dates arrive as Strings here, not as Date. Rows
     * come back as raw Maps rather than entities.
     */
    Page<Map> exportAuthenticationLogPage(@Param("ip") String ip, @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType")List<String> authnType
    		, @Param("authnResultLen") Integer authnResultLen, @Param("authnResult")List<String> authnResult
    		, @Param("authnFailReasonLen") Integer authnFailReasonLen, @Param("authnFailReason") List<String> authnFailReason
    		, @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay
    		, @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint
    		, @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName
    		, @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode
    		, @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName
    		, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode
    		, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword,@Param("ipKeyword") String ipKeyword,
    		@Param("isAuthnNormal") Integer isAuthnNormal
    		, Pageable pageable);

    /**
     * Takes the same filter parameters as exportAuthenticationLogPage plus accountName, but
     * returns AuthenticationLog entities.
     */
    Page<AuthenticationLog> selectPageList(@Param("ip") String ip, @Param("authnTypeLen") Integer authnTypeLen, @Param("authnType")List<String> authnType
    		, @Param("authnResultLen") Integer authnResultLen, @Param("authnResult")List<String> authnResult
    		, @Param("authnFailReasonLen") Integer authnFailReasonLen, @Param("authnFailReason") List<String> authnFailReason
    		, @Param("authnWayLen") Integer authnWayLen, @Param("authnWay") List<String> authnWay
    		, @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint") List<String> entryPoint
    		, @Param("identityTypeNameLen") Integer identityTypeNameLen, @Param("identityTypeName") List<String> identityTypeName
    		, @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode
    		, @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName
    		, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode
    		, @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("keyword") String keyword,@Param("ipKeyword") String ipKeyword,
    		@Param("isAuthnNormal") Integer isAuthnNormal, @Param("accountName") String accountName, Pageable pageable);

    /**
     * The entryPoint list is paired with entryPointLen in the same way as the list filters of the
     * paging methods.
     */
    Integer countAuthenticationLogPerAccount(@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("authnResult") String authnResult, @Param("entryPointLen") Integer entryPointLen, @Param("entryPoint")List<String> entryPoint);

    Integer countAuthenticationLog(@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("authnResult") String authnResult, @Param("authnFailReasonsLen") Integer authnFailReasonsLen, @Param("authnFailReasons") List<String> authnFailReasons);


    /**
     * These methods use beginDate/endDate as bind names, while statCount and the count methods use
     * startTime/endTime. The names must match the placeholders of each query.
     */
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    /**
     * This overload of statAuthenticationLogByHour replaces the single authnResult with a list of
     * failure reasons and its count. Java chooses between the overloads by parameter list.
     */
    List<AuthenticationLogDateStat> statAuthenticationLogByHour(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnFailReasonsLen") Integer authnFailReasonsLen, @Param("authnFailReasons") List<String> authnFailReasons);
    List<AuthenticationLogDateStat> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnFailReasonsLen") Integer authnFailReasonsLen, @Param("authnFailReasons") List<String> authnFailReasons);

    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogDateStat> statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogDateStat> statAuthenticationLogByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    /**
     * Same overload pattern as for the hourly stats, grouped by day.
     */
    List<AuthenticationLogDateStat> statAuthenticationLogByDay(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnFailReasonsLen") Integer authnFailReasonsLen, @Param("authnFailReasons") List<String> authnFailReasons);
    List<AuthenticationLogDateStat> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnFailReasonsLen") Integer authnFailReasonsLen, @Param("authnFailReasons") List<String> authnFailReasons);

    /**
     * This group returns AuthenticationLogStat instead of the date-keyed
     * AuthenticationLogDateStat.
     */
    List<AuthenticationLogStat> statAuthenticationLogPerAccountByIdentity(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogStat> statAuthenticationLogByIdentity(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);

    List<AuthenticationLogStat> statAuthenticationLogPerAccountByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogStat> statAuthenticationLogByOrganization(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);

    List<AuthenticationLogStat> statAuthenticationLogPerAccountByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnResult") String authnResult);
    List<AuthenticationLogStat> statAuthenticationLogByEntryPoint(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnFailReasonsLen") Integer authnFailReasonsLen, @Param("authnFailReasons") List<String> authnFailReasons);
    /**
     * This method has only the failure-reason form, with no authnResult variant.
     */
    List<AuthenticationLogStat> statAuthenticationLogByAuthnFailReason(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate, @Param("authnFailReasonsLen") Integer authnFailReasonsLen, @Param("authnFailReasons") List<String> authnFailReasons);

    /**
     * These overload the ...Sort names above by dropping authnResult, and they return untyped Map
     * rows.
     */
    List<Map> statAuthenticationLogPerAccountByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
    List<Map> statAuthenticationLogByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    List<Map> statAuthenticationLogPerAccountByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
    List<Map> statAuthenticationLogByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * Abnormal statistics exist only in the Map-returning form.
     */
    List<Map> statAuthenticationLogAbnormalByHourSort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);
    List<Map> statAuthenticationLogAbnormalByDaySort(@Param("beginDate") Date beginDate, @Param("endDate") Date endDate);

    /**
     * This is native SQL on the table column, not on the entity attribute. The strict < excludes a
     * row at exactly maxTime. Example: with rows at 10:00 and 12:00, a maxTime of 11:00 gives
     * 10:00, and a maxTime of 09:00 gives null, because SQL MIN over no rows is NULL.
     */
    @Query(value = "select min(AUTHN_TIME) as minTime from TB_L_AUTHENTICATION_LOG where AUTHN_TIME < :maxTime", nativeQuery = true)
    public Date selectMinTime(@Param("maxTime") Date maxTime);
}
