/*
 * Supplies MessageInfo only for subclasses of x1_2. isSupported applies the same assignability
 * test that messageInfoFor uses as its guard. The info comes from calling methods on x1_2 and
 * casting the result.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.x1_2;

/**
 * A class that creates message info instances for the given message type.
 */
public final class MessageInfoFactory implements MessageFactory {
  public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

  /** Gets a singleton instance of the message info factory. */
  public static MessageInfoFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final boolean isSupported(Class<?> messageType) {
    return x1_2.class.isAssignableFrom(messageType);
  }

  @Override
  public final MessageInfo messageInfoFor(Class<?> messageType) {
    if (!x1_2.class.isAssignableFrom(messageType)) {
      String name = messageType.getName();
      // When the name is non-empty it is appended to the prefix; otherwise the bare prefix is
      // used.
      throw new IllegalArgumentException(
          name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
    }
    try {
      return (MessageInfo)
          x1_2.m(messageType.asSubclass(x1_2.class)).o(x1_2.e_2.c, null, null);
    } catch (Exception e) {
      String name = messageType.getName();
      throw new RuntimeException(
          name.length() != 0 ? "Unable to get message info for ".concat(name) : new String("Unable to get message info for "), e);
    }
  }
}
