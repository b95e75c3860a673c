/*
 * Stand-in for the andresoviedo 3D model engine's camera.CameraController (the engine is not
 * available here): holds the camera and listens to the renderer and touch events; nothing is
 * rendered, so it moves nothing.
 */
package org.andresoviedo.android_3d_model_engine.camera;

import org.andresoviedo.android_3d_model_engine.model.Camera;
import org.andresoviedo.util.event.EventListener;

import java.util.EventObject;

public class CameraController implements EventListener {

    private final Camera camera;

    public CameraController(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public boolean onEvent(EventObject event) {
        return true;
    }
}
