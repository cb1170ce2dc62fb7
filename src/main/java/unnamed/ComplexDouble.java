/*
 * Mutable holder for a complex number's real and imaginary parts, with equality, hashing and a
 * readable string form based on both parts.
 */
package unnamed;

public final class ComplexDouble {

    /**
     * Fields are public and mutable, so changing one after storing the object in a hash-based
     * collection changes its hashCode.
     */
    public double imaginary;

    public double real;

    public ComplexDouble(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComplexDouble)) {
            return false;
        }
        ComplexDouble complexDouble = (ComplexDouble) obj;
        // Double.compare treats NaN as equal to NaN and separates 0.0 from -0.0, which keeps
        // equals consistent with Double.hashCode.
        return Double.compare(this.real, complexDouble.real) == 0 && Double.compare(this.imaginary, complexDouble.imaginary) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.imaginary) + (Double.hashCode(this.real) * 31);
    }

    @Override
    public final String toString() {
        return "ComplexDouble(_real=" + this.real + ", _imaginary=" + this.imaginary + ")";
    }
}
