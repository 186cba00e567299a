package com.zensalio.diabetes.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about its vertical centre line from fromDegrees to toDegrees. The view moves away
 * by up to depthZ: growing over the first half (curves) and shrinking back over the return half.
 */
class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float depthZ;
    private final boolean curves;
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    FlipAnimation(FlipImageView view, float fromDegrees, float toDegrees, float depthZ, boolean curves) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.depthZ = depthZ;
        this.curves = curves;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, depthZ * (curves ? interpolatedTime : 1f - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
