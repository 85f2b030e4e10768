/*
 * Empty generic marker interface parameterized by a message type.
 */
package app.measurement;

public interface MessageTypeMarker<MessageType> {
}
