/*
 * Builds JPA filters and sort orders for admin operation detail log rows from loosely typed
 * request maps, and declares two queries bounded by date. convertToSpec returns a lambda that
 * reads mapBean only when a query is run. At that point the inherited builders receive one shared
 * predicates list, and everything in it is combined with AND. convertToSort does not depend on the
 * filter and falls back to the newest operateTime first.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.AdminOperateDetailLog;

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
public interface AdminOperateDetailLogRepository extends BaseJpaRepository<AdminOperateDetailLog>{

    @SuppressWarnings("Duplicates")
    default Specification<AdminOperateDetailLog> convertToSpec(Map<String, Object> mapBean) {
        // An empty predicate list produces a conjunction with no conditions, so a null or
        // unmatched map filters nothing.
        return   (root,query,criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();

            buildEqualString (root,criteriaBuilder,predicates,mapBean, "ip", "ip");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeName", "identityTypeName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeCode", "identityTypeCode");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationName", "organizationName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationCode", "organizationCode");

            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "startTime", "endTime", "operateTime");

            buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "accountName", "userName", "ip");

            return  criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
    }

    default Sort convertToSort(Map<String,String> orderBy){
        if(orderBy == null || orderBy.isEmpty()) return Sort.by(Sort.Direction.DESC,"operateTime");

        List<Sort.Order> orders = new ArrayList<>();
        orderBy.keySet().stream().forEach(key -> {
            String value = orderBy.get(key);
            // Only "DESC" in any letter case sorts descending; null or any other value sorts
            // ascending. Orders follow the map's iteration order, e.g. {operateTime: "desc", ip:
            // null} sorts by operateTime descending, then ip ascending.
            orders.add(new Sort.Order(StringUtils.equalsIgnoreCase(value,"DESC") ? Sort.Direction.DESC :Sort.Direction.ASC ,key));
        });

        return Sort.by(orders);
    }
    Integer statCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime);
    /**
     * SQL MIN yields NULL when no row is earlier than maxTime, so the caller then gets a null
     * Date.
     */
    @Query(value="select min(OPERATE_TIME) as minTime from TB_L_ADMIN_OPERATE_DETAIL_LOG where OPERATE_TIME < :maxTime",nativeQuery=true)
    Date selectMinTime(@Param("maxTime") Date maxTime);
}
