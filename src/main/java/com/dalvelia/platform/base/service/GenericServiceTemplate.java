/*
 * Implements the generic service on Hibernate's current session, so each call needs a session
 * bound to the thread, which the Spring transaction provides. The entity class comes from the
 * subclass's generic superclass, and the id property name comes from Hibernate metadata. Both are
 * used to build the HQL for the id-list get and delete. The query helpers bind named parameters,
 * and the paged findList runs a count first and then fetches one page.
 */
package com.dalvelia.platform.base.service;

import ec.common.PageSortModel;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.orm.hibernate5.SessionFactoryUtils;

/**
 * 通用业务实现：在 Spring 事务内使用 Hibernate 当前会话；纯 SQL 经 NamedParameterJdbcTemplate 执行。
 */
public class GenericServiceTemplate<T, PK extends Serializable> implements GenericBasicService<T, PK> {

	/**
	 * Must be set before any call, because every session and all the metadata come from it.
	 */
	private SessionFactory sessionFactory;

	private Class<T> entityClass;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	@SuppressWarnings("unchecked")
	protected Class<T> getEntityClass() {
		if (entityClass == null) {
			Class<?> c = getClass();
			// Climbs to the class that directly extends GenericServiceTemplate, so a subclass of a
			// subclass still resolves.
			while (c.getSuperclass() != GenericServiceTemplate.class) {
				c = c.getSuperclass();
			}
			// The first type argument is the entity class. For example, DictionaryService extends
			// GenericServiceTemplate<DictionaryOption, String> and gives DictionaryOption. The
			// argument must be a concrete class, not a type variable, or the cast fails.
			Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
			entityClass = (Class<T>) type;
		}
		return entityClass;
	}

	private String idName() {
		// The identifier property name from the mapping becomes the e.<id> part of the id-list
		// queries below.
		return sessionFactory.getClassMetadata(getEntityClass()).getIdentifierPropertyName();
	}

	@Override
	public T get(PK id) {
		return getSession().get(getEntityClass(), id);
	}

	@Override
	public List<T> get(List<PK> ids) {
		// The entity name is the fully qualified class name. createQuery expands the ids list into
		// the in clause because the list is a Collection.
		return findList("from " + getEntityClass().getName() + " e where e." + idName() + " in (:ids)",
				Collections.<String, Object>singletonMap("ids", ids));
	}

	@Override
	public <E> E get(Serializable id, Class<E> clazz) {
		return getSession().get(clazz, id);
	}

	@Override
	public void save(T entity) {
		// save assigns the id and queues the insert, and the SQL runs at flush or commit.
		getSession().save(entity);
	}

	@Override
	public void update(T entity) {
		// update reattaches a detached instance. Hibernate throws if another instance with the
		// same id is already in the session.
		getSession().update(entity);
	}

	@Override
	public void saveBatch(List<T> entities) {
		for (T entity : entities) {
			getSession().save(entity);
		}
	}

	@Override
	public void updateBatch(List<T> entities) {
		for (T entity : entities) {
			getSession().update(entity);
		}
	}

	@Override
	public void deleteBatch(List<T> entities) {
		for (T entity : entities) {
			getSession().delete(entity);
		}
	}

	@Override
	public void deleteBatchIdList(List<PK> ids) {
		// Returns early on an empty list, so no query with an empty in clause is sent.
		if (ids.isEmpty()) {
			return;
		}
		// The bulk HQL delete runs at once and bypasses the session cache, so instances already
		// loaded stay in memory.
		getSession().createQuery("delete from " + getEntityClass().getName() + " e where e." + idName() + " in (:ids)")
				.setParameterList("ids", ids).executeUpdate();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List findList(String hql, Map<String, Object> params) {
		return createQuery(hql, params).list();
	}

	/**
	 * 分页查询，并把总行数写入分页模型
	 */
	@SuppressWarnings("rawtypes")
	public List findList(String hql, Map<String, Object> params, PageSortModel pageSortModel) {
		// The count reuses the HQL with a trailing order by removed, matched across lines and in
		// any case, and with select count(*) put in front. For example, "from X o where o.a = :a
		// order by o.b" becomes "select count(*) from X o where o.a = :a". The HQL must therefore
		// start with from.
		pageSortModel.setTotalRows(count("select count(*) " + hql.replaceFirst("(?is)\\s+order\\s+by\\s.*$", ""), params));
		// Page 2 with a page size of 10 starts at row 10 and fetches at most 10 rows.
		return createQuery(hql, params).setFirstResult(pageSortModel.getFirstRow())
				.setMaxResults(pageSortModel.getPageSize()).list();
	}

	public long count(String hql, Map<String, Object> params) {
		// Expects one numeric result such as count(*), which Hibernate returns as a Long.
		return ((Number) createQuery(hql, params).uniqueResult()).longValue();
	}

	@SuppressWarnings("rawtypes")
	private Query createQuery(String hql, Map<String, Object> params) {
		Query query = getSession().createQuery(hql);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// Collection values are bound as lists for in (:name). Any other value, including
			// null, is bound as a single parameter.
			if (e.getValue() instanceof Collection) {
				query.setParameterList(e.getKey(), (Collection) e.getValue());
			} else {
				query.setParameter(e.getKey(), e.getValue());
			}
		}
		return query;
	}

	public PersistProxy getPersistProxy() {
		return new PersistProxy();
	}

	/**
	 * ORM 与 JDBC 两种持久化入口
	 */
	public class PersistProxy {

		public OrmPersistence getOrmPersistence() {
			return new OrmPersistence();
		}

		public JdbcPersistence getJdbcPersistence() {
			return new JdbcPersistence();
		}
	}

	public class OrmPersistence {

		@SuppressWarnings("rawtypes")
		public List findAll(Class<?> clazz) {
			return getSession().createQuery("from " + clazz.getName()).list();
		}

		public void evict(Object entity) {
			getSession().evict(entity);
		}
	}

	public class JdbcPersistence {

		/**
		 * 执行带命名参数（如 :organId）的 SQL，返回单个整数
		 */
		public int findForInt(String sql, Map<String, Object> params) {
			// Runs on the DataSource behind the session factory. queryForObject throws unless
			// exactly one row comes back.
			return new NamedParameterJdbcTemplate(SessionFactoryUtils.getDataSource(sessionFactory))
					.queryForObject(sql, params, Integer.class);
		}
	}
}
