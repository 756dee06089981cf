/*
 * Supplies the filter, the sort and the date-bounded queries for application call detail log rows.
 * convertToSpec reads mapBean only when the specification is applied and combines whatever the
 * inherited builders collect with AND, so an empty or unmatched map filters nothing. convertToSort
 * puts the newest operateTime first when no order is given.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.ApplyCallDetailLog;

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
public interface ApplyCallDetailLogRepository extends BaseJpaRepository<ApplyCallDetailLog>{
    @SuppressWarnings("Duplicates")
    default Specification<ApplyCallDetailLog> convertToSpec(Map<String, Object> mapBean) {
        return   (root,query,criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualString (root,criteriaBuilder,predicates,mapBean, "ip", "ip");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeName", "identityTypeName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeCode", "identityTypeCode");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationName", "organizationName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationCode", "organizationCode");

            // Both bounds come from the startTime and endTime keys, but both test the single
            // operateTime attribute.
            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "startTime", "endTime", "operateTime");
            // One "keyword" value is searched across accountName, userName and ip, in addition to
            // the exact "ip" filter above.
            buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "accountName", "userName", "ip");
            return  criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
    }
    default Sort convertToSort(Map<String,String> orderBy){
        if(orderBy == null || orderBy.isEmpty()) return Sort.by(Sort.Direction.DESC,"operateTime");

        List<Sort.Order> orders = new ArrayList<>();
        orderBy.keySet().stream().forEach(key -> {
            String value = orderBy.get(key);
            // "desc" or "DESC" sorts descending; null, "asc" or anything else sorts ascending.
            orders.add(new Sort.Order(StringUtils.equalsIgnoreCase(value,"DESC") ? Sort.Direction.DESC :Sort.Direction.ASC ,key));
        });

        return Sort.by(orders);
    }
    /**
     * The two dates are bound under the parameter names startTime and endTime.
     */
    Integer statCount(@Param("startTime") Date startTime,@Param("endTime") Date endTime);
    /**
     * When no row is earlier than maxTime, SQL MIN gives NULL and the method returns null.
     */
    @Query(value="select min(OPERATE_TIME) as minTime from TB_L_APPLY_CALL_DETAIL_LOG where OPERATE_TIME < :maxTime",nativeQuery=true)
    Date selectMinTime(@Param("maxTime") Date maxTime);
}
