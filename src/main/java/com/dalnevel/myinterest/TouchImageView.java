package com.dalnevel.myinterest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The map view. The image is drawn unscaled from the top left, so a touch at view (x, y) is the
 * image point (x, y) that GlobalClass.setGpsSelectedPosition(int, int) expects.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * A tap on a loaded preview marks that point and asks for its address.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && MainActivity.mApp.getBevVorschauGeladen()) {
            MainActivity.mApp.setGpsSelectedPosition((int) event.getX(), (int) event.getY());
            new AsyncTaskActivity(MainActivity.mApp, this, MainActivity.mApp.getProgressBar(), MainActivity.mApp.getUpdatesVorschauButton())
                    .onAdresseStichtagsDatenSucheNachPositionTask("", "OutputDialog");
        }
        return true;
    }
}
