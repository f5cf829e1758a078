package com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 查询结果
 */
public class QueryResultValueObject implements Serializable {
	private Collection<List> result = new ArrayList<List>();	// 查询结果，每行一个 List，列的顺序即查询定义的顺序

	public QueryResultValueObject() {
	}

	public Collection<List> getResult() {
		return result;
	}

	public void setResult(Collection<List> result) {
		this.result = result;
	}
}
