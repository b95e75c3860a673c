/*
 * Stand-in for the andresoviedo 3D model engine's controller.TouchController (the engine is not
 * available here): keeps the view size and forwards each touch to its listeners as a TouchEvent.
 */
package org.andresoviedo.android_3d_model_engine.controller;

import android.app.Activity;
import android.view.MotionEvent;

import org.andresoviedo.util.event.EventListener;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TouchController {

    public static class TouchEvent extends EventObject {

        private final MotionEvent motionEvent;

        public TouchEvent(Object source, MotionEvent motionEvent) {
            super(source);
            this.motionEvent = motionEvent;
        }
    }

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int width;
    private int height;

    public TouchController(Activity parent) {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        TouchEvent event = new TouchEvent(this, motionEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
        return true;
    }
}
