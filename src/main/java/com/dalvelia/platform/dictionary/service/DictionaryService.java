/*
 * Reads dictionary options from the database through the inherited HQL helpers.
 */
package com.dalvelia.platform.dictionary.service;

import com.dalvelia.platform.base.service.GenericServiceTemplate;
import com.dalvelia.platform.dictionary.domain.DictionaryOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典服务：从数据库读取字典选项
 */
public class DictionaryService extends GenericServiceTemplate<DictionaryOption, String> {

	@SuppressWarnings("unchecked")
	public List<DictionaryOption> getOptionList(String systemCode, String dictionaryCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("systemCode", systemCode);
		params.put("dictionaryCode", dictionaryCode);
		// Both codes must match exactly. A null code matches no row, since = :param with null is
		// never true in SQL. Results come sorted by optionValue in ascending order.
		return findList("FROM DictionaryOption o WHERE o.systemCode = :systemCode"
				+ " AND o.dictionaryCode = :dictionaryCode ORDER BY o.optionValue", params);
	}
}
