/*
 * Stand-in for the andresoviedo 3D model engine's view.ModelSurfaceView (the engine is not available
 * here): a blank GL surface cleared to the background colour. On a size change it fires
 * ModelRenderer.ViewEvent(SURFACE_CHANGED, w, h) to the renderer's listeners and its own; touches go
 * to the touch controller once set.
 */
package org.andresoviedo.android_3d_model_engine.view;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.andresoviedo.android_3d_model_engine.controller.TouchController;
import org.andresoviedo.android_3d_model_engine.services.SceneLoader;
import org.andresoviedo.util.event.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModelSurfaceView extends GLSurfaceView {

    private final ModelRenderer renderer;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private TouchController touchController;

    public ModelSurfaceView(Activity parent, float[] backgroundColor, SceneLoader scene) {
        super(parent);
        setEGLContextClientVersion(2);
        renderer = new ModelRenderer(backgroundColor);
        renderer.addListener(event -> {
            for (EventListener listener : listeners) {
                listener.onEvent(event);
            }
            return true;
        });
        setRenderer(renderer);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public ModelRenderer getModelRenderer() {
        return renderer;
    }

    public void setTouchController(TouchController touchController) {
        this.touchController = touchController;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.fireSurfaceChanged(this, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchController != null ? touchController.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
