/*
 * Gives every entity repository default methods over Spring Data JPA. Query maps become a
 * Specification through convertToSpec, which subclasses override using the build helpers to append
 * predicates. orderBy maps become a Sort, and selectList and selectPageList combine the two for a
 * full or paged read. insert, update and remove fill the ABaseEntity stamps with the username from
 * TraceSpanContext.getUser() before calling save.
 */
package com.mirario.institute.admin.center.common.repository;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;
import com.mirario.institute.admin.center.common.trace.span.TraceSpanContext;
import com.mirario.institute.admin.center.common.utils.MapBeanUtils;
import com.mirario.institute.admin.center.common.utils.UUIDUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.util.StringUtils;

/**
 * 定义基础DAO CRUD
 */
@NoRepositoryBean
public interface BaseJpaRepository<E extends ABaseEntity> extends JpaRepository<E, String>, JpaSpecificationExecutor<E> {

	default String generateId() {
		return UUIDUtils.random();
	}

	/** Adds an IN predicate on fieldKey for the (comma-separated) values under valueKey. */
	default void buildIn(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
		// getStringValues returns null when the key yields no values, and then no predicate is
		// added.
		String[] values = MapBeanUtils.getStringValues(mapBean, valueKey);
		if (values != null) {
			CriteriaBuilder.In<Object> in = criteriaBuilder.in(root.get(fieldKey));
			for (String value : values) {
				in.value(value);
			}
			predicates.add(in);
		}
	}

	/** Matches when any of the fields contains the keyword. */
	default void buildKeyword(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String... fieldKeys) {
		// With a keyword present, one LIKE per field is ORed. For example, keyword li over name
		// and identityNo gives name LIKE '%li%' OR identityNo LIKE '%li%', added as a single entry
		// in predicates.
		if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
			List<Predicate> predicatesKeyword = new ArrayList<>();
			for (String fieldKey : fieldKeys) {
				this.buildLike(root, criteriaBuilder, predicatesKeyword, mapBean, valueKey, fieldKey);
			}
			predicates.add(criteriaBuilder.or(predicatesKeyword.toArray(new Predicate[0])));
		}
	}

	default void buildEqualString(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
		// A null or empty value adds no predicate, so an absent filter means no restriction.
		if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
			predicates.add(criteriaBuilder.equal(root.get(fieldKey), MapBeanUtils.getString(mapBean, valueKey)));
		}
	}

	default void buildEqualBoolean(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
		// Only a value that getBoolean turns into true or false filters; null matches both.
		if (MapBeanUtils.getBoolean(mapBean, valueKey) != null) {
			predicates.add(criteriaBuilder.equal(root.get(fieldKey), MapBeanUtils.getBoolean(mapBean, valueKey)));
		}
	}

	default void buildLike(Root<E> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates, Map<String, Object> mapBean, String valueKey, String fieldKey) {
		if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, valueKey))) {
			// Matches the value anywhere in the field; % and _ inside the value keep their LIKE
			// meaning.
			predicates.add(criteriaBuilder.like(root.get(fieldKey), "%" + MapBeanUtils.getString(mapBean, valueKey) + "%"));
		}
	}

	/** Filter of a query map; none by default. */
	default Specification<E> convertToSpec(Map<String, Object> mapBean) {
		// A null Specification makes findAll return every row, deleted ones included.
		return null;
	}

	/** Ordering as property to "asc"/"desc"; unsorted when null or empty. */
	default Sort convertToSort(Map<String, String> orderBy) {
		// Returns null rather than an unsorted Sort, which tells the callers to use the findAll
		// overloads without a Sort.
		if (orderBy == null || orderBy.isEmpty()) {
			return null;
		}
		List<Sort.Order> orders = new ArrayList<>();
		// Any direction except desc (any case) sorts ascending. For example, {name: DESC, addTime:
		// x} gives name desc, then addTime asc; the key order follows the map's iteration order.
		orderBy.forEach((property, direction) -> orders.add(
				"desc".equalsIgnoreCase(direction) ? Sort.Order.desc(property) : Sort.Order.asc(property)));
		return Sort.by(orders);
	}

	default List<E> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
		Specification<E> spec = this.convertToSpec(mapBean);
		Sort sort = this.convertToSort(orderBy);
		if (sort != null) {
			return findAll(spec, sort);
		}
		return findAll(spec);
	}

	/** The rows of one page (all rows when loadAll or pageIndex -1). */
	default List<E> selectList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		return selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy).getContent();
	}

	/** One page of matching rows; loadAll, or a pageIndex of -1, loads every row as one page. */
	default Page<E> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		Specification<E> spec = this.convertToSpec(mapBean);
		// loadAll or -1 becomes page 0 with size Integer.MAX_VALUE, so one page holds every row.
		// Only the local parameters change; the caller's values stay as passed.
		if (loadAll || pageIndex == -1) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}
		Sort sort = this.convertToSort(orderBy);
		// PageRequest.of throws IllegalArgumentException for a negative pageIndex other than -1 or
		// a pageSize below 1.
		PageRequest pageRequest = sort != null ? PageRequest.of(pageIndex, pageSize, sort) : PageRequest.of(pageIndex, pageSize);
		return findAll(spec, pageRequest);
	}

	/** The row with the id, or null. */
	default E selectById(String id) {
		// Spring Data's findById rejects a null id, hence the guard.
		return id == null ? null : findById(id).orElse(null);
	}

	/** Fills id, company, deleted flag, creator and creation time where unset, then saves. */
	default E insert(E entity) {
		// An id supplied by the caller is kept, so inserting with an existing id saves over that
		// row.
		if (entity.getId() == null || entity.getId().isEmpty()) {
			entity.setId(generateId());
		}
		if (entity.getCompanyId() == null || entity.getCompanyId().isEmpty()) {
			entity.setCompanyId("1");
		}
		if (entity.getDeleted() == null) {
			entity.setDeleted(Boolean.FALSE);
		}
		// Each stamp is filled only when null, so values the caller set survive.
		if (entity.getAddAccount() == null) {
			entity.setAddAccount(TraceSpanContext.getUser().getUsername());
		}
		if (entity.getAddTime() == null) {
			entity.setAddTime(Calendar.getInstance().getTime());
		}
		return save(entity);
	}

	/** Soft delete: marks the row deleted, with who and when, and saves it. */
	default E remove(E entity) {
		// The row stays in the table with only the flag and delete stamps changed; selectById and
		// the default convertToSpec still return it.
		entity.setDeleted(Boolean.TRUE);
		entity.setDeleteAccount(TraceSpanContext.getUser().getUsername());
		entity.setDeleteTime(Calendar.getInstance().getTime());
		return save(entity);
	}

	/** Stamps editor and edit time, then saves. */
	default E update(E entity) {
		// Only the editor and edit time are set. save writes every other field as the entity holds
		// it, so pass a loaded row, possibly merged with changes.
		entity.setEditAccount(TraceSpanContext.getUser().getUsername());
		entity.setEditTime(Calendar.getInstance().getTime());
		return save(entity);
	}

}
