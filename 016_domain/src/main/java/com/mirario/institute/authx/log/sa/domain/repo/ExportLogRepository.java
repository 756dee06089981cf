/*
 * Gives export log records a paged lookup by example. selectPageList copies up to three filter
 * values from a map onto a probe ExportLog, matches them exactly, and fetches either one page or,
 * with loadAll, everything in a single page.
 */
package com.mirario.institute.authx.log.sa.domain.repo;

import com.mirario.institute.authx.log.common.repository.BaseJpaRepository;
import com.mirario.institute.authx.log.common.utils.MapBeanUtils;
import com.mirario.institute.authx.log.sa.domain.entity.ExportLog;

import java.util.Map;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface ExportLogRepository extends BaseJpaRepository<ExportLog> {

    default Page<ExportLog> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        ExportLog probe = new ExportLog();
        // With a null map the probe keeps the values it has from construction. The matcher ignores
        // null probe properties by default, so only the properties that are set restrict the
        // result.
        if (mapBean != null) {
            probe.setDeleted(MapBeanUtils.getBoolean(mapBean, "deleted"));
            probe.setExportType(MapBeanUtils.getString(mapBean, "exportType"));
            probe.setExportStatus(MapBeanUtils.getString(mapBean, "exportStatus"));
        }
        ExampleMatcher matcher = ExampleMatcher.matching()
                .withMatcher("deleted", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("exportType", ExampleMatcher.GenericPropertyMatchers.exact())
                .withMatcher("exportStatus", ExampleMatcher.GenericPropertyMatchers.exact());
        // loadAll replaces the caller's paging with page 0 and size Integer.MAX_VALUE, so all
        // matches arrive in one page.
        if (loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        // PageRequest.of throws IllegalArgumentException for a negative page index or a page size
        // below 1.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        Example<ExportLog> example = Example.of(probe, matcher);
        Page<ExportLog> page = findAll(example, pageRequest);
        return page;
    }

}
