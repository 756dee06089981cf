/*
 * Decides whether an authenticated principal may use a registered CAS service, as an auditable
 * execution. execute reads a comma-separated accessPolicyIds property from the service and sorts
 * the matching AccessPolicy entries from the policy manager into rejected and required lists. It
 * then picks a check based on what the context holds. The principal checks first confirm the
 * service exists and is enabled, then run the service's own attribute rule, then refuse on any
 * matching rejected policy, and finally demand at least one matching required policy when any are
 * listed. A policy matches only when its user-group, time, IP and device conditions all match, and
 * an unset condition counts as matched.
 */
package com.mirario.institute.cas.site.services;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.config.ConfigManager;
import com.mirario.institute.cas.site.service.AccessPolicy;
import com.mirario.institute.cas.site.service.AccessPolicyManager;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;
import nl.bitwalker.useragentutils.DeviceType;
import nl.bitwalker.useragentutils.UserAgent;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.audit.AuditableContext;
import org.apereo.cas.audit.AuditableExecutionResult;
import org.apereo.cas.audit.BaseAuditableExecution;
import org.apereo.cas.authentication.Authentication;
import org.apereo.cas.authentication.AuthenticationResult;
import org.apereo.cas.authentication.PrincipalException;
import org.apereo.cas.authentication.principal.Principal;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.RegisteredServiceProperty;
import org.apereo.cas.services.UnauthorizedServiceException;
import org.apereo.cas.services.UnauthorizedServiceForPrincipalException;
import org.apereo.cas.ticket.ServiceTicket;
import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.util.CollectionUtils;
import org.apereo.cas.web.support.WebUtils;
import org.apereo.inspektr.audit.annotation.Audit;
import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class CasServerRegisteredServiceAccessStrategyAuditableEnforcer extends BaseAuditableExecution {

    /**
     * Supplies the internal network segments used when an IP condition has type 2.
     */
    @Autowired
    private ConfigManager configManager;

    /**
     * Source of the known AccessPolicy entries keyed by id; execute copies its map on each call
     * before looking up the ids listed on the service.
     */
    @Autowired
    private AccessPolicyManager casServerSaApiAccessPolicyManager;

    /**
     * Entry point for the service-ticket branch of execute: it takes the service from the ticket
     * and the authentication from the result, then continues with release-policy attributes
     * switched on through the next overload.
     */
    void ensurePrincipalAccessIsAllowedForService(final ServiceTicket serviceTicket,
            final AuthenticationResult context,
            final RegisteredService registeredService,
            final List<AccessPolicy> rejectedAccessPolicies,
            final List<AccessPolicy> requiredAccessPolicies
    ) throws UnauthorizedServiceException, PrincipalException {
        ensurePrincipalAccessIsAllowedForService(serviceTicket.getService(), registeredService, context.getAuthentication(), rejectedAccessPolicies, requiredAccessPolicies);
    }

    /**
     * Defaults retrievePrincipalAttributesFromReleasePolicy to true, so attributes come from the
     * service's release policy when it has one.
     */
    void ensurePrincipalAccessIsAllowedForService(final Service service,
                                                  final RegisteredService registeredService,
                                                  final Authentication authentication,
                                                  List<AccessPolicy> rejectedAccessPolicies, List<AccessPolicy> requiredAccessPolicies) {
        ensurePrincipalAccessIsAllowedForService(service, registeredService, authentication, true,
                rejectedAccessPolicies, requiredAccessPolicies);
    }

    /**
     * Gathers the attributes the rules are checked against and hands them, with the principal id,
     * to the overload that applies the rules.
     */
    void ensurePrincipalAccessIsAllowedForService(final Service service,
                                                  final RegisteredService registeredService,
                                                  final Authentication authentication,
                                                  final boolean retrievePrincipalAttributesFromReleasePolicy,
                                                  final List<AccessPolicy> rejectedAccessPolicies, final List<AccessPolicy> requiredAccessPolicies
                                                  ) throws UnauthorizedServiceException, PrincipalException {

        ensureServiceAccessIsAllowed(service, registeredService);
        final Principal principal = authentication.getPrincipal();
        final Map<String, Object> principalAttrs;
        // The release policy is used only when asked for and when both the service and its policy
        // are non-null; otherwise the principal's own attributes are used.
        if (retrievePrincipalAttributesFromReleasePolicy && registeredService != null && registeredService.getAttributeReleasePolicy() != null) {
            principalAttrs = registeredService.getAttributeReleasePolicy().getAttributes(principal, service, registeredService);
        } else {
            principalAttrs = authentication.getPrincipal().getAttributes();
        }
        // Copying into a new LinkedHashMap leaves the source map untouched; authentication
        // attributes are added last, so on a shared key the authentication value replaces the
        // principal value.
        final Map<String, Object> attributes = new LinkedHashMap<>(principalAttrs);
        attributes.putAll(authentication.getAttributes());

        ensurePrincipalAccessIsAllowedForService(service, registeredService, principal.getId(), attributes,
                rejectedAccessPolicies, requiredAccessPolicies);

    }

    /**
     * Applies the checks in a fixed order and throws a PrincipalException at the first failure:
     * registry check, the service's attribute rule, rejected policies, then required policies.
     * Each PrincipalException carries an UnauthorizedServiceForPrincipalException stored under
     * that class's simple name.
     */
    void ensurePrincipalAccessIsAllowedForService(final Service service,
                                                  final RegisteredService registeredService,
                                                  final String principalId,
                                                  final Map<String, Object> attributes,
                                                  final List<AccessPolicy> rejectedAccessPolicies, final List<AccessPolicy> requiredAccessPolicies
    ) {
        // Repeats the registry check so a direct call on this overload also stops on a null or
        // disabled service before getAccessStrategy is touched.
        ensureServiceAccessIsAllowed(service, registeredService);
        // The service's own access strategy runs before any advanced policy, so a principal it
        // refuses never reaches the policy checks.
        if (!registeredService.getAccessStrategy().doPrincipalAttributesAllowServiceAccess(principalId, attributes)) {
            final Map<String, Throwable> handlerErrors = new HashMap<>();
            final String message = String.format("Cannot grant service access to %s", principalId);
            final UnauthorizedServiceForPrincipalException exception =
                new UnauthorizedServiceForPrincipalException(message, registeredService, principalId, attributes);
            handlerErrors.put(UnauthorizedServiceForPrincipalException.class.getSimpleName(), exception);
            throw new PrincipalException(message, handlerErrors, new HashMap<>());
        }

        // 高级接入策略相关授权逻辑
        ZonedDateTime loginTime = ZonedDateTime.now();
        // The client address, group memberships and user agent are collected once here and shared
        // by every policy in both lists.
        ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
        // Group values are compared later by their toString form against ids built as GROUP__id__.
        Set<Object> groups = CollectionUtils.toCollection(attributes.get("groups"));

        String ua = WebUtils.getHttpServletRequestUserAgentFromRequestContext();
        log.debug("ua is {}", ua);
        UserAgent userAgent;
        // A blank or missing User-Agent header leaves userAgent null, which the device check
        // treats as the UNKNOWN device type.
        if (StringUtils.isNotBlank(ua)) {
            userAgent = UserAgent.parseUserAgentString(ua);
        } else {
            userAgent = null;
        }

        // Rejected policies run first: one full match is enough to refuse, even if a required
        // policy would also match.
        if (rejectedAccessPolicies != null && !rejectedAccessPolicies.isEmpty()) {
            if (doRejectedAccessPoliciesRefusePrincipalAccess(principalId, groups, loginTime,
                    clientInfo, userAgent,
                    rejectedAccessPolicies)) {

                final Map<String, Throwable> handlerErrors = new HashMap<>();
                final String message = String.format("Cannot grant service access to %s, Rejected Access Policy matched.", principalId);
                final UnauthorizedServiceForPrincipalException exception =
                        new UnauthorizedServiceForPrincipalException(message, registeredService, principalId, attributes);
                handlerErrors.put(UnauthorizedServiceForPrincipalException.class.getSimpleName(), exception);
                throw new PrincipalException(message, handlerErrors, new HashMap<>());
            }
        }

        // Required policies apply only when at least one is listed; with none, access stays
        // granted after the checks above.
        if (requiredAccessPolicies != null && !requiredAccessPolicies.isEmpty()) {
            if (!doRequiredAccessPoliciesAllowPrincipalAccess(principalId, groups, loginTime,
                    clientInfo, userAgent,
                    requiredAccessPolicies)) {

                final Map<String, Throwable> handlerErrors = new HashMap<>();
                final String message = String.format("Cannot grant service access to %s, Required Access Policy not matched.", principalId);
                final UnauthorizedServiceForPrincipalException exception =
                        new UnauthorizedServiceForPrincipalException(message, registeredService, principalId, attributes);
                handlerErrors.put(UnauthorizedServiceForPrincipalException.class.getSimpleName(), exception);
                throw new PrincipalException(message, handlerErrors, new HashMap<>());
            }
        }
    }

    /**
     * Returns true at the first policy whose four conditions all match; the && chain stops at the
     * first failing condition, so later conditions and their logging are skipped for that policy.
     */
    boolean doRejectedAccessPoliciesRefusePrincipalAccess(String principalId, Set<Object> groups,
                                                                         ZonedDateTime loginTime,
                                                                         ClientInfo clientInfo,
                                                                         UserAgent userAgent,
                                                                         List<AccessPolicy> rejectedAccessPolicies) {
        if (rejectedAccessPolicies.isEmpty()) {
            return false;
        }

        for (AccessPolicy accessPolicy : rejectedAccessPolicies) {
            if (doMatchesUser(groups, accessPolicy.getAccessUser())
                    && doMatchesTime(loginTime, accessPolicy.getAccessTime())
                    && doMatchesIp(clientInfo.getClientIpAddress(), accessPolicy.getAccessIp())
                    && doMatchesAgent(userAgent, accessPolicy.getAccessAgent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same matching as the rejected check, but as an allow list: access passes if any one
     * required policy fully matches, and fails if none do.
     */
    boolean doRequiredAccessPoliciesAllowPrincipalAccess(String principalId, Set<Object> groups,
                                                                         ZonedDateTime loginTime,
                                                                         ClientInfo clientInfo,
                                                                         UserAgent userAgent,
                                                                         List<AccessPolicy> requiredAccessPolicies) {
        if (requiredAccessPolicies.isEmpty()) {
            return true; //这个算是默认的插曲，就是如果没有Required策略，就默认返回true，就是说正常走。
        }

        for (AccessPolicy accessPolicy : requiredAccessPolicies) {
            if (doMatchesUser(groups, accessPolicy.getAccessUser())
                    && doMatchesTime(loginTime, accessPolicy.getAccessTime())
                    && doMatchesIp(clientInfo.getClientIpAddress(), accessPolicy.getAccessIp())
                    && doMatchesAgent(userAgent, accessPolicy.getAccessAgent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the principal's groups against an accessUser object keyed by type: 0 and 1 both
     * pass, 2 needs a non-empty groups array and at least one shared group, and any other type
     * fails.
     */
    private boolean doMatchesUser(Set<Object> principalGroups, JSONObject accessUser) {
        // A missing, empty or typeless condition is treated as not configured and passes, which
        // lets a policy set only its other conditions.
        if (accessUser == null || accessUser.isEmpty() || !accessUser.containsKey("type")) {
            log.warn("accessUser not set, skip.");
            return true;
        }
        log.debug("accessUser is [{}]", accessUser.toJSONString());
        int type = accessUser.getIntValue("type");
        if (type == 0) {
            //全部用户
            return true;
        } else if (type == 1) {
            //仅限登录用户
            return true;
        } else if (type == 2) {
            //指定用户
            List<AccessGroup> accessGroups = accessUser.containsKey("groups") ? accessUser.getJSONArray("groups").toJavaList(AccessGroup.class) : null;
            // Type 2 with no groups fails instead of passing, so a list left empty admits no one.
            if (accessGroups == null || accessGroups.isEmpty()) {
                log.warn("custom accessGroups not matched. accessGroups is empty.");
                return false;
            } else {
                Set<String> accessGroupIds = new HashSet<>();
                for (AccessGroup g : accessGroups) {
                    // Each configured id is wrapped, so id 7 becomes GROUP__7__ and matches only a
                    // principal group whose toString is exactly that text.
                    accessGroupIds.add("GROUP__" + g.getId() + "__");
                }

                if (principalGroups.stream().map(Object::toString).anyMatch(s -> accessGroupIds.contains(s))) {
                    log.debug("custom accessGroups matched. principalGroups is [{}], accessGroupIds is [{}].", principalGroups, accessGroupIds);
                    return true;
                }
                log.warn("custom accessGroups not matched. principalGroups is [{}], accessGroups is [{}]", principalGroups, accessUser.getJSONArray("groups").toJSONString());
                return false;
            }
        } else {
            log.warn("accessUser type error. type is [{}]", type);
            return false;
        }
    }

    /**
     * Binding target for entries of the groups array; only id is read by the matching.
     */
    @Getter
    @Setter
    @ToString
    public static class AccessGroup {
        private String id;
        private String name;
    }

    /**
     * Uses the same type scheme as the user check: 0 and 1 pass, 2 needs at least one TimeRange
     * that isInRange accepts, and other types fail.
     */
    private boolean doMatchesTime(ZonedDateTime loginTime, JSONObject accessTime) {
        if (accessTime == null || accessTime.isEmpty() || !accessTime.containsKey("type")) {
            log.warn("accessTime not set, skip.");
            return true;
        }
        log.debug("accessTime is [{}]", accessTime.toJSONString());
        int type = accessTime.getIntValue("type");
        if (type == 0) {
            return true;
        } else if (type == 1) {
            return true;
        } else if (type == 2) {
            // fastjson binds each array element onto a TimeRange through its setters.
            List<TimeRange> timeRanges = accessTime.containsKey("timeRanges") ? accessTime.getJSONArray("timeRanges").toJavaList(TimeRange.class) : null;

            if (timeRanges == null || timeRanges.isEmpty()) {
                log.warn("custom timeRanges not matched. timeRanges is empty.");
                return false;
            } else {
                for (TimeRange timeRange : timeRanges) {
                    if (timeRange.isInRange(loginTime)) {
                        log.debug("custom timeRanges matched. loginTime is [{}], timeRange is [{}].", loginTime.toString(), timeRange.toString());
                        return true;
                    }
                }
                log.warn("custom timeRanges not matched. loginTime is [{}], timeRanges is [{}]", loginTime.toString(), accessTime.getJSONArray("timeRanges").toJSONString());
                return false;
            }
        } else {
            log.warn("accessTime type error. type is [{}]", type);
            return false;
        }
    }

    /**
     * One allowed window, bound from JSON. It holds an optional inclusive date span from beginDate
     * to endDate, an optional daily clock window from beginTime to endTime unless allDay is set,
     * and an optional weekday list. Every part is checked against the server clock read by
     * ZonedDateTime.now().
     */
    @Getter
    @Setter
    @ToString
    public static class TimeRange {
        private String beginDate;
        private String endDate;
        private boolean allDay;

        private String beginTime;
        private String endTime;

        /**
         * Comma-separated digits are compared as exact strings with no trimming, so "1,5" allows
         * Monday and Friday, but "1, 5" never matches Friday.
         */
        private String days; //0星期天，1-6表示周一到周六

        //判断登录时间是否在允许的范围内
        public boolean isInRange(ZonedDateTime loginTime) {
            //1、判断是否大于beginTime
            boolean isAfterBeginTime = this.isAfterBeginTime();
            //2、判断是否小于endTime
            boolean isBeforeEndTime = this.isBeforeEndTime();
            //3、判断是否周期内
            boolean isOnDays = this.isOnDays();

            // All three parts must hold; a blank part counts as true, so an empty TimeRange
            // matches at any time.
            return isAfterBeginTime && isBeforeEndTime && isOnDays;

        }

        /**
         * Date and time are compared as text, which orders correctly because both sides use
         * zero-padded yyyy-MM-dd and HH:mm. The time part applies on every day of the span, not
         * only on beginDate, which gives a daily window.
         */
        private boolean isAfterBeginTime() {
            try {
                if (StringUtils.isBlank(this.beginDate)) {
                    return true;
                }

                ZonedDateTime stNow = ZonedDateTime.now();
                // Only the first ten characters of beginDate are used, so a value with a trailing
                // time still compares by date; a shorter string throws and the catch below returns
                // false.
                String beginDate = this.beginDate.substring(0, 10);
                String nowDate = stNow.format(DateTimeFormatter.ISO_LOCAL_DATE); //yyyy-MM-dd

                if (log.isDebugEnabled()) {
                    log.debug("nowDate [{}] compareTo beginDate [{}] is {}", nowDate, beginDate, nowDate.compareTo(beginDate));
                }

                // A date before beginDate fails outright; with allDay set, any date on or after it
                // passes without looking at the clock time.
                if (nowDate.compareTo(beginDate) < 0) {
                    return false;
                } else if (this.allDay) {
                    return true;
                }

                // With allDay false, a null beginTime makes compareTo throw, which the catch turns
                // into no match.
                String beginTime = this.beginTime;
                // 24:00 is mapped to 23:59 so it stays comparable with HH:mm text, whose largest
                // value is 23:59.
                if ("24:00".equals(this.beginTime)) {
                    beginTime = "23:59";
                }
                // ISO_LOCAL_TIME output starts with HH:mm, and the first five characters drop the
                // seconds; at 08:00:45, nowTime is 08:00, which passes a beginTime of 08:00.
                String nowTime = stNow.format(DateTimeFormatter.ISO_LOCAL_TIME).substring(0, 5); //HH:mm
                if (log.isDebugEnabled()) {
                    log.debug("nowTime [{}] compareTo beginTime [{}] is {}", nowTime, beginTime, nowTime.compareTo(beginTime));
                }
                if (nowTime.compareTo(beginTime) < 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                // Any parse or null failure is printed and treated as outside the window.
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Mirrors isAfterBeginTime with the comparisons reversed: dates after endDate fail, and
         * without allDay the clock time must not pass endTime.
         */
        private boolean isBeforeEndTime() {
            try {
                if (StringUtils.isBlank(this.endDate)) {
                    return true;
                }

                ZonedDateTime stNow = ZonedDateTime.now();
                String endDate = this.endDate.substring(0, 10);
                String nowDate = stNow.format(DateTimeFormatter.ISO_LOCAL_DATE); //yyyy-MM-dd

                if (log.isDebugEnabled()) {
                    log.debug("nowDate [{}] compareTo endDate [{}] is {}", nowDate, endDate, nowDate.compareTo(endDate));
                }

                if (nowDate.compareTo(endDate) > 0) {
                    return false;
                } else if (this.allDay) {
                    return true;
                }

                String endTime = this.endTime;
                if ("24:00".equals(this.endTime)) {
                    endTime = "23:59";    //把24:00转换为23:59，完成一天的计算
                }
                String nowTime = stNow.format(DateTimeFormatter.ISO_LOCAL_TIME).substring(0, 5); //HH:mm
                if (log.isDebugEnabled()) {
                    log.debug("nowTime [{}] compareTo endTime [{}] is {}", nowTime, endTime, nowTime.compareTo(endTime));
                }
                // The comparison is inclusive by minute: with endTime 18:00, a time of 18:00:59
                // gives nowTime 18:00 and still passes, while 18:01 fails. An endTime of 24:00
                // therefore admits the whole last minute of the day.
                if (nowTime.compareTo(endTime) > 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * A blank days string allows every weekday.
         */
        private boolean isOnDays() {
            if (StringUtils.isBlank(this.days)) {
                return true;
            }
            String[] days = this.days.split(",");
            if (days == null || days.length <= 0) {
                return true;
            }
            // DayOfWeek numbers Monday as 1 through Sunday as 7; Sunday is remapped to 0 to fit
            // the stored convention, so on a Sunday the check looks for the entry 0.
            int dayOfWeek = ZonedDateTime.now().getDayOfWeek().getValue();
            if (dayOfWeek == 7) {
                dayOfWeek = 0;
            }
            for (String day : days) {
                if (String.valueOf(dayOfWeek).equals(day)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Handles the IP condition by type: 0 and 1 pass, 2 matches against the internal segments read
     * from configuration, 3 matches against the policy's own ipRanges, and other types fail. Each
     * range is a dotted IPv4 address with an optional /prefix.
     */
    private boolean doMatchesIp(String clientIpAddress, JSONObject accessIp) {
        if (accessIp == null || accessIp.isEmpty() || !accessIp.containsKey("type")) {
            log.warn("accessIp not set, skip.");
            return true;
        }
        log.debug("accessIp is [{}]", accessIp.toJSONString());
        int type = accessIp.getIntValue("type");
        if (type == 0) {
            //全部IP
            return true;
        } else if (type == 1) {
            return true;
        } else if (type == 2) {
            //内网IP
            String[] ipRanges = configManager.getConfigValue("global.config.internalNetworkSegment", new String[0]);
            // An empty or absent internal-segment setting makes type 2 fail for every client.
            if (ipRanges == null || ipRanges.length <= 0) {
                log.warn("internal ipRanges not matched. ipRanges is empty.");
                return false;
            } else {
                for (String ipRange : ipRanges) {
                    if (isInRange(clientIpAddress, ipRange)) {
                        log.debug("internal ipRanges matched. clientIpAddress is [{}], ipRange is [{}].", clientIpAddress, ipRange);
                        return true;
                    }
                }
                log.warn("internal ipRanges not matched. clientIpAddress is [{}], ipRanges is [{}]", clientIpAddress, StringUtils.join(ipRanges, ","));
                return false;
            }
        } else if (type == 3) {
            //指定IP
            List<String> ipRanges = accessIp.containsKey("ipRanges") ? accessIp.getJSONArray("ipRanges").toJavaList(String.class) : null;

            // Type 3 with no ranges fails, like the other custom types.
            if (ipRanges == null || ipRanges.isEmpty()) {
                log.warn("custom ipRanges not matched. ipRanges is empty.");
                return false;
            } else {
                for (String ipRange : ipRanges) {
                    if (isInRange(clientIpAddress, ipRange)) {
                        log.debug("custom ipRanges matched. clientIpAddress is [{}], ipRange is [{}].", clientIpAddress, ipRange);
                        return true;
                    }
                }
                log.warn("custom ipRanges not matched. clientIpAddress is [{}], ipRanges is [{}]", clientIpAddress, accessIp.getJSONArray("ipRanges").toJSONString());
                return false;
            }
        } else {
            log.warn("accessIp type error. type is [{}]", type);
            return false;
        }
    }

    /**
     * Handles the device condition by type: 0 and 1 pass, 2 passes only when the detected device
     * name is in agentTypes, and any other type is logged and passes, whereas the other three
     * checks fail on an unknown type.
     */
    private boolean doMatchesAgent(UserAgent userAgent, JSONObject accessAgent) {
        if (accessAgent == null || accessAgent.isEmpty() || !accessAgent.containsKey("type")) {
            log.warn("accessAgent not set, skip.");
            return true;
        }
        log.debug("accessAgent is [{}]", accessAgent.toJSONString());
        int type = accessAgent.getIntValue("type");
        if (type == 0) {
            //放行全部
            return true;
        } else if (type == 1) {
            return true;
        } else if (type == 2) {
            //指定PC/PAD/MOBILE
            List<String> agentTypes = accessAgent.containsKey("agentTypes") ? accessAgent.getJSONArray("agentTypes").toJavaList(String.class) : null;

            if (agentTypes == null || agentTypes.isEmpty()) {
                log.warn("custom agentTypes not matched. agentTypes is empty.");
                return false;
            } else {
                // PC/PAD/MOBILE
                String agentType = (userAgent == null || userAgent.getOperatingSystem() == null) ? "UNKNOWN" :
                        (
                                DeviceType.COMPUTER.equals(userAgent.getOperatingSystem().getDeviceType()) ? "PC" :
                                        (DeviceType.TABLET.equals(userAgent.getOperatingSystem().getDeviceType()) ? "PAD" :
                                                (DeviceType.MOBILE.equals(userAgent.getOperatingSystem().getDeviceType()) ? "MOBILE" : "UNKNOWN")
                                        )
                        );

                // The detected device name is PC, PAD, MOBILE or UNKNOWN, taken from the operating
                // system's device type; a null userAgent or operating system gives UNKNOWN. The
                // list match is exact and case-sensitive, so listing pc does not admit PC.
                if (agentTypes.contains(agentType)) {
                    log.debug("custom agentTypes matched. agentType is [{}], agentTypes is [{}].", agentType, agentTypes);
                    return true;
                }
                log.warn("custom agentTypes not matched. agentType is [{}], agentTypes is [{}]", agentType, accessAgent.getJSONArray("agentTypes").toJSONString());
                return false;
            }
        } else {
            log.warn("accessAgent type error. type is [{}]", type);
            return true;
        }
    }

    /**
     * Tests whether a dotted IPv4 address lies in a network given as a.b.c.d/prefix, or a bare
     * address meaning /32. Both strings must have four numeric parts; other text, such as an IPv6
     * address, throws a runtime exception that is not caught here.
     */
    boolean isInRange(String ip, String cidr) {
        //将ip转成int
        String[] ips = ip.split("\\.");
        // Packs the four octets into one int, high octet first; a first octet above 127 sets the
        // sign bit, which does not matter because only bit patterns are compared.
        int ipAddr = (Integer.parseInt(ips[0]) << 24)
                | (Integer.parseInt(ips[1]) << 16)
                | (Integer.parseInt(ips[2]) << 8) | Integer.parseInt(ips[3]);
        //计算出cidr匹配位数
        int type = 32;
        // Without a slash the prefix stays 32, so the range is a single exact address.
        if (cidr.indexOf("/") > 0) {
            type = Integer.parseInt(cidr.replaceAll(".*/", ""));
        }
        int mask = 0xFFFFFFFF << (32 - type);
        // Strips the /prefix to leave the network address; its host bits need not be zero because
        // they are masked off on both sides.
        String cidrIp = cidr.replaceAll("/.*", "");
        String[] cidrIps = cidrIp.split("\\.");
        //计算出cidr的起始ip，其实cidr转成整数后的嘴小ip
        int cidrIpAddr = (Integer.parseInt(cidrIps[0]) << 24)
                | (Integer.parseInt(cidrIps[1]) << 16)
                | (Integer.parseInt(cidrIps[2]) << 8)
                | Integer.parseInt(cidrIps[3]);
        // 用ip与掩码mask求得与目标网络地址相同的子网
        // 如果这个子网与目标网络相同也就是与目标网络要检查的Ip在同一个子网类中
        // 则得到的值为true, 否者为false
        return (ipAddr & mask) == (cidrIpAddr & mask);
    }

    /**
     * Ticket-granting-ticket path: it uses the authentication of the root ticket in the chain, so
     * a ticket derived from another is judged by the original login.
     */
    void ensurePrincipalAccessIsAllowedForService(final Service service,
            final RegisteredService registeredService,
            final TicketGrantingTicket ticketGrantingTicket,
            final boolean retrievePrincipalAttributesFromReleasePolicy,
            List<AccessPolicy> rejectedAccessPolicies, List<AccessPolicy> requiredAccessPolicies
            ) throws UnauthorizedServiceException, PrincipalException {

        ensurePrincipalAccessIsAllowedForService(service, registeredService, ticketGrantingTicket.getRoot().getAuthentication(),
                retrievePrincipalAttributesFromReleasePolicy,
                rejectedAccessPolicies, requiredAccessPolicies);
    }

    /**
     * Checks a registered service without a request service; the service's name fills the error
     * message, or empty text when it is null.
     */
    public void ensureServiceAccessIsAllowed(final RegisteredService registeredService) {
        ensureServiceAccessIsAllowed(
                registeredService != null ? registeredService.getName() : StringUtils.EMPTY,
                registeredService
        );
    }

    /**
     * Uses the requested service id in the error message.
     */
    public void ensureServiceAccessIsAllowed(final Service service, final RegisteredService registeredService) {
        ensureServiceAccessIsAllowed(service.getId(), registeredService);
    }

    /**
     * Throws UnauthorizedServiceException with the screen.service.error.message code when the
     * service is not registered or its access strategy disables it; otherwise returns normally.
     */
    public void ensureServiceAccessIsAllowed(final String service, final RegisteredService registeredService) {
        if (registeredService == null) {
            final String msg = String.format("Unauthorized Service Access. Service [%s] is not found in service registry.", service);
            throw new UnauthorizedServiceException("screen.service.error.message", msg);
        }
        if (!registeredService.getAccessStrategy().isServiceAccessAllowed()) {
            final String msg = String.format("Unauthorized Service Access. Service [%s] is not enabled in service registry.", service);
            throw new UnauthorizedServiceException("screen.service.error.message", msg);
        }
    }

    @Audit(action = "SERVICE_ACCESS_ENFORCEMENT",
    actionResolverName = "SERVICE_ACCESS_ENFORCEMENT_ACTION_RESOLVER",
    resourceResolverName = "SERVICE_ACCESS_ENFORCEMENT_RESOURCE_RESOLVER")
    @Override
    public AuditableExecutionResult execute(final AuditableContext context) {
        // A registered service absent from the context leaves both policy lists empty, and every
        // branch below except the last one needs it.
        Optional<RegisteredService> registeredService = context.getRegisteredService();

        List<AccessPolicy> rejectedAccessPolicies = new ArrayList<>();
        List<AccessPolicy> requiredAccessPolicies = new ArrayList<>();

        if (registeredService.isPresent()) {
            Map<String, RegisteredServiceProperty> properties = registeredService.get().getProperties();
            String accessPolicyIds = null;
            // accessPolicyIds holds a comma-separated list of policy ids; a missing property, null
            // value or empty string means no advanced policies.
            if (properties != null && properties.containsKey("accessPolicyIds")) {
                RegisteredServiceProperty accessPolicyIdsProp = properties.get("accessPolicyIds");
                accessPolicyIds = accessPolicyIdsProp.getValue();
            }
            if (accessPolicyIds != null && !accessPolicyIds.isEmpty()) {
                if (log.isDebugEnabled()) {
                    log.debug("registeredService [{}}, accessPolicyIds is [{}]", registeredService.get().getName(), accessPolicyIds);
                }
                // Copying the map fixes the set of ids seen during this loop.
                Map<String, AccessPolicy> accessPolicies = new HashMap<>(casServerSaApiAccessPolicyManager.getAccessPolicies());
                // StringUtils.split treats a run of commas as one separator and drops empty tokens
                // but does not trim, so p1,,p2 yields p1 and p2, while p1, p2 yields a second id
                // with a leading space that will not be found.
                List<String> accessPolicyIdList = Arrays.asList(StringUtils.split(accessPolicyIds, ","));
                for (String accessPolicyId : accessPolicyIdList) {
                    if (accessPolicies.containsKey(accessPolicyId)) {
                        AccessPolicy accessPolicy = accessPolicies.get(accessPolicyId);
                        // Type 0 marks a rejected policy and type 1 a required one; ids not in the
                        // map and policies of any other type are skipped silently. For p1 of type
                        // 0 and p2 of type 1, p1 goes to the rejected list and p2 to the required
                        // list.
                        if ("0".equals(accessPolicy.getType())) {
                            rejectedAccessPolicies.add(accessPolicy);
                        } else if ("1".equals(accessPolicy.getType())) {
                            requiredAccessPolicies.add(accessPolicy);
                        }

                    }
                }
            }
        }

        // Branches are tried from most to least context: service ticket with authentication
        // result, then service with ticket-granting ticket, then service alone, then registered
        // service alone. Only the first two apply the access policies; the last two check only
        // that the service is registered and enabled.
        if (context.getServiceTicket().isPresent()
            && context.getAuthenticationResult().isPresent()
            && registeredService.isPresent()) {

            final AuditableExecutionResult result = AuditableExecutionResult.of(context);
            try {
                ensurePrincipalAccessIsAllowedForService(context.getServiceTicket().get(),
                        context.getAuthenticationResult().get(),
                        registeredService.get(),
                        rejectedAccessPolicies, requiredAccessPolicies);
            } catch (final PrincipalException e) {
                // A PrincipalException is recorded on the result instead of being thrown, so the
                // caller reads the denial from the returned result; any other exception leaves
                // execute.
                result.setException(e);
            }
            return result;
        }

        final Optional<Service> service = context.getService();
        final Optional<TicketGrantingTicket> ticketGrantingTicket = context.getTicketGrantingTicket();
        // A missing release-policy flag defaults to true, matching the service-ticket branch.
        if (service.isPresent() && registeredService.isPresent() && ticketGrantingTicket.isPresent()) {
            final AuditableExecutionResult result = AuditableExecutionResult.of(
                service.get(), registeredService.get(), ticketGrantingTicket.get());
            try {
                ensurePrincipalAccessIsAllowedForService(service.get(), registeredService.get(), ticketGrantingTicket.get(),
                        context.getRetrievePrincipalAttributesFromReleasePolicy().orElse(Boolean.TRUE),
                        rejectedAccessPolicies, requiredAccessPolicies);

            } catch (final PrincipalException e) {
                result.setException(e);
            }
            return result;
        }
        if (service.isPresent() && registeredService.isPresent()) {
            final AuditableExecutionResult result = AuditableExecutionResult.of(
                    service.get(), registeredService.get());
            try {
                ensureServiceAccessIsAllowed(service.get(), registeredService.get());
            } catch (final PrincipalException e) {
                result.setException(e);
            }
            return result;
        }
        if (registeredService.isPresent()) {
            final AuditableExecutionResult result = AuditableExecutionResult.of(registeredService.get());
            try {
                ensureServiceAccessIsAllowed(registeredService.get());
            } catch (final PrincipalException e) {
                result.setException(e);
            }
            return result;
        }
        // With no registered service in the context there is nothing to check against, so access
        // is refused outright.
        throw new UnauthorizedServiceException("screen.service.error.message", "Service unauthorized");

    }
}
