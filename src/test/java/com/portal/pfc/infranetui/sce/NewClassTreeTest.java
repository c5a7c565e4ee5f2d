/*
 * Drives a NewClassTree for /account on the event thread. Data dictionary fields are dropped on
 * the class root or on an array node, and fields are deleted with a Delete key press. When a rule
 * is broken an option pane opens; its message is compared with resource strings, and the class
 * flist is searched for the field names that remain. The onEdt helper runs each action without
 * blocking the test thread, so it can find and answer the modal pane the action opens.
 */
package com.portal.pfc.infranetui.sce;

import static org.junit.Assert.*;

import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldFieldName;
import com.portal.pcm.fields.FldFieldNum;
import com.portal.pcm.fields.FldObjDesc;
import com.portal.pcm.fields.FldObjElem;
import com.portal.pfc.infranet.datadict.DDClass;
import com.portal.pfc.infranet.datadict.DDClassField;
import com.portal.pfc.infranet.datadict.DDField;
import com.portal.pfc.infranet.datadict.DataDictionary;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** NewClassTree for /account: DD fields dropped on the class and its arrays, and deleted with the Delete key. */
public class NewClassTreeTest
{
	/**
	 * Set by each test before the tree is built; the helpers below read them.
	 */
	DataDictionary dd;
	DDClass account;
	NewClassTree tree;

	interface Action { void run() throws Exception; }

