// Stand-in for the CircularButton library, which can't be had here: a round button that draws a
// filled circle over a shadow in the colour setShadowColor gives, with its word on top.
package me.alexrs.circularbutton.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class CircularButton extends Button {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shadowColor = Color.GRAY;

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setAllCaps(false);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float shadow = getResources().getDisplayMetrics().density * 3;
        float radius = Math.min(getWidth(), getHeight()) / 2f - shadow;
        paint.setColor(shadowColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f + shadow, radius, paint);
        paint.setColor(isPressed() ? Color.LTGRAY : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        super.onDraw(canvas);
    }
}
