/*
 * Holds one shared DictionaryService in a static singleton. Spring sets the service through
 * setDictionaryService, and getDictionaryService returns null until then.
 */
package com.dalvelia.platform.dictionary.context;

import com.dalvelia.platform.dictionary.service.DictionaryService;

/**
 * 字典上下文：单例，由 Spring 注入字典服务
 */
public class DictionaryContext {

	private static final DictionaryContext INSTANCE = new DictionaryContext();

	private DictionaryService dictionaryService;

	public static DictionaryContext getInstance() {
		return INSTANCE;
	}

	public DictionaryService getDictionaryService() {
		return dictionaryService;
	}

	public void setDictionaryService(DictionaryService dictionaryService) {
		this.dictionaryService = dictionaryService;
	}
}
