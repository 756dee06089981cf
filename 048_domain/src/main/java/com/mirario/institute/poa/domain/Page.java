/*
 * Holds one page of query results together with paging figures taken from a PageQuery and the
 * total number of matching rows. The constructor derives the page count and copies the given items
 * into an internal list. The other members only read those values back, compare them or print
 * them.
 */
package com.mirario.institute.poa.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

public class Page<T> {
  private final int totalCount;
  private final int pageCount;
  private final int pageNo;
  private final int pageSize;
  private final int itemCount;
  private final List<T> items = new ArrayList<>(20);

  public Page(int totalCount, PageQuery pageQuery, List<T> items) {
    this.totalCount = totalCount;
    // Rounds up so a partial last page counts. For example, 45 rows at page size 20 give
    // ceil(2.25) = 3 pages, and 0 rows give 0 pages. Division is done in double so the fraction
    // survives until ceil.
    this.pageCount = (int) Math.ceil((double) totalCount / pageQuery.getPageSize());
    this.pageNo = pageQuery.getPageNo();
    this.pageSize = pageQuery.getPageSize();
    // Fixed here from the argument list; it is not recomputed if the list returned by getItems is
    // later changed.
    this.itemCount = items.size();
    this.items.addAll(items);
  }

  public int getTotalCount() {
    return totalCount;
  }

  public int getPageCount() {
    return pageCount;
  }

  public int getPageNo() {
    return pageNo;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getItemCount() {
    return itemCount;
  }

  public List<T> getItems() {
    return items;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Page pageResp = (Page) o;
    return totalCount == pageResp.totalCount &&
            pageCount == pageResp.pageCount &&
            pageNo == pageResp.pageNo &&
            pageSize == pageResp.pageSize &&
            itemCount == pageResp.itemCount &&
            Objects.equals(items, pageResp.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(totalCount, pageCount, pageNo, pageSize, itemCount, items);
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", Page.class.getSimpleName() + "[", "]")
            .add("totalCount=" + totalCount)
            .add("pageCount=" + pageCount)
            .add("pageNo=" + pageNo)
            .add("pageSize=" + pageSize)
            .add("itemCount=" + itemCount)
            .add("items=" + items)
            .toString();
  }
}
