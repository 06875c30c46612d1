/*
 * Declares what the inspector reads for a subcomponent: the subject, the target, its properties
 * with their states and event states, extra tab pages, a property model and a customizer.
 */
package oracle.jdeveloper.cmt;

import java.awt.Component;
import java.beans.Customizer;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;
import oracle.ide.model.Subject;

/**
 * What the inspector shows for a subcomponent.
 */
public interface CmtInspectable extends oracle.ide.inspector.Inspectable
{
    void setContext(Context context);

    Subject getSubject();

    Object getTarget();

    CmtProperty[] getProperties();

    CmtPropertyState[] getPropertyStates();

    CmtPropertyState getPropertyState(String name);

    CmtEventState[] getEventStates();

    Component[] getAdditionalTabPages();

    PropertyModel getPropertyModel();

    Customizer getCustomizer();
}
