/*
 * Stand-in for the andresoviedo 3D model engine's services.SceneLoader (the engine is not available
 * here). Nothing is parsed or rendered: init() reports onStart, then onLoadComplete when the .obj
 * file at the URI exists, else onLoadError.
 */
package org.andresoviedo.android_3d_model_engine.services;

import android.app.Activity;

import org.andresoviedo.android_3d_model_engine.model.Camera;
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

public class SceneLoader {

    private final URI uri;
    private final Camera camera = new Camera();
    private ModelSurfaceView view;
    private LoadListener loadListener;

    public SceneLoader(Activity parent, URI uri, int type, ModelSurfaceView view) {
        this.uri = uri;
        this.view = view;
    }

    public void setView(ModelSurfaceView view) {
        this.view = view;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public Camera getCamera() {
        return camera;
    }

    public void init() {
        if (loadListener == null) {
            return;
        }
        loadListener.onStart();
        File file = uri == null ? null : new File(uri);
        if (file != null && file.isFile() && file.getName().toLowerCase().endsWith(".obj")) {
            loadListener.onLoadComplete();
        } else {
            loadListener.onLoadError(new FileNotFoundException("no .obj model at " + uri));
        }
    }
}
