package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.io.Serializable;

/**
 * 机构往来单据的收付款项目（查看单据时服务端返回的 fins）
 */
public class OrganizationContactDocumentFinValueObject extends DocumentFinValueObject implements Serializable {

	public OrganizationContactDocumentFinValueObject() {
	}
}
