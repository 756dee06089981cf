/*
 * Spring Data repository for account settings with two query styles. convertToSpec turns a
 * parameter map into a JPA Criteria filter on deleted and username, and selectByUsername fills the
 * username key of such a map before calling selectList. selectByUsernameKey instead uses query by
 * example to find the single row for a username and setting key, returning null when none exists.
 */
package com.mirario.institute.admin.center.framework.domain.personal.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.common.utils.MapBeanUtils;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface AccountSettingRepository extends BaseJpaRepository<AccountSetting> {

    default Specification<AccountSetting> convertToSpec(final Map<String, Object> mapBean) {
        Specification<AccountSetting> spec = new Specification<AccountSetting>() {

            private static final long serialVersionUID = 7148567893127651787L;

            @Override
            public Predicate toPredicate(Root<AccountSetting> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {

                List<Predicate> predicates = new ArrayList<Predicate>();

                if (mapBean != null) {
                    // Only added when the map holds a Boolean under "deleted", so omitting it
                    // leaves deleted rows included.
                    if (MapBeanUtils.getBoolean(mapBean, "deleted") != null) {
                        predicates.add(criteriaBuilder.equal(root.get("deleted"), MapBeanUtils.getBoolean(mapBean, "deleted")));
                    }
                    // An empty or missing username adds no condition rather than matching blank
                    // names.
                    if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "username"))) {
                        predicates.add(criteriaBuilder.equal(root.get("username"), MapBeanUtils.getString(mapBean, "username")));
                    }
                }

                // All conditions are joined with AND; with none, the conjunction is true and every
                // row matches.
                return  criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    default List<AccountSetting> selectByUsername(String username) {
        Map<String, Object> mapBean = new HashMap<>();
        // Uses the same "username" key that convertToSpec reads; a null or empty username leaves
        // that filter off.
        mapBean.put("username", username);
        return this.selectList(mapBean, null);
    }

    default AccountSetting selectByUsernameKey(String username, String settingKey) {
        AccountSetting probe = new AccountSetting();
        probe.setUsername(username);
        probe.setSettingKey(settingKey);
        // Both fields must match exactly; matching() ignores null probe fields, so a null
        // settingKey matches on username alone.
        ExampleMatcher matcher = ExampleMatcher.matching()
            .withMatcher("username", ExampleMatcher.GenericPropertyMatchers.exact())
            .withMatcher("settingKey", ExampleMatcher.GenericPropertyMatchers.exact());
        Example<AccountSetting> example = Example.of(probe, matcher);
        // Spring Data's findOne throws if the example matches more than one row, so each username
        // and key pair is expected to be unique.
        Optional<AccountSetting> e = this.findOne(example);
        if (e.isPresent()) {
            return e.get();
        } else {
            return null;
        }
    }
}
