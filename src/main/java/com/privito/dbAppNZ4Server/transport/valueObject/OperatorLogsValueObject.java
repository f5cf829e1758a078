/*
 * Log-keyword holder that also carries a collection of DomainOperatorLogValueObject entries,
 * starting as an empty list.
 */
package com.privito.dbAppNZ4Server.transport.valueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.otherSystemValueObject.operatorLogValueObject.DomainOperatorLogValueObject;

import java.util.ArrayList;
import java.util.Collection;

public class OperatorLogsValueObject extends LogInfoValueObject {

	private Collection<DomainOperatorLogValueObject> operatorLogs = new ArrayList<DomainOperatorLogValueObject>();

	public OperatorLogsValueObject() {
		super();
	}

	public Collection<DomainOperatorLogValueObject> getOperatorLogs() {
		return operatorLogs;
	}

	/**
	 * Replaces the reference itself, so the caller's collection is shared rather than copied, and
	 * passing null makes getOperatorLogs return null.
	 */
	public void setOperatorLogs(Collection<DomainOperatorLogValueObject> operatorLogs) {
		this.operatorLogs = operatorLogs;
	}

}
