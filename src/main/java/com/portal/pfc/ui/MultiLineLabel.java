/*
 * Shows text over several lines by splitting it into pieces and stacking one JLabel per piece in a
 * single-column grid, all with the same alignment. breakUpLabel does the splitting once, in the
 * constructor, so the lines are fixed once built, and setFont pushes a font down to every child
 * label.
 */
package com.portal.pfc.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * A JLabel which can handle multiple lines automatically.
 * In addition, it can break up long lines at spaces.
 */
public class MultiLineLabel extends JPanel
{

  public MultiLineLabel()
  {
    this( " ", -1, SwingConstants.LEFT );
  }

  public MultiLineLabel(String str)
  {
    this( str, -1, SwingConstants.LEFT );
  }

  public MultiLineLabel(String str, int alignment)
  {
    this( str, -1, alignment );
  }

  public MultiLineLabel(String str, int maxPerLine, int alignment)
  {
    // A maxPerLine of -1 turns off wrapping at spaces.
    this.maxPerLine = maxPerLine;

    Vector strings = breakUpLabel( str );
    Enumeration e = strings.elements();
    numLines = strings.size();
    setLayout( new GridLayout( numLines, 1 ) );
    while ( e.hasMoreElements() )
    {
      String s = (String) e.nextElement();
      add( new JLabel( s, alignment ) );
    }
  }

  public int getNumLines()
  {
    return numLines;
  }

  /**
   * This method takes entire strings and delimits them, by new line or space,
   * into individual lines.
   */
  protected Vector breakUpLabel( String label )

  {
    if ( label == null )
    {
      label = "";
    }
    String str = new String( label );
    Vector storage = new Vector();
    int startAt = 0;
    int len = str.length();
    int index = 0;

    // Splits at each newline; an empty line between two newlines becomes a single space, a
    // trailing newline adds no line, and a null or empty label yields no lines at all.
    while ( startAt != -1 && startAt < len )
    {
      index = str.indexOf( "\n", startAt );
      String line;
      if ( index == -1 )
      {
        line = str.substring( startAt );
        startAt = -1;
      }
      else
      {
        if ( startAt != index )
        {
          line = str.substring( startAt, index );
        }
        else
        {
          line = " ";
        }
        startAt = index + 1;
      }

      // if the line is > the maxPerLine ( broken up by spaces)
      if ( maxPerLine != -1 && line.length() > maxPerLine )
      {
        while ( line.length() > maxPerLine )
        {
          // Breaks at the last space at or before maxPerLine, else at the first space further on,
          // else emits the rest unbroken. With maxPerLine 10, "the quick brown fox" breaks at
          // index 9 into "the quick" and "brown fox".
          int offset = line.lastIndexOf( ' ', maxPerLine );
          if ( offset == -1 )
          {
            offset = line.indexOf( ' ' );
            if ( offset == -1 ) // we're at the end; no more spaces.
            {
              break;
            }
          }
          storage.addElement(line.substring( 0, offset ));
          line = line.substring( offset+1);
        }
        storage.addElement( line );
      }
      else
      {
        storage.addElement( line );
      }
    }
    return storage;
  }

  public void setFont(Font font)
  {
    super.setFont(font);
    int size = getComponents().length;
    Component comp;

    for (int i = 0; i < size; i++)
    {
      comp = getComponent(i);
      comp.setFont(font);
    }
  }

  public Font getFont()
  {
    // A null or look-and-feel default font is replaced by the font a fresh JLabel gets, so callers
    // see the label default instead of the panel's.
    JLabel comp = new JLabel();
    Font font = super.getFont();

    return (font == null || font instanceof UIResource) ? comp.getFont() : font;
  }

  private int maxPerLine, numLines;
}
