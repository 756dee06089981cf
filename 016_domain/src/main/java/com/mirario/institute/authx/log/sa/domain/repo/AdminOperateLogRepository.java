/*
 * Turns request maps into JPA filters and sort orders for admin operation log rows, and declares
 * paged export and combined-log queries. convertToSpec resolves the operateDataId filter by first
 * calling findInOperateDataIds for each requested value. It then writes the collected row ids back
 * into mapBean as an "id" filter, so it changes the caller's map and runs extra queries while the
 * specification is being applied. convertToSort defaults to the newest operateTime first.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.common.utils.MapBeanUtils;
import com.mirario.institute.authx.log.sa.domain.entity.AdminOperateLog;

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
public interface AdminOperateLogRepository extends BaseJpaRepository<AdminOperateLog>{
    @SuppressWarnings("Duplicates")
    default Specification<AdminOperateLog> convertToSpec(Map<String, Object> mapBean) {
        return   (root,query,criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualString (root,criteriaBuilder,predicates,mapBean, "ip", "ip");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeName", "identityTypeName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "identityTypeCode", "identityTypeCode");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationName", "organizationName");
            buildIn(root, criteriaBuilder, predicates, mapBean, "organizationCode", "organizationCode");
            buildIn(root, criteriaBuilder, predicates, mapBean, "operateType", "operateType");
            buildIn(root, criteriaBuilder, predicates, mapBean, "dataType", "dataType");
            buildIn(root, criteriaBuilder, predicates, mapBean, "operateDataType", "operateDataType");

            buildBetweenString(root, criteriaBuilder, predicates, mapBean, "startTime", "endTime", "operateTime");
            // "keyword" searches accountName and userName, while the separate "accountName" key
            // adds an equality test; when both are supplied, both must hold.
            buildKeyword(root,criteriaBuilder,predicates,mapBean,"keyword", "accountName","userName");
            buildEqualString (root,criteriaBuilder,predicates,mapBean, "accountName", "accountName");
            buildKeyword(root,criteriaBuilder,predicates,mapBean,"content", "content");
            // "ipKeyword" searches ip and ipArea independently of the exact "ip" filter above, so
            // supplying both narrows the result further.
            buildKeyword(root,criteriaBuilder,predicates,mapBean,"ipKeyword", "ip", "ipArea");

            // 通过 operateDataId 特殊处理，执行模糊查询后，再将结果集查询
            if(mapBean!=null && mapBean.containsKey("operateDataId") ){
                // If the key is present but this yields null, the whole block is skipped and no id
                // restriction is added.
                String[] operateDataId = MapBeanUtils.getStringValues(mapBean, "operateDataId");

                if(operateDataId != null){
                    List<String> id = new ArrayList<>();
                    for (String odId : operateDataId){
                        // Each value triggers its own repository query, so n values mean n lookups
                        // every time the specification is applied. Duplicate ids are kept.
                        id.addAll(findInOperateDataIds(odId));
                    }
                    if(!id.isEmpty()){
                        // For example, ids a1 and b2 are stored as the single string "a1,b2". This
                        // put overwrites any "id" the caller supplied and needs a mutable map.
                        mapBean.put("id",StringUtils.join(id.toArray(),","));
                        buildIn(root, criteriaBuilder, predicates, mapBean, "id", "id");
                    }else {
                        // 这里为了执行 id in ( ',' ) 的sql语句，能顺利执行并返回空，filed值 不能直接为 ','
                        mapBean.put("id"," ");
                        // Requested operateDataIds that matched nothing therefore restrict the
                        // result to zero rows instead of dropping the filter.
                        buildIn(root, criteriaBuilder, predicates, mapBean, "id", "id");
                    }
                }
            }
            return  criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
        };
    }

    default Sort convertToSort(Map<String,String> orderBy){
        if(orderBy == null || orderBy.isEmpty()) return Sort.by(Sort.Direction.DESC,"operateTime");

        List<Sort.Order> orders = new ArrayList<>();
        orderBy.keySet().stream().forEach(key -> {
            String value = orderBy.get(key);
            // Only "DESC", ignoring case, sorts descending; any other value or null sorts
            // ascending, in the map's iteration order.
            orders.add(new Sort.Order(StringUtils.equalsIgnoreCase(value,"DESC") ? Sort.Direction.DESC :Sort.Direction.ASC ,key));
        });

        return Sort.by(orders);
    }

    Integer statCount(@Param("startTime") Date startTime,@Param("endTime") Date endTime);

    /**
     * Parameters are bound by name, and each list filter travels with an Integer companion whose
     * name ends in Len. Here operateDataType is a single String rather than a list.
     */
    Page<Map> exportAdminOperateLogPage(@Param("ip") String ip,
                                        @Param("identityTypeNameLen") Integer identityTypeNameLen,@Param("identityTypeName") List<String> identityTypeName,
                                        @Param("identityTypeCodeLen") Integer identityTypeCodeLen, @Param("identityTypeCode") List<String> identityTypeCode,
                                        @Param("organizationNameLen") Integer organizationNameLen, @Param("organizationName") List<String> organizationName, @Param("organizationCodeLen") Integer organizationCodeLen, @Param("organizationCode") List<String> organizationCode,
                                        @Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType,
                                        @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType,
                                        @Param("startTime") String startTime, @Param("endTime") String endTime,
                                        @Param("keyword") String keyword, @Param("ipKeyword") String ipKeyword, @Param("accountName") String accountName, @Param("content") String content,
                                        @Param("operateDataType") String operateDataType, Pageable pageable);

    /**
     * Uses the same naming scheme, with separate id lists for admin and system operation logs;
     * rows come back as untyped maps inside a page.
     */
    Page<Map> adminOperateAndSysOperateLog(@Param("ip") String ip,@Param("operateTypeLen") Integer operateTypeLen, @Param("operateType") List<String> operateType,
                                           @Param("dataTypeLen") Integer dataTypeLen, @Param("dataType") List<String> dataType,
                                           @Param("operateDataTypeLen") Integer operateDataTypeLen,@Param("operateDataType") List<String> operateDataType,
                                           @Param("startTime") String startTime, @Param("endTime") String endTime, @Param("content") String content,
                                           @Param("adminOperateLogIdLen") Integer adminOperateLogIdLen, @Param("adminOperateLogId") List<String> adminOperateLogId,
                                           @Param("sysOperateLogIdLen") Integer sysOperateLogIdLen, @Param("sysOperateLogId") List<String> sysOperateLogId,
                                           Pageable pageable);

    /**
     * Called from convertToSpec once for each requested operateDataId; it returns the matching row
     * ids as strings.
     */
    List<String> findInOperateDataIds(@Param("operateDataId") String operateDataId);
    /**
     * When no OPERATE_TIME is earlier than maxTime, SQL MIN over no rows is NULL and the method
     * returns a null Date.
     */
    @Query(value="select min(OPERATE_TIME) as minTime from TB_L_ADMIN_OPERATE_LOG where OPERATE_TIME < :maxTime",nativeQuery=true)
    Date selectMinTime(@Param("maxTime") Date maxTime);
}
