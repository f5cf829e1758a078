/*
 * Carries the filter for summing internal return applications: outgoing and incoming organisation
 * and warehouse codes, plus arrays of application codes and SKU codes. It extends
 * LogInfoValueObject. The four code setters also pass a keyword to the inherited addKeyWord
 * whenever the value is non-null, but the array setters do not. addReturnApplyDocode grows the
 * code array by one entry on each call.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnApplyValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

public class InnerReturnApplySumValueObject extends LogInfoValueObject implements Serializable {
	private String outOrgCode;
	private String outWhno;
	private String inOrgCode;
	private String inWhno;
	private String[] returnApplyDocodes;
	private String[] skunos;

	public String getOutOrgCode() {
		return outOrgCode;
	}

	public void setOutOrgCode(String outOrgCode) {
		this.outOrgCode = outOrgCode;
		// The null check means clearing a field records no keyword. Calling the setter again calls
		// addKeyWord again with the new value.
		if(outOrgCode != null) {
			// For example, setOutOrgCode("A1") passes "innerReturnApplySum.outOrgCode:A1" to
			// addKeyWord.
			this.addKeyWord("innerReturnApplySum.outOrgCode:"+outOrgCode);
		}
	}

	public String getOutWhno() {
		return outWhno;
	}

	public void setOutWhno(String outWhno) {
		this.outWhno = outWhno;
		if(outWhno != null) {
			this.addKeyWord("innerReturnApplySum.outWhno:"+outWhno);
		}
	}

	public String getInOrgCode() {
		return inOrgCode;
	}

	public void setInOrgCode(String inOrgCode) {
		this.inOrgCode = inOrgCode;
		if(inOrgCode != null) {
			this.addKeyWord("innerReturnApplySum.inOrgCode:"+inOrgCode);
		}
	}

	public String getInWhno() {
		return inWhno;
	}

	public void setInWhno(String inWhno) {
		this.inWhno = inWhno;
		if(inWhno != null) {
			this.addKeyWord("innerReturnApplySum.inWhno:"+inWhno);
		}
	}

	public String[] getReturnApplyDocodes() {
		return returnApplyDocodes;
	}

	/**
	 * Stores the array reference exactly as given and records no keyword.
	 */
	public void setReturnApplyDocodes(String[] returnApplyDocodes) {
		this.returnApplyDocodes = returnApplyDocodes;
	}
	
	/**
	 * Each call builds a new array one longer than the old one, copies the old entries in order
	 * and puts the new code last. For example, {"R1","R2"} plus "R3" gives {"R1","R2","R3"}. If no
	 * array is set yet, the result is a one-element array. Null and duplicate codes are appended
	 * as they are, without filtering.
	 */
	public void addReturnApplyDocode(String returnApplyDocode) {
		if (returnApplyDocodes != null) {
			String[] ReturnApplyDocodes = new String[returnApplyDocodes.length + 1];
			for (int i = 0; i < returnApplyDocodes.length; i ++) {
				ReturnApplyDocodes[i] = returnApplyDocodes[i];
			}
			ReturnApplyDocodes[returnApplyDocodes.length] = returnApplyDocode;
			// Going through the setter replaces the field reference, so an array fetched earlier
			// by getReturnApplyDocodes keeps its old length.
			this.setReturnApplyDocodes(ReturnApplyDocodes);
		} else {
			this.setReturnApplyDocodes(new String[]{returnApplyDocode});
		}
	}

	public String[] getSkunos() {
		return skunos;
	}

	/**
	 * skunos has no append helper and no keyword recording, unlike the organisation and warehouse
	 * codes.
	 */
	public void setSkunos(String[] skunos) {
		this.skunos = skunos;
	}
	
}
