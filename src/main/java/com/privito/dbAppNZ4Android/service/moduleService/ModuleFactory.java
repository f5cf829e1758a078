/*
 * Maps string keys to Module instances in one eagerly built registry and routes operator lookups
 * through it. The constructor fills the map once, so each key names one shared module object for
 * the life of the process. Callers get the factory through getInstance. hasModule and
 * hasModuleOperator return false for an unknown key, while getModule and getModuleOperator throw
 * NotFoundModuleException. Resolving an operator inside a module is left to that module's
 * getOperator and hasOperator.
 */
package com.privito.dbAppNZ4Android.service.moduleService;

import com.privito.dbAppNZ4Android.service.moduleService.exception.NotFoundModuleException;
import com.privito.dbAppNZ4Android.service.moduleService.module.base.organization.contact.ContactModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.base.product.sku.SkuModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerChange.CustomerChangeModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.CustomerConversionModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.CustomerOrderModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.CustomerReturnModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.CustomerSaleModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advPayment.AdvPaymentModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advPaymentDecrease.AdvPaymentDecreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.AdvReceiveModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceiveDecrease.AdvReceiveDecreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashBank.CashBankModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashDecrease.CashDecreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashFee.CashFeeModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.cashIncrease.CashIncreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.commonlyFee.CommonlyFeeModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needPayDecrease.NeedPayDecreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needPayIncrease.NeedPayIncreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needRecDecrease.NeedRecDecreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needRecIncrease.NeedRecIncreaseModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.otherIncome.OtherIncomeModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.payment.PaymentModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.ReceiveModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.InnerParTranModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.InnerReturnApplyModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSend.InnerSendModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.InnerSupplyModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerUnParTran.InnerUnParTranModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseChange.PurchaseChangeModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseIn.PurchaseInModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseOrder.PurchaseOrderModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchasePlan.PurchasePlanModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.purchaseDocument.purchaseReturn.PurchaseReturnModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.costChange.CostChangeModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.lostStock.LostStockModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.moveSku.MoveSkuModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.otherInStock.OtherInStockModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.otherOutStock.OtherOutStockModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.overflowStock.OverflowStockModule;
import com.privito.dbAppNZ4Android.service.moduleService.operator.Operator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

import java.util.HashMap;
import java.util.Map;

public class ModuleFactory {
	/**
	 * Built during class initialization, so the registry is filled before the first getInstance
	 * call, and the JVM runs that initialization once even with several threads.
	 */
	private static ModuleFactory factory = new ModuleFactory();

	/**
	 * Public and mutable, so code outside the class can add, replace or remove entries, and every
	 * lookup below reads this same map. HashMap is not synchronized, so writes made while other
	 * threads read need outside coordination.
	 */
	public Map<String, Module> modules = new HashMap<String, Module>();

