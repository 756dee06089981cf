/*
 * Pages through abnormal authentication log rows using query by example. A probe entity is filled
 * from the filter map, paired with a matcher that compares each filled property exactly, and run
 * through the inherited findAll with a page request. Properties the probe leaves null add no
 * condition, so the filter map narrows results only by the keys that yield values.
 */
package com.mirario.institute.cas.security.engine.log.repository;

import com.mirario.institute.cas.common.repository.BaseJpaRepository;
import com.mirario.institute.cas.common.util.MapBeanUtils;
import com.mirario.institute.cas.sa.domain.log.entity.AbnormalAuthnLog;

import java.util.Map;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.ExampleMatcher.GenericPropertyMatchers;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Repository;

@Repository
public interface AbnormalAuthnLogRepository extends BaseJpaRepository<AbnormalAuthnLog> {

    /**
     * pageIndex is zero-based and pageSize must be at least one, or PageRequest.of throws
     * IllegalArgumentException. A null mapBean leaves the probe as its constructor made it.
     */
    default Page<AbnormalAuthnLog> selectPageList(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        AbnormalAuthnLog probe = new AbnormalAuthnLog();

        if (mapBean != null) {

            probe.setUsername(MapBeanUtils.getString(mapBean, "username"));
            probe.setAuthnType(MapBeanUtils.getString(mapBean, "authnType"));
            probe.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
            probe.setUserAgent(MapBeanUtils.getString(mapBean, "userAgent"));
            probe.setIp(MapBeanUtils.getString(mapBean, "ip"));

        }

        // matching() joins all conditions with AND, so a row must equal every non-null probe
        // property. For example, with both username and ip set, a row matches only if both are
        // equal.
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("username", GenericPropertyMatchers.exact())
                .withMatcher("authnType", GenericPropertyMatchers.exact())
                .withMatcher("deleted", GenericPropertyMatchers.exact())
                .withMatcher("userAgent", GenericPropertyMatchers.exact())
                .withMatcher("ip", GenericPropertyMatchers.exact())
                ;

        // No sort is given, so the order of rows within a page is left to the database.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);

        Example<AbnormalAuthnLog> example = Example.of(probe, matcher);
        Page<AbnormalAuthnLog> page = findAll(example, pageRequest);

        return page;
    }

}
