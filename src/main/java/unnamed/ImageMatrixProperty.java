/*
 * Adapts an ImageView's image matrix to the android.util.Property get and set contract, reading
 * through one reusable Matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/**
 * Property exposing the image matrix of an ImageView.
 */
public class ImageMatrixProperty extends Property {

    public final Matrix matrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public Object get(Object object) {
        ImageView imageView = (ImageView) object;
        // get copies into the single shared Matrix and returns it, so each call overwrites the
        // object an earlier caller received. Callers that need to keep a value must copy it.
        matrix.set(imageView.getImageMatrix());
        return matrix;
    }

    @Override
    public void set(Object object, Object value) {
        ImageView imageView = (ImageView) object;
        imageView.setImageMatrix((Matrix) value);
    }

}
