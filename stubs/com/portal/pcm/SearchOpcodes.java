// A stand-in for the Infranet server's step search (opcodes 17 PCM_OP_STEP_SEARCH, 18 PCM_OP_STEP_NEXT and
// 19 PCM_OP_STEP_END), dispatched by StubServer.call. STEP_SEARCH finds the objects of the class of ARGS[1]'s poid
// (and its subclasses) that match every other ARGS element: strings by SQL LIKE (% any run, _ one character), array
// elements by their fields (element id -1: any element), other values by equality. Each match is returned with its
// PIN_FLD_POID and the fields that the RESULTS element names; the RESULTS element id is the batch size. The open
// search belongs to the connection: STEP_NEXT gives its next batch (no RESULTS when none are left), STEP_END ends it.
package com.portal.pcm;

import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

final class SearchOpcodes
{
	/** The open search of each connection: its batch size, the matches not yet sent, the next element id. */
	private static final class Step
	{
		int size;
		int next;
		List<FList> left = new ArrayList<FList>();
	}

	private static final Map<PortalContext, Step> sOpen = new WeakHashMap<PortalContext, Step>();

	private SearchOpcodes() {}

	/** 17 STEP_SEARCH: runs the search and answers with its first batch. */
	static FList stepSearch(PortalContext ctx, FList in) throws EBufException
	{
		SparseArray args = in.get(FldArgs.getInst());
		String type = args.get(1).get(FldPoid.getInst()).getType();
		SparseArray results = in.get(FldResults.getInst());
		Step s = new Step();
		s.size = (Integer) results.getKeyEnumerator().nextElement();
		FList template = results.get(s.size);
		for (FList obj : StubServer.getInstance().list(type, true))
		{
			boolean all = true;
			for (Enumeration k = args.getKeyEnumerator(); all && k.hasMoreElements(); )
			{
				int n = (Integer) k.nextElement();
				all = n == 1 || matches(obj, args.get(n));
			}
			if (!all) continue;
			FList row = new FList();
			row.set(FldPoid.getInst(), obj.get(FldPoid.getInst()));
			StubServer.copyFields(obj, template == null ? obj : template, row);
			s.left.add(row);
		}
		sOpen.put(ctx, s);
		return stepNext(ctx, in);
	}

	/** 18 STEP_NEXT: the next batch of the connection's open search. */
	static FList stepNext(PortalContext ctx, FList in) throws EBufException
	{
		Step s = sOpen.get(ctx);
		if (s == null) throw StubServer.error("no step search is open on this connection");
		FList out = new FList();
		if (in.hasField(FldPoid.getInst())) out.set(FldPoid.getInst(), in.get(FldPoid.getInst()));
		for (int i = 0; i < s.size && !s.left.isEmpty(); i++)
			out.setElement(FldResults.getInst(), s.next++, s.left.remove(0));
		return out;
	}

	/** 19 STEP_END: ends the connection's open search. */
	static FList stepEnd(PortalContext ctx, FList in) throws EBufException
	{
		if (sOpen.remove(ctx) == null) throw StubServer.error("no step search is open on this connection");
		FList out = new FList();
		if (in.hasField(FldPoid.getInst())) out.set(FldPoid.getInst(), in.get(FldPoid.getInst()));
		return out;
	}

	/** Whether obj has every field of arg with a matching value. */
	private static boolean matches(FList obj, FList arg) throws EBufException
	{
		for (Enumeration e = arg.getFields(); e.hasMoreElements(); )
		{
			Field f = (Field) e.nextElement();
			Object want = arg.get(f);
			Object have = obj.hasField(f) ? obj.get(f) : null;
			if (want instanceof SparseArray)
			{
				SparseArray w = (SparseArray) want;
				for (Enumeration k = w.getKeyEnumerator(); k.hasMoreElements(); )
				{
					int id = (Integer) k.nextElement();
					boolean any = false;
					for (Enumeration h = have == null ? null : ((SparseArray) have).getKeyEnumerator(); !any && h != null && h.hasMoreElements(); )
					{
						int hid = (Integer) h.nextElement();
						FList elem = ((SparseArray) have).get(hid);
						any = (id == -1 || id == hid) && (w.get(id) == null || elem != null && matches(elem, w.get(id)));
					}
					if (!any) return false;
				}
			}
			else if (want instanceof FList)
			{
				if (!(have instanceof FList) || !matches((FList) have, (FList) want)) return false;
			}
			else if (want instanceof String)
			{
				if (!(have instanceof String) || !like((String) have, (String) want)) return false;
			}
			else if (want != null && !want.equals(have))
				return false;
		}
		return true;
	}

	/** SQL LIKE: % matches any run of characters, _ one character. */
	private static boolean like(String s, String pattern)
	{
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray())
			re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(s).matches();
	}
}
