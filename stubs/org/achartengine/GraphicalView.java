// Stand-in for AChartEngine's GraphicalView (not served here): draws a pie, one slice per series
// value sized by its share, coloured by its renderer, labelled when labels are on, legend below.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] m = renderer.getMargins();
        int count = dataset.getItemCount();
        float legendHeight = renderer.isShowLegend() ? count * (renderer.getLegendTextSize() + 4) : 0;
        float width = getWidth() - m[1] - m[3], height = getHeight() - m[0] - m[2] - legendHeight;
        float radius = Math.min(width, height) / 2 - (renderer.isShowLabels() ? renderer.getLabelsTextSize() : 0);
        if (radius <= 0)
            return;
        float cx = m[1] + width / 2, cy = m[0] + height / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        double total = 0;
        for (int i = 0; i < count; i++)
            total += dataset.getValue(i);
        float angle = renderer.getStartAngle();
        float[] sweeps = new float[count];
        for (int i = 0; i < count && total > 0; i++) {
            sweeps[i] = (float) (dataset.getValue(i) * 360 / total);
            paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            canvas.drawArc(oval, angle, sweeps[i], true, paint);
            angle += sweeps[i];
        }
        // Labels go on top of all slices, centred in their own slice.
        paint.setColor(0xFF000000);
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels sit inside each slice at 0.6 of the radius here, while AChartEngine's pie draws
        // them outside the circle with leader lines.
        for (int i = 0; i < count && total > 0 && renderer.isShowLabels(); i++) {
            double mid = Math.toRadians(angle + sweeps[i] / 2);
            if (sweeps[i] > 0)
                canvas.drawText(dataset.getCategory(i), cx + (float) Math.cos(mid) * radius * 0.6f,
                        cy + (float) Math.sin(mid) * radius * 0.6f, paint);
            angle += sweeps[i];
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(renderer.getLegendTextSize());
        // The legend is one row per item here; AChartEngine places legend entries side by side,
        // wrapping as needed.
        for (int i = 0; i < count && legendHeight > 0; i++) {
            float y = m[0] + height + (i + 1) * (renderer.getLegendTextSize() + 4);
            paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            canvas.drawRect(m[1], y - renderer.getLegendTextSize(), m[1] + renderer.getLegendTextSize(), y, paint);
            paint.setColor(0xFF000000);
            canvas.drawText(dataset.getCategory(i), m[1] + renderer.getLegendTextSize() * 2, y, paint);
        }
    }
}
