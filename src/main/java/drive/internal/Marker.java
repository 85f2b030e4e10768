/*
 * Declares no methods, so implementing it adds only a type.
 */
package drive.internal;

public interface Marker {
}
