/*
 * Spring Data JPA repository for service access logs that combines query-by-example lookups,
 * Criteria specifications and one native SQL query. Paging and ticket lookups fill a probe entity
 * whose set fields must match exactly. convertToSpec and validate build Criteria predicates from a
 * parameter map read through MapBeanUtils. validate counts matching rows first and fetches the
 * single earliest one only when the count passes the threshold, so callers get either null or that
 * oldest log.
 */
package com.mirario.institute.cas.sa.domain.log.repository;

import com.mirario.institute.cas.common.repository.BaseJpaRepository;
import com.mirario.institute.cas.common.util.MapBeanUtils;
import com.mirario.institute.cas.sa.domain.log.entity.ServiceAccessLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ServiceAccessLogRepository extends BaseJpaRepository<ServiceAccessLog> {
    
    /**
     * Restricts accessingTime to the range from beginAccessingTime to endAccessingTime in the map;
     * SQL between includes both ends, so a log stamped exactly at either bound matches.
     */
    default Specification<ServiceAccessLog> convertToSpec(Map<String, Object> mapBean){
        Specification<ServiceAccessLog> spec = new Specification<ServiceAccessLog>(){
            
            private static final long serialVersionUID = -4281570496838478779L;
            
            @Override
            public Predicate toPredicate(Root<ServiceAccessLog> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder){
                List<Predicate> predicates=new ArrayList<>();
                predicates.add(criteriaBuilder.between(root.get("accessingTime"), MapBeanUtils.getDate(mapBean, "beginAccessingTime"), MapBeanUtils.getDate(mapBean, "endAccessingTime")));
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }
    
    /**
     * pageIndex is zero-based as PageRequest.of expects, so 0 is the first page; PageRequest.of
     * rejects a negative index or a size below one with IllegalArgumentException.
     */
    default Page<ServiceAccessLog> selectPageList(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        ServiceAccessLog probe = new ServiceAccessLog();
        if(mapBean != null){
            probe.setUsername(MapBeanUtils.getString(mapBean, "username"));
            probe.setAuthnType(MapBeanUtils.getString(mapBean, "authnType"));
            probe.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
            probe.setUserAgent(MapBeanUtils.getString(mapBean, "userAgent"));
            probe.setIp(MapBeanUtils.getString(mapBean, "ip"));
        }
        // Query by example ignores null probe properties by default, so a filter that MapBeanUtils
        // yields as null adds no condition rather than matching on null.
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("username", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("authnType", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("deleted", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("userAgent", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("ip", ExampleMatcher.GenericPropertyMatchers.exact());
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        Example<ServiceAccessLog> example = Example.of(probe, matcher);
        Page<ServiceAccessLog> page = findAll(example, pageRequest);
        return page;
    }
    
    /**
     * Returns null instead of an empty Optional when no log has this ticket pair; findOne throws
     * IncorrectResultSizeDataAccessException when more than one row matches.
     */
    default ServiceAccessLog findSingleByTGTAndST(String ticketGrantingTicketId, String serviceTicketId){
        ServiceAccessLog probe = new ServiceAccessLog();
        probe.setTicketGrantingTicketId(ticketGrantingTicketId);
        probe.setServiceTicketId(serviceTicketId);
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("ticketGrantingTicketId", ExampleMatcher.GenericPropertyMatchers.exact())
        		.withMatcher("serviceTicketId", ExampleMatcher.GenericPropertyMatchers.exact());
        Example<ServiceAccessLog> example=Example.of(probe, matcher);
        Optional<ServiceAccessLog> opt = findOne(example);
        if(opt.isPresent()){
            return opt.get();
        }
        else {
            return null;
        }
    }
    
    default ServiceAccessLog findSingleByST(String serviceTicketId){
        ServiceAccessLog probe = new ServiceAccessLog();
        probe.setServiceTicketId(serviceTicketId);
        ExampleMatcher matcher = ExampleMatcher.matching()
        		.withMatcher("serviceTicketId", ExampleMatcher.GenericPropertyMatchers.exact());
        Example<ServiceAccessLog> example=Example.of(probe, matcher);
        Optional<ServiceAccessLog> opt = findOne(example);
        if(opt.isPresent()){
            return opt.get();
        }
        else {
            return null;
        }
    }
    
    /**
     * Type "11" matches on ticketGrantingTicketId, "21" and "22" both match on accessService and
     * validateResult, and any other type adds no field condition. For example, with threshold 3
     * and four matching logs the oldest of the four is returned; with three matching logs the
     * result is null.
     */
    default ServiceAccessLog validate(int threshold, Map<String, Object> mapBean, final String type){
        Specification<ServiceAccessLog> spec = new Specification<ServiceAccessLog>(){
            
            private static final long serialVersionUID = 1831823459869357253L;
            
            @Override
            public Predicate toPredicate(Root<ServiceAccessLog> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder){
                List<Predicate> predicates=new ArrayList<>();
                // With a null map no predicate is added, and and() over an empty array is an
                // always-true conjunction, so every row is counted.
                if(mapBean!=null){
                    if("11".equals(type)){
                        predicates.add(criteriaBuilder.equal(root.get("ticketGrantingTicketId"), MapBeanUtils.getString(mapBean, "ticketGrantingTicketId")));
                    }
                    else if("21".equals(type)){
                        predicates.add(criteriaBuilder.equal(root.get("accessService"), MapBeanUtils.getString(mapBean, "accessService")));
                        predicates.add(criteriaBuilder.equal(root.get("validateResult"), MapBeanUtils.getString(mapBean, "validateResult")));
                    }
                    else if("22".equals(type)){
                        predicates.add(criteriaBuilder.equal(root.get("accessService"), MapBeanUtils.getString(mapBean, "accessService")));
                        predicates.add(criteriaBuilder.equal(root.get("validateResult"), MapBeanUtils.getString(mapBean, "validateResult")));
                    }
                    // Optional lower time bound: only logs at or after this epoch-millisecond
                    // instant are counted.
                    if(mapBean.containsKey("accessingTimeInMillis")){
                        Calendar accessingTime = Calendar.getInstance();
                        accessingTime.setTimeInMillis(MapBeanUtils.getLong(mapBean, "accessingTimeInMillis"));
                        predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.get("accessingTime"), accessingTime.getTime()));
                    }
                }
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        long count = this.count(spec);
        // above the threshold, return the earliest matching access log
        if(count > threshold){
            // Sorting ascending on accessingTime with a page of one row yields the oldest log, and
            // reusing the same spec keeps it within the counted set.
            Sort sort = Sort.by(Sort.Direction.ASC, "accessingTime");
            PageRequest pageRequest = PageRequest.of(0, 1, sort);
            Page<ServiceAccessLog> page = this.findAll(spec, pageRequest);
            return page.getContent().get(0);
        }
        return null;
    }
    
    /**
     * SQL MIN over no rows gives NULL, so the result is null when no log is earlier than maxTime.
     */
    @Query(value = "select min(ACCESSING_TIME) as minTime from TB_SERVICE_ACCESS_LOG where ACCESSING_TIME < :maxTime", nativeQuery=true)
    Date selectMinTime(@Param("maxTime")Date maxTime);
}
