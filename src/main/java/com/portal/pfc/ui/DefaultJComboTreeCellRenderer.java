package com.portal.pfc.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.tree.TreeNode;

/**
 * The list renderer of a JComboTree: shows each tree node, indented in the
 * popup by its depth in the tree.
 */
public class DefaultJComboTreeCellRenderer extends DefaultListCellRenderer {
	private static final int INDENT = 12;

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		int depth = 0;
		if (index >= 0 && value instanceof TreeNode) {
			for (TreeNode p = ((TreeNode) value).getParent(); p != null; p = p.getParent()) {
				depth++;
			}
		}
		setBorder(BorderFactory.createEmptyBorder(1, 2 + depth * INDENT, 1, 2));
		return this;
	}
}
