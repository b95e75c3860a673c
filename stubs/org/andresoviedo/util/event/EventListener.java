/*
 * Stand-in for the andresoviedo 3D model engine's org.andresoviedo.util.event.EventListener (the
 * engine is not available here).
 */
package org.andresoviedo.util.event;

import java.util.EventObject;

public interface EventListener extends java.util.EventListener {

    boolean onEvent(EventObject event);
}
