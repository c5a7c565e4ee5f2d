/*
 * Starts the SCE TestFrame program and checks its parts against a freshly loaded data dictionary.
 * The class browser has one node per class plus the root, the field list has one row per
 * dictionary field, and the class editor shows /account with one child per class field. A second
 * test builds a ClassBrowserTree on its own, checks that a subclass nests under its parent, and
 * checks that expandAndSelect both returns and selects the path.
 */
package com.portal.pfc.infranetui.sce;

import static org.junit.Assert.*;

import com.portal.pcm.PortalContext;
import com.portal.pfc.infranet.datadict.DDClass;
import com.portal.pfc.infranet.datadict.DataDictionary;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Collections;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The SCE TestFrame program and its class browser, against the server stand-in's dictionary. */
public class SceBrowserTest
{
	/**
	 * Depth-first search that checks each child before descending into it and returns the first
	 * component of the type, or null when there is none.
	 */
	static <T> T find(Container c, Class<T> type)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k)) return type.cast(k);
			T t = k instanceof Container ? find((Container) k, type) : null;
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Tree nodes hold DDClass user objects; the class name identifies the node.
	 */
	static String name(Object node) throws Exception
	{
		return ((DDClass) ((DefaultMutableTreeNode) node).getUserObject()).getName();
	}

	@Test public void testFrameShowsClassesFieldsAndAccount() throws Exception
	{
		// main runs on the event thread; the frame it showed is then found among all frames.
		SwingUtilities.invokeAndWait(() -> TestFrame.main(new String[0]));
		TestFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof TestFrame && f.isShowing()) frame = (TestFrame) f;
		// An effectively final copy, so the lambda in the finally block can dispose the frame.
		TestFrame shown = frame;
		try
		{
			PortalContext ctx = new PortalContext();
			ctx.connect();
			DataDictionary dd = new DataDictionary(ctx);
			ClassBrowserTree classes = find(frame, ClassBrowserTree.class);
			// The extra node is the root above the class nodes.
			assertEquals(dd.getAllClasses().size() + 1,
				Collections.list(((DefaultMutableTreeNode) classes.getModel().getRoot()).breadthFirstEnumeration()).size());
			FieldBrowserPanel fields = find(frame, FieldBrowserPanel.class);
			JList list = find(fields, JList.class);
			assertEquals(dd.getSize(), list.getModel().getSize());
			NewClassTree account = find(frame, NewClassTree.class);
			assertEquals("/account", name(account.getModel().getRoot()));
			assertEquals(dd.getDDClass("/account").getDDClassFields().size(), account.getModel().getChildCount(account.getModel().getRoot()));

			// After a selection is cleared, no field may be reported as selected.
			SwingUtilities.invokeAndWait(() -> { list.setSelectedIndex(0); list.clearSelection(); });
			assertNull(fields.getSelectedField());
		}
		finally
		{
			// Disposes the frame even when a check fails, so it does not outlive the test.
			SwingUtilities.invokeAndWait(() -> shown.dispose());
		}
	}

	@Test public void classBrowserNestsAndFindsClasses() throws Exception
	{
		PortalContext ctx = new PortalContext();
		ctx.connect();
		DataDictionary dd = new DataDictionary(ctx);
		ClassBrowserTree[] tree = { null };
		SwingUtilities.invokeAndWait(() -> tree[0] = new ClassBrowserTree(dd));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree[0].getModel().getRoot();
		DefaultMutableTreeNode service = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (name(root.getChildAt(i)).equals("/service")) service = (DefaultMutableTreeNode) root.getChildAt(i);
		// /service/admin_client is the first child of /service, not a child of the root.
		assertEquals("/service/admin_client", name(service.getChildAt(0)));

		TreePath[] path = { null };
		// expandAndSelect runs on the event thread, and the path it returns must also be the
		// tree's selection.
		SwingUtilities.invokeAndWait(() -> path[0] = tree[0].expandAndSelect("/service/admin_client"));
		assertEquals(service.getChildAt(0), path[0].getLastPathComponent());
		assertEquals(path[0], tree[0].getSelectionPath());
	}
}
