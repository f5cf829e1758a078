/*
 * Carries the parameters for a supply summary query: the supplying org and warehouse, the
 * receiving org and warehouse used as result filters, and optional lists of supply document
 * numbers and product numbers. Setting any of the four codes to a non-null value also passes a
 * keyword of the form innerSupplySum.<field>:<value> to the inherited addKeyWord. The two arrays
 * pass no keyword.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

public class InnerSupplySumValueObject extends LogInfoValueObject implements Serializable {
	
	// 配品公司编号、配品库房编号
	private String outOrgCode, outWhno;
	
	// 汇总结果过滤条件 配品单号
	private String[] supplyDocodes;
	
	
	// 汇总结果过滤条件 成交公司编号、成交库房编号
	private String inOrgCode, inWhno;
	// 汇总结果过滤条件 商品编号
	private String[] skunos;
	
	
	
	public String getOutOrgCode() {
		return outOrgCode;
	}

	/**
	 * Each non-null call, even one repeating the same value, calls addKeyWord again. Passing null
	 * clears the field without calling it.
	 */
	public void setOutOrgCode(String outOrgCode) {
		this.outOrgCode = outOrgCode;
		if (outOrgCode != null) {
            this.addKeyWord("innerSupplySum.outOrgCode:" + outOrgCode);
        }
	}

	public String getOutWhno() {
		return outWhno;
	}

	public void setOutWhno(String outWhno) {
		this.outWhno = outWhno;
		if (outWhno != null) {
            this.addKeyWord("innerSupplySum.outWhno:" + outWhno);
        }
	}

	public String[] getSupplyDocodes() {
		return supplyDocodes;
	}

	public void setSupplyDocodes(String[] supplyDocodes) {
		this.supplyDocodes = supplyDocodes;
	}
	
	/**
	 * Copies the current array into a new one that is one slot longer and puts the new code last,
	 * so {A,B} becomes {A,B,C}. With no array yet, it starts as {C}. Duplicate and null codes are
	 * appended as given.
	 */
	public void addSupplyDocode(String supplyDocode) {
		if (supplyDocodes != null) {
			String[] newSupplyDocodes = new String[supplyDocodes.length + 1];
			for (int i = 0; i < supplyDocodes.length; i++) {
				newSupplyDocodes[i] = supplyDocodes[i];
			}
			newSupplyDocodes[supplyDocodes.length] = supplyDocode;
			setSupplyDocodes(newSupplyDocodes);
		} else {
			setSupplyDocodes(new String[]{supplyDocode});
		}
	}

	public String getInOrgCode() {
		return inOrgCode;
	}

	public void setInOrgCode(String inOrgCode) {
		this.inOrgCode = inOrgCode;
		if (inOrgCode != null) {
            this.addKeyWord("innerSupplySum.inOrgCode:" + inOrgCode);
        }
	}

	public String getInWhno() {
		return inWhno;
	}

	public void setInWhno(String inWhno) {
		this.inWhno = inWhno;
		if (inWhno != null) {
            this.addKeyWord("innerSupplySum.inWhno:" + inWhno);
        }
	}

	public String[] getSkunos() {
		return skunos;
	}

	public void setSkunos(String[] skunos) {
		this.skunos = skunos;
	}
	
}
