/*
 * Tests modal dialogs without blocking the test thread. Each dialog is opened with invokeLater,
 * the test thread then polls Window.getWindows until it shows, and buttons are clicked on the
 * event thread. A modal showDialog call returns only after the dialog closes, so its result is
 * written into an AtomicInteger that await polls. Helpers from ComponentsTest find nested buttons
 * and labels, and tearDown disposes every window, the owner frame included.
 */
package com.portal.pfc.ui;

import static com.portal.pfc.ui.ComponentsTest.all;
import static com.portal.pfc.ui.ComponentsTest.edt;
import static com.portal.pfc.ui.ComponentsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Owner for every dialog; it is never shown itself.
	 */
	private final JFrame frame = new JFrame("owner");

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	static Window waitFor(Predicate<Window> p) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			// Only showing windows count, so a closed dialog with the same title is not picked up
			// again.
			for (Window w : Window.getWindows()) if (w.isShowing() && p.test(w)) return w;
			// Up to 100 rounds of 50 ms, about five seconds, before the test fails.
			Thread.sleep(50);
		}
		// fail throws, so the null return below is never reached.
		fail("window not shown");
		return null;
	}

	static Window dialog(String title) throws InterruptedException {
		// Windows holding a JOptionPane are excluded, so a question opened over a dialog is not
		// mistaken for the dialog itself.
		return waitFor(w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle())
				&& all(w, JOptionPane.class).isEmpty());
	}

	static AbstractButton button(Window w, String text) {
		for (AbstractButton b : all(w, AbstractButton.class)) if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	/** The value showDialog returned, once the modal dialog has closed. */
	static int await(AtomicInteger option) throws InterruptedException {
		// -1 means showDialog has not returned yet; after about two seconds the loop gives up and
		// returns whatever value is there.
		for (int i = 0; i < 100 && option.get() < 0; i++) Thread.sleep(20);
		return option.get();
	}

	@Test
	public void aboutDialogShowsItsTextAndSystemInfo() throws Throwable {
		AboutDialog[] about = new AboutDialog[1];
		edt(() -> about[0] = new AboutDialog(frame));
		// setVisible on a modal dialog blocks until it closes, so it is queued with invokeLater;
		// running it through edt would hang the test.
		SwingUtilities.invokeLater(() -> about[0].setVisible(true));
		Window w = dialog("About");
		assertTrue(about[0].getText().startsWith("Portal Foundation Classes"));
		// The same holds for this click, since it opens another modal dialog.
		SwingUtilities.invokeLater(button(w, "System Info")::doClick);
		Window info = dialog("System Info");
		List<String> t = texts(info);
		assertTrue(t.toString(), t.containsAll(List.of("Java vendor", System.getProperty("java.vm.vendor"),
				"Java version", System.getProperty("java.vm.version"), "Infranet version", "7.5.0", "Release:", "2026-12-10 16:00")));
		edt(button(info, "Close")::doClick);
		edt(button(w, "Close")::doClick);
		assertFalse(info.isShowing() || w.isShowing());
	}

	/** Shows the chooser from outside the event thread, its answer going to option; returns its dialog. */
	private Window show(DirectoryChooser chooser, AtomicInteger option) throws InterruptedException {
		// Resetting first makes await wait for this showing's answer, not for one left from an
		// earlier showing.
		option.set(-1);
		SwingUtilities.invokeLater(() -> option.set(chooser.showDialog(frame)));
		return dialog("Choose a folder");
	}

	@Test
	public void directoryChooserPicksAFolderAndCreatesAMissingOne() throws Throwable {
		File base = tmp.newFolder("base");
		File beta = new File(base, "beta");
		assertTrue(new File(base, "alpha").mkdir() && beta.mkdir());
		DirectoryChooser[] dc = new DirectoryChooser[1];
		AtomicInteger option = new AtomicInteger(-1);
		edt(() -> dc[0] = new DirectoryChooser(base.getPath()));
		show(dc[0], option);
		edt(() -> {
			// Selecting the tree path stands for a click; the chooser copies the selected folder
			// into the text field.
			dc[0].directoryTree.setSelectionPath(dc[0].getPath(beta)); // the user clicks "beta"
			assertEquals(beta.getPath(), dc[0].folderJt.getText());
			dc[0].approveJb.doClick();
		});
		assertEquals(DirectoryChooser.APPROVE_OPTION, await(option));
		assertEquals(beta, dc[0].getSelectedDirectory());

		File missing = new File(base, "new/reports");
		edt(() -> dc[0] = new DirectoryChooser(base.getPath()));
		show(dc[0], option);
		edt(() -> dc[0].folderJt.setText(missing.getPath()));
		// Queued, because the click opens a modal question and a waiting call would block.
		SwingUtilities.invokeLater(dc[0].approveJb::doClick);
		Window ask = waitFor(w -> !all(w, JOptionPane.class).isEmpty());
		assertTrue(all(ask, JOptionPane.class).get(0).getMessage().toString().contains("does not exist"));
		edt(button(ask, "Yes")::doClick);
		assertEquals(DirectoryChooser.APPROVE_OPTION, await(option));
		// Answering Yes creates the missing folder together with its missing parent "new" and
		// approves it.
		assertTrue(missing.isDirectory());
		// The chooser remembers the approved folder in static state, read back through
		// getLastDirectory.
		assertEquals(missing, DirectoryChooser.getLastDirectory());
	}

	@Test
	public void directoryChooserTakesARelativeNameAndTreatsClosingAsNo() throws Throwable {
		File base = tmp.newFolder("base");
		File relative = new File("src");   // in the working directory
		DirectoryChooser[] dc = new DirectoryChooser[1];
		AtomicInteger option = new AtomicInteger(-1);
		edt(() -> dc[0] = new DirectoryChooser(base.getPath()));
		show(dc[0], option);
		edt(() -> {
			dc[0].folderJt.setText(relative.getPath());
			dc[0].approveJb.doClick();
		});
		assertEquals(DirectoryChooser.APPROVE_OPTION, await(option));
		// A relative name is resolved against the working directory.
		assertEquals(relative.getAbsoluteFile(), dc[0].getSelectedDirectory());

		// shown again and closed with the window's close button: not an approval
		Window w = show(dc[0], option);
		edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertEquals(DirectoryChooser.CANCEL_OPTION, await(option));

		// a missing folder, and the question whether to make it closed with the close button
		File missing = new File(base, "reports");
		show(dc[0], option);
		edt(() -> dc[0].folderJt.setText(missing.getPath()));
		SwingUtilities.invokeLater(dc[0].approveJb::doClick);
		Window ask = waitFor(x -> !all(x, JOptionPane.class).isEmpty());
		// Closing the question window counts as No: nothing is created and the chooser stays open.
		edt(() -> ask.dispatchEvent(new WindowEvent(ask, WindowEvent.WINDOW_CLOSING)));
		// An empty task waits until the events queued by the close have run.
		edt(() -> {});
		assertFalse(missing.exists());
		assertTrue(dc[0].dialog.isShowing());
		edt(dc[0].cancelJB::doClick);
		assertEquals(DirectoryChooser.CANCEL_OPTION, await(option));
	}

	@Test
	public void splashScreenShowsItsImageForTheGivenSeconds() throws Throwable {
		SplashScreen[] s = new SplashScreen[1];
		// The splash shows a packaged image for one second from its constructor on.
		edt(() -> s[0] = new SplashScreen(frame, SplashScreen.class.getResource("images/arrow_up.gif"), 1));
		assertTrue(s[0].isShowing());
		assertTrue(s[0].getWidth() > 2 * SplashScreen.BORDER);
		// Polls up to 60 times at 50 ms, three seconds in all, for the one-second display to end.
		for (int i = 0; i < 60 && s[0].isShowing(); i++) Thread.sleep(50);
		assertFalse(s[0].isShowing());
	}
}
