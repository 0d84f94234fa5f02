/*
 * Paints soft shadow pieces onto a Canvas. drawCorner fills a pie wedge or ring with a radial
 * gradient, and drawEdge fills a strip with a linear gradient. Each piece is drawn under a
 * caller-supplied Matrix inside a save/restore pair. Both shade from one base color at three alpha
 * levels, set by setShadowColor. The gradient color and stop arrays are static, so every instance
 * rewrites the same arrays on each draw call. Both draw methods change the RectF passed to them,
 * so callers must not rely on it afterwards.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

    private static final int[] radialColors = new int[4];
    /**
     * Only index 1 and index 2 are rewritten, by drawCorner on every call; index 0 stays 0 and
     * index 3 stays 1.
     */
    private static final float[] radialStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = new float[]{0.0f, 0.5f, 1.0f};
    /**
     * One reusable path for the corner wedge. It is rewound on each wedge draw, not reallocated.
     */
    private final Path shadowPath = new Path();
    private final Paint arcPaint;
    private final Paint rectPaint;
    private final Paint clipPaint;
    private final Paint colorPaint;
    private int clearColor;
    private int darkColor;
    private int midColor;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        this.clipPaint = new Paint();
        this.colorPaint = new Paint();
        setShadowColor(color);
        // Transparent, so the wedge drawn with it after clipping adds no color.
        this.clipPaint.setColor(Color.TRANSPARENT);
        // Dithering softens banding in the low-alpha gradients. rectPaint copies these settings.
        this.arcPaint = new Paint(Paint.DITHER_FLAG);
        this.arcPaint.setStyle(Paint.Style.FILL);
        this.rectPaint = new Paint(this.arcPaint);
    }

    public void drawCorner(Canvas canvas, Matrix m, RectF cornerRect, int size, float start, float sweep) {
        // A negative sweep selects ring mode. Ring mode reverses the gradient, skips the inset,
        // and draws with no clip.
        boolean drawRing = sweep < 0.0f;

        float radius;
        float innerRatio;
        float penWidth;

        if (!drawRing) {
            shadowPath.rewind();
            // Builds a closed pie wedge from the rect's center along the arc. It is clipped out
            // later so the shadow shows only outside the shape.
            shadowPath.moveTo(cornerRect.centerX(), cornerRect.centerY());
            shadowPath.arcTo(cornerRect, start, sweep);
            shadowPath.close();

            radialColors[0] = 0;
            radialColors[1] = darkColor;
            radialColors[2] = midColor;
            radialColors[3] = clearColor;
            radius = (float) size;
            // Grows the rect by size on every side. For example, a 20-wide rect with size 10
            // becomes 40 wide, so the radius becomes 20.
            cornerRect.inset(-radius, -radius);
        } else {
            radialColors[0] = 0;
            radialColors[1] = clearColor;
            radialColors[2] = midColor;
            radialColors[3] = darkColor;
        }
        radius = cornerRect.width() / 2.0f;

        // An empty or inverted rect draws nothing, which also avoids dividing by zero in the next
        // line.
        if (radius <= 0.0f) {
            return;
        } else {
            // The gradient is transparent up to innerRatio and then fades across the outer size
            // pixels. With radius 20 and size 10, innerRatio is 0.5 and penWidth is 0.25, so the
            // stops are {0, 0.5, 0.75, 1}.
            innerRatio = 1.0f + (-size) / radius;
            radialStops[1] = innerRatio;
            penWidth = (1.0f - innerRatio) / 2.0f;
            radialStops[2] = innerRatio + penWidth;
            Shader shader = new RadialGradient(cornerRect.centerX(), cornerRect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
            arcPaint.setShader(shader);
        }
        canvas.save();
        canvas.concat(m);
        // The vertical scale is height/width after the matrix, so a non-square rect gets an
        // elliptical corner rather than a circular one.
        canvas.scale(1.0f, cornerRect.height() / cornerRect.width());

        if (!drawRing) {
            // DIFFERENCE removes the wedge from the clip, so only the ring of shadow beyond it can
            // be painted.
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, clipPaint);
        }
        // useCenter is true, so the arc is filled as a pie slice out to the grown rect.
        canvas.drawArc(cornerRect, start, sweep, true, arcPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix m, RectF rect, int size) {
        // Together these lines move the top up by size and leave the bottom in place. For example,
        // top 0, bottom 5 and size 4 give top -4 and bottom 5.
        rect.bottom += size;
        rect.offset(0.0f, (float) (-size));

        linearColors[0] = clearColor;
        linearColors[1] = midColor;
        linearColors[2] = darkColor;

        // The gradient runs top to bottom, from clear through mid to dark. So the strip is darkest
        // at its original bottom edge.
        Shader shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, linearColors, linearStops, Shader.TileMode.CLAMP);
        rectPaint.setShader(shader);

        canvas.save();
        canvas.concat(m);
        canvas.drawRect(rect, rectPaint);
        canvas.restore();
    }

    /**
     * The returned paint stays a solid fill in the dark shade, and setShadowColor updates it.
     */
    public Paint getPaint() {
        return this.colorPaint;
    }

    public void setShadowColor(int color) {
        // setAlphaComponent keeps the RGB and replaces the alpha, out of 255. The dark shade is 68
        // (about 27%), the mid shade 20 (about 8%), and the clear shade 0.
        this.darkColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.clearColor = ColorUtils.setAlphaComponent(color, 0);
        this.colorPaint.setColor(this.darkColor);
    }
}