	/** Runs a on the EDT; answers the option pane it opens (if any) with answer; returns the pane's message or null. */
	static String onEdt(Action a, int answer) throws Exception
	{
		// invokeLater rather than invokeAndWait, because a modal pane would block the action until
		// this thread answers it.
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		AtomicBoolean done = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			try { a.run(); } catch (Throwable t) { error.set(t); }
			done.set(true);
		});
		String message = null;
		// Polls up to 1000 times, 10 ms apart (about 10 s), for the action to finish.
		for (int i = 0; i < 1000 && !done.get(); i++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && message == null)
				{
					// Takes a showing JDialog's first content component to be a JOptionPane; only
					// the first message found is kept.
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					message = String.valueOf(pane.getMessage());
					// Setting the pane's value on the event thread closes it with the given
					// answer, so the blocked action can go on.
					SwingUtilities.invokeLater(() -> pane.setValue(answer));
				}
			Thread.sleep(10);
		}
		// An empty invokeAndWait flushes any events the action queued before results are read.
		SwingUtilities.invokeAndWait(() -> { });
		if (error.get() != null) throw new AssertionError(error.get());
		return message;
	}

	/** Drags a DD field, as DragList does, over the node of a field (the class for null) and drops it. */
	String drop(String target, DDClassField field) throws Exception
	{
		return onEdt(() -> {
			// A null target selects the root (the class itself); otherwise the named field's node
			// is expanded and selected.
			TreePath p = target == null ? new TreePath(tree.getModel().getRoot()) : tree.expandAndSelect(target);
			Rectangle r = tree.getPathBounds(p);
			// A dragOver at a point just inside the node's bounds makes that node the drop target
			// before drop is called.
			tree.dragOver(new DropTargetDragEvent(tree.getDropTarget().getDropTargetContext(), new Point(r.x + 2, r.y + 2),
				DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE));
			tree.drop(field);
		}, JOptionPane.OK_OPTION);
	}

	DDClassField ddField(String name) throws Exception
	{
		for (int i = 0; i < dd.getSize(); i++)
			if (dd.getName(i).equals(name)) return new DDClassField((DDField) dd.getDDField(i).clone());
		return null;
	}

	String delete(String name) throws Exception
	{
		return onEdt(() -> {
			tree.expandAndSelect(name);
			for (KeyListener l : tree.getKeyListeners()) // the key as the focused tree gets it
				l.keyPressed(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		}, JOptionPane.YES_OPTION);
	}

	boolean inClass(String name) throws Exception
	{
		// Looks for the quoted name anywhere in the flist's text, so fields nested in arrays count
		// too.
		return account.getFList().toString().contains("\"" + name + "\"");
	}

	@Test public void dropsAndDeletesFieldsByTheRules() throws Exception
	{
		PortalContext ctx = new PortalContext();
		ctx.connect();
		dd = new DataDictionary(ctx);
		for (Object c : dd.getAllClasses()) // as TestFrame picks it
			if (((DDClass) c).getName().equals("/account")) account = (DDClass) c;
		onEdt(() -> tree = new NewClassTree(account, dd), 0);
		ResourceManager res = NewClassTree.resManager;

		// null means no pane opened, so both drops were accepted.
		assertNull(drop(null, ddField("PIN_FLD_LOGIN")));
		assertNull(drop("PIN_FLD_NAMEINFO", ddField("PIN_FLD_CUSTOM_NOTE")));
		assertTrue(inClass("PIN_FLD_LOGIN") && inClass("PIN_FLD_CUSTOM_NOTE"));
		// CUSTOM_NOTE's parent node is NAMEINFO, so a drop on an array node adds the field inside
		// that array.
		assertEquals("PIN_FLD_NAMEINFO", ((DDClassField) ((DefaultMutableTreeNode) tree.expandAndSelect("PIN_FLD_CUSTOM_NOTE")
			.getParentPath().getLastPathComponent()).getUserObject()).getName());

		// A field already in the class, INHERITED_INFO on the class, and an array dropped into an
		// array are refused with the fieldExist, baseClassRestriction and depthRestriction
		// messages.
		assertEquals(res.getResourceString("fieldExist"), drop(null, ddField("PIN_FLD_ACCOUNT_NO")));
		assertEquals(res.getResourceString("baseClassRestriction"), drop(null, ddField("PIN_FLD_INHERITED_INFO")));
		assertEquals(res.getResourceString("depthRestriction"), drop("PIN_FLD_PHONES", ddField("PIN_FLD_NAMEINFO")));

		// a field that is not in the dictionary gets the number -1
		FList unknown = new FList();
		unknown.set(FldFieldName.getInst(), "PIN_FLD_NOT_IN_DD");
		assertNull(drop(null, new DDClassField(unknown, true)));
		// Walks the OBJ_ELEM entries of the first OBJ_DESC entry and keeps the last one, which is
		// the field just added.
		FList desc = (FList) account.getFList().get(FldObjDesc.getInst()).getValueEnumerator().nextElement();
		FList added = null;
		for (Enumeration e = desc.get(FldObjElem.getInst()).getValueEnumerator(); e.hasMoreElements(); )
			added = (FList) e.nextElement();
		assertEquals("PIN_FLD_NOT_IN_DD", added.get(FldFieldName.getInst()));
		assertEquals(-1, (int) added.get(FldFieldNum.getInst()));

		// The POID field cannot be deleted; ACCOUNT_TYPE asks for confirmation and, answered YES,
		// leaves both the class flist and the tree.
		assertEquals(res.getResourceString("MandatoryFieldCannotDelete"), delete("PIN_FLD_POID"));
		assertEquals("Delete the field PIN_FLD_ACCOUNT_TYPE?", delete("PIN_FLD_ACCOUNT_TYPE"));
		assertTrue(inClass("PIN_FLD_POID"));
		assertFalse(inClass("PIN_FLD_ACCOUNT_TYPE"));
		assertNull(tree.expandAndSelect("PIN_FLD_ACCOUNT_TYPE"));

		// Each %%n%% marker is replaced by the n-th argument, so the two markers give "ab".
		assertEquals("ab", res.manipulateString("%%1%%%%2%%", new String[] { "a", "b" }));
	}

	void open(String name) throws Exception
	{
		PortalContext ctx = new PortalContext();
		ctx.connect();
		dd = new DataDictionary(ctx);
		for (Object c : dd.getAllClasses())
			if (((DDClass) c).getName().equals("/account")) account = (DDClass) c;
		// For any name other than /account, a new class with that name is built to take its place.
		if (!name.equals("/account")) account = new DDClass(dd, name, "VIP", "A subclass"); // as the SCE makes one
		onEdt(() -> tree = new NewClassTree(account, dd), 0);
	}

	@Test public void aFieldDroppedAfterADeleteKeepsTheOthers() throws Exception
	{
		open("/account");
		delete("PIN_FLD_ACCOUNT_TYPE"); // /account's ids 0..6 and 8 (NAMEINFO) are left
		// A field dropped after a delete must not replace any remaining field; the checks below
		// find all of them still in the class.
		assertNull(drop(null, ddField("PIN_FLD_STATUS")));
		delete("PIN_FLD_FIRST_NAME"); // NAMEINFO's ids 1..3 (PHONES) are left
		assertNull(drop("PIN_FLD_NAMEINFO", ddField("PIN_FLD_CUSTOM_NOTE")));
		assertTrue(inClass("PIN_FLD_STATUS") && inClass("PIN_FLD_NAMEINFO"));
		assertTrue(inClass("PIN_FLD_CUSTOM_NOTE") && inClass("PIN_FLD_PHONES"));
	}

	@Test public void aSubclassMayNotAddAnArrayOfItsBaseClass() throws Exception
	{
		open("/account/vip");
		// NAMEINFO already belongs to the base class /account, so the subclass refuses it and the
		// class stays without it.
		assertEquals(NewClassTree.resManager.getResourceString("fieldExistInBaseClass"), drop(null, ddField("PIN_FLD_NAMEINFO")));
		assertFalse(inClass("PIN_FLD_NAMEINFO"));
	}
}