	/**
	 * Private, so getInstance is the only way to reach the registry. Keys are case-sensitive and
	 * must match exactly what callers pass. A repeated key would replace the earlier module; each
	 * of the 39 keys here appears once.
	 */
	private ModuleFactory() {
		// Modules from the base package; the blocks below come from the document packages, grouped
		// by the package each module belongs to.
		modules.put("contact", new ContactModule());
		modules.put("sku", new SkuModule());

		// Modules from the purchaseDocument package.
		modules.put("purchasePlan", new PurchasePlanModule());
		modules.put("purchaseOrder", new PurchaseOrderModule());
		modules.put("purchaseIn", new PurchaseInModule());
		modules.put("purchaseReturn", new PurchaseReturnModule());
		modules.put("purchaseChange", new PurchaseChangeModule());

		// Modules from the customerDocument package.
		modules.put("customerOrder", new CustomerOrderModule());
		modules.put("customerSale", new CustomerSaleModule());
		modules.put("customerReturn", new CustomerReturnModule());
		modules.put("customerChange", new CustomerChangeModule());
		modules.put("customerConversion", new CustomerConversionModule());

		// Modules from the stockDocument package.
		modules.put("lostStock", new LostStockModule());
		modules.put("overflowStock", new OverflowStockModule());
		modules.put("otherInStock", new OtherInStockModule());
		modules.put("otherOutStock", new OtherOutStockModule());
		modules.put("costChange", new CostChangeModule());
		modules.put("moveSku", new MoveSkuModule());

		// Modules from the innerDocument package.
		modules.put("innerParTran", new InnerParTranModule());
		modules.put("innerUnParTran", new InnerUnParTranModule());
		modules.put("innerSupply", new InnerSupplyModule());
		modules.put("innerReturnApply", new InnerReturnApplyModule());
		modules.put("innerSend", new InnerSendModule());

		// Modules from the financeDocument package.
		modules.put("payment", new PaymentModule());
		modules.put("receive", new ReceiveModule());
		modules.put("advPayment", new AdvPaymentModule());
		modules.put("advPaymentDecrease", new AdvPaymentDecreaseModule());
		modules.put("advReceive", new AdvReceiveModule());
		modules.put("advReceiveDecrease", new AdvReceiveDecreaseModule());
		modules.put("cashFee", new CashFeeModule());
		modules.put("commonlyFee", new CommonlyFeeModule());
		modules.put("otherIncome", new OtherIncomeModule());
		modules.put("cashBank", new CashBankModule());

		// These six also come from the financeDocument package and are registered as a separate
		// block.
		modules.put("needRecIncrease", new NeedRecIncreaseModule());
		modules.put("needRecDecrease", new NeedRecDecreaseModule());
		modules.put("needPayIncrease", new NeedPayIncreaseModule());
		modules.put("needPayDecrease", new NeedPayDecreaseModule());
		modules.put("cashIncrease", new CashIncreaseModule());
		modules.put("cashDecrease", new CashDecreaseModule());
	}

	/**
	 * Returns the single instance created at class load; there is no lazy creation or locking.
	 */
	public static ModuleFactory getInstance() {
		return factory;
	}

	/**
	 * Checks only whether the key is present, not what it maps to.
	 */
	public boolean hasModule(String moduleName) {
		return modules.containsKey(moduleName);
	}

	/**
	 * Checks the key first, so an unknown name fails with NotFoundModuleException carrying that
	 * name instead of returning null. Example: getModule("cashBank") returns the CashBankModule
	 * built in the constructor, but getModule("CashBank") throws because keys are case-sensitive.
	 */
	public Module getModule(String moduleName) {
		if (!modules.containsKey(moduleName))
			throw new NotFoundModuleException("Not Found This Module + "
					+ moduleName);

		return modules.get(moduleName);
	}

	/**
	 * Returns false for an unknown module instead of throwing, so it can guard getModuleOperator.
	 * For a known module, the answer is whatever that module's hasOperator reports.
	 */
	public boolean hasModuleOperator(String moduleName,
			OperatorEnum operatorEnum) {
		return hasModule(moduleName) ? modules.get(moduleName).hasOperator(
				operatorEnum) : false;
	}

	/**
	 * Typed variant with the same short-circuit on unknown modules; it then asks the module
	 * whether the operator exists for the given class.
	 */
	public <T> boolean hasModuleOperator(String moduleName,
			OperatorEnum operatorEnum, Class<T> clazz) {
		return hasModule(moduleName) ? modules.get(moduleName).hasOperator(
				operatorEnum, clazz) : false;
	}

	/**
	 * An unknown module throws NotFoundModuleException through getModule. What a missing operator
	 * yields is decided by the module's getOperator.
	 */
	public Operator getModuleOperator(String moduleName,
			OperatorEnum operatorEnum) {
		return getModule(moduleName).getOperator(operatorEnum);
	}

	/**
	 * Typed counterpart that returns the operator as T. Calling hasModuleOperator with the same
	 * class first avoids the exception for an unknown module.
	 */
	public <T> T getModuleOperator(String moduleName, OperatorEnum operatorEnum,
			Class<T> clazz) {
		return getModule(moduleName).getOperator(operatorEnum, clazz);
	}
}
