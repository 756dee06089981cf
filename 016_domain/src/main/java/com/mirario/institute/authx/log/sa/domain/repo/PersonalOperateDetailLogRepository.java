/*
 * Declares data access for personal operation detail log rows. convertToSpec turns a filter map
 * into a JPA Specification over identity, organization, ip, operateTime and a keyword.
 * convertToSort turns a column-to-direction map into a Sort, newest operateTime first by default.
 * Beyond that, it declares a window count and a native earliest-time query.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.PersonalOperateDetailLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface PersonalOperateDetailLogRepository extends BaseJpaRepository<PersonalOperateDetailLog> {

    /**
     * The map is read when a query using the Specification runs. There are no authentication-type
     * filters, only identity and organization lists.
     */
    default Specification<PersonalOperateDetailLog> convertToSpec(Map<String, Object> mapBean) {
        Specification<PersonalOperateDetailLog> spec = (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "ip", "ip");

            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeName", "identityTypeName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeCode", "identityTypeCode");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationName", "organizationName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationCode", "organizationCode");

            // startTime and endTime bound operateTime here.
            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "startTime", "endTime", "operateTime");

            // The keyword value is searched across accountName, userName and ip.
            buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "accountName", "userName", "ip");

            // With no predicates added, the empty AND matches every row.
            return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
        return spec;
    }

    /**
     * A value equal to "DESC" ignoring case sorts descending; any other value sorts ascending.
     * Priority follows the map's key iteration order.
     */
    default Sort convertToSort(Map<String, String> orderBy) {
        if (orderBy == null || orderBy.isEmpty()) {
            return Sort.by(Sort.Direction.DESC, "operateTime");
        }
        List<Sort.Order> orders = new ArrayList<>();
        orderBy.keySet().stream().forEach(key -> {
            String value = orderBy.get(key);
            orders.add(new Sort.Order(StringUtils.equalsIgnoreCase(value, "DESC") ? Sort.Direction.DESC : Sort.Direction.ASC, key));
        });
        return Sort.by(orders);
    }
    
	public Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * This is native SQL. It returns the earliest OPERATE_TIME strictly before maxTime, or null
     * when none exists.
     */
    @Query(value = "select min(OPERATE_TIME) as minTime from TB_L_PERS_OPERATE_DETAIL_LOG where OPERATE_TIME < :maxTime", nativeQuery = true)
    public Date selectMinTime(@Param("maxTime") Date maxTime);
}
