/*
 * A cloneable MessageLite that can build a partial copy of itself.
 */
package app.measurement;

import com.google.protobuf.MessageLite;

public interface MutableMessageLite extends MessageLite, Cloneable {
    MutableMessageLite buildPartial();
}
