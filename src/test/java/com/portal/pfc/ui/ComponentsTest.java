/*
 * Exercises the smaller widgets of the package on real frames. Most tests build a widget and show
 * it with show, which packs it into a JFrame at the screen origin. They then act and assert inside
 * edt, so Swing state is touched on the event thread, and tearDown disposes every frame
 * afterwards. The static helpers all and texts walk the component tree and are also used by the
 * dialog tests. Listener output goes into the got list, which is new for each test because JUnit
 * creates a fresh instance per test method.
 */
package com.portal.pfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Test;

import com.portal.pfc.ui.plaf.PortalToolBarButtonUI;
import com.portal.pfc.ui.plaf.PortalToolBarToggleButtonUI;

public class ComponentsTest {
	private JFrame frame;
	/**
	 * Collects action commands and selection indices from listeners; it is read only after the
	 * event thread has finished the click that filled it.
	 */
	private final List<String> got = new ArrayList<>();

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Disposes all frames, not just the field frame, so popups and demo windows opened by
			// a test do not leak into the next one.
			for (Frame f : Frame.getFrames()) f.dispose();
		});
	}

	/**
	 * Runs r on the event thread and waits for it. An assertion failing there arrives wrapped in
	 * InvocationTargetException, so its cause is rethrown and JUnit reports the real failure.
	 */
	static void edt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** Shows c in a frame at the top left of the screen. */
	private void show(JComponent c) throws Throwable {
		edt(() -> {
			frame = new JFrame("test");
			frame.getContentPane().add(c);
			frame.pack();
			frame.setLocation(0, 0);
			frame.setVisible(true);
		});
	}

	/**
	 * Depth-first collection of every descendant of the given type, in component order; c itself
	 * is not tested, only its children and everything below them.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) l.add(type.cast(k));
			if (k instanceof Container) l.addAll(all((Container) k, type));
		}
		return l;
	}

	/**
	 * Texts of all JLabels below c, in depth-first order; the tests read a MultiLineLabel's lines
	 * back this way, one label per line.
	 */
	static List<String> texts(Container c) {
		List<String> l = new ArrayList<>();
		for (JLabel j : all(c, JLabel.class)) l.add(j.getText());
		return l;
	}

	@Test
	public void linkPopsUpItsHelpTextInAMultiLineLabel() throws Throwable {
		Link link = new Link("Search tips", "Type a name.\nUse * to match any text");
		show(link);
		edt(link::doClick);
		edt(() -> {
			assertTrue(link.popup.isVisible());
			MultiLineLabel l = all(link.popup, MultiLineLabel.class).get(0);
			assertEquals(2, l.getNumLines());
			assertEquals(List.of("Type a name.", "Use * to match any text"), texts(l));
		});
	}

	@Test
	public void multiLineLabelBreaksAtNewlinesAndWrapsAtSpaces() {
		MultiLineLabel l = new MultiLineLabel("Billing and payments\n\nDone", 10, JLabel.LEFT);
		// With the width argument of 10, the first line splits at its spaces into three words, and
		// the empty line between the two newlines comes out as a single space.
		assertEquals(List.of("Billing", "and", "payments", " ", "Done"), texts(l));
	}

	/**
	 * A solid red image, so any pixel read from the painted output is either red (image) or the
	 * panel's white background.
	 */
	static BufferedImage red(int w, int h) {
		BufferedImage red = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics rg = red.getGraphics();
		rg.setColor(Color.RED);
		rg.fillRect(0, 0, w, h);
		return red;
	}

	@Test
	public void imagePanelPaintsItsImageCenteredOrTiled() {
		ImagePanel p = new ImagePanel(new ImageIcon(red(10, 10)), ImagePanel.IMAGE_CENTERED);
		p.setBackground(Color.WHITE);
		p.setSize(40, 30);
		BufferedImage out = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		p.paint(out.getGraphics());
		// A 10x10 image centred in 40x30 covers x 15 to 24 and y 10 to 19, so (20, 15) is red and
		// (35, 25) lies outside the image.
		assertEquals(Color.RED.getRGB(), out.getRGB(20, 15));
		assertEquals(Color.WHITE.getRGB(), out.getRGB(35, 25));
		p.setBackgroundImageMode(ImagePanel.IMAGE_TILED);
		p.paint(out.getGraphics());
		// Tiled, the 10x10 copies cover the whole panel, so the same corner pixel that was white
		// is now red.
		assertEquals(Color.RED.getRGB(), out.getRGB(35, 25));
	}

	@Test
	public void imagePanelScalesToWidthOrHeightKeepingTheAspectAndRescalesWhenResized() {
		ImagePanel p = new ImagePanel(new ImageIcon(red(20, 10)), ImagePanel.IMAGE_SCALE_TO_WIDTH);
		p.setBackground(Color.WHITE);
		p.setSize(40, 40);   // drawn 40x20
		BufferedImage out = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		p.paint(out.getGraphics());
		// The image is drawn from the top, so y 15 falls inside its 20 rows and y 25 below them.
		assertEquals(Color.RED.getRGB(), out.getRGB(20, 15));
		assertEquals(Color.WHITE.getRGB(), out.getRGB(20, 25));
		p.setSize(100, 20);   // drawn 40x20
		p.setBackgroundImageMode(ImagePanel.IMAGE_SCALE_TO_HEIGHT);
		p.paint(out.getGraphics());
		// x 35 falls inside the 40-pixel drawn width and x 45 past it, where the white background
		// shows.
		assertEquals(Color.RED.getRGB(), out.getRGB(35, 10));
		assertEquals(Color.WHITE.getRGB(), out.getRGB(45, 10));
		p.setSize(100, 40);   // resized: rescaled and drawn 80x40
		p.paint(out.getGraphics());
		// At height 40 the drawn width is 80, so (70, 30) is inside; an image kept at its earlier
		// 40x20 scale would leave that point white.
		assertEquals(Color.RED.getRGB(), out.getRGB(70, 30));
	}

	@Test
	public void lineBordersDrawTheBottomLineOnTheLastRow() {
		for (LineBorder b : new LineBorder[] { new PLineBorder(false, true, false, false),
				new EdgeLineBorder(false, true, false, false) }) {
			BufferedImage out = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
			b.paintBorder(null, out.getGraphics(), 0, 0, 10, 10);
			// In a 10-pixel-high image the last row is y 9, and the pixel there must carry the
			// border's line colour.
			assertEquals(b.getLineColor().getRGB(), out.getRGB(5, 9));
		}
	}

	@Test
	public void dropDownPassesTheChosenItemsActionToItsListeners() throws Throwable {
		JMenuItem open = new JMenuItem("Open"), close = new JMenuItem("Close");
		PDropDown dd = new PDropDown("File", new JMenuItem[] { open, close });
		dd.addActionListener(e -> got.add(e.getActionCommand()));
		show(dd);
		edt(dd::doClick); // opens the popup, fires nothing itself
		edt(() -> {
			assertTrue(close.isShowing());
			close.doClick();
		});
		// The chosen item's action command, which for a JMenuItem defaults to its text, reaches
		// the drop-down's listener exactly once.
		assertEquals(List.of("Close"), got);
	}

	@Test
	public void statusBarShowsMessageAndProgressAndReportsCancel() throws Throwable {
		StatusBar sb = new StatusBar(true);
		sb.addCancelProgressListener(e -> got.add(e.getActionCommand()));
		show(sb);
		edt(() -> {
			sb.setMessage("Saving account");
			sb.setProgressDefaults(false, 0, 10, "half way");
			sb.setProgressValue(5);
			sb.setProgressText("Step 2");
		});
		// The message and the progress text are both found among the status bar's labels.
		assertTrue(texts(sb).containsAll(List.of("Saving account", "Step 2")));
		JProgressBar bar = all(sb, JProgressBar.class).get(0);
		assertEquals(5, bar.getValue());
		assertEquals(10, bar.getMaximum());
		assertEquals("half way", bar.getString());
		JButton cancel = all(sb, JButton.class).get(0);
		assertEquals("Cancel", cancel.getText());
		edt(cancel::doClick);
		// The cancel button reports through the cancel-progress listener with this fixed command.
		assertEquals(List.of("Cancel_Progress"), got);
		edt(() -> sb.setMessage("Saved", 0)); // a timed message clears itself
		// Polls up to 50 times at 20 ms, about one second, until some label is empty; the timed
		// message clears itself off the test thread, so the test waits instead of asserting at
		// once.
		for (int i = 0; i < 50 && !texts(sb).contains(""); i++) Thread.sleep(20);
		assertTrue(texts(sb).contains(""));
	}

	@Test
	public void typeDownListSelectsTheFirstMatchAsTheUserTypes() throws Throwable {
		TypeDownList t = new TypeDownList(new String[] { "Alpha", "beta", "Charlie", "charm" }, false);
		edt(() -> {
			// With case-insensitive matching, "CH" selects "Charlie", index 2, the first item
			// starting with those letters.
			type(t, "CH");
			assertEquals(2, t.getList().getSelectedIndex());
			t.setCaseSensitive(true);
			// Case-sensitive, "ch" no longer matches "Charlie" and selects "charm" at index 3.
			type(t, "ch");
			assertEquals(3, t.getList().getSelectedIndex());
			t.getList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			t.getList().setSelectedIndex(1);
			// Selecting in the list writes the selected item back into the text field.
			assertEquals("beta", t.getTextField().getText());
		});
	}

	private static void type(TypeDownList t, String s) {
		t.getTextField().setText(s);
		// The key event stands for the last letter typed; the listeners match against the text
		// already set in the field.
		KeyEvent e = new KeyEvent(t.getTextField(), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_H, 'h');
		// Calls the listeners directly instead of dispatching the event, so no focus and no
		// visible window are needed.
		for (KeyListener l : t.getTextField().getKeyListeners()) l.keyReleased(e);
	}

	@Test
	public void verticalButtonNavigatorSelectsLikeAList() throws Throwable {
		VerticalButtonNavigator nav = new VerticalButtonNavigator(new Object[] { "General", "Billing", "Payments" });
		nav.addListSelectionListener(e -> got.add("" + e.getFirstIndex()));
		show(nav);
		List<AbstractButton> b = all(nav, AbstractButton.class);
		edt(b.get(1)::doClick);
		// The button click reports index 1 as the event's first index.
		assertEquals(List.of("1"), got);
		assertEquals("Billing", nav.getSelectedValue());
		// Setting by value selects the index of the matching item.
		nav.setSelectedValue("Payments");
		assertEquals(2, nav.getSelectedIndex());
		// one column: each button at its preferred height, full width
		assertEquals(b.get(0).getHeight(), b.get(1).getY());
		assertEquals(b.get(0).getPreferredSize().height, b.get(0).getHeight());
		assertEquals(b.get(0).getParent().getWidth(), b.get(2).getWidth());
	}

	@Test
	public void comboTreeListsTheNodesIndentedByDepthInThePopup() throws Throwable {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("All brands");
		DefaultMutableTreeNode a = new DefaultMutableTreeNode("Brand A");
		root.add(a);
		a.add(new DefaultMutableTreeNode("Sub A1"));
		root.add(new DefaultMutableTreeNode("Brand B"));
		JComboTree combo = new JComboTree(new DefaultTreeModel(root));
		show(combo);
		edt(() -> {
			// The four items are the root, "Brand A", its child "Sub A1" and "Brand B", flattened
			// in depth-first order.
			assertEquals(4, combo.getItemCount());
			assertEquals("Sub A1", combo.getItemAt(2).toString());
			combo.showPopup();
			// The popup's list is the first accessible child of the combo's UI; rendering with
			// that list gives the indent used in the open popup.
			JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
			int[] left = new int[4];
			for (int i = 0; i < 4; i++) {
				left[i] = ((JComponent) combo.getRenderer().getListCellRendererComponent(list,
						combo.getItemAt(i), i, false, false)).getInsets().left;
			}
			// The left inset grows with depth (root, then depth 1, then depth 2), and the two
			// brands at depth 1 share one inset.
			assertTrue(left[0] < left[1] && left[1] < left[2]);
			assertEquals(left[1], left[3]);
			// Index -1 renders the closed combo's own display, which is drawn at the root's inset
			// whatever the item's depth.
			JComponent closed = (JComponent) combo.getRenderer().getListCellRendererComponent(list,
					combo.getItemAt(2), -1, false, false);
			assertEquals(left[0], closed.getInsets().left);
		});
	}

	@Test
	public void comboTreeFollowsTreeChanges() throws Throwable {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("All brands");
		root.add(new DefaultMutableTreeNode("Brand A"));
		root.add(new DefaultMutableTreeNode("Brand B"));
		DefaultTreeModel model = new DefaultTreeModel(root);
		JComboTree combo = new JComboTree(model);
		edt(() -> {
			// Selects "Brand B", index 2, before the tree model changes.
			combo.setSelectedIndex(2);
			int[] changes = { 0 };
			combo.getModel().addListDataListener(new ListDataListener() {
				public void intervalAdded(ListDataEvent e) { changes[0]++; }
				public void intervalRemoved(ListDataEvent e) { changes[0]++; }
				public void contentsChanged(ListDataEvent e) { changes[0]++; }
			});
			// Inserting "Brand C" after "Brand B" must reach the combo's list model as list data
			// events, with the item count and the selected item following.
			model.insertNodeInto(new DefaultMutableTreeNode("Brand C"), root, 2);
			assertTrue(changes[0] > 0);
			assertEquals(4, combo.getItemCount());
			assertEquals("Brand B", combo.getSelectedItem().toString());
		});
	}

	/** An action as a program writes one: configured by token from a bundle. */
	public static class OpenAction extends PFCAction {
		/**
		 * The token "open" picks which keys are read; the Properties supply a key beside the
		 * bundle's.
		 */
		OpenAction(List<String> log) {
			super("open", props(), ResourceBundle.getBundle("com.portal.pfc.ui.TestActions"));
			this.log = log;
		}
		private final List<String> log;
		public void actionPerformed(ActionEvent ae) {
			log.add("open");
		}
		private static Properties props() {
			Properties p = new Properties();
			p.setProperty("open.tooltip", "Open an account"); // not in the bundle: read from here
			return p;
		}
	}

	@Test
	public void actionConfiguredFromBundleDrivesToolBarButton() throws Throwable {
		OpenAction action = new OpenAction(got);
		// Every value below is read by PFCAction's constructor; the tooltip key set in props()
		// becomes SHORT_DESCRIPTION.
		assertEquals("Open...", action.getValue(PFCAction.NAME));
		assertEquals("Open", action.getValue(PFCAction.TOOLBAR_LABEL));
		assertEquals("Open an account", action.getValue(PFCAction.SHORT_DESCRIPTION));
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		assertEquals(ks, action.getValue(PFCAction.ACCEL));
		assertEquals("o", action.getValue(PFCAction.MNEM));
		assertEquals("button", action.getValue(PFCAction.TYPE));
		assertTrue(action.getValue(PFCAction.SMALL_ICON) instanceof ImageIcon);
		// A key with no configured value comes back as null.
		assertNull(action.getValue(PFCAction.ICON_PRESSED));
		edt(() -> {
			PToolBarButton b = new PToolBarButton(action);
			assertTrue(b.getUI() instanceof PortalToolBarButtonUI);
			assertTrue(b.isRolloverEnabled());
			assertEquals("Open an account", b.getToolTipText());
			// Runs actionPerformed on the event thread, which is why got holds "open" after edt
			// returns.
			b.doClick();
			PToolBarToggleButton t = new PToolBarToggleButton("Bold");
			assertTrue(t.getUI() instanceof PortalToolBarToggleButtonUI);
			t.doClick();
			// Each click toggles the selection, on and then off again.
			assertTrue(t.isSelected());
			t.doClick();
			assertTrue(!t.isSelected());
		});
		assertEquals(List.of("open"), got);
	}

	@Test
	public void cyclerDemoOpensItsFrame() throws Throwable {
		// The demo's main is called as a program start would call it, but on the event thread.
		edt(() -> Cycler.main(new String[0]));
		edt(() -> {
			Frame f = null;
			// The frame is found by title among all frames; if several match, the last showing one
			// wins.
			for (Frame k : Frame.getFrames()) if ("Cycler".equals(k.getTitle()) && k.isShowing()) f = k;
			assertTrue(f.getComponent(0) instanceof Cycler);
			// A positive height shows that the demo was laid out, not just added.
			assertTrue(f.getComponent(0).getHeight() > 0);
		});
	}
}
