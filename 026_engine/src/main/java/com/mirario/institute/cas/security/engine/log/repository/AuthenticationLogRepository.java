/*
 * Reads authentication log rows in two ways: a paged query by example with exact matches on the
 * filter map's fields, and a threshold check built on a JPA Specification. The check counts rows
 * that match a key chosen by type plus a lower time bound. Only when that count reaches the
 * threshold does it fetch the earliest of those rows. The same Specification instance drives both
 * the count and the fetch, so both queries apply identical conditions.
 */
package com.mirario.institute.cas.security.engine.log.repository;

import com.mirario.institute.cas.common.repository.BaseJpaRepository;
import com.mirario.institute.cas.common.util.MapBeanUtils;
import com.mirario.institute.cas.sa.domain.log.entity.AuthenticationLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.ExampleMatcher.GenericPropertyMatchers;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthenticationLogRepository extends BaseJpaRepository<AuthenticationLog> {

    /**
     * Same exact-match query by example as the other log repositories: null probe properties are
     * skipped, the remaining conditions are ANDed, and the zero-based page comes back unsorted.
     */
    default Page<AuthenticationLog> selectPageList(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        AuthenticationLog probe = new AuthenticationLog();

        if (mapBean != null) {

            probe.setUsername(MapBeanUtils.getString(mapBean, "username"));
            probe.setAuthnType(MapBeanUtils.getString(mapBean, "authnType"));
            probe.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
            probe.setUserAgent(MapBeanUtils.getString(mapBean, "userAgent"));
            probe.setIp(MapBeanUtils.getString(mapBean, "ip"));

        }

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("username", GenericPropertyMatchers.exact())
                .withMatcher("authnType", GenericPropertyMatchers.exact())
                .withMatcher("deleted", GenericPropertyMatchers.exact())
                .withMatcher("userAgent", GenericPropertyMatchers.exact())
                .withMatcher("ip", GenericPropertyMatchers.exact())
                ;

        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);

        Example<AuthenticationLog> example = Example.of(probe, matcher);
        Page<AuthenticationLog> page = findAll(example, pageRequest);

        return page;
    }

    /**
     * Returns the oldest matching log once at least threshold rows match, otherwise null. For
     * example, threshold 3 with type "1" and four rows for that username since the given time
     * returns the earliest of the four, while two such rows return null.
     */
    default AuthenticationLog validate(int threshold, Map<String, Object> mapBean, String type) {

        Specification<AuthenticationLog> spec = new Specification<AuthenticationLog>() {

            // Specification extends Serializable, so the anonymous class declares its own version
            // id.
            private static final long serialVersionUID = 5286165478048783479L;

            @Override
            public Predicate toPredicate(Root<AuthenticationLog> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = new ArrayList<>();
                // With a null mapBean no predicate is added and the empty conjunction matches
                // every row, so the count covers the whole table.
                if (mapBean != null) {
                    // type picks the key: "1" filters by username, "2" by ip, and "3" by username
                    // and authnResult. Any other value adds no key, so rows are counted by time
                    // alone.
                    if("1".equals(type)) {
                        predicates.add(criteriaBuilder.equal(root.get("username"), MapBeanUtils.getString(mapBean, "username")));
                    }else if("2".equals(type)) {
                        predicates.add(criteriaBuilder.equal(root.get("ip"), MapBeanUtils.getString(mapBean, "ip")));
                    }else if("3".equals(type)) {
                        predicates.add(criteriaBuilder.equal(root.get("username"), MapBeanUtils.getString(mapBean, "username")));
                        predicates.add(criteriaBuilder.equal(root.get("authnResult"), MapBeanUtils.getString(mapBean, "authnResult")));
                    }
                    // The lower bound comes from authnTimeInMillis in the map, converted through
                    // Calendar to a Date for comparison with authnTime. Rows at exactly that
                    // instant are included.
                    Calendar authnTime = Calendar.getInstance();
                    authnTime.setTimeInMillis(MapBeanUtils.getLong(mapBean, "authnTimeInMillis"));
                    predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.get("authnTime"), authnTime.getTime()));
                }
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }};

            long count = this.count(spec);

            // Reaching the threshold is enough: threshold 5 with count 5 fetches a row, while
            // count 4 returns null.
            if(count >= threshold) {

                Sort sort = Sort.by(Sort.Direction.ASC, "authnTime");
                // Sorting by ascending authnTime and taking page 0 of size 1 selects the single
                // earliest matching row.
                PageRequest pageRequest = PageRequest.of(0, 1, sort);
                Page<AuthenticationLog> page = this.findAll(spec, pageRequest);
                return page.getContent().get(0);
            }else {
                return null;
            }
    }
}
