package io.velviro.keyboard.view;

/**
 * The legacy keyboard view (not in the tree): only the render-mode switch its settings read.
 */
public final class LatinKeyboardBaseView {

    /** Render mode support of the legacy view; there is none, so the setting shows as unavailable. */
    public static Object renderModeSupport;
}
