/*
 * Stand-in for the andresoviedo 3D model engine's services.LoadListener (the engine is not
 * available here).
 */
package org.andresoviedo.android_3d_model_engine.services;

public interface LoadListener {

    void onStart();

    void onLoadComplete();

    void onLoadError(Exception ex);
}
