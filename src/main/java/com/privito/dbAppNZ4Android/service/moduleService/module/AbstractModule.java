/*
 * Base for modules: subclasses register operators keyed by enum value, and callers fetch one
 * either as a plain Operator or cast to a required type. A missing or mismatched operator raises
 * NotSupportException.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module;

import com.privito.dbAppNZ4Android.service.moduleService.Module;
import com.privito.dbAppNZ4Android.service.moduleService.exception.NotSupportException;
import com.privito.dbAppNZ4Android.service.moduleService.operator.Operator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

import java.util.EnumMap;
import java.util.Map;

/**
 * 模块基类,保存模块支持的操作
 * 
 */
public abstract class AbstractModule implements Module {

	/**
	 * EnumMap keeps at most one operator per enum value and rejects a null key.
	 */
	private Map<OperatorEnum, Operator> operators = new EnumMap<OperatorEnum, Operator>(
			OperatorEnum.class);

	/**
	 * 注册操作
	 * 
	 * @param enumType
	 * @param operator
	 */
	public void addOperator(OperatorEnum enumType, Operator operator) {
		// Registering the same enum value twice replaces the earlier operator.
		operators.put(enumType, operator);
	}

	@Override
	public Operator getOperator(OperatorEnum enumType) {
		Operator operator = operators.get(enumType);
		if (operator == null)
			throw new NotSupportException("暂不支持此功能: " + enumType);
		return operator;
	}

	@Override
	public <T> T getOperator(OperatorEnum enumType, Class<T> clazz) {
		Operator operator = this.getOperator(enumType);
		if (!clazz.isInstance(operator))
			throw new NotSupportException("暂不支持此功能: " + enumType + " ("
					+ clazz.getSimpleName() + ")");
		return clazz.cast(operator);
	}

	@Override
	public boolean hasOperator(OperatorEnum enumType) {
		return operators.containsKey(enumType);
	}

	@Override
	public <T> boolean hasOperator(OperatorEnum enumType, Class<T> clazz) {
		// Returns false both for a missing entry and for an operator of another type, because
		// isInstance(null) is false.
		return clazz.isInstance(operators.get(enumType));
	}

}
