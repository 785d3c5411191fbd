/*
 * Picasso transformation that paints the source into a same-sized ARGB_8888 bitmap, inset by
 * margin on every side, with corners rounded to radius.
 */
package app.login2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public  class RoundedCornerTransformation  implements Transformation {

    private final int margin;
    private final int radius;

    /**
     * The argument order is radius, then margin; CommonUtils passes 16 for both.
     */
    public RoundedCornerTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Example: a 240x240 source with margin 16 fills the rect from 16 to 224 on each axis with
        // 16 px corners, and the border strip stays unpainted.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

        // output is always a new bitmap, so the source is always recycled, as Picasso expects.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        // Both values are in the key, so different settings are cached separately.
        return "rounded(radius=" + this.radius + ", margin=" + this.margin + ")";
    }
}
