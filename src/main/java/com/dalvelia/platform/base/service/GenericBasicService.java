/*
 * Generic contract over entity type T keyed by PK, with single and batch save, update and delete.
 * The get that takes a class loads any mapped type by id.
 */
package com.dalvelia.platform.base.service;

import java.io.Serializable;
import java.util.List;

/**
 * 通用业务接口：按主键读取，单条与批量的保存、更新、删除
 */
public interface GenericBasicService<T, PK extends Serializable> {

	T get(PK id);

	List<T> get(List<PK> ids);

	<E> E get(Serializable id, Class<E> clazz);

	void save(T entity);

	void update(T entity);

	void saveBatch(List<T> entities);

	void updateBatch(List<T> entities);

	void deleteBatch(List<T> entities);

	void deleteBatchIdList(List<PK> ids);
}
