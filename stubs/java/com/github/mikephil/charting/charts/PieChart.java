// Stand-in for the MPAndroidChart chart library, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws the data set as filled wedges: starting at the rotation angle (degrees clockwise from
 * 3 o'clock), each entry takes its share of the sum of maxAngle degrees. The drawn sector (for
 * example the upper half disc for rotation 180 and max angle 180) is made as large as fits and
 * centred in the view. Labels, legend, description, hole and touch are not drawn or handled.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private float rotationAngle = 270f;
    private float maxAngle = 360f;
    /** Share of each wedge drawn so far, 0..1, moved by animateY. */
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = Math.max(0f, Math.min(360f, maxAngle));
    }

    /** Grows the wedges from nothing to full size; every easing option eases in and out. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    // The stand-in draws no labels, hole, centre text or touch feedback, so these settings change nothing.
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null || maxAngle <= 0f) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = 0f;
        for (PieEntry entry : entries) {
            sum += entry.getValue();
        }
        RectF bounds = sectorBounds(rotationAngle, maxAngle);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (sum <= 0f || bounds.width() <= 0f || bounds.height() <= 0f || width <= 0f || height <= 0f) {
            return;
        }

        // Scale the unit-circle sector to fit, then centre it.
        float radius = Math.min(width / bounds.width(), height / bounds.height());
        float cx = getPaddingLeft() + (width - radius * bounds.width()) / 2f - radius * bounds.left;
        float cy = getPaddingTop() + (height - radius * bounds.height()) / 2f - radius * bounds.top;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int[] colors = set.getColors();
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / sum * maxAngle * phase;
            paint.setColor(colors.length == 0 ? Color.GRAY : colors[i % colors.length]);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }

    /** Bounding box, on the unit circle about (0, 0), of the wedge from start over sweep degrees. */
    private static RectF sectorBounds(float start, float sweep) {
        RectF bounds = new RectF(0f, 0f, 0f, 0f); // the centre is a corner of every wedge
        addPoint(bounds, start);
        addPoint(bounds, start + sweep);
        for (float a = (float) Math.ceil(start / 90f) * 90f; a < start + sweep; a += 90f) {
            addPoint(bounds, a);
        }
        return bounds;
    }

    private static void addPoint(RectF bounds, float degrees) {
        double radians = Math.toRadians(degrees);
        bounds.union((float) Math.cos(radians), (float) Math.sin(radians));
    }
}
