package com.dalvelia.common.bean.rule;

/**
 * 属性复制规则
 */
public enum CopyRuleEnum {
	/** 源对象中为 null 的属性不复制 */
	ignoreCaseNull
}
