/*
 * Manages records of archived log batches keyed by preserve days, log name and process date. It
 * offers a filter driven by a request map, a sort, an exact lookup and a paged total per date.
 * convertToSpec and convertToSort follow the same deferred-filter and default-order pattern as the
 * other log repositories, here keyed on processDate. selectPageList adds up counts for five named
 * log types only and treats each null parameter as no limit.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.sa.domain.entity.ArchiveLog;
import com.mirario.institute.authx.log.sa.domain.model.ArchiveLogModel;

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
public interface ArchiveLogRepository extends BaseJpaRepository<ArchiveLog>{

    default Specification<ArchiveLog> convertToSpec(Map<String, Object> mapBean) {
        // mapBean is read only when the specification is applied; with no usable keys the AND over
        // an empty list matches every row.
        return   (root,query,criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualString (root,criteriaBuilder,predicates,mapBean, "preserveDays", "preserveDays");
            // processDate can be filtered both by exact match and by the startDate/endDate range
            // below; when both are supplied, each must hold.
            buildEqualString (root,criteriaBuilder,predicates,mapBean, "processDate", "processDate");
            buildIn(root, criteriaBuilder, predicates, mapBean, "name", "name");
            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "startDate", "endDate", "processDate");
            return  criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
    }

    default Sort convertToSort(Map<String,String> orderBy){
        // Without an order map, the most recent processDate comes first.
        if(orderBy == null || orderBy.isEmpty()) return Sort.by(Sort.Direction.DESC,"processDate");

        List<Sort.Order> orders = new ArrayList<>();
        orderBy.keySet().stream().forEach(key -> {
            String value = orderBy.get(key);
            // Only a case-insensitive "DESC" sorts descending; every other value, including null,
            // sorts ascending.
            orders.add(new Sort.Order(StringUtils.equalsIgnoreCase(value,"DESC") ? Sort.Direction.DESC :Sort.Direction.ASC ,key));
        });

        return Sort.by(orders);
    }
    /**
     * Matches all three columns exactly. No matching row gives null, and more than one matching
     * row makes this single-result call fail.
     */
    @Query(value="select * from TB_L_ARCHIVE_LOG" +
            " where" +
            " PRESERVE_DAYS = :preserveDays" +
            " AND NAME = :name"+
            " AND PROCESS_DATE = :processDate",nativeQuery=true)
    ArchiveLog get(@Param("preserveDays") Integer preserveDays,@Param("name") String name,@Param("processDate") Date processDate);

    /**
     * Sums the count column per PROCESS_DATE and returns one row per date under the aliases
     * processDate and count. Each ":x is null or" guard turns its condition off when that argument
     * is null, e.g. preserveDays 30 with both dates null narrows only by PRESERVE_DAYS = 30.
     */
    @Query(value = "SELECT "+
            " PROCESS_DATE processDate," +
            "  sum( count ) count "+
            " FROM "+
            " TB_L_ARCHIVE_LOG "+
            " WHERE "+
            " 1 = 1 "+
            "  AND NAME IN ( 'AuthenticationLog', 'OnlineLog', 'AdminOperateLog', 'PersonalOperateLog', 'ServiceAccessLog' ) " +
            "  AND (:preserveDays is null or PRESERVE_DAYS = :preserveDays) "+
            "  AND (:startDate is null or PROCESS_DATE >= :startDate) "+
            "  AND (:endDate is null or PROCESS_DATE <= :endDate) "+
            " GROUP BY "+
            " PROCESS_DATE ",
            countQuery = "SELECT "+
                    " count(1) "+
                    " FROM "+
                    " TB_L_ARCHIVE_LOG "+
                    " WHERE "+
                    " 1 = 1 "+
                    "  AND NAME IN ( 'AuthenticationLog', 'OnlineLog', 'AdminOperateLog', 'PersonalOperateLog', 'ServiceAccessLog' ) " +
                    "  AND (:preserveDays is null or PRESERVE_DAYS = :preserveDays) "+
                    "  AND (:startDate is null or PROCESS_DATE >= :startDate) "+
                    "  AND (:endDate is null or PROCESS_DATE <= :endDate) "+
                    " GROUP BY "+
                    " PROCESS_DATE ",nativeQuery = true)
    Page<ArchiveLogModel> selectPageList(@Param("preserveDays")Integer preserveDays,
                                         @Param("startDate")Date startDate,
                                         @Param("endDate") Date endDate,
                                         Pageable pageable);
}
