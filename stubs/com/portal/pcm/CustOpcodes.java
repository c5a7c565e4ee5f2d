// A stand-in for the Infranet server's customer opcodes (part of StubServer, see its switch):
// 86 PCM_OP_CUST_UPDATE_SERVICES, and the password status that a login reports as the context's reason code
// (PIN_FLD_PASSWD_STATUS of the service: 0 normal, 1 temporary, 5 expired, 2 expires).
package com.portal.pcm;

import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldField;
import com.portal.pcm.fields.FldFieldName;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPasswdStatus;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldServices;

import java.util.Enumeration;

final class CustOpcodes
{
	private CustOpcodes() {}

	/** The stored PIN_FLD_PASSWD_STATUS of a service (0 when it has none). */
	static int passwdStatus(Poid service) throws EBufException
	{
		FList obj = StubServer.getInstance().get(service);
		return obj != null && obj.hasField(FldPasswdStatus.getInst()) ? obj.get(FldPasswdStatus.getInst()) : 0;
	}

	/**
	 * 86 PCM_OP_CUST_UPDATE_SERVICES: for the account in PIN_FLD_POID, each PIN_FLD_SERVICES element sets that
	 * service's PASSWD_CLEAR and PASSWD_STATUS. A service that the store lacks, or that is not a service of that
	 * (stored) account, refuses the whole update: the EBufException's opcode FList names the field and the reason
	 * (PIN_FLD_FIELD[0] { PIN_FLD_FIELD_NAME, PIN_FLD_DESCR }). Answers { PIN_FLD_POID account }.
	 */
	static FList updateServices(StubServer server, FList in) throws EBufException
	{
		Poid account = in.get(FldPoid.getInst());
		SparseArray services = in.get(FldServices.getInst());
		for (Enumeration k = services.getKeyEnumerator(); k.hasMoreElements(); )
		{
			int id = (Integer) k.nextElement();
			Poid service = services.get(id).get(FldPoid.getInst());
			FList stored = server.get(service);
			if (stored == null || server.get(account) == null || !stored.hasField(FldAccountObj.getInst())
				|| !account.equals(stored.get(FldAccountObj.getInst())))
			{
				String msg = "Service " + service + " is not a service of account " + account + ".";
				FList field = new FList();
				field.set(FldFieldName.getInst(), "PIN_FLD_SERVICES[" + id + "].PIN_FLD_POID");
				field.set(FldDescr.getInst(), msg);
				FList err = new FList();
				err.set(FldPoid.getInst(), account);
				err.setElement(FldField.getInst(), 0, field);
				EBufException e = StubServer.error(msg);
				e.setOpcodeFList(err);
				throw e;
			}
		}
		for (Enumeration e = services.getValueEnumerator(); e.hasMoreElements(); )
		{
			FList s = (FList) e.nextElement();
			FList stored = server.get(s.get(FldPoid.getInst()));
			stored.set(FldPasswdClear.getInst(), s.get(FldPasswdClear.getInst()));
			stored.set(FldPasswdStatus.getInst(), s.get(FldPasswdStatus.getInst()));
		}
		FList out = new FList();
		out.set(FldPoid.getInst(), account);
		return out;
	}
}
