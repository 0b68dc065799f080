package ch.e2e.builder.compiler.uml;

/**
 * The multiplicity of a typed element: a lower and an upper bound, the upper bound -1 meaning
 * unlimited ("*").
 */
public class Multiplicity {

    /** The codes of {@link #createMultiplicity(int)}. */
    private static final int ONE = 0;
    private static final int ZERO_TO_ONE = 3;
    private static final int ZERO_TO_MANY = 4;

    private final int lower;
    private final int upper;

    private Multiplicity(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * The multiplicity of a code: 0 is "1..1", 3 is "0..1", 4 is "0..*".
     * @throws IllegalArgumentException for any other code
     */
    public static Multiplicity createMultiplicity(int code) {
        switch (code) {
        case ONE:
            return new Multiplicity(1, 1);
        case ZERO_TO_ONE:
            return new Multiplicity(0, 1);
        case ZERO_TO_MANY:
            return new Multiplicity(0, -1);
        default:
            throw new IllegalArgumentException("Unknown multiplicity code " + code);
        }
    }

    int getLower() {
        return lower;
    }

    int getUpper() {
        return upper;
    }

    /**
     * Whether more than one value is allowed.
     */
    boolean isMany() {
        return upper < 0 || upper > 1;
    }

    @Override
    public String toString() {
        return lower + ".." + (upper < 0 ? "*" : String.valueOf(upper));
    }
}
