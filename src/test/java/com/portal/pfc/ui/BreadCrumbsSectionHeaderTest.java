/*
 * Drives two widgets through the event thread as a user would: a breadcrumb trail whose earlier
 * link is clicked, and a section header whose box is hit by a synthetic mouse press. Each test
 * runs its whole body inside invokeAndWait, so every assertion sees the state right after the
 * event has been handled and all listeners have run.
 */
package com.portal.pfc.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BreadCrumbsSectionHeaderTest {

    // Job + M3: clicking an earlier crumb pops the trail and the "link" change arrives.
    @Test
    public void clickingAnEarlierCrumbPopsTheTrail() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PBreadCrumbs b = new PBreadCrumbs();
            b.setRoot("Home");
            b.addLink("A");
            b.addLink("B");
            b.addLink("C");
            // Both listener kinds write into one list, so the last assertion also checks their
            // order: the link-change event first, then the action.
            List<String> seen = new ArrayList<>();
            b.addPropertyChangeListener(PBreadCrumbs.LINK_CHANGE, e -> seen.add(e.getOldValue() + ">" + e.getNewValue()));
            b.addActionListener(e -> seen.add("action"));
            PBreadCrumbLink a = null;
            for (Component c : b.getComponents())
                if (c instanceof PBreadCrumbLink && ((PBreadCrumbLink) c).equals("A"))
                    a = (PBreadCrumbLink) c;
            assertEquals("A>", a.getText());
            a.doClick();
            assertEquals("A", b.getCurrentLink());
            assertEquals(List.of("Home", "A"), Collections.list(b.getLinks()));
            assertFalse(b.contains("B"));
            // The old value is the last crumb "C" and the new one is "A", so popping two crumbs
            // fires a single change from C to A.
            assertEquals(List.of("C>A", "action"), seen);
        });
    }

    // Job + S7: a click on the box collapses and expands the section, also after setSubHeader.
    @Test
    public void clickOnTheBoxCollapsesAndExpands() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLabel body = new JLabel("body");
            PSectionHeader h = new PSectionHeader(body);
            int[] events = {0};
            h.addSectionHeaderListener(e -> events[0]++);
            // One button-1 press at (8, 8) with a click count of 1; the test counts on that point
            // lying on the header's box.
            Runnable click = () -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, 0, 8, 8, 1, false, MouseEvent.BUTTON1));
            click.run();
            assertFalse(h.isExpanded());
            assertFalse(body.isVisible());
            click.run();
            assertTrue(body.isVisible());
            // Two clicks give two listener events, one for the collapse and one for the expand.
            assertEquals(2, events[0]);
            h.setSubHeader(true);
            click.run();
            assertFalse(body.isVisible());
        });
    }
}
