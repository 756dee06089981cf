/*
 * Reads service access log rows through query by example: a paged search with exact matches on
 * fields from a filter map, and a lookup of one row by ticket granting ticket id and service
 * ticket id together. Each method fills a probe entity, pairs it with an exact matcher and passes
 * it to the inherited query by example methods, where probe properties left null add no condition.
 */
package com.mirario.institute.cas.security.engine.log.repository;

import com.mirario.institute.cas.common.repository.BaseJpaRepository;
import com.mirario.institute.cas.common.util.MapBeanUtils;
import com.mirario.institute.cas.security.engine.log.entity.ServiceAccessLog;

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
public interface ServiceAccessLogRepository extends BaseJpaRepository<ServiceAccessLog> {

    /**
     * pageIndex is zero-based and pageSize must be at least one. Conditions from the non-null
     * probe properties are ANDed, and the page comes back unsorted.
     */
    default Page<ServiceAccessLog> selectPageList(int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        ServiceAccessLog probe = new ServiceAccessLog();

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

        Example<ServiceAccessLog> example = Example.of(probe, matcher);
        Page<ServiceAccessLog> page = findAll(example, pageRequest);

        return page;
    }

    /**
     * Returns the row matching both ticket ids, or null when none does. For example, given a
     * ticket granting id and a service ticket id, a row must equal both to be returned.
     */
    default ServiceAccessLog findSingleByTGTAndST(String ticketGrantingTicketId, String serviceTicketId) {

        ServiceAccessLog probe = new ServiceAccessLog();

        // A blank ticket granting id leaves that probe property null, so only the service ticket
        // id constrains the lookup.
        if (!Strings.isBlank(ticketGrantingTicketId)) {
            probe.setTicketGrantingTicketId(ticketGrantingTicketId);
        }

        // Likewise, a blank service ticket id drops that condition, leaving only the ticket
        // granting id to match.
        if (!Strings.isBlank(serviceTicketId)) {
            probe.setServiceTicketId(serviceTicketId);
        }

        // matching() requires every set property to match, so when both ids are given a row must
        // carry both.
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("ticketGrantingTicketId", GenericPropertyMatchers.exact())
                .withMatcher("serviceTicketId", GenericPropertyMatchers.exact());

        Example<ServiceAccessLog> example = Example.of(probe, matcher);

        // findOne throws IncorrectResultSizeDataAccessException if more than one row matches,
        // which can happen when an id is blank and its condition is dropped.
        Optional<ServiceAccessLog> opt = findOne(example);

        if (opt.isPresent()) {
            return opt.get();
        } else {
            return null;
        }
    }
}
