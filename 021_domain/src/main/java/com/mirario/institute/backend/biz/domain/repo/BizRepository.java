/*
 * Spring Data repository for Biz rows that turns a map of optional filter values into a JPA
 * Criteria Specification and runs paged, sorted queries with it. selectPageList builds that
 * Specification through convertSpecification. It then swaps the paging for one maximal page when
 * loadAll is set and builds a Sort from orderBy, falling back to newest date first. Both go to the
 * inherited findAll.
 */
package com.mirario.institute.backend.biz.domain.repo;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.common.utils.DateUtils;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;
import org.springframework.util.StringUtils;

@Repository
public interface BizRepository extends BaseJpaRepository<Biz> {
	
	/**
	 * Reads the keys name, bool, dateBegin and dateEnd. A missing or empty value adds no
	 * condition, and the conditions that remain are combined with AND.
	 */
	default Specification<Biz> convertSpecification(Map<String, Object> mapBean) {
		
		Specification<Biz> spec = new Specification<Biz>() {

			private static final long serialVersionUID = -1820403213133310124L;
			
			@Override
			public Predicate toPredicate(Root<Biz> root, CriteriaQuery<?> query,
					CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = new ArrayList<>();
				// With a null map the list stays empty, and and() of no predicates is a
				// conjunction, so every row matches.
				if (mapBean != null) {
					
					if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "name"))) {
						// The value goes to LIKE unchanged, so without % or _ it behaves as an
						// exact match.
						predicates.add(criteriaBuilder.like(root.get("name"), MapBeanUtils.getString(mapBean, "name")));
					}
					
					// isEmpty treats only null or an empty string as empty, so a Boolean false
					// still adds an equality filter.
					if (!StringUtils.isEmpty(MapBeanUtils.getBoolean(mapBean, "bool"))) {
						predicates.add(criteriaBuilder.equal(root.get("bool"), MapBeanUtils.getBoolean(mapBean, "bool")));
					}
					
					if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "dateBegin"))) {
						String grantTimeBegin = MapBeanUtils.getString(mapBean, "dateBegin");
						// A yyyy-MM-dd value gets the start of that day appended, making the lower
						// bound include the whole day.
						Date d = DateUtils.parseDate(grantTimeBegin + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
						// If parsing yields null, this bound is dropped instead of failing the
						// query.
						if (d != null) {
							predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.get("date"), d));
						}
					}
					
					if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "dateEnd"))) {
						String grantTimeEnd = MapBeanUtils.getString(mapBean, "dateEnd");
						// Appending 23:59:59 makes the upper bound include the whole end day, down
						// to the second.
						Date d = DateUtils.parseDate(grantTimeEnd + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
						if (d != null) {
							predicates.add(criteriaBuilder.lessThanOrEqualTo(root.get("date"), d));
						}
					}
					
				}
				
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};

		return spec;
	}
	
	default Page<Biz> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		
		Specification<Biz> spec = this.convertSpecification(mapBean);
		
		// Page 0 with Integer.MAX_VALUE rows puts every match on one page.
		if (loadAll) { // 是否全部
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}
		
		Sort sort = Sort.by(Sort.Direction.DESC, "date");
		if (orderBy != null) {
			List<Sort.Order> orders = new ArrayList<>();
			// Orders follow the map's iteration order. Any value other than asc or desc falls back
			// to Order.by, which sorts ascending.
			orderBy.forEach((k, v) -> {
				if ("asc".equalsIgnoreCase(v)) {
					Order order = Order.asc(k);
					orders.add(order);
				} else if ("desc".equalsIgnoreCase(v)) { 
					Order order = Order.desc(k);
					orders.add(order);
				} else {
					Order order = Order.by(k);
					orders.add(order);
				}
			});
			// A non-null but empty orderBy yields an unsorted Sort, which discards the date
			// default.
			sort = Sort.by(orders);
		}
		// PageRequest.of rejects a negative page index or a page size below one.
		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize, sort);
		
		Page<Biz> pageResult = this.findAll(spec, pageRequest);
		return pageResult;
	}
}
