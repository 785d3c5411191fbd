/*
 * Picasso transformation that crops a bitmap to its centered square and paints it as an
 * anti-aliased circle.
 */
package app.login2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public  class CircleTransformation  implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        // Dynamically determine the smallest dimension and use it for the circle
        int dimension = Math.min(source.getWidth(), source.getHeight());

        // Ensure the resulting bitmap is a square
        Bitmap squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - dimension) / 2, (source.getHeight() - dimension) / 2, dimension, dimension);
        // Picasso expects the source to be recycled when a different bitmap is returned; the
        // source is kept when the crop returned it unchanged.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap output = Bitmap.createBitmap(dimension, dimension, squaredBitmap.getConfig());
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // Example: a 200x300 source is cropped from y=50 to a 200x200 square, and the circle has
        // radius 100 centered at (100,100).
        float radius = dimension / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        squaredBitmap.recycle();

        return output;
    }

    @Override
    public String key() {
        // The constant key makes every circle transform share one cache key part.
        return "circle";
    }
}
