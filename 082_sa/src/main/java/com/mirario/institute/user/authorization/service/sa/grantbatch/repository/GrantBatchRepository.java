/*
 * Overrides the base paged query for grant batches, turning loosely typed filter entries into a
 * JPA Criteria specification. Each recognised key that holds a non-empty value adds one predicate,
 * and the predicates are combined with AND. An absent or empty key adds nothing, so a null or
 * empty map returns every batch. Ordering is always by grant time, newest first.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

@Repository
public interface GrantBatchRepository extends BaseJpaRepository<GrantBatch> {

    @Override
    default Page<GrantBatch> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
            Map<String, String> orderBy) {
        Specification<GrantBatch> spec = new Specification<GrantBatch>() {
            private static final long serialVersionUID = -2917908712133121972L;

            @Override
            public Predicate toPredicate(Root<GrantBatch> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = new ArrayList<Predicate>();
                if (mapBean != null) {
                    // The "grantStatus" key is matched against the batchStatus field, so callers
                    // pass one of the GrantBatch status codes under that name.
                    if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "grantStatus"))) {
                        predicates.add(criteriaBuilder.equal(root.get("batchStatus"), MapBeanUtils.getString(mapBean, "grantStatus")));
                    }
                    if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "grantAccount"))) {
                        predicates.add(criteriaBuilder.equal(root.get("grantAccount"), MapBeanUtils.getString(mapBean, "grantAccount")));
                    }
                    // Day strings are widened to whole days. A yyyy-MM-dd value becomes that day
                    // at 00:00:00 as the lower bound here and, under grantTimeEnd, at 23:59:59 as
                    // the upper bound, so both end days are included.
                    if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "grantTimeBegin"))) {
                        String grantTimeBegin = MapBeanUtils.getString(mapBean, "grantTimeBegin");
                        Date d = DateUtils.parseDate(grantTimeBegin + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                        // When parsing yields null, this bound is dropped and the query still runs
                        // without it.
                        if (d != null) {
                            predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.get("grantTime"), d));
                        }
                    }
                    if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "grantTimeEnd"))) {
                        String grantTimeEnd = MapBeanUtils.getString(mapBean, "grantTimeEnd");
                        Date d = DateUtils.parseDate(grantTimeEnd + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                        if (d != null) {
                            predicates.add(criteriaBuilder.lessThanOrEqualTo(root.get("grantTime"), d));
                        }
                    }
                }
                // With no predicates, and() of an empty array is a conjunction that is always
                // true, so the query is unfiltered.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        // For loadAll, the passed index and size are replaced, and one page of Integer.MAX_VALUE
        // rows starting at page 0 fetches every match at once.
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        Sort sort = Sort.by(Sort.Direction.DESC, "grantTime");
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize, sort);
        Page<GrantBatch> page = findAll(spec, pageRequest);
        return page;
    }
}
