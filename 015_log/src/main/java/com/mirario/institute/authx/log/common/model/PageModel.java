/*
 * Holds one page of query results together with paging metadata, annotated for Swagger API docs.
 * The constructors chain: the two-argument one sets the count and items, the three-argument one
 * adds pageSize and derives totalPages, and the four-argument one adds pageIndex. getPre and
 * getNext work out the neighbouring pages from pageIndex and totalPages on every call. Their
 * setters discard input, so the pre and next fields only keep what the constructor stored.
 */
package com.mirario.institute.authx.log.common.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * @ClassName PageModel
 * @Description 分页数据
 **/
@ApiModel(value="PageModel",description="分页实体对象")
public class PageModel<T> {
    //总条数
    @ApiModelProperty(value="总条数", example="总条数")
    private int totalCount = 0;
    //每页行数
    @ApiModelProperty(value="每页行数", example="每页行数")
    private int pageSize = 20;
    //总页数
    @ApiModelProperty(value="总共多少页", example="总共多少页")
    private int totalPages;
    //上一页
    @ApiModelProperty(value="上一页", example="上一页")
    private int pre;
    //下一页
    @ApiModelProperty(value="下一页", example="下一页")
    private int next;
    //当前页号
    @ApiModelProperty(value="当前页号", example="当前页号")
    private int pageIndex;
    //查询结果集合
    @ApiModelProperty(value="结果集合", example="结果集合")
    private List<T> items;

    /**
     * Leaves pageSize at 20, totalPages at 0 and items null.
     */
    public PageModel() {
    }

    /**
     * totalPages stays 0 here, because only the longer constructors compute it.
     */
    public PageModel(int totalCount, List<T> items) {
        this.totalCount = totalCount;
        this.items = items;
    }

    public PageModel(int totalCount, List<T> res, int pageSize) {
        this(totalCount, res);
        this.pageSize = pageSize;
        // A pageSize of -1 yields exactly one page whatever totalCount is.
        if (pageSize == -1) {
            this.totalPages = 1;
        } else {
            // Ceiling division: 45 rows at 20 per page give (45+19)/20 = 3, while 0 rows give 0
            // pages, and a pageSize of 0 throws ArithmeticException.
            this.totalPages = (this.totalCount + this.pageSize - 1) / this.pageSize;
        }
    }

    public PageModel(int totalCount, List<T> res, int pageIndex, int pageSize) {
        this(totalCount, res, pageSize);
        this.pageIndex = pageIndex;
        // getPre and getNext recompute from pageIndex, so the values stored here are not what they
        // return.
        if (totalPages == 1) {
            pre = 1;
            next = 1;
        } else if (totalPages == this.pageIndex) {
            pre = totalPages - 1;
            next = totalPages;
        } else {
            pre = totalPages - 1;
            next = totalPages + 1;
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPre() {
        // Never below 1: pageIndex 1 gives 1 and pageIndex 3 gives 2.
        return ((pageIndex - 1) <= 0) ? 1 : (pageIndex - 1);
    }

    //上一页由 pageIndex 计算得出，忽略设置值
    public void setPre(int pre) {
    }

    public int getNext() {
        // Capped at totalPages: pageIndex 3 of 3 gives 3, and with 0 pages it gives 0.
        return (pageIndex + 1) > totalPages ? totalPages : (pageIndex + 1);
    }

    //下一页由 pageIndex 计算得出，忽略设置值
    public void setNext(int next) {
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public boolean hasContent() {
        // Throws NullPointerException when items was never set, as after the default constructor.
        return !items.isEmpty();
    }

    public boolean hasNext() {
        // With 3 pages, pageIndex 1 gives 2 < 3, which is true, and pageIndex 2 gives false.
        return getPageIndex() + 1 < getTotalPages();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Only the count, total pages and current page are shown; items are left out.
        builder.append("总条数:").append(this.totalCount).append(",总页:").append(this.totalPages).append(",当前页:")
                .append(this.pageIndex);
        return builder.toString();
    }

}
