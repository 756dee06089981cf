/*
 * Builds the admin paged-query response in two steps. of echoes the request's page index, page
 * size, filters and sort order into final fields. build then fills the item count, the
 * SmpAdminModel items and the total record count from an SmpAdminPage. Until build runs, the
 * counts are 0 and items is null.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminQueryRequest;

import java.util.List;
import java.util.Map;

public class SmpAdminQueryResponseData implements IApiResponseData {
        /**
         * The request must not be null. loadAll is not copied, so this response does not carry it.
         */
        public static SmpAdminQueryResponseData of(BackSmpAdminQueryRequest request) {
            return new SmpAdminQueryResponseData(request.getPageIndex(),
                    request.getPageSize(),
                    request.getMapBean(),
                    request.getOrderBy());
        }

        /**
         * Returns this so that of(request).build(page) can be chained. For example, a page holding
         * 20 of 135 matching rows gives currentItemCount 20 and recordCount 135.
         */
        public SmpAdminQueryResponseData build(SmpAdminPage page) {
            setCurrentItemCount(page.getCurrentItemCount());
            setItems(page.getItems());
            setRecordCount(page.getRecordCount());
            return this;
        }

        /**
         * The maps are stored by reference, so later changes to the request's maps also show in
         * the response.
         */
        public SmpAdminQueryResponseData(final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.mapBean = mapBean;
            this.orderBy = orderBy;
        }
        private final int pageIndex;
        private final int pageSize;
        private final Map<String, Object> mapBean;
        private final Map<String, String> orderBy;
        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public Map<String, Object> getMapBean() {
            return mapBean;
        }

        public Map<String, String> getOrderBy() {
            return orderBy;
        }

        private int currentItemCount;

        public int getCurrentItemCount() {
            return currentItemCount;
        }

        public void setCurrentItemCount(int currentItemCount) {
            this.currentItemCount = currentItemCount;
        }

        /**
         * A long, so totals beyond int range fit. currentItemCount stays an int because it counts
         * a single page.
         */
        private long recordCount;

        public long getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(long recordCount) {
            this.recordCount = recordCount;
        }

        /**
         * The page's list is set as is, not copied.
         */
        private List<SmpAdminModel> items;

        public List<SmpAdminModel> getItems() {
            return items;
        }

        public void setItems(List<SmpAdminModel> items) {
            this.items = items;
        }

}
