/*
 * Reads single sign-on log rows through query by example: a paged search with exact matches on
 * fields from a filter map, and a lookup of one row by its ticket granting ticket id. Both build a
 * probe entity, attach an exact matcher and pass it to the inherited query by example methods,
 * where probe properties left null add no condition.
 */
package com.mirario.institute.cas.security.engine.log.repository;

import com.mirario.institute.cas.common.repository.BaseJpaRepository;
import com.mirario.institute.cas.common.util.MapBeanUtils;
import com.mirario.institute.cas.security.engine.log.entity.SSOLog;

import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.util.Strings;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.ExampleMatcher.GenericPropertyMatchers;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Repository;

@Repository
public interface SSOLogRepository extends BaseJpaRepository<SSOLog> {

    /**
     * pageIndex is zero-based and pageSize must be at least one. Conditions from the non-null
     * probe properties are ANDed, and the page is returned without a sort.
     */
    default Page<SSOLog> selectPageList(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        SSOLog probe = new SSOLog();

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

        Example<SSOLog> example = Example.of(probe, matcher);
        Page<SSOLog> page = findAll(example, pageRequest);

        return page;
    }

    /**
     * Returns the row whose ticketGrantingTicketId equals the argument, or null when no row
     * matches.
     */
    default SSOLog findSingleByTGT(String ticketGrantingTicketId) {

        SSOLog probe = new SSOLog();

        // A null or blank id leaves the probe property null, so it adds no condition on the ticket
        // id.
        if (!Strings.isBlank(ticketGrantingTicketId)) {
            probe.setTicketGrantingTicketId(ticketGrantingTicketId);
        }

        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("ticketGrantingTicketId", GenericPropertyMatchers.exact());

        Example<SSOLog> example = Example.of(probe, matcher);

        // findOne throws IncorrectResultSizeDataAccessException when the example matches more than
        // one row.
        Optional<SSOLog> optSSOLog = findOne(example);

        // The Optional is unwrapped so callers get null instead of an empty Optional.
        if (optSSOLog.isPresent()) {
            return optSSOLog.get();
        } else {
            return null;
        }
    }
}
