/*
 * An abstract base that holds one package-visible Matrix field for subclasses and has no methods.
 */
package app.core;

import android.graphics.Matrix;

public abstract class MatrixHolder {

    Matrix matrix;
}
