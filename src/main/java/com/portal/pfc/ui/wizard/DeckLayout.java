package com.portal.pfc.ui.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A simple card layout manager that only displays one card. The cards are
 * kept in a map keyed by their names.
 */
public class DeckLayout extends CardLayout
{
    /**
     * Maps each card name to its component, one component per name. Adding a second component
     * under an existing name replaces the old entry, although that component stays in the
     * container.
     */
    protected HashMap mCompMap = new HashMap();

    /** Empty constructor */
    public DeckLayout()
    {
    }

    /**
     * Adds the specified component to the layout.
     * Generally, add should not be used directly with a
     * CardLayout because the add call lacks a string parameter,
     * specifying the name of the component. This method throws
     * an exception if constraints is not an instance of
     * a String.
     *
     * @param  comp         the component to be added
     * @param  constraints  a String designating the component's name
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
        // A null constraint passes this check, but the String overload rejects it, so null still
        // throws, with its own message.
        if (constraints instanceof String || constraints == null)
        {
            addLayoutComponent((String)constraints, comp);
        }
        else
        {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a string");
        }
    }

    /**
     * Adds the specified component to the layout, using the specified
     * name as the key. The specified name must not be null.
     *
     * @param  name  the name of the component being added
     * @param      comp  the component to be added
     */
    public void addLayoutComponent(String name, Component comp)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("Component must have a name");
        }

        // If the component map is already populated, set the
        // component to be added to be non-visible.
        if (mCompMap.size() > 0)
        {
            // Only the first card added to an empty map keeps its visibility as it was. Every
            // later card starts hidden and disabled, so the first card added is the one shown at
            // start.
            setCardVisible(comp, false);
        }

        // Add the component to the map with the key of the component name.
        mCompMap.put(name, comp);
    }

    /**
     * Removes the specified component from this layout.
     *
     * @param  comp  the component to be removed
     */
    public void removeLayoutComponent(Component comp)
    {
        // If the visible card goes, show the next one in its place.
        if (comp.isVisible() && comp.getParent() != null)
        {
            // With a single card, next() wraps back to the card being removed and leaves it
            // visible. next() also throws IllegalArgumentException if the parent uses a different
            // layout.
            next(comp.getParent());
        }
        Set compSet = mCompMap.keySet();
        for (Iterator i = compSet.iterator(); i.hasNext();)
        {
            String key = (String)i.next();
            if (mCompMap.get(key) == comp)
            {
                // Removing from the map while iterating its key set is only valid because the loop
                // returns at once. Only the first name found for this component is removed, so an
                // entry under a second name stays.
                mCompMap.remove(key);
                return;
            }
        }
    }

    /**
     * Determines the preferred size of the container argument
     * using this deck layout.
     *
     * @param  parent  the parent container in which to do the layout
     * @return  the preferred dimensions to lay out the subcomponents
     *                   of the specified container.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        Insets insets = parent.getInsets();
        int ncomponents = parent.getComponentCount();
        int w = 0;
        int h = 0;

        // Loop through all of the components and select the one
        // with the largest size.
        for (int i = 0; i < ncomponents; i++)
        {
            Component comp = parent.getComponent(i);
            Dimension d = comp.getPreferredSize();
            if (d.width > w)
            {
                w = d.width;
            }
            if (d.height > h)
            {
                h = d.height;
            }
        }

        // Width and height are maxima taken separately, possibly from different cards, and include
        // hidden cards. For example, cards of 100x50 and 80x120 with hgap 5, vgap 3 and insets of
        // 2 on every side give 114x130.
        return new Dimension(
            insets.left + insets.right + w + (getHgap() << 1),
            insets.top + insets.bottom + h + (getVgap() << 1));
    }

    /**
     * Determines the minimum size of the container argument
     * using this deck layout.
     *
     * @param  parent  the parent container in which to do the layout
     * @return  the minimum dimensions to lay out the subcomponents
     *                   of the specified container.
     */
    public Dimension minimumLayoutSize(Container parent)
    {
        Insets insets = parent.getInsets();
        int ncomponents = parent.getComponentCount();
        int w = 0;
        int h = 0;

        // Loop through all of the components and select the one
        // with the largest size.
        for (int i = 0; i < ncomponents; i++)
        {
            Component comp = parent.getComponent(i);
            Dimension d = comp.getMinimumSize();
            if (d.width > w)
            {
                w = d.width;
            }
            if (d.height > h)
            {
                h = d.height;
            }
        }

        // Sized the same way as the preferred size, but from minimum sizes. An empty container
        // yields only the insets plus twice the gaps.
        return new Dimension(
            insets.left + insets.right + w + (getHgap() << 1),
            insets.top + insets.bottom + h + (getVgap() << 1));
    }

    /**
     * Lays out the specified container using this layout.
     * <p>
     * This method reshapes the visible components in the specified
     * target container in order to satisfy the constraints of the
     * <code>DeckLayout</code> object.
     * <p>
     * The components are all resized by the size of the specified
     * container minus the height and width of the insets and
     * the horizontal and vertical spacing.
     *
     * @param      parent   the specified component being laid out.
     *
     * @see CardLayout
     */
    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        int componentCount = parent.getComponentCount();
        Component currentComp = null;

        // Loop through the parent container and lay out every
        // visible component.
        for (int i = 0; i < componentCount; i++)
        {
            currentComp = parent.getComponent(i);

            // Hidden cards keep their old bounds. Each flip calls validate() after showing a card,
            // so the new card gets sized here.
            if (currentComp.isVisible())
            {
                currentComp.setBounds(
                    getHgap() + insets.left,
                    getVgap() + insets.top,
                    parent.getSize().width - ((getHgap() << 1) + insets.left + insets.right),
                    parent.getSize().height - ((getVgap() << 1) + insets.top + insets.bottom));
            }
        }
    }

    /**
     * Make sure that the parent container uses this layout. Throw an
     * exception if a different layout is being used.
     * 
     * @param      parent   the specified parent container.
     */
    private void checkParent(Container parent)
    {
        // This is an identity check, so an equal but different layout instance is rejected too.
        if (parent.getLayout() != this)
        {
            throw new IllegalArgumentException("wrong parent for CardLayout");
        }
    }

    /**
     * Set the visible and enabled status of the component simultaneously.
     *
     * @param c the component to be changed.
     * @param b the status to change the component to.
     * @see java.awt.Component#setEnabled(boolean)
     */
    private static void setCardVisible(Component c, boolean b)
    {
        c.setVisible(b);
        // Hidden cards are also disabled, so a card that is not shown does not accept input.
        c.setEnabled(b);
    }

    /**
     * Flips to the first component in the specified container.
     *
     * @param parent   the specified parent container.
     */
    public void first(Container parent)
    {
        // Lock the parent container to prevent asynchronous updates.
        synchronized (parent.getTreeLock())
        {
            // Make sure that the parent container is using this layout.
            checkParent(parent);

            // Each flip below does nothing if no card is visible, which includes an empty
            // container. Only the first visible card found is hidden.
            int componentCount = parent.getComponentCount();
            Component currentComp = null;
            // Loop through all of the components and
            // hide the current visible component,
            // then replace it with the first component.
            for (int i = 0; i < componentCount; i++)
            {
                currentComp = parent.getComponent(i);
                if (currentComp.isVisible())
                {
                    // Hide the current visible component.
                    setCardVisible(currentComp, false);
                    // Set the first component to be visible.
                    Component firstComp = parent.getComponent(0);
                    // If the first card is already the visible one, it is hidden and shown again,
                    // so it ends up visible.
                    setCardVisible(firstComp, true);
                    parent.validate();
                    return;
                }
            }
        }
    }

    /**
     * Flips to the next component in the specified container. If the
     * currently visible component is the last component in the container,
     * then this method flips to the first component in the container.
     *
     * @param      parent   the specified parent container.
     */
    public void next(Container parent)
    {
        // Lock the parent container to prevent asynchronous updates.
        synchronized (parent.getTreeLock())
        {
            // Make sure that the parent container is using this layout.
            checkParent(parent);

            int ncomponents = parent.getComponentCount();
            Component currentComp = null;
            // Loop through all of the components from the beginning
            // and find the current visible component.
            for (int i = 0; i < ncomponents; i++)
            {
                currentComp = parent.getComponent(i);
                if (currentComp.isVisible())
                {
                    // Set the next component to be visible.
                    int nextNum = (i+1 < ncomponents) ? (i+1) : 0;

                    // Hide the current visible component.
                    setCardVisible(currentComp, false);

                    // Set the next component to be visible.
                    Component nextComp = parent.getComponent(nextNum);
                    // Showing the next card after hiding the current one matters when there is
                    // only one card. The index wraps to 0, which is the same component, so it ends
                    // up visible again; doing these steps in the other order would leave it
                    // hidden.
                    setCardVisible(nextComp, true);
                    parent.validate();
                    return;
                }
            }
        }
    }

    /**
     * Flips to the previous component in the specified container. If the
     * currently visible component is the first component in the container.
     * Then this method flips to the last component in the container.
     *
     * @param      parent   the specified parent container.
     */
    public void previous(Container parent)
    {
        // Lock the parent container to prevent asynchronous updates.
        synchronized (parent.getTreeLock())
        {
            // Make sure that the parent container is using this layout.
            checkParent(parent);

            int ncomponents = parent.getComponentCount();
            Component currentComp = null;

            // Loop through all of the components from the beginning
            // and find the current visible component.
            for (int i = 0; i < ncomponents; i++)
            {
                currentComp = parent.getComponent(i);

                if (currentComp.isVisible())
                {
                    // Hide the current visible component.
                    setCardVisible(currentComp, false);

                    // Set the previous component to be visible.
                    Component prevComp = parent.getComponent((i > 0) ? (i-1) : (ncomponents-1));
                    // The index wraps from the first card to the last. With 4 cards, going back
                    // from index 0 shows index 3.
                    setCardVisible(prevComp, true);
                    parent.validate();
                    return;
                }
            }
        }
    }

    /**
     * Flips to the last component of the specified container.
     *
     * @param      parent   the specified parent container.
     */
    public void last(Container parent)
    {
        // Lock the parent container to prevent asynchronous updates.
        synchronized (parent.getTreeLock())
        {
            // Make sure that the parent container is using this layout.
            checkParent(parent);

            int nComponents = parent.getComponentCount();
            Component currentComp = null;

            // Loop through all of the components and
            // hide the current visible component,
            // then replace it with the last component.
            for (int i = 0; i < nComponents; i++)
            {
                currentComp = parent.getComponent(i);

                if (currentComp.isVisible())
                {
                    // Hide the current visible component.
                    setCardVisible(currentComp, false);

                    // Set the last component to be visible.
                    Component last = parent.getComponent(nComponents - 1);
                    // nComponents - 1 is at least 0 here, because a visible card was found.
                    setCardVisible(last, true);
                    parent.validate();
                    return;
                }
            }
        }
    }

    /**
     * Flips to the component that was added to this layout with the
     * specified name, using addLayoutComponent. If no such component
     * exists, then nothing happens.
     *
     * @param      parent   the specified parent container.
     * @param      name     the name of the component to show.
     */
    public void show(Container parent, String name)
    {
        // Lock the parent container to prevent asynchronous updates.
        synchronized (parent.getTreeLock())
        {
            // Make sure that the parent container is using this layout.
            checkParent(parent);

            // Get the component with the specified name.
            Component currentComp = (Component)mCompMap.get(name);

            // If the component exists and is not the visible component,
            // then make it visible and hide the current visible component.
            if (currentComp != null && !currentComp.isVisible())
            {
                // Unlike the other flips, the named card is shown even when no card is currently
                // visible. A null or unknown name leaves everything unchanged.
                int ncomponents = parent.getComponentCount();
                // Loop through the components and find the current
                // visible component to hide it.
                for (int i = 0; i < ncomponents; i++)
                {
                    Component our_comp = parent.getComponent(i);
                    if (our_comp.isVisible())
                    {
                        // Hide the current visible component.
                        setCardVisible(our_comp, false);
                        // Only the first visible card is hidden.
                        break;
                    }
                }

                // Set the named component to be visible.
                setCardVisible(currentComp, true);
                parent.validate();
            }
        }
    }

    /**
     * Flips to the component that was added to this layout at the
     * specified index. If the index is out of range, then nothing happens.
     *
     * @param parent the specified parent container.
     * @param index the index of the component to show.
     */
    public void show(Container parent, int index)
    {
        // Lock the parent container to prevent asynchronous updates.
        synchronized (parent.getTreeLock())
        {
            // Make sure that the parent container is using this layout.
            checkParent(parent);

            // Make sure index does not point to an out of range.
            if (index < 0 || index > parent.getComponentCount() - 1)
            {
                // With no components, every index is rejected.
                return;
            }

            // Unlike show by name, nothing changes if no card is currently visible. An index that
            // points at the visible card hides it and then shows it again.
            int ncomponents = parent.getComponentCount();
            Component currentComp = null;
            for (int i = 0; i < ncomponents; i++)
            {
                currentComp = parent.getComponent(i);

                if (currentComp.isVisible())
                {
                    // Hide the current visible component.
                    setCardVisible(currentComp, false);

                    // Set the specified component to be visible.
                    Component targetComp = parent.getComponent(index);

                    setCardVisible(targetComp, true);
                    parent.validate();
                    return;
                }
            }
        }
    }

    public Component getComponent(String name)
    {
        return (Component)mCompMap.get(name);
    }

    public String getName(Container parent, int index)
    {
        // An index outside the container throws ArrayIndexOutOfBoundsException here instead of
        // returning null.
        Component compFound = parent.getComponent(index);
        Set entrySet = mCompMap.entrySet();
        for (Iterator i = entrySet.iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            if (compFound == entry.getValue())
            {
                // If one component is stored under several names, which name is returned depends
                // on HashMap iteration order.
                return (String)entry.getKey();
            }
        }
        // Reached for a component that has no name entry, for example one whose name was reused by
        // a later add.
        return null;
    }

    /**
     * Returns the position in container order, which is the order next() and previous() step
     * through, not the map order.
     */
    public int getIndex(Container parent, String name)
    {
        // An unknown name gives null, which never matches a child, so the result is -1.
        Component comp = getComponent(name);
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            if (parent.getComponent(i) == comp)
            {
                return i;
            }
        }
        return -1;
    }
}
