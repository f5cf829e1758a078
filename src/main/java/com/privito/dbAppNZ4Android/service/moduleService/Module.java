/*
 * Declares lookup of a module's operators by OperatorEnum, either untyped or cast to a requested
 * class, with matching presence checks that ModuleFactory delegates to.
 */
package com.privito.dbAppNZ4Android.service.moduleService;

import com.privito.dbAppNZ4Android.service.moduleService.operator.Operator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

public interface Module {
	public Operator getOperator(OperatorEnum enumType);
	public <T> T getOperator(OperatorEnum enumType, Class<T> clazz);
	public boolean hasOperator(OperatorEnum enumType);
	public <T> boolean hasOperator(OperatorEnum enumType, Class<T> clazz);
}
