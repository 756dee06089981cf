/*
 * Query helpers for Application entities built on BaseJpaRepository, marked @NoRepositoryBean so
 * Spring Data creates no repository bean for this interface itself. buildPredicate turns a map of
 * filter values into JPA criteria predicates. convertToSpec and judgeSingleBusiness both wrap
 * buildPredicate in a Specification: the first ANDs the predicates for general searches, and the
 * second groups the matches by business domain to count the resulting rows. findByApplicationId
 * instead uses query by example to find an exact applicationId match.
 */
package com.mirario.institute.user.authorization.service.sa.application.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.entity.BusinessDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.util.StringUtils;

/**
 * 应用 Repository 接口
 */
@NoRepositoryBean
public interface ApplicationRepository extends BaseJpaRepository<Application> {
	
	
	@SuppressWarnings("serial")
	public default List<Predicate> buildPredicate(Map<String,Object> mapBean, Root<Application> root, CriteriaBuilder criteriaBuilder){
		List<Predicate> predicates = new ArrayList<>();

		// The inherited helpers take the map key and then the entity attribute. Most pairs use the
		// same name, but the ids key filters on id.
		buildEqualBoolean(root,criteriaBuilder,predicates,mapBean, "deleted", "deleted");
        buildEqualString(root,criteriaBuilder,predicates,mapBean, "applicationId", "applicationId");
        buildLike(root,criteriaBuilder,predicates,mapBean, "name", "name");
        buildLike(root,criteriaBuilder,predicates,mapBean, "description", "description");
        buildEqualBoolean(root,criteriaBuilder,predicates,mapBean, "enabled", "enabled");
        buildIn(root,criteriaBuilder,predicates,mapBean, "ids", "id");

        // When both organizationId and organizationIds are given, each adds its own predicate
        // rather than the two being merged.
        buildEqualString(root,criteriaBuilder,predicates,mapBean, "organizationId", "organizationId");
        buildIn(root,criteriaBuilder,predicates,mapBean, "organizationIds", "organizationId");
        
        // Both joins are INNER and are created before the null check on mapBean, so they shape
        // every query built here: an application without a business domain or a system never
        // matches, even with no filters. getSingularAttribute throws IllegalArgumentException if
        // the entity has no attribute of that name and type.
        Join<Application,BusinessDomain> businessDomainJoin = root.join(root.getModel().getSingularAttribute("businessDomain", BusinessDomain.class), JoinType.INNER);
        Join<Application,com.mirario.institute.user.authorization.service.sa.application.entity.System> systemJoin = root.join(root.getModel().getSingularAttribute("system", com.mirario.institute.user.authorization.service.sa.application.entity.System.class), JoinType.INNER);

		// Only the join-based filters below are guarded against a null map; the helper calls above
		// receive mapBean as it is.
		if (mapBean != null) {

			// The keyword becomes a single predicate that ORs seven LIKE tests, so a row matches
			// if its applicationId, name or description, or its domain's or system's code or name,
			// contains the keyword. Example: keyword crm becomes the pattern %crm%.
			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
				List<Predicate> predicatesKeyword = new ArrayList<>();

                predicatesKeyword.add(criteriaBuilder.like(root.get("applicationId").as(String.class), "%" + MapBeanUtils.getString(mapBean, "keyword") + "%"));
                predicatesKeyword.add(criteriaBuilder.like(root.get("name").as(String.class), "%" + MapBeanUtils.getString(mapBean, "keyword") + "%"));
				predicatesKeyword.add(criteriaBuilder.like(root.get("description").as(String.class), "%" + MapBeanUtils.getString(mapBean, "keyword") + "%"));
				predicatesKeyword.add(criteriaBuilder.like(businessDomainJoin.get("code").as(String.class), "%" + MapBeanUtils.getString(mapBean, "keyword") + "%"));
	            predicatesKeyword.add(criteriaBuilder.like(businessDomainJoin.get("name").as(String.class), "%" + MapBeanUtils.getString(mapBean, "keyword") + "%"));
				predicatesKeyword.add(criteriaBuilder.like(systemJoin.get("code").as(String.class), "%" + MapBeanUtils.getString(mapBean, "keyword") + "%"));
				predicatesKeyword.add(criteriaBuilder.like(systemJoin.get("name").as(String.class), "%" + MapBeanUtils.getString(mapBean, "keyword") + "%"));

				predicates.add(criteriaBuilder.or(predicatesKeyword.toArray(new Predicate[predicatesKeyword.size()])));
			}
			
			// Id filters test equality on the id read as a String, while the code and name filters
			// below use contains-style LIKE.
			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "businessDomainId"))) {
				predicates.add(criteriaBuilder.equal(businessDomainJoin.get("id").as(String.class), MapBeanUtils.getString(mapBean,"businessDomainId")));
			}

			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "businessDomainCode"))) {
				predicates.add(criteriaBuilder.like(businessDomainJoin.get("code").as(String.class), "%" + MapBeanUtils.getString(mapBean, "businessDomainCode") + "%"));
			}

			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "businessDomainName"))) {
				predicates.add(criteriaBuilder.like(businessDomainJoin.get("name").as(String.class), "%" + MapBeanUtils.getString(mapBean, "businessDomainName") + "%"));
			}

			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "systemId"))) {
				predicates.add(criteriaBuilder.equal(systemJoin.get("id").as(String.class), MapBeanUtils.getString(mapBean,"systemId")));
			}

			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "systemCode"))) {
				predicates.add(criteriaBuilder.like(systemJoin.get("code").as(String.class), "%" + MapBeanUtils.getString(mapBean, "systemCode") + "%"));
			}

			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "systemName"))) {
				predicates.add(criteriaBuilder.like(systemJoin.get("name").as(String.class), "%" + MapBeanUtils.getString(mapBean, "systemName") + "%"));
			}
			
			// A non-empty string value opens this filter, and getStringValues then supplies the
			// individual ids. A null or empty array adds nothing, which keeps an IN with no values
			// out of the query.
			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "businessDomainIds"))) {
				String [] ids = MapBeanUtils.getStringValues(mapBean, "businessDomainIds");
				if(ids != null && ids.length > 0) {
					CriteriaBuilder.In<String> inString = criteriaBuilder.in(businessDomainJoin.get("id").as(String.class));
					for(String id : ids) {
						inString.value(id);
					}
					predicates.add(inString);
				}
		    }

			// The same IN filter as above, applied to the joined system's id.
			if (!StringUtils.isEmpty(MapBeanUtils.getString(mapBean, "systemIds"))) {
				String [] ids = MapBeanUtils.getStringValues(mapBean, "systemIds");
				if(ids != null && ids.length > 0) {
					CriteriaBuilder.In<String> inString = criteriaBuilder.in(systemJoin.get("id").as(String.class));
					for(String id : ids) {
						inString.value(id);
					}
					predicates.add(inString);
				}
		    }
	    }
		return predicates;
	}

	/**
	 * ANDs all predicates together. With an empty list, and() has no arguments and forms an
	 * always-true conjunction, so every row that survives the inner joins matches.
	 */
	public default Specification<Application> convertToSpec(Map<String,Object> mapBean){
		Specification<Application> spec = new Specification<Application>(){
			private static final long serialVersionUID = -2848312194121028126L;
			@Override
			public Predicate toPredicate(Root<Application> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = buildPredicate(mapBean,root,criteriaBuilder);
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
		return spec;
	}

	public default Sort convertToSort(Map<String,String> orderBy) {
		return null;
	}

	/**
	 * The probe sets only applicationId, and the matcher requires an exact match on it; the
	 * default matcher ignores properties left null on the probe.
	 */
	public default Application findByApplicationId(String applicationId) {
		Application probe = new Application();
		probe.setApplicationId(applicationId);

		ExampleMatcher matcher = ExampleMatcher.matching()
				.withMatcher("applicationId", ExampleMatcher.GenericPropertyMatchers.exact());
		Example<Application> example = Example.of(probe, matcher);

		// Finding one by example throws IncorrectResultSizeDataAccessException if more than one
		// row matches. When nothing matches, this method returns null rather than an empty
		// Optional.
		Optional<Application> optional = findOne(example);
		if (optional.isPresent()) {
			return optional.get();
		}
		return null;
	}

	/**
	 * Applies the same filters as convertToSpec as the WHERE clause and groups by the
	 * businessDomainId attribute, so Application must have that attribute.
	 */
	public default boolean judgeSingleBusiness(Map<String,Object> mapBean){
		Specification<Application> spec = new Specification<Application>(){
			private static final long serialVersionUID = 2281104402954328212L;
			@Override
			public Predicate toPredicate(Root<Application> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = buildPredicate(mapBean,root,criteriaBuilder);
				criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
				return query.where(predicates.toArray(new Predicate[predicates.size()])).groupBy(new Expression[] {root.get("businessDomainId")}).getRestriction();
			}
		};
		List<Application> list = findAll(spec);
		// Returns false only when two or more rows come back. Example: 0 rows gives true, 1 gives
		// true, and 3 gives false.
		if(list != null && !list.isEmpty() && list.size() != 1) {
			return false;
		}
		return true;
	}
}
