package com.portal.pfc.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Provides a dialog to choose a directory folder.
 */
public class DirectoryChooser extends JComponent {
	/**
	 * Defines a constant for approve operation.
	 */
	public static int APPROVE_OPTION = 1;
	/**
	 * Defines a constant for cancel operation
	 */
	public static int CANCEL_OPTION = 0;
	/**
	 * The modal dialog to be displayed
	 */
	protected JDialog dialog = null;
	/**
	 * The folder label
	 */
	protected JLabel folderLb = new JLabel();
	/**
	 * The text field displaying the selected folder.
	 */
	protected JTextField folderJt = new JTextField();
	/**
	 * The scroll pane which shows the directory tree
	 */
	protected JScrollPane directoryPane = new JScrollPane();
	/**
	 * The button for approving the selection of directory
	 */
	protected JButton approveJb = new JButton();
	/**
	 * The button for canceling the selection of directory.
	 */
	protected JButton cancelJB = new JButton();
	/**
	 * The drive label
	 */
	protected JLabel driveLb = new JLabel();
	/**
	 * The combobox listing all the drives present on the system.
	 */
	protected JComboBox drivesJcb = null;
	/**
	 * The tree showing the directory structure
	 */
	protected JTree directoryTree = new JTree();
	/**
	 * The option values to be returned by this component.
	 */
	protected int option = CANCEL_OPTION;
	/**
	 * The panel displaying all the components.
	 */
	protected JPanel panel = null;
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Static, so one value is shared by every instance and survives between dialogs. The
	 * no-argument constructor opens at it, and getLastDirectory returns it.
	 */
	private static File selectedFile = null;
	private ApproveAction approveAction = null;
	private CancelAction cancelAction = null;
	/**
	 * The owner of this component.
	 */
	private Component owner = null;
	/**
	 * The dialog title
	 */
	private String title = null;
	/**
	 * The message to be shown if a write operation to a directory which
	 * does not exists is requested.
	 */
	private String FILE_NOT_FOUND_MSG = null;
	/**
	 * The message to be shown when an error occurs while trying to create
	 * a non-existing directory.
	 */
	private String DIR_MAKE_ERROR = null;
	/**
	 * The dialog title to be used for the above message
	 */
	private String DIR_MAKE_ERROR_TITLE = null;
	/**
	 * The locale specific resouces
	 */
	private static ResourceBundle ctrlResources;

	/**
	 * Constructs a <code>DirectoryChooser</code>.
	 * @throws MissingResourceException
	 */
	public DirectoryChooser() throws MissingResourceException {
		// Starts at the last directory chosen by any instance, or at the user's home when none has
		// been chosen yet.
		jbInit(selectedFile);
	}

	/**
	 * Constructs a <code>DirectoryChooser</code>.
	 * @param currentDirectoryPath the current directory
	 * @throws MissingResourceException
	 */
	public DirectoryChooser(String currentDirectoryPath)
		throws MissingResourceException {
		// A null, empty or whitespace-only path falls back to the user's home directory.
		if(currentDirectoryPath != null && !currentDirectoryPath.trim().equals(""))

			jbInit(new File(currentDirectoryPath));
		else
			jbInit(null);
	}
	
	/**
	 * Returns the Last Directory selected by the user
	 */
	public static File getLastDirectory(){
		return DirectoryChooser.selectedFile;
	}

