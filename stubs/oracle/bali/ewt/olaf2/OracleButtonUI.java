/*
 * Stand-in for Oracle's OLAF look-and-feel button UI, which can't be had:
 * a plain BasicButtonUI, so that the Portal toolbar button UIs that extend it run.
 */
package oracle.bali.ewt.olaf2;

import javax.swing.plaf.basic.BasicButtonUI;

public class OracleButtonUI extends BasicButtonUI {
}
