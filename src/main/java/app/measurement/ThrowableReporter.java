/*
 * Records suppressed throwables in a weak-keyed registry instead of on the throwable itself, after
 * applying Throwable.addSuppressed's self and null checks.
 */
package app.measurement;

public final class ThrowableReporter extends SuppressionStrategy {
    public final ThrowableSuppressionRegistry registry = new ThrowableSuppressionRegistry();

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
        // The self check runs first, so passing null for both arguments raises
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        this.registry.getSuppressed(throwable, true).add(suppressed);
    }
}
