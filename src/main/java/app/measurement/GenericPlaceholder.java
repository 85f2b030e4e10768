/*
 * Empty generic class with two type parameters and no members.
 */
package app.measurement;

public final class GenericPlaceholder<K, V> {}
