/*
 * Stand-in for the andresoviedo 3D model engine's model.Camera (the engine is not available here).
 * Nothing is rendered, so the camera holds no state.
 */
package org.andresoviedo.android_3d_model_engine.model;

public class Camera {
}
