/*
 * Swing table-header look-and-feel delegate that paints column headers through a shared
 * CellRendererPane and handles mouse resizing, drag reordering and a hover highlight. installUI
 * wires the pane and a MouseInputHandler to the header, and uninstallUI undoes this in reverse
 * order. The handler writes lastMousePoint and drag or resize state on the header, then asks for a
 * repaint. paint reads that state to draw the visible columns, the dragged column on top, and a
 * brightened bezel under the mouse when the column counts as sortable.
 */
package com.portal.pfc.ui.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PortalTableHeaderUI extends BasicTableHeaderUI {

  /**
   * Last hover position inside the header, set by mouseMoved and cleared by mouseExited; paint
   * draws a rollover only while it is non-null.
   */
  private Point lastMousePoint;

  /**
   * When true, every column gets the rollover and sortableColumnMap is not consulted.
   */
  private boolean sortableColumns;
  /**
   * Maps a column's model index (Integer) to Boolean; it is created lazily, so it stays null until
   * the first setSortableColumn call.
   */
  private HashMap sortableColumnMap;


  protected MouseInputListener createMouseInputListener() {
    return new MouseInputHandler();
  }

  /**
   * The component argument is ignored; each call builds a separate delegate, so no state is shared
   * between headers.
   */
  public static ComponentUI createUI(JComponent h) {
    return new PortalTableHeaderUI();
  }

  public static PortalTableHeaderUI getInstance() {
    return new PortalTableHeaderUI();
  }

  /**
   * Stores the header and adds the renderer pane before installing listeners, because every paint
   * and mouse path dereferences both fields.
   */
  public void installUI(JComponent c) {
    header = (JTableHeader)c;

    rendererPane = new CellRendererPane();
    header.add(rendererPane);

    installDefaults();
    installListeners();
    installKeyboardActions();
  }

  protected void installDefaults() {
    LookAndFeel.installColorsAndFont(header,
                                     "TableHeader.background",
                                     "TableHeader.foreground",
                                     "TableHeader.font");
    Color rolloverColor = UIManager.getColor("TableHeader.rollover");
  }

  protected void installListeners() {
    mouseInputListener = createMouseInputListener();

    header.addMouseListener(mouseInputListener);
    header.addMouseMotionListener(mouseInputListener);
  }

  protected void installKeyboardActions() {
  }

  /**
   * Removes listeners before nulling header, since uninstallListeners still needs the header
   * reference.
   */
  public void uninstallUI(JComponent c) {
    uninstallDefaults();
    uninstallListeners();
    uninstallKeyboardActions();

    header.remove(rendererPane);
    rendererPane = null;
    header = null;
  }

  protected void uninstallDefaults() {
  }

  protected void updateUI() {
  }

  protected void uninstallListeners() {
    header.removeMouseListener(mouseInputListener);
    header.removeMouseMotionListener(mouseInputListener);

    mouseInputListener = null;
  }

  protected void uninstallKeyboardActions() {
  }

  public void setSortableColumns(boolean doSort) {
    sortableColumns = doSort;
  }

  /**
   * Keys are matched in paint against TableColumn.getModelIndex(), so column here means model
   * index, not view position; a repeated call for one column overwrites the earlier value.
   */
  public void setSortableColumn(int column, boolean sortable) {
    if(sortableColumnMap == null) {
      sortableColumnMap = new HashMap();
    }
    sortableColumnMap.put(column, sortable);
  }

  public void paint(Graphics g, JComponent c) {
    // With no columns, getHeaderRect and the column lookups below have nothing valid to address.
    if( header.getColumnModel().getColumnCount() <= 0 ) {
      return;
    }

    Rectangle clip = g.getClipBounds();

    TableColumnModel cm = header.getColumnModel();
    int column;
    int xstart = clip.x;
    int xend = clip.x + clip.width -1;
    int firstColumn = cm.getColumnIndexAtX(xstart);
    int lastColumn  = cm.getColumnIndexAtX(xend);
    // getColumnIndexAtX gives -1 when the clip edge falls outside every column, so the range
    // widens to the first or last column.
    if( firstColumn == -1 ) {
      firstColumn = 0;
    }
    if( lastColumn == -1 ) {
      lastColumn = cm.getColumnCount()-1;
    }

    TableColumn draggedColumn = header.getDraggedColumn();

    int columnWidth;
    // The rectangle is reused and advanced by each column's width, so one header-rect lookup
    // covers the whole run of columns.
    Rectangle cellRect = header.getHeaderRect(firstColumn);
    TableColumn aColumn;
    for(column = firstColumn; column <= lastColumn; column++) {
      aColumn = cm.getColumn(column);
      columnWidth = aColumn.getWidth();
      cellRect.width = columnWidth;
      if (aColumn != draggedColumn) {
        paintHeaderComponent(g, cellRect, column);
      }
      cellRect.x += columnWidth;
    }

    // The dragged column is skipped in the loop and painted last, over a gap filled with the
    // parent's background and shifted by the drag distance, so it appears to float above its
    // neighbours.
    if (draggedColumn != null) {
      column = getColumnIndex(draggedColumn);
      Rectangle r = header.getHeaderRect(column);
      g.setColor(header.getParent().getBackground());
      g.fillRect(r.x, r.y, r.width, r.height);
      r.x += header.getDraggedDistance();

      paintHeaderComponent(g, r, column);
    }

    if( lastMousePoint != null ) {
      boolean doRollover = false;
      if( sortableColumns ) {
        doRollover = true;
      }
      else if( sortableColumnMap != null ) {
        TableColumn tableColumn = null;
        int tableColumnIndex = -1;
        TableColumnModel columnModel = header.getColumnModel();
        column = columnModel.getColumnIndexAtX(lastMousePoint.x);
        if( column != -1 ) {
          tableColumn = columnModel.getColumn(column);
          tableColumnIndex = tableColumn.getModelIndex();
        }
        Boolean bObject = (Boolean)sortableColumnMap.get(new Integer(tableColumnIndex));
        doRollover = bObject == null ? false : bObject.booleanValue();
      }
      if( doRollover ) {
        paintRollover(g, lastMousePoint);
      }
    }
    // Renderer components were parented to the pane only to be painted; removing them keeps them
    // out of the header's child list between paints.
    rendererPane.removeAll();
  }

  /**
   * Asks the column's own header renderer, or the header default when there is none, with row -1
   * to mark a header cell and neither selection nor focus set.
   */
  private Component getHeaderComponent(int column) {
    TableColumn tableColum = header.getColumnModel().getColumn(column);
    TableCellRenderer ren = tableColum.getHeaderRenderer();
    if (ren == null ) {
      ren = header.getDefaultRenderer();
    }
    Component c = ren.getTableCellRendererComponent(header.getTable(),
                                                       tableColum.getHeaderValue(),
                                                       false,
                                                       false,
                                                       -1,
                                                       column);
    return c;
  }

  private void paintHeaderComponent(Graphics g, Rectangle cellRect, int column) {
    Component aComponent = getHeaderComponent(column);

    rendererPane.paintComponent(g,
                                aComponent,
                                header,
                                cellRect.x,
                                cellRect.y,
                                cellRect.width,
                                cellRect.height,
                                true);
  }

  private int getColumnIndex(TableColumn column) {
    TableColumnModel cm = header.getColumnModel();
    int columnCount = cm.getColumnCount();
    for ( int i = 0; i < columnCount; i++ ) {
      if ( cm.getColumn(i) == column ) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The header rect is reached by translating the graphics, and the translation is undone at the
   * end so later painting is not offset.
   */
  private void paintRollover( Graphics g, Point p ) {
    int column = header.getColumnModel().getColumnIndexAtX(p.x);

    if( column == -1 ) {
      return;
    }

    TableColumn tableColumn = header.getColumnModel().getColumn(column);
    int columnIndex = getColumnIndex(tableColumn);

    if( columnIndex == -1 ) {
      return;
    }


    Rectangle headerRect = header.getHeaderRect(columnIndex);

    g.translate(headerRect.x, headerRect.y);

    Component component = getHeaderComponent(columnIndex);

    // The renderer component may be reused for other cells, so its background is brightened only
    // for this paint and restored afterwards.
    Color originalBackground = component.getBackground();
    component.setBackground(component.getBackground().brighter());

    rendererPane.paintComponent(g,
                                component,
                                header,
                                tableColumn.getWidth() - headerRect.width,
                                headerRect.y,
                                headerRect.width,
                                headerRect.height,
                                true);
    final Color shadow = Color.LIGHT_GRAY;
    final Color darkShadow =  Color.WHITE.darker();
    final Color lightHighlight =  Color.WHITE.brighter();
    final Color highlight = shadow;

    BasicGraphicsUtils.drawBezel(
        g,
        tableColumn.getWidth() - headerRect.width,
        headerRect.y,
        headerRect.width,
        headerRect.height,
        false,             // pressed ?
        false,             // default button
        shadow,
        highlight,
        darkShadow,
        lightHighlight);

    component.setBackground(originalBackground);

    g.translate(-headerRect.x, -headerRect.y);
  }

  /**
   * Widths are summed in a long and clamped to Integer.MAX_VALUE, so many wide columns cannot
   * overflow the int result.
   */
  public Dimension getPreferredSize( JComponent c ) {
    TableColumnModel cm = header.getColumnModel();

    int preferredHeight = 0;
    int headerHeight = 0;
    long preferredWidthSum = 0;
    boolean resized = false;
    int column = 0;
    int columnCount = cm.getColumnCount();
    TableColumn aColumn;
    Component aComponent;
    while( column < columnCount ) {
      aColumn = cm.getColumn(column);
      preferredWidthSum += aColumn.getPreferredWidth();

      // Default-rendered columns are queried only until one returns a positive height; columns
      // with their own renderer are always queried, since they may be taller.
      if (aColumn.getHeaderRenderer() != null || !resized) {
        aComponent = getHeaderComponent(column);
        headerHeight = aComponent.getPreferredSize().height;

        if( headerHeight > 0 ) {
          resized = true;
        }
          // Adds 3 pixels of padding, so a tallest renderer height of 18 yields a preferred height
          // of 21.
          preferredHeight = Math.max(headerHeight+3, preferredHeight);
      }
      column++;
    }
    int preferredWidth = preferredWidthSum >= Integer.MAX_VALUE ?
                            Integer.MAX_VALUE :
                            (int)preferredWidthSum;
    return new Dimension(preferredWidth, preferredHeight);
  }


  /**
   * Translates raw mouse events into the header's resizing column, dragged column and drag
   * distance, which paint and the table read.
   */
  public class MouseInputHandler implements MouseInputListener {
    private PortalTableHeaderUI ui;
    private int startX;

    public MouseInputHandler() {
      ui = PortalTableHeaderUI.this;
    }

    private boolean isResizable( TableColumn fixedPoint ) {
      boolean canResize = ui.header.getResizingAllowed();
      return (fixedPoint != null) && canResize
              && fixedPoint.getResizable();
    }

    /**
     * Returns the column whose right edge lies within 3 pixels of p, or null when p is away from
     * an edge. For a column at x=100 with width 80, the shrunk rect spans 103 to 176; x=101 is
     * left of midpoint 140, so the column to the left is returned, and x=178 returns this column.
     */
    private TableColumn getColumnForPoint(Point p, int columnIndex) {
      if( columnIndex == -1 ) {
        return null;
      }

      Rectangle pos = ui.header.getHeaderRect(columnIndex);
      pos.grow(-3, 0);
      if( pos.contains(p) ) {
        return null;
      }

      int midPoint = pos.x + pos.width/2;
      if( p.x < midPoint ) {
        columnIndex--;
      }

      // Near the left edge of the first column there is no column to resize, so no resize target
      // is returned.
      if( columnIndex == -1 ) {
        return null;
      }

      return ui.header.getColumnModel().getColumn(columnIndex);
    }

    /**
     * State from any earlier gesture is cleared first, so a press starts either a resize, a
     * reorder drag, or nothing.
     */
    public void mousePressed(MouseEvent e) {
      ui.header.setDraggedColumn(null);
      ui.header.setResizingColumn(null);
      ui.header.setDraggedDistance(0);

      Point p = e.getPoint();
      startX = p.x;

      TableColumnModel columnModel = ui.header.getColumnModel();
      int index = columnModel.getColumnIndexAtX(p.x);
      if( index != -1 ) {
        TableColumn fixedPoint = getColumnForPoint(p, index);
        // Resizing wins over reordering when the press lands on a resizable edge.
        if( isResizable(fixedPoint) ) {
          ui.header.setResizingColumn(fixedPoint);
        }
        else if( ui.header.getReorderingAllowed() ) {
          TableColumn hitColumn = columnModel.getColumn(index);
          ui.header.setDraggedColumn(hitColumn);
        }
      }
    }

    private void setHeaderCursor(Cursor cursor) {
      if( ui.header.getCursor() != cursor ) {
        ui.header.setCursor(cursor);
      }
    }

    /**
     * The hover point is recorded only away from resize edges, so no rollover is drawn while the
     * resize cursor shows.
     */
    public void mouseMoved(MouseEvent e) {
      Point p = e.getPoint();
      TableColumnModel columnModel = ui.header.getColumnModel();
      int index = columnModel.getColumnIndexAtX(p.x);
      TableColumn resizingColumn = getColumnForPoint(p, index);
      if (isResizable(resizingColumn)) {
        setHeaderCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
      } else {
        setHeaderCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        ui.lastMousePoint = e.getPoint();
        ui.header.resizeAndRepaint();
      }
    }

    public void mouseDragged(MouseEvent e) {
      int mouseX = e.getX();
      int deltaX = mouseX - startX;

      // startX is only moved at the end, so an event with no horizontal change leaves the state as
      // it was.
      if( deltaX == 0 ) {
        return;
      }

      TableColumn resizingColumn = ui.header.getResizingColumn();
      TableColumn draggedColumn = ui.header.getDraggedColumn();

      if( resizingColumn != null ) {
        int oldWidth = resizingColumn.getWidth();
        resizingColumn.setWidth(oldWidth + deltaX);
        startX += resizingColumn.getWidth() - oldWidth;
      }
      else if( draggedColumn != null ) {
        TableColumnModel columnModel = ui.header.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        TableColumn moveColumn = ui.header.getDraggedColumn();
        int draggedDistance = ui.header.getDraggedDistance();
        // Drag distance builds up across events until it passes half of a neighbour's width; the
        // column is then swapped and the distance cut by that width so it stays under the mouse.
        // With a neighbour of width 60, a distance of 35 exceeds 30, the swap happens and the
        // distance becomes -25.
        draggedDistance += deltaX;

        int direction = draggedDistance < 0 ? -1 : 1;
        int columnIndex = ui.getColumnIndex(moveColumn);
        int newColumnIndex = columnIndex + direction;

        // The first column cannot move left and the last cannot move right, so newColumnIndex
        // stays within range whenever it is used.
        if( (draggedDistance < 0) && (columnIndex != 0) ) {
          TableColumn otherColumn = columnModel.getColumn(newColumnIndex);
          int width = otherColumn.getWidth();
          if( -draggedDistance > (width/2) ) {
            columnModel.moveColumn(columnIndex, newColumnIndex);
            draggedDistance += width;
            columnIndex = newColumnIndex;
          }
        }
        else if( (draggedDistance > 0) && (columnIndex != columnCount-1) ) {
          TableColumn otherColumn = columnModel.getColumn(newColumnIndex);
          int width = otherColumn.getWidth();
          if( draggedDistance > (width/2) ) {
            columnModel.moveColumn(columnIndex, newColumnIndex);
            draggedDistance -= width;
            columnIndex = newColumnIndex;
          }
        }

        ui.header.setDraggedColumn(columnModel.getColumn(columnIndex));
        setDragState(draggedDistance, columnIndex);
      }
      startX = mouseX;
    }

    /**
     * Moving a column onto its own index makes the default column model fire a move event without
     * reordering, so listeners repaint with the new drag distance.
     */
    private void setDragState(int distance, int columnIndex) {
      ui.header.setDraggedDistance(distance);
      if( columnIndex != -1 ) {
        ui.header.getColumnModel().moveColumn(columnIndex, columnIndex);
      }
    }

    public void mouseReleased(MouseEvent e) {
      // When only a resize or nothing was active, the dragged column is null, getColumnIndex
      // returns -1 and setDragState only zeroes the distance.
      setDragState(0, ui.getColumnIndex(ui.header.getDraggedColumn()));
      ui.header.setResizingColumn(null);
      ui.header.setDraggedColumn(null);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Clearing the hover point and repainting removes the rollover once the pointer leaves the
     * header.
     */
    public void mouseExited(MouseEvent e) {
      ui.lastMousePoint = null;
      ui.header.resizeAndRepaint();
    }

  }
}
