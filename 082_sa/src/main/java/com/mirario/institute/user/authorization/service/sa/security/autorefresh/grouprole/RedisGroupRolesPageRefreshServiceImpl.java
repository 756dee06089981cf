/*
 * Keeps two things in Redis for the group-roles refresh: a queue of page indexes and a mark that
 * only the first instance to start sets. refreshPageList runs only while the queue is empty and
 * the distributed lock is held. It asks the remote group service for the record count, divides
 * that by the page size and pushes one index per page. popPageIndex takes indexes from the head of
 * the same list, so they come out in the order they were pushed.
 */
package com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.security.redislock.DistributedLock;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.UserDataServiceGroupFeignClient;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

@RequiredArgsConstructor
public class RedisGroupRolesPageRefreshServiceImpl implements RedisGroupRolesPageRefreshService {
    private static final Logger log = LoggerFactory.getLogger("RedisGroupRolesAutoRefresh");

    /**
     * Holds the time of the first initialization; markInitialized tests whether this key is
     * present.
     */
    private static final String FIRST_INIT_MARK_KEY = "GROUP_ROLES_REFRESH_PAGE_LIST_INIT_MARK";

    private static final String LOCK_KEY = "GROUP_ROLES_REFRESH_PAGE_LIST_LOCK";
    /**
     * Lock lease of 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long LOCK_KEY_EXPIRE = 5 * 60L * 1000;
    private static final String PAGE_KEY = "GROUP_ROLES_REFRESH_PAGE_LIST";

    private final DistributedLock distributedLock;
    private final RedisTemplate<String, Integer> stringIntegerRedisTemplate;
    private final RedisTemplate<String, String> stringStringRedisTemplate;

    @Autowired
    private UserDataServiceGroupFeignClient userDataServiceGroupFeignClient;

    @Override
    public boolean markInitialized() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ");
        // setIfAbsent writes only when the key is missing, so among instances starting together
        // only one gets true.
        return stringStringRedisTemplate.opsForValue().setIfAbsent(FIRST_INIT_MARK_KEY, sdf.format(new Date()));
    }

    @Override
    public void unmarkInitialized() {
        stringStringRedisTemplate.delete(FIRST_INIT_MARK_KEY);
    }

    @Override
    public void refreshPageList(int pageSize, Map<String, Object> mapBean) {
        // Refilling a non-empty queue would push the same indexes twice and refresh those pages
        // twice.
        if (!isPageListEmpty()) {
            log.info("RedisGroupRolesPageRefreshServiceImpl RefreshPageList, isPageListEmpty false, return");
            return;
        }

        // Another instance that holds the lock is already filling the queue, so this call does
        // nothing.
        if (!tryLockPageList()) {
            log.info("RedisGroupRolesPageRefreshServiceImpl RefreshPageList, tryLockPageList false, return");
            return;
        }

        try {
            List<String> ids = new ArrayList<>();
            // An id in mapBean narrows the count to that group; the cronjob passes an empty map,
            // so all groups are counted.
            if (mapBean != null && mapBean.containsKey("id")) {
                ids.add(String.valueOf(mapBean.get("id")));
            }

            // The group query has no count of its own: a one-row page gives the record count.
            JSONObject jsonObject = userDataServiceGroupFeignClient.query(0, 1, false, StringUtils.join(ids, ","));
            if (jsonObject == null || jsonObject.getJSONObject("data") == null) {
                return;
            }

            if (!jsonObject.getJSONObject("data").containsKey("recordCount")) {
                return;
            }

            log.debug("RedisGroupRolesPageRefreshServiceImpl jsonObject is {}", jsonObject.toJSONString());

            long rows = jsonObject.getJSONObject("data").getLongValue("recordCount");
            // This is the ceiling of rows / pageSize: 1201 records with pageSize 500 gives 2.402,
            // which rounds up to 3 pages (0, 1, 2), and 0 records gives 0 pages and an empty
            // queue.
            long pageCount = BigDecimal.valueOf(rows).setScale(1).divide(BigDecimal.valueOf(pageSize).setScale(1)).setScale(0, BigDecimal.ROUND_CEILING).longValue();

            for (int i = 0; i < pageCount; i++) {
                pushPageIndex(i);
            }

            log.info("RedisGroupRolesPageRefreshServiceImpl RefreshPageList, totalPages={}", pageCount);
        } finally {
            // Runs on the early returns as well, so those paths also free the lock before its
            // lease ends.
            releasePageListLock();
        }
    }

    private boolean isPageListEmpty() {
        return stringIntegerRedisTemplate.opsForList().size(PAGE_KEY) == 0;
    }

    private boolean tryLockPageList() {
        return distributedLock.lock(LOCK_KEY, LOCK_KEY_EXPIRE);
    }

    private void releasePageListLock() {
        distributedLock.releaseLock(LOCK_KEY);
    }

    private void pushPageIndex(int pageIndex) {
        stringIntegerRedisTemplate.opsForList().rightPush(PAGE_KEY, pageIndex);
    }

    @Override
    public Integer popPageIndex() {
        // Returns null once the list is empty, which ends the cronjob's drain loop.
        return stringIntegerRedisTemplate.opsForList().leftPop(PAGE_KEY);
    }
}
