/*
 * Rebuilds group roles in Redis periodically, in two stages. The page queue is filled once at
 * startup by the first instance to set the init mark, then on each cron tick and on each refresh
 * event. It is drained on a fixed delay: indexes are popped and refreshByPage is called for each
 * until the queue is empty. Both stages run as tasks on one single-thread executor, so on this
 * instance a fill and a drain never overlap.
 */
package com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole;

import com.mirario.institute.user.authorization.service.sa.security.event.RedisGroupRolesRefreshEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * 这里是缓存刷新设计及流程：
 * 1. 触发刷新
 *      a. 在使用者的 App 启动时触发
 *      b. 设置触发刷新定时机制，默认每天 4 个时段（0、6、14、20 点）
 * 2. 工作：
 *      a. 获取分页总数
 *      b. 设置分页项，比如 500 一页，那就 n 项并存入指定的 redis key pool
 *      c. 依次取出分页项，直到为空
 *      d. 依次刷新到 redis
 */
@RequiredArgsConstructor
public class RedisGroupRolesRefreshCronjob implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger("RedisGroupRolesAutoRefresh");

    private final RedisGroupRolesPageRefreshService redisGroupRolesPageRefreshService;
    private final RedisGroupRolesRefreshService redisGroupRolesRefreshService;

    @Value("${groupRolesRedisRefresh.pageSize:500}")
    private int pageSize;

    /**
     * The single thread runs fills and drains in the order they are submitted.
     */
    ExecutorService es = Executors.newFixedThreadPool(1);

    /**
     * Set by the executor thread while a drain runs, and read by the scheduler thread to skip
     * ticks that arrive in the meantime.
     */
    private boolean isRefreshing = false;

    @Override
    public void afterPropertiesSet() throws Exception {
        try {
            if (redisGroupRolesPageRefreshService.markInitialized()) {
                log.info("Redis data not initialized, doing first initialization");
                refreshPageList();
            } else {
                log.info("Redis data already initialized, skip");
            }
        } catch (Exception e) {
            log.error("Data initialization failed", e);
            // Removing the mark lets the next startup retry the first fill, and the rethrow makes
            // creation of this bean fail.
            redisGroupRolesPageRefreshService.unmarkInitialized();
            throw e;
        }
    }

    @Async("eventListenerExecutor")
    @EventListener
    public void handleRedisGroupRefreshEvent(RedisGroupRolesRefreshEvent event) {
        log.info("RedisGroupRolesRefreshEvent of {}, doing refresh", event.getSource());
        refreshPageList();
    }

    /**
     * The default cron fires at second 0, minute 0 of hours 0, 6, 14 and 20 each day.
     */
    @Scheduled(cron = "${groupRolesRedisRefresh.pageList.schedule.cron:0 0 0,6,14,20 * * *}")
    public void refreshPageList() {
        log.info("Refresh page list");

        // The fill is skipped unless the Redis queue is empty, so overlapping triggers add no
        // duplicate pages.
        es.execute(() -> {
            Map<String, Object> mapBean = new HashMap<>();
            redisGroupRolesPageRefreshService.refreshPageList(pageSize, mapBean);
        });
    }

    /**
     * By default the first run comes 30000 ms after start, then each run 300000 ms after the last
     * one returns; the method returns as soon as its task is queued.
     */
    @Scheduled(initialDelayString = "${groupRolesRedisRefresh.schedule.startDelay:30000}",
            fixedDelayString = "${groupRolesRedisRefresh.schedule.fixDelay:300000}"
    )
    public void refreshGroup() {
        if (isRefreshing) {
            log.warn("RefreshGroup isRefreshing");
            return;
        }

        es.execute(() -> {
            isRefreshing = true;
            Integer pageIndex = redisGroupRolesPageRefreshService.popPageIndex();
            if (log.isDebugEnabled() && pageIndex == null) {
                log.debug("Nothing to refresh");
            }

            Map<String, Object> mapBean = new HashMap<>();
            int totalPages = 0;
            int totalItems = 0;
            try {
                while (pageIndex != null) {
                    ++totalPages;

                    totalItems += redisGroupRolesRefreshService.refreshByPage(pageIndex, pageSize, mapBean);

                    // A random pause of 1 to 5 seconds between pages spreads the load on the
                    // remote group service.
                    long sleep = RandomUtils.nextLong(1000, 5000);
                    Thread.sleep(sleep);
                    // leftPop is atomic in Redis, so when several instances drain at once each
                    // index reaches only one of them.
                    pageIndex = redisGroupRolesPageRefreshService.popPageIndex();
                }

                if (totalPages > 0) {
                    log.info("Refresh finished, totalPages={}, totalItems={}", totalPages, totalItems);
                }
            } catch (InterruptedException e) {
                // stop refreshing when interrupted
            } finally {
                // Also cleared on interrupt; any indexes not yet popped stay in Redis for a later
                // drain.
                isRefreshing = false;
            }
        });
    }

}
