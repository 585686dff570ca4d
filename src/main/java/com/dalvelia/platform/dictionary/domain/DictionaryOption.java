/*
 * Persistent dictionary entry holding one integer value and its display text under a system code
 * and a dictionary code. DictionaryService returns these entries sorted by optionValue.
 */
package com.dalvelia.platform.dictionary.domain;

import java.io.Serializable;

/**
 * 字典选项：systemCode + dictionaryCode 下的一个值与其文字
 */
public class DictionaryOption implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier, declared as String, which matches the PK type that DictionaryService gives the
	 * generic service.
	 */
	private String optionId;

	private String systemCode;

	private String dictionaryCode;

	/**
	 * Boxed Integer, so it may be null. It is the sort key in DictionaryService's query.
	 */
	private Integer optionValue;

	private String optionText;

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getDictionaryCode() {
		return dictionaryCode;
	}

	public void setDictionaryCode(String dictionaryCode) {
		this.dictionaryCode = dictionaryCode;
	}

	public Integer getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(Integer optionValue) {
		this.optionValue = optionValue;
	}

	public String getOptionText() {
		return optionText;
	}

	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}
}
