package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's activity: it shows the GL view from onCreateView, nothing more.
 */
public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Real cocos2d-x nests this view in a layout.
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
