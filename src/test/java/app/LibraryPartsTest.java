// Tests of the library parts that compute something, each through its own class: the Drive
// client's UTF-8 and lazy string list, the measurement client's float list, map, unknown fields,
// coded input and immutable collections, the async file sink, and TickAnimator's frames.
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import app.anim.TickAnimator;
import app.asyncio.FileDataSink;
import app.measurement.CodedInputStream;
import app.measurement.FieldOrder;
import app.measurement.FieldWriter;
import app.measurement.FloatArrayList;
import app.measurement.ImmutableEntrySet;
import app.measurement.ImmutableKeyValueList;
import app.measurement.SafeHashMap;
import app.measurement.SingletonImmutableSet;
import app.measurement.UnknownFieldSet;
import app.style.TickStyle;

import com.google.android.gms.internal.measurement.k1_2;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;

import drive.internal.LazyStringArrayList;
import drive.internal.UnmodifiableStringList;
import drive.internal.UnpairedSurrogateException;
import drive.internal.Utf8;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs under Robolectric so Bitmap, Canvas, Looper and Activity work on the JVM. Each test builds
 * its own objects; the temporary folder rule is the only shared fixture.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so the file sink writes
     * somewhere new every run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lets lambdas and method references that throw checked exceptions be passed to throwsA.
     */
    interface Body {
        void run() throws Exception;
    }

    /**
     * Passes only if body throws type or a subclass of it. Any other throwable fails the
     * isInstance assertion with the thrown object in the message, and no throw at all reaches
     * fail. Because Throwable is caught, an AssertionError from inside body also lands in the
     * first branch.
     */
    static void throwsA(Class<? extends Throwable> type, Body body) {
        try {
            body.run();
        } catch (Throwable t) {
            assertTrue("threw " + t, type.isInstance(t));
            return;
        }
        fail("expected " + type.getSimpleName());
    }

    /**
     * Each int is narrowed to a byte, so bytes can be written as unsigned values: 0xC3 becomes
     * (byte) -61.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void utf8CountsEncodesAndValidates() {
        // 'a' takes 1 byte, 'é' 2 and '€' 3, giving 6. A surrogate pair is one code point of 4
        // bytes, so "a" plus the pair is 1 + 4 = 5.
        assertEquals(3, Utf8.encodedLength("abc"));
        assertEquals(6, Utf8.encodedLength("aé€"));
        assertEquals(5, Utf8.encodedLength("a\uD83D\uDE00"));
        // A high surrogate followed by 'b' has no partner, so counting fails instead of returning
        // a length.
        throwsA(UnpairedSurrogateException.class, () -> Utf8.encodedLength("aé\uD800b"));

        byte[] out = new byte[10];
        // The result 8 is offset 2 plus the 6 encoded bytes, the index just after the last one
        // written.
        assertEquals(8, Utf8.encode("aé€", out, 2, 8));
        assertArrayEquals("aé€".getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(out, 2, 8));

        assertTrue(Utf8.isValidUtf8("é€\uD83D\uDE00".getBytes(StandardCharsets.UTF_8)));
        assertFalse(Utf8.isValidUtf8(bytes(0xC3)));          // cut short
        assertFalse(Utf8.isValidUtf8(bytes(0xFF, 0x41)));    // never a lead byte
        // Only the first two bytes, a complete 'é', are checked, so the cut-off trailing 0xC3 does
        // not count.
        assertTrue(Utf8.isValidRange(bytes(0xC3, 0xA9, 0xC3), 0, 2));
        // a 2-byte prefix of a 3-byte sequence packs into lead ^ (next << 8); a lead above 0xF4 is malformed
        assertEquals((byte) 0xE2 ^ ((byte) 0x82 << 8), Utf8.partialStateBytes(bytes(0xE2, 0x82), 1, 2));
        assertEquals(-1, Utf8.partialStateBytes(bytes(0xF5), 1, 1));
    }

    @Test
    public void lazyStringListDecodesOnReadAndKeepsRawCopies() {
        LazyStringArrayList list = new LazyStringArrayList();
        list.add("a");
        // Entries go straight into the backing list as a ByteString and a raw byte array,
        // bypassing add, so get must decode them when read.
        list.values.add(ByteString.copyFromUtf8("é"));
        list.values.add(bytes(0xFF));
        assertEquals("é", list.get(1));
        assertEquals("é", list.getRaw(1));                   // valid bytes are kept decoded
        // 0xFF cannot start a UTF-8 sequence, so it decodes to the replacement character U+FFFD.
        assertEquals("\uFFFD", list.get(2));
        assertTrue(list.getRaw(2) instanceof byte[]);        // invalid ones stay raw

        LazyStringArrayList copy = new LazyStringArrayList();
        // The copy keeps entry 2 in raw byte form. remove hands back the decoded string, not the
        // stored bytes.
        copy.addAll(list);
        assertTrue(copy.getRaw(2) instanceof byte[]);
        assertEquals("\uFFFD", copy.remove(2));
        assertEquals(2, copy.size());

        // The read-only view's iterator reads normally but refuses remove.
        UnmodifiableStringList view = (UnmodifiableStringList) list.asReadOnly();
        Iterator<?> it = view.iterator();
        assertEquals("a", it.next());
        throwsA(UnsupportedOperationException.class, it::remove);
        assertSame(LazyStringArrayList.EMPTY, LazyStringArrayList.EMPTY.asReadOnly());
        throwsA(UnsupportedOperationException.class, () -> LazyStringArrayList.EMPTY.add("x"));
        // A capacity of 2 is below the size of 3 and is refused. With 5, assertEquals on arrays
        // compares references, so the copy holds the very same byte array.
        throwsA(IllegalArgumentException.class, () -> list.mutableCopyWithCapacity(2));
        assertEquals(list.getRaw(2), ((LazyStringArrayList) list.mutableCopyWithCapacity(5)).getRaw(2));
    }

    @Test
    public void floatArrayListGrowsInsertsRemovesAndFreezes() {
        FloatArrayList list = new FloatArrayList();
        for (int i = 0; i < 12; i++) list.addFloat(i);
        // Inserting at 0 shifts 0..11 one place right: size 13, -1 first, 11 last.
        list.add(0, -1f);
        assertEquals(13, list.size());
        assertEquals(-1f, list.get(0));
        assertEquals(11f, list.get(12));
        // After the insert, index 6 holds 5 (-1, 0, 1, 2, 3, 4, 5), which remove returns. set
        // likewise returns the value it replaces.
        assertEquals(5f, list.remove(6));
        assertEquals(-1f, list.set(0, 7f));
        assertEquals(0, list.indexOf(7f));
        assertFalse(list.contains(100f));
        list.removeRange(0, 2);                              // drops 7 and 0
        // Comparing with a List<Float> works through List equality, element by element.
        assertEquals(Arrays.asList(1f, 2f, 3f, 4f, 6f, 7f, 8f, 9f, 10f, 11f), list);
        try {
            list.get(10);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("Index:10, Size:10", e.getMessage());
        }

        FloatArrayList other = new FloatArrayList();
        other.addAll(list);
        // addAll takes both another FloatArrayList and a plain java.util list.
        other.addAll(Arrays.asList(12f));
        assertEquals(11, other.size());
        assertEquals(12f, other.get(10));
        other.remove(10);
        // Equal contents give equal lists and equal hash codes, whatever capacity each has grown
        // to.
        assertEquals(list, other);
        assertEquals(list.hashCode(), other.hashCode());
        // A capacity of 5 is below the size of 10 and is refused.
        throwsA(IllegalArgumentException.class, () -> list.copyWithCapacity(5));
        assertEquals(list, list.copyWithCapacity(20));
        // Once made immutable, mutators such as addFloat throw.
        list.makeImmutable();
        throwsA(UnsupportedOperationException.class, () -> list.addFloat(1f));
    }

    @Test
    public void safeHashMapRefusesNullsComparesBytesAndFreezes() {
        SafeHashMap<String, Object> map = new SafeHashMap<>();
        throwsA(NullPointerException.class, () -> map.put(null, "v"));
        throwsA(NullPointerException.class, () -> map.put("k", null));
        Map<String, Object> withNull = new HashMap<>();
        withNull.put("x", 1);
        withNull.put("y", null);
        // The null under "y" makes putAll throw. isEmpty then shows "x" was not kept either, so
        // nothing is stored before the check.
        throwsA(NullPointerException.class, () -> map.putAll(withNull));
        assertTrue(map.isEmpty());

        map.put("a", bytes(1, 2));
        SafeHashMap<String, Object> same = new SafeHashMap<>();
        same.put("a", bytes(1, 2));
        // Byte array values compare by content here; a plain HashMap would compare the two arrays
        // by reference and call these maps unequal.
        assertEquals(map, same);
        assertEquals(map.hashCode(), same.hashCode());
        // Changing one byte of the value makes the maps unequal.
        same.put("a", bytes(1, 3));
        assertNotEquals(map, same);

        assertTrue(SafeHashMap.emptyMap().entrySet().isEmpty());
        throwsA(UnsupportedOperationException.class, () -> SafeHashMap.emptyMap().put("k", "v"));
        // The shared empty map is read-only, but mutableCopy gives a writable map.
        SafeHashMap<Object, Object> copy = SafeHashMap.emptyMap().mutableCopy();
        copy.put("k", "v");
        assertEquals("v", copy.get("k"));
    }

    /**
     * Builds a FieldWriter as a dynamic proxy. getFieldOrder answers with order, and every other
     * call is logged as its method name plus its arguments, so a test can check which writer
     * methods ran and in what sequence.
     */
    static FieldWriter recorder(FieldOrder order, List<String> calls) {
        return (FieldWriter) Proxy.newProxyInstance(LibraryPartsTest.class.getClassLoader(), new Class<?>[]{FieldWriter.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getFieldOrder")) return order;
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    @Test
    public void unknownFieldSetStoresMergesSizesAndWrites() throws Exception {
        // Each tag is the field number shifted left 3 with the wire type in the low bits. 150 is
        // above 127, so its varint takes two bytes; the four fields then cost 3 + 4 + 5 + 9 = 21.
        UnknownFieldSet set = UnknownFieldSet.newInstance();
        set.storeField(1 << 3, 150L);                        // varint
        set.storeField(2 << 3 | 2, ByteString.copyFromUtf8("hi"));
        set.storeField(3 << 3 | 5, 7);                       // fixed32
        set.storeField(4 << 3 | 1, 9L);                      // fixed64
        // 1+2, 1+1+2, 1+4 and 1+8 bytes
        assertEquals(21, set.getSerializedSizeAsMessageSet());

        UnknownFieldSet more = UnknownFieldSet.newInstance();
        // Nine values under the same tag are kept as nine separate entries, not merged into one.
        for (int i = 0; i < 9; i++) more.storeField(5 << 3, (long) i);
        assertEquals(9, more.count);
        // Merging gives 4 + 9 = 13 entries. Two merges of the same inputs compare equal with equal
        // hash codes, and the result differs from set alone.
        UnknownFieldSet merged = UnknownFieldSet.mergeFrom(set, more);
        assertEquals(13, merged.count);
        UnknownFieldSet again = UnknownFieldSet.mergeFrom(set, more);
        assertEquals(merged, again);
        assertEquals(merged.hashCode(), again.hashCode());
        assertNotEquals(merged, set);

        // Slot 1 holds the second stored value, the "hi" ByteString, whose toString appears in the
        // expected log.
        ByteString hi = (ByteString) set.values[1];
        List<String> calls = new ArrayList<>();
        // DESCENDING emits the last stored field first and the first one fourth. The writer
        // receives field number 4, not the raw tag 4 << 3 | 1 = 33.
        set.writeTo(recorder(FieldOrder.DESCENDING, calls));
        assertEquals("writeField[4, 9]", calls.get(0));
        assertEquals("writeField[1, 150]", calls.get(3));
        calls.clear();
        // ASCENDING follows storage order, and each wire type goes to its own writer method.
        set.writeAsMessageSetTo(recorder(FieldOrder.ASCENDING, calls));
        assertEquals(Arrays.asList("writeInt64[1, 150]", "writeBytes[2, " + hi + "]",
                "writeFixed32[3, 7]", "writeFixed64[4, 9]"), calls);

        UnknownFieldSet bad = UnknownFieldSet.newInstance();
        // Wire type 4 has no size, so sizing this set throws IllegalStateException.
        bad.storeField(6 << 3 | 4, 1);                       // end-group is no field
        throwsA(IllegalStateException.class, bad::getSerializedSizeAsMessageSet);
        // The shared default instance refuses stores.
        throwsA(UnsupportedOperationException.class, () -> UnknownFieldSet.getDefaultInstance().storeField(8, 1L));
    }

    @Test
    public void codedInputStreamLimitsAndZigZag() throws Exception {
        // The stream reads 10 zero bytes from offset 0 with length 10, so its starting limit is
        // 10.
        CodedInputStream in = CodedInputStream.newInstance(new byte[10], 0, 10, false);
        assertEquals(10, in.pushLimit(4));                   // narrower limit, the old one comes back
        throwsA(InvalidProtocolBufferException.class, () -> in.pushLimit(5));          // past the current limit
        throwsA(InvalidProtocolBufferException.class, () -> in.pushLimit(-1));
        // A negative length is rejected when the stream is built.
        throwsA(IllegalArgumentException.class, () -> CodedInputStream.newInstance(new byte[2], 0, -1, false));
        // ZigZag maps odd n to -(n + 1) / 2 and even n to n / 2: 3 gives -2 and 4 gives 2. The
        // 64-bit form takes -1L (all one bits) to Long.MIN_VALUE.
        assertEquals(-2, CodedInputStream.decodeZigZag32(3));
        assertEquals(2, CodedInputStream.decodeZigZag32(4));
        assertEquals(Long.MIN_VALUE, CodedInputStream.decodeZigZag64(-1L));
    }

    @Test
    public void immutableCollectionsReadTheirEntries() {
        SingletonImmutableSet<String> one = new SingletonImmutableSet<>("x");
        assertTrue(one.contains("x"));
        assertFalse(one.contains("y"));
        assertEquals("[x]", one.toString());
        // Equality with Set.of("x") shows it follows the Set contract, and the hash code is the
        // element's own hash.
        assertEquals(Set.of("x"), one);
        assertFalse(one.m());
        assertEquals("x".hashCode(), one.hashCode());
        assertTrue(one.m());
        Object[] dst = new Object[3];
        assertEquals(2, one.e(dst, 1));
        assertEquals("x", dst[1]);
        assertSame(one.j(), one.j());
        assertEquals(List.of("x"), one.j());
        Iterator<String> it = one.iterator();
        assertEquals("x", it.next());
        // The iterator yields its one element, then ends, and refuses remove.
        assertFalse(it.hasNext());
        throwsA(UnsupportedOperationException.class, it::remove);
        // A null element is refused at construction.
        throwsA(NullPointerException.class, () -> new SingletonImmutableSet<>(null));

        // Keys and values alternate in one array: even slots hold keys, odd slots hold values.
        Object[] entries = {"a", "1", "b", "2"};
        Map<String, String> backing = Map.of("a", "1", "b", "2");
        // Map.of backs the anonymous k1_2 so its entrySet has something to return.
        k1_2<String, String> map = new k1_2<String, String>() {
            @Override
            public Set<Entry<String, String>> entrySet() {
                return backing.entrySet();
            }
        };
        ImmutableEntrySet<String, String> set = new ImmutableEntrySet<>(map, entries, 0, 2);
        assertEquals(2, set.size());
        // contains needs both key and value to match; a plain string is not an entry and gives
        // false.
        assertTrue(set.contains(new AbstractMap.SimpleEntry<>("b", "2")));
        assertFalse(set.contains(new AbstractMap.SimpleEntry<>("b", "1")));
        assertFalse(set.contains("a"));
        List<Map.Entry<String, String>> seen = new ArrayList<>();
        set.iterator().forEachRemaining(e -> seen.add((Map.Entry<String, String>) e));
        assertEquals(List.of(Map.entry("a", "1"), Map.entry("b", "2")), seen);
        throwsA(IndexOutOfBoundsException.class, () -> set.j().get(2));

        // Reading from offset 0 in steps of two yields the keys; from offset 1 it yields the
        // values.
        assertEquals(List.of("a", "b"), new ImmutableKeyValueList(entries, 0, 2));
        assertEquals(List.of("1", "2"), new ImmutableKeyValueList(entries, 1, 2));
    }

    @Test
    public void fileSinkWritesEveryBufferAndReportsCloseOnce() throws Exception {
        File file = new File(tmp.getRoot(), "out.bin");
        FileDataSink sink = new FileDataSink(AsyncServer.getDefault(), file);
        ByteBufferList list = new ByteBufferList();
        list.add(ByteBuffer.wrap("hello ".getBytes(StandardCharsets.US_ASCII)));
        list.add(ByteBuffer.wrap("world".getBytes(StandardCharsets.US_ASCII)));
        // Writing drains the list: both buffers reach the file and remaining drops to 0.
        sink.write(list);
        sink.write(new ByteBufferList(ByteBuffer.wrap("!".getBytes(StandardCharsets.US_ASCII))));
        assertEquals(0, list.remaining());
        List<Exception> closes = new ArrayList<>();
        sink.setClosedCallback(closes::add);
        // A second end does not report a second close. The single report carries null, meaning no
        // error.
        sink.end();
        sink.end();
        assertEquals("hello world!", new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
        assertEquals(1, closes.size());
        assertNull(closes.get(0));
        assertFalse(sink.isOpen());                          // closed once the close is reported
    }

    /**
     * Moves the main looper's clock forward 10 ms at a time, the frame delay set below, so frame
     * callbacks run in order as time passes. ms is rounded up to a multiple of 10.
     */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void tickAnimatorRunsItsStagesAndDrawsTheFrame() {
        // setup creates, starts and resumes the activity, so the view is attached and can receive
        // frame callbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        TickAnimator tick = new TickAnimator(view, new TickStyle(6f, Color.RED, Color.BLUE, 0.5f, false));
        tick.setBaseCoords(20, 60, 120, 160, 20, 80, 40, 120);
        tick.setPose(true);
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        tick.draw(new Canvas(bitmap), new Paint());
        assertEquals(0, Color.alpha(bitmap.getPixel(40, 50)));  // every segment collapsed: nothing drawn

        // frames wait for the clock, so the endless stage chain advances only as far as the test idles
        ShadowChoreographer.setPaused(true);
        // With a 10 ms frame delay matching idle's step, frame time moves only as idle advances
        // the clock.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(10));
        List<String> points = new ArrayList<>();
        // Records midpoint and endpoint reports in the order they arrive; plain updates are
        // ignored.
        tick.playAll(new TickAnimator.PointListener() {
            @Override
            public void onUpdate() {
            }

            @Override
            public void onEndPoint(float x, float y) {
                points.add("end " + x + "," + y);
            }

            @Override
            public void onMidPoint(float x, float y) {
                points.add("mid " + x + "," + y);
            }
        });
        // After 300 ms the first leg is only partly drawn.
        idle(300);
        // the first leg's head leads its tail along start → mid
        assertTrue(tick.leg1EndX > tick.leg1StartX && tick.leg1EndX < 60);
        assertTrue(tick.leg1EndY > tick.leg1StartY && tick.leg1EndY < 80);
        Canvas canvas = new Canvas(bitmap);
        tick.draw(canvas, new Paint());
        // The middle of the drawn part of the first leg lies on its stroke, so it is painted in
        // the red given to TickStyle.
        int x = Math.round((tick.leg1StartX + tick.leg1EndX) / 2), y = Math.round((tick.leg1StartY + tick.leg1EndY) / 2);
        assertEquals(Color.RED, bitmap.getPixel(x, y));
        assertTrue(Color.alpha(bitmap.getPixel(x, y + 100)) > 0);   // the shadow below

        // After 750 ms in all, the head has passed the midpoint and then the endpoint, each
        // reported once.
        idle(450);
        assertEquals(List.of("mid 60.0,80.0", "end 120.0,40.0"), points);
        // The first leg's tail has reached the midpoint's x of 60.
        assertEquals(60f, tick.leg1StartX, 0f);
        // the second stage's trailing pass ends at 183 + 1108 ms and the first stage runs back
        idle(1400);
        // The later reports come in reverse order, end before mid.
        assertEquals(List.of("mid 60.0,80.0", "end 120.0,40.0", "end 120.0,40.0", "mid 60.0,80.0"), points);
    }
}
