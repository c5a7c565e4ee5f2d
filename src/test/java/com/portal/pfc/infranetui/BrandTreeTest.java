/*
 * Shows a BrandTree in a frame on the event thread and checks which brands it lists, which one is
 * selected, and how a selection changes the active brand. Choosing a brand fires a "brand"
 * property change. A vetoable listener that throws keeps the old selection and brand, and no new
 * event fires. A login with a single brand is also checked.
 */
package com.portal.pfc.infranetui;

import static org.junit.Assert.*;

import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldPoid;
import com.portal.permission.CredentialHelperTest;
import com.portal.pfc.util.BrandUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** BrandTree in a frame, for the stand-in's csr (brand A active at first) and root. */
public class BrandTreeTest
{
	/**
	 * One frame per test instance, disposed on the event thread after each test.
	 */
	JFrame frame = new JFrame("BrandTree");

	@After
	public void dispose() throws Exception
	{
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	BrandTree show(PortalContext ctx) throws Exception
	{
		// The one-element array lets the lambda run by invokeAndWait hand the tree back to the
		// test thread.
		BrandTree[] tree = new BrandTree[1];
		SwingUtilities.invokeAndWait(() -> {
			tree[0] = new BrandTree(ctx);
			frame.add(tree[0]);
			frame.pack();
			frame.setVisible(true);
		});
		return tree[0];
	}

	@Test
	public void pickBrandAndVeto() throws Exception
	{
		PortalContext ctx = CredentialHelperTest.login("csr");
		BrandUtility bu = new BrandUtility(ctx);
		// Makes brand A active first, looked up from an account poid, so the tree starts with
		// Brand A selected.
		assertTrue(bu.setActiveBrand(bu.lookupBrandFromPoid(new Poid(1, 200, "/account"))));

		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		BrandTree t = show(ctx);
		assertEquals(3, t.getItemCount());
		assertEquals("Brand B", t.getItemAt(1).toString());
		assertEquals("Brand A", t.getSelectedItem().toString());
		// The cell rendered for the second item must have a left inset of 14 pixels.
		JComponent cell = (JComponent) t.getRenderer().getListCellRendererComponent(new JList(), t.getItemAt(1), 1, false, false);
		assertEquals(14, cell.getInsets().left);

		t.addPropertyChangeListener("brand", events::add);
		SwingUtilities.invokeAndWait(() -> t.setSelectedIndex(1));
		assertEquals(1, events.size());
		assertEquals("Brand B", events.get(0).getNewValue().toString());
		assertEquals("Brand B", t.getActiveBrand().getScopedEntryName());

		// This listener vetoes every change, so reselecting index 0 must be undone.
		t.addVetoableChangeListener(e -> { throw new PropertyVetoException("no", e); });
		SwingUtilities.invokeAndWait(() -> t.setSelectedIndex(0));
		assertEquals("Brand B", t.getSelectedItem().toString());
		assertEquals("Brand B", t.getActiveBrand().getScopedEntryName());
		assertEquals(1, events.size());
	}

	/** Stand-in: root (the login of Infranet.properties) could use no ACL group, and showing the tree threw an NPE. */
	@Test
	public void rootPicksItsBrand() throws Exception
	{
		PortalContext ctx = new PortalContext();
		ctx.connect();
		BrandTree t = show(ctx);
		assertEquals(1, t.getItemCount());
		assertEquals("Example Corp", t.getItemAt(0).toString());
		// Deselecting and then reselecting the only item forces a selection change; the opcode 981
		// call afterwards must return the ACL group poid.
		SwingUtilities.invokeAndWait(() -> { t.setSelectedIndex(-1); t.setSelectedIndex(0); });
		FList in = new FList();
		in.set(FldPoid.getInst(), new Poid(1, 1, "/account"));
		assertEquals(new Poid(1, 1, "/group/acl"), ctx.opcode(981, in).get(FldPoid.getInst()));
	}
}