	/**
	 * Initializes the components and the listeners.
	 * @param file the file to be selected.
	 * @throws MissingResourceException
	 */
	private void jbInit(File file) throws MissingResourceException {
		String approveText = "Ok";
		String cancelText = "Cancel";
		String folderLabel = "Folder";
		String driveLabel = "Drive";
		// Every key must exist in the bundle. A missing one propagates as
		// MissingResourceException, and no component is built.
		try {
			ctrlResources =
				ResourceBundle.getBundle(
					"com.portal.pfc.ui.UIResources");
			approveText =
				ctrlResources.getString("directorychooser.approvebuttonText");
			cancelText = ctrlResources.getString("common.cancelbuttontext");
			folderLabel =
				ctrlResources.getString("directorychooser.folderLabel");
			driveLabel = ctrlResources.getString("directorychooser.driveLabel");
			title = ctrlResources.getString("directorychooser.title");
			FILE_NOT_FOUND_MSG =
				ctrlResources.getString(
					"directorychooser.FILE_NOT_FOUND_MSG");
			DIR_MAKE_ERROR =
				ctrlResources.getString("directorychooser.DIR_MAKE_ERROR");
			DIR_MAKE_ERROR_TITLE =
				ctrlResources.getString(
					"directorychooser.DIR_MAKE_ERROR_TITLE");
		} catch (MissingResourceException e) {
			throw e;
		}
		panel = new JPanel();
		approveAction = new ApproveAction();
		cancelAction = new CancelAction();
		// Pressing Enter in the folder field approves, just like the button.
		folderJt.addActionListener(approveAction);
		approveJb.addActionListener(approveAction);
		cancelJB.addActionListener(cancelAction);
		directoryTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		DirectoryTreeListener listener = new DirectoryTreeListener();
		directoryTree.addTreeWillExpandListener(listener);
		directoryTree.addTreeSelectionListener(listener);
		directoryTree.addKeyListener(listener);
		// Every node is a directory, so leaves use the closed-folder icon instead of the file
		// icon.
		directoryTree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Icon getLeafIcon() {
				return getClosedIcon();
			}
		});
		drivesJcb = new JComboBox(File.listRoots());
		// The listener is attached before the first setSelectedItem below, so that call builds the
		// tree model.
		drivesJcb.addActionListener(new DriveListener());
		File userHome = null;
		if (file == null) {
			userHome = new File(System.getProperty("user.home"));
		} else {
			userHome = file;
		}
		File rootDrive = getRootDir(userHome);
		// JComboBox.setSelectedItem always fires an action event, so DriveListener replaces the
		// tree's default model here. This must come before setSelectedDirectory, which casts the
		// model root to FileNode.
		drivesJcb.setSelectedItem(rootDrive);
		folderLb.setText(folderLabel);
		panel.setLayout(gridBagLayout1);
		approveJb.setText(approveText);
		cancelJB.setText(cancelText);
		driveLb.setText(driveLabel);
		setSelectedDirectory(userHome);
		directoryPane.getViewport().add(directoryTree, null);
		directoryTree.setVisibleRowCount(5);
		// Setting up the components
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 0, 0);
		// Internal padding of 150 sets a minimum width for the first column, which the field and
		// tree pane below then fill.
		gbc.ipadx = 150;
		gbc.ipady = 0;
		// Add the folder label
		panel.add(folderLb, gbc);
		// Add the folderTextField
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.ipadx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(folderJt, gbc);
		// Add the directory pane
		gbc.gridy = 2;
		gbc.insets = new Insets(10, 10, 0, 10);
		// Gives the tree pane 150 extra pixels of height.
		gbc.ipady = 150;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(directoryPane, gbc);
		gbc.gridy = 3;
		gbc.insets = new Insets(10, 10, 0, 0);
		gbc.ipady = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		// Add the driveLabel
		panel.add(driveLb, gbc);
		// Add the drive jcombobox
		gbc.gridy = 4;
		gbc.insets = new Insets(0, 10, 10, 10);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(drivesJcb, gbc);
		// Add the approve button
		gbc.gridx = 1;
		gbc.gridy = 0;
		// Both buttons span two rows of the second column: approve beside the label and field,
		// cancel beside the tree pane and drive label.
		gbc.gridheight = 2;
		gbc.insets = new Insets(10, 0, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(approveJb, gbc);
		// Add the cancel button
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridheight = 2;
		gbc.insets = new Insets(0, 0, 0, 5);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(cancelJB, gbc);
	}

	/**
	 * Returns the root directory of the given file.
	 * @param file the file whose root directory is to be got
	 * @return the root directory of the given file.
	 */
	private File getRootDir(File file) {
		if (file == null)
			return null;
		// Walks the path as given, not its absolute form. "/home/me" yields "/", while a bare
		// relative name such as "docs" is its own root.
		File rootDir = file;
		while (rootDir.getParentFile() != null) {
			rootDir = rootDir.getParentFile();
		}
		return rootDir;
	}

	/**
	 * Returns the selected directory or <code>null</code> if no selection has
	 * been made.
	 * @return the selected directory or <code>null</code> if no selection has
	 *         been made.
	 */
	public File getSelectedDirectory() {
		return selectedFile;
	}

	/**
	 * Changes the selected directory to the given directory.
	 * @param file the file to be selected.
	 */
	public void setSelectedDirectory(File file) {
		File rootDir = getRootDir(file);
		File treeRootDir =
			(File) ((FileNode) directoryTree.getModel().getRoot()).getUserObject();
		// A null file leaves the selection unchanged.
		if (rootDir == null || treeRootDir == null)
			return;
		if (!rootDir.equals(treeRootDir)) {
			drivesJcb.setSelectedItem(rootDir);
		}
		// getPath reselects the drive itself, which rebuilds and collapses the tree before it is
		// searched.
		TreePath filePath = getPath(file);
		if (filePath == null) {
			// ApproveAction reads a null selectedFile as "not found". The folder field keeps its
			// text because valueChanged ignores a cleared selection.
			selectedFile = null;
			directoryTree.clearSelection();
			return;
		}
		directoryTree.setSelectionPath(filePath);
		directoryTree.scrollPathToVisible(filePath);
		selectedFile = (File) ((FileNode) filePath.getLastPathComponent()).getUserObject();
	}

	/**
	 * Sets the title for this dialog box.
	 * @param title the title to be set
	 */
	public void setDialogTitle(String title) {
		this.title = title;
	}

	/**
	 * Initializes the component and makes the component visible.
	 * @param parent the parent of this component
	 * @return the option selected
	 */
	public int showDialog(Component parent) {
		owner = parent;
		// Reset on every call, so closing the window without either button reports CANCEL_OPTION.
		option = CANCEL_OPTION;
		// A null parent, or one with no Frame ancestor, gives a dialog with no owner frame.
		Frame frame =
			parent instanceof Frame
				? (Frame) parent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		dialog = new JDialog(frame, title, true);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panel, BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setResizable(false);
		// The dialog is modal, so this blocks until an action disposes it; by then option holds
		// the result.
		dialog.show();
		return option;
	}

	/**
	 * Sets the approve button tool tip text.
	 * @param toolTipText the tool tip text to be set.
	 */
	public void setApproveButtonToolTipText(String toolTipText) {
		approveJb.setToolTipText(toolTipText);
	}

	/**
	 * Returns the approve button tool tip text.
	 * @return the approve button tool tip text.
	 */
	public String getApproveButtonToolTipText() {
		return approveJb.getToolTipText();
	}

	/**
	 * Sets the approve button mnemonic
	 * @param mnemonic the mnemonic to be set
	 */
	public void setApproveButtonMnemonic(char mnemonic) {
		approveJb.setMnemonic(mnemonic);
	}

	/**
	 * Returns the approve button mnemonic
	 * @return the approve button mnemonic
	 */
	public int getApproveButtonMnemonic() {
		return approveJb.getMnemonic();
	}

	/**
	 * Sets the approve button text.
	 * @param approveButtonText the text to be displayed above the approve button.
	 */
	public void setApproveButtonText(String approveButtonText) {
		approveJb.setText(approveButtonText);
	}
	
	/**
	 * Returns the approve button text.
	 * @return the approve button text.
	 */
	public String getApproveButtonText(){
		return approveJb.getText();
	}

	/**
	 * Builds a tree model rooted at the given drive, or <code>null</code>
	 * if the drive cannot be listed.
	 */
	private DefaultTreeModel createTreeModel(File root) {
		FileNode rootNode = getTreeNode(root);
		if (rootNode == null)
			return null;
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		return model;
	}

	/**
	 * Creates a node for the given directory with its visible
	 * subdirectories as children, or <code>null</code> if it cannot be listed.
	 */
	private FileNode getTreeNode(File root) {
		// Only the immediate visible subdirectories are added here; deeper levels are built on
		// expansion.
		FileNode rootNode = new FileNode(root);

		FileNode child = null;
		File[] children = root.listFiles();
		// listFiles returns null for a directory that cannot be listed, and the caller then keeps
		// the current tree.
		if (children == null) {
			return null;
		}
		Arrays.sort(children, new FileNameComparator());
		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory()
				&& !children[i].isHidden()) {
				child = new FileNode(children[i]);
				rootNode.add(child);
			}
		}
		return rootNode;
	}

	/**
	 * Returns the tree path leading to the given existing file, or
	 * <code>null</code> if it cannot be found in the tree.
	 */
	protected TreePath getPath(File file) {
		if (file == null)
			return null;
		if (!file.exists()) {
			return null;
		}
		Vector vec = new Vector();
		// Builds the chain of ancestors from the root down. For example, "/home/me" gives ["/",
		// "/home", "/home/me"]. Index 0 is skipped below because it is the tree root.
		File parent = file.getAbsoluteFile();
		while (parent != null) {
			vec.insertElementAt(parent, 0);
			parent = parent.getParentFile();
		}
		// This always fires DriveListener, so the tree is rebuilt for that drive and the root read
		// next is the new one.
		drivesJcb.setSelectedItem(vec.get(0));
		FileNode node = (FileNode) directoryTree.getModel().getRoot();
		TreePath path = new TreePath(node);
		// Only visible subdirectories are nodes, so a hidden directory or a plain file ends with a
		// null path.
		for(int i=1; i<vec.size(); i++){
			if(!node.isLeaf()){
				if (node.getChildCount() <= 0) {
					// Children are built lazily, so a node not yet expanded is filled here before
					// it is searched.
					buildSubDirectories(node);
				}
				int j=0;
				while(true){
					// No child matches. Deeper entries cannot match this node's children, so path
					// stays null.
					if(j >= node.getChildCount()){
						path = null;
						break;
					}
					FileNode child = (FileNode)node.getChildAt(j);
					File childFile = (File)child.getUserObject();
					if(childFile.equals(vec.get(i))){
						path = path.pathByAddingChild(child);
						node = child;
						break;
					}
					j++;
				}
			}
		}
		return path;
	}

	class ApproveAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			FileNode node =
				(FileNode) directoryTree.getLastSelectedPathComponent();
			File f = null;
			if (node != null) {
				f = (File) node.getUserObject();
				
			}
			String file = folderJt.getText().trim();
			int createFolder = JOptionPane.NO_OPTION;
			// The comparison ignores case, so retyping the selected path in different case still
			// counts as the tree selection.
			if (f != null && file.equalsIgnoreCase(f.getAbsolutePath())) {
				selectedFile = (File) node.getUserObject();
			} else {
				// Otherwise the typed text is resolved against the tree, which also moves the tree
				// selection and may switch drives.
				setSelectedDirectory(new File(file));
			}
			if (selectedFile == null) {
				Object[] args = { file };
				// Directory not found
				String msg =
					MessageFormat.format(
						FILE_NOT_FOUND_MSG,
						args);
				// On No, or after a failed mkdirs, the dialog stays open and option keeps
				// CANCEL_OPTION.
				createFolder = JOptionPane.showConfirmDialog(owner, msg, title, JOptionPane.YES_NO_OPTION);
				if (createFolder != JOptionPane.YES_OPTION) {
					// User does not want to create the directory
					selectedFile = null;
					return;
				} else {
					// Try to create the directory
					File newFile = new File(file);
					boolean directoryMade = false;
					// mkdirs also creates missing parent directories and returns false if the
					// directory was not created.
					directoryMade = newFile.mkdirs();
					if (directoryMade) {
						selectedFile = newFile;
					} else {
						JOptionPane.showMessageDialog(
							owner,
							DIR_MAKE_ERROR,
							DIR_MAKE_ERROR_TITLE,
							JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
			// Disposing the modal dialog lets showDialog return this option.
			option = APPROVE_OPTION;
			dialog.dispose();
		}
	}

	class CancelAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			option = CANCEL_OPTION;
			dialog.dispose();
		}
	}

	/**
	 * Orders files by name, ignoring case.
	 */
	class FileNameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof File) && !(o2 instanceof File))
				throw new ClassCastException();
			File o1File = (File) o1;
			File o2File = (File) o2;
			String o1FileName = null;
			String o2FileName = null;
			if (o1File == null || o2File == null) {
				return -1;
			}
			o1FileName = o1File.getName();
			o2FileName = o2File.getName();
			if (o1FileName == null || o2FileName == null)
				return -1;
			// Upper-casing makes the order case-insensitive: "apple" sorts before "Banana", which
			// a plain compareTo would reverse.
			o1FileName = o1FileName.toUpperCase();
			o2FileName = o2FileName.toUpperCase();
			return o1FileName.compareTo(o2FileName);
		}
		public boolean equals(Object obj) {
			return super.equals(obj);
		}
	}

	/**
	 * Rebuilds the directory tree when another drive is selected.
	 */
	class DriveListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Cursor currentCursor = null;
			// The dialog is null before showDialog, for example during construction, so the cursor
			// is not changed then.
			if (dialog != null) {
				currentCursor = dialog.getCursor();
				dialog.setCursor(
					Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));
			}
			JComboBox jb = (JComboBox) e.getSource();
			File root = (File) jb.getSelectedItem();
			// The model is null when the chosen root cannot be listed.
			DefaultTreeModel model = createTreeModel(root);
			if (model != null) {
				directoryTree.setModel(model);
				directoryTree.setSelectionRow(0);
				directoryTree.scrollRowToVisible(0);
				directoryPane.getViewport().setViewPosition(new Point(0, 0));
			} else {
				FileNode rootNode =
					(FileNode) directoryTree.getModel().getRoot();
				root = (File) rootNode.getUserObject();
				// Reverts to the drive still shown. This fires the listener again, which rebuilds
				// the tree from that drive.
				drivesJcb.setSelectedItem(root);
			}
			if (dialog != null) {
				dialog.setCursor(currentCursor);
			}
		}
	}

	/**
	 * Loads subdirectories on expansion, mirrors the selection into the
	 * folder field and supports type-ahead search in the tree.
	 */
	class DirectoryTreeListener implements TreeWillExpandListener, TreeSelectionListener, KeyListener {
		/**
		 * Milliseconds between keystrokes after which type-ahead starts a new prefix.
		 */
		long DELAY = 1000;
		StringBuffer searchString = new StringBuffer();
		long lastKeyPressedTime = 0;
		long currentKeyPressedTime = 0;
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			FileNode node = (FileNode) event.getPath().getLastPathComponent();
			Cursor currentCursor = null;
			if (dialog != null) {
				currentCursor = dialog.getCursor();
				dialog.setCursor(
					Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));
			}
			// Building before expansion lets the children appear as the node opens. A repeated
			// expansion adds nothing because the node already has children.
			buildSubDirectories(node);
			if (dialog != null) {
				dialog.setCursor(currentCursor);
			}
		}
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {

		}
		public void valueChanged(TreeSelectionEvent e) {
			TreePath newPath = e.getNewLeadSelectionPath();
			// A cleared selection leaves the folder field's text as it is.
			if (newPath == null)
				return;
			FileNode node = (FileNode)newPath.getLastPathComponent();
			if(node != null){
				File file = (File)node.getUserObject();
				folderJt.setText(file.getAbsolutePath());				
			}
		}
		public void keyPressed(KeyEvent e) {
		}
		public void keyReleased(KeyEvent e) {
		}
		public void keyTyped(KeyEvent e) {
			currentKeyPressedTime = e.getWhen();
			char ch = e.getKeyChar();
			// For example, "p" then "r" within one second searches for "pr", while a longer pause
			// starts over with "r".
			if(currentKeyPressedTime - lastKeyPressedTime > DELAY){
				searchString.delete(0, searchString.length());
			}
			// Other characters are not added, but they still re-run the search with the current
			// prefix.
			if(Character.isLetterOrDigit(ch))
				searchString.append(ch);
			// The search starts at the selected row itself, so extending the prefix can keep the
			// current match, and it does not wrap to the top. With no selection the row is -1;
			// getPathForRow returns null and that row is skipped.
			int startRow = directoryTree.getLeadSelectionRow();
			int endRow = directoryTree.getRowCount() - 1;
			FileNode node = null;
			TreePath path = null;
			String name = null;
			for(int i=startRow; i<=endRow; i++){
				path = directoryTree.getPathForRow(i);
				if(path != null){
					node = (FileNode)path.getLastPathComponent();
					name = ((File)node.getUserObject()).getName();
					if(name != null && name.toUpperCase().startsWith(searchString.toString().toUpperCase())){
						directoryTree.setSelectionPath(path);
						directoryTree.scrollPathToVisible(path);
						break;
					}
				}
			}
			lastKeyPressedTime = currentKeyPressedTime;
		}
	}

	/**
	 * Tree node holding a directory; it is a leaf when the directory has
	 * no subdirectories.
	 */
	class FileNode extends DefaultMutableTreeNode {
		/**
		 * Computed once, at construction. A directory that cannot be listed, or a plain file,
		 * stays a leaf.
		 */
		boolean isLeaf = true;
		public FileNode(Object userObject) {
			super(userObject);
			File file = (File) userObject;
			File[] listOfFiles = null;
			if (file.isDirectory()) {
				listOfFiles = file.listFiles();
				if (listOfFiles == null) {
					return;
				}
				for (int i = 0; i < listOfFiles.length; i++) {
					// Hidden subdirectories count here although buildSubDirectories skips them, so
					// such a node can look expandable yet receive no children.
					if (listOfFiles[i].isDirectory()) {
						isLeaf = false;
						return;
					}
				}
				isLeaf = true;
			}
		}
		public String toString() {
			File file = (File) getUserObject();
			// A root has no name of its own, so it is labelled by its full path.
			if (file.getParentFile() != null) {
				return file.getName();
			} else {
				return file.getAbsolutePath();
			}
		}
		public boolean isLeaf() {
			return isLeaf;
		}
		/**
		 * Two nodes are equal when they hold equal File objects.
		 */
		public boolean equals(Object obj) {
			if(obj == null || !(obj instanceof FileNode))
				return false;
			FileNode node = (FileNode)obj;
			File file = (File)node.getUserObject();
			return file.equals(this.getUserObject());
		}
	}

	/**
	 * Adds the visible subdirectories of the node's directory as children,
	 * unless the node already has children.
	 */
	private void buildSubDirectories(FileNode node) {
		File file = null;
		if (node != null)
			file = (File) node.getUserObject();
		FileNode child = null;
		File[] children = file.listFiles();
		Arrays.sort(children, new FileNameComparator());
		// Runs only while the node has no children, so repeated calls never add duplicates.
		if (children != null && node.getChildCount() <= 0) {
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()
					&& !children[i].isHidden()) {
					child = new FileNode(children[i]);
					node.add(child);
				}
			}
		}
	}
}
