/*
 * Base for views that build their Swing component and their actions lazily, on first request, and
 * react when the component gains or loses displayability through a hierarchy listener. Subclasses
 * supply the title, UI and default action, and the listener calls the overridable hooks. A static
 * disabled flag, shared by all views and also read by other actions, changes how the listener
 * treats a component that has become displayable.
 */
package com.talsalia.core;

import java.awt.event.HierarchyEvent;

import javax.swing.Action;
import javax.swing.JComponent;

@SuppressWarnings("unused")
public abstract class BaseView 
{
    private Action[] actions;
    JComponent component;
    public ViewPresenter presenter;
    private Action defaultAction;
    private static boolean disabled;

    static 
    {
        if(!isEnabled())
            setDisabled(true);
    }

    public BaseView()
    {
    }

    public abstract String getTitle();

    public JComponent getComponent()
    {
        ensureComponent();
        return component;
    }

    /**
     * Creates the component once and attaches the listener at that moment, so the listener is
     * never added twice to the same component.
     */
    public void ensureComponent()
    {
        if(component == null)
        {
        	component = createUI();
            addHierarchyListener(component);
        }
    }

    public Action getDefaultAction()
    {
        if(defaultAction == null)
            defaultAction = createDefaultAction();
        return defaultAction;
    }

    public Action getExtraAction()
    {
        return null;
    }

    public Action[] getActions()
    {
        ensureActions();
        return actions;
    }

    public void ensureActions()
    {
        if(actions == null)
            actions = createActions();
    }

    public String getDescription()
    {

        return "";
    }

    public void onActivate()
    {
    }

    public void onDisplayable()
    {
    }

    protected void onHidden()
    {
    }

    protected Action[] createActions()
    {

        return new Action[0];
    }

    protected abstract Action createDefaultAction();

    protected abstract JComponent createUI();

    private void addHierarchyListener(final JComponent component)
    {
        component.addHierarchyListener(event ->
        {
            boolean disabled = isDisabled();
            // Bit 2 is HierarchyEvent.DISPLAYABILITY_CHANGED, so other hierarchy changes are
            // ignored.
            if((event.getChangeFlags() & 2L) != 0L)
            {
                if(component.isDisplayable())
                {
                    onDisplayable();
                    // When the shared flag is set, a component that became displayable gets
                    // onDisplayable and then onHidden as well.
                    if(!disabled)
                        return;
                }
                onHidden();
            }
        });
    }

    public static void setDisabled(boolean flag)
    {
        disabled = flag;
    }

    public static boolean isDisabled()
    {
        return disabled;
    }

    public static boolean isEnabled()
    {
        if(!isDisabled())
            return true;

        return false;
    }
}
