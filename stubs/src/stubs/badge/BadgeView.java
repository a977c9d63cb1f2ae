package stubs.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement for the badge library, which is not served: a red dot (number -1) or a red circle with
 * a number, drawn over the view it is bound to.
 */
public class BadgeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gravity;
    private int offsetX;
    private int offsetY;
    private int number;

    public BadgeView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BadgeView setGravityOffset(float x, float y, boolean isDp) {
        offsetX = (int) (isDp ? dp(x) : x);
        offsetY = (int) (isDp ? dp(y) : y);
        return this;
    }

    public BadgeView bindTarget(View target) {
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        int size = (int) dp(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, gravity);
        lp.setMargins(offsetX, offsetY, offsetX, offsetY);
        host.addView(this, lp);
        return this;
    }

    public BadgeView setBadgeNumber(int number) {
        this.number = number;
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    /**
     * The animate flag is ignored and the badge just disappears, whereas the badge library can
     * animate the hiding.
     */
    public BadgeView hide(boolean animate) {
        return setBadgeNumber(0);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = number < 0 ? dp(4) : Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        if (number > 0) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            // Every number is drawn in full inside the fixed 16 dp circle; by default the library
            // shows 99+ above 99.
            canvas.drawText(String.valueOf(number), getWidth() / 2f, getHeight() / 2f + r / 3, paint);
        }
    }
}
