/*
 * Paints a corner shadow and an edge shadow onto a blank 100x100 bitmap. It checks that the
 * painter grows the rect it is passed by the shadow size, and where and how strongly pixels are
 * coloured.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes getPixel read what the canvas really drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowPainterTest {

    @Test
    public void paintsCornerOutsideTheWedgeAndEdgeDarkeningDownwards() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ShadowPainter painter = new ShadowPainter(Color.BLUE);

        RectF corner = new RectF(20, 20, 60, 60);
        painter.drawCorner(canvas, new Matrix(), corner, 10, 180, 90);
        // The corner rect grows by the size of 10 on every side: 20-10 gives 10, and 60+10 gives
        // 70.
        assertEquals(new RectF(10, 10, 70, 70), corner);
        // The ring just outside the top-left quarter is shadowed, in the shadow's colour; the
        // wedge itself and the other quarters stay clear.
        int ring = bitmap.getPixel(24, 24);
        assertTrue(Color.alpha(ring) > 0 && Color.blue(ring) > 0 && Color.red(ring) == 0);
        assertEquals(0, Color.alpha(bitmap.getPixel(35, 35)));
        assertEquals(0, Color.alpha(bitmap.getPixel(60, 60)));

        RectF edge = new RectF(0, 80, 100, 90);
        painter.drawEdge(canvas, new Matrix(), edge, 10);
        // The edge grows only upwards: the top goes from 80 to 70, and the other sides stay the
        // same.
        assertEquals(new RectF(0, 70, 100, 90), edge);
        assertTrue(Color.alpha(bitmap.getPixel(50, 71)) < Color.alpha(bitmap.getPixel(50, 88)));
        // Alpha rises from row 71 towards row 88 near the bottom, and the darkest pixel tested
        // stays at or below 68 out of 255.
        assertTrue(Color.alpha(bitmap.getPixel(50, 88)) <= 68);
    }
}
