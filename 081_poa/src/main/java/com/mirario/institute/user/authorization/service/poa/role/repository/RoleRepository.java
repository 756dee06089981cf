/*
 * Spring Data repository for Role, with query helpers written as default methods. convertToSpec
 * turns a loose parameter map into a JPA Specification, and convertToSort turns a map of property
 * to direction into a Sort. The remaining methods run query-by-example lookups that match
 * applicationId exactly, together with a role code, an external id, or nothing else.
 */
package com.mirario.institute.user.authorization.service.poa.role.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.poa.role.entity.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleRepository extends BaseJpaRepository<Role> {
    public default Specification<Role> convertToSpec(final Map<String, Object> mapBean) {
        // The anonymous Specification captures mapBean and reads it only when toPredicate runs.
        Specification<Role> spec = new Specification<Role>() {
            private static final long serialVersionUID = 4966621118426076286L;

            @Override
            public Predicate toPredicate(Root<Role> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = new ArrayList<>();

                // When no predicate gets added, and() over an empty array yields an always-true
                // conjunction, so every role matches; a null map takes that path.
                if(mapBean != null) {
                    String[] ids = MapBeanUtils.getStringValues(mapBean, "ids");
                    if (ids != null && ids.length > 0) {
                        // For example ids [r1, r2] adds id IN (r1, r2); a missing or empty array
                        // adds nothing, instead of an empty IN that would match no rows.
                        CriteriaBuilder.In<String> inString = criteriaBuilder.in(root.get("id"));
                        for(String id : ids) {
                            inString.value(id);
                        }
                        predicates.add(inString);
                    }

                    buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");

                    // Keyword search covers code, name and description; RoleRepository.this names
                    // the repository instance, the same receiver the unqualified helper calls use.
                    RoleRepository.this.buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", new String[]{"code", "name", "description"});

                    String[] applicationIds = MapBeanUtils.getStringValues(mapBean, "applicationIds");
                    if (applicationIds != null && applicationIds.length > 0) {
                        CriteriaBuilder.In<String> inString = criteriaBuilder.in(root.get("applicationId"));
                        for(String applicationId : applicationIds) {
                            inString.value(applicationId);
                        }
                        predicates.add(inString);
                    }
                    // Any predicate added here is AND-ed with the applicationIds IN filter, so
                    // both keys narrow the result together.
                    buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");

                    buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
                    buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");

                    buildLike(root, criteriaBuilder, predicates, mapBean, "description", "description");
                    buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "enabled", "enabled");
                    buildEqualString(root, criteriaBuilder, predicates, mapBean, "externalId", "externalId");

                }
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };

        return spec;
    }

    /**
     * Each map entry becomes one order; Direction.fromString ignores case, so desc gives DESC, and
     * an unrecognized or null direction throws IllegalArgumentException. Precedence follows the
     * map's key iteration order, and an empty map gives an unsorted Sort.
     */
    public default Sort convertToSort(final Map<String, String> orderBy) {
        if(orderBy != null) {
            List<Sort.Order> orders = new ArrayList<>();
            for(String property : orderBy.keySet()) {
                Sort.Direction direction = Sort.Direction.fromString(orderBy.get(property));
                if(Sort.Direction.ASC.equals(direction)) {
                    Sort.Order order = Sort.Order.asc(property);
                    orders.add(order);
                } else if(Sort.Direction.DESC.equals(direction)) {
                    Sort.Order order = Sort.Order.desc(property);
                    orders.add(order);
                }

            }
            Sort sort = Sort.by(orders);
            return sort;
        }
        // A null map yields null rather than an unsorted Sort, so callers must handle that.
        return null;
    }


    /**
     * Fields left null on the probe are skipped by matching()'s default null handling, so a null
     * rolecode would match on applicationId alone.
     */
    public default Role getOneByRolecode(String applicationId, String rolecode){

        Role probe = new Role();
        probe.setApplicationId(applicationId);
        probe.setCode(rolecode);

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("applicationId", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("code", ExampleMatcher.GenericPropertyMatchers.exact())
        ;

        Example<Role> example = Example.of(probe, matcher);

        // findOne expects at most one match; several matching roles raise
        // IncorrectResultSizeDataAccessException rather than returning one of them.
        Optional<Role> role = this.findOne(example);

        return role.isPresent() ? role.get() : null;
    }


    /**
     * Same lookup pattern as getOneByRolecode, keyed by externalId instead of code, returning null
     * when nothing matches.
     */
    public default Role getOneByExternalId(String applicationId, String externalId){

        Role probe = new Role();
        probe.setApplicationId(applicationId);
        probe.setExternalId(externalId);

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("applicationId", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("externalId", ExampleMatcher.GenericPropertyMatchers.exact())
        ;

        Example<Role> example = Example.of(probe, matcher);

        Optional<Role> role = this.findOne(example);

        return role.isPresent() ? role.get() : null;
    }

    /**
     * Returns every role whose applicationId equals the argument, unpaged and unsorted, or an
     * empty list when none match.
     */
    public default List<Role> findAllByApplicationId(String applicationId){
        Role probe = new Role();
        probe.setApplicationId(applicationId);

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("applicationId", ExampleMatcher.GenericPropertyMatchers.exact())
        ;

        Example<Role> example = Example.of(probe, matcher);

        List<Role> roles= this.findAll(example);


        return roles;
    }

}
