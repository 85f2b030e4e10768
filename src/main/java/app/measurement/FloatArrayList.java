/*
 * Growable list of primitive floats backed by an array and a count of live elements. It provides
 * boxing List methods on top of the base class's mutability check and modification counter. Each
 * mutating method checks mutability first, then shifts or grows the array, and then bumps modCount
 * when the size changes. Only the first count slots hold elements; the rest is spare capacity.
 */
package app.measurement;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class FloatArrayList extends AbstractProtoList implements RandomAccess, PrimitiveList {
  /**
   * Backing storage; its length is the capacity, not the size.
   */
  public float[] array;
  /**
   * Number of live elements at the front of the array.
   */
  public int count;

  static {
    new FloatArrayList(new float[0], 0).makeImmutable();
  }

  public FloatArrayList() {
    // Starts with room for ten elements.
    this(new float[10], 0);
  }

  public FloatArrayList(float[] fArr, int i) {
    this.array = fArr;
    this.count = i;
  }

  @Override
  public final void removeRange(int i, int i2) {
    ensureMutable();
    // Shifts the tail down over the removed range: count 5 with range 1 to 3 moves elements 3 and
    // 4 into slots 1 and 2 and leaves count 3. An empty range moves nothing but still bumps
    // modCount.
    if (i2 >= i) {
      float[] fArr = this.array;
      System.arraycopy(fArr, i2, fArr, i, this.count - i2);
      this.count -= i2 - i;
      this.modCount++;
      return;
    }
    throw new IndexOutOfBoundsException("toIndex < fromIndex");
  }

  @Override
  public final boolean add(Object obj) {
    addFloat((Float) obj);
    return true;
  }

  public final void addFloat(float f) {
    ensureMutable();
    int i = this.count;
    float[] fArr = this.array;
    // When full, capacity grows to count*3/2+1, so 10 becomes 16 and an empty array still grows to
    // 1.
    if (i == fArr.length) {
      float[] fArr2 = new float[(((i * 3) / 2) + 1)];
      System.arraycopy(fArr, 0, fArr2, 0, i);
      this.array = fArr2;
    }
    float[] fArr3 = this.array;
    int i2 = this.count;
    this.count = i2 + 1;
    fArr3[i2] = f;
    this.modCount++;
  }

  @Override
  public final void add(int i, Object obj) {
    float floatValue = ((Float) obj).floatValue();
    ensureMutable();
    // Inserting at index count is allowed and appends.
    if (i < 0 || i > this.count) {
      throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
    }
    int size = this.count;
    float[] fArr = this.array;
    // With spare room, the tail shifts right by one in place; otherwise the head and tail are
    // copied into a larger array with slot i left open.
    if (size < fArr.length) {
      System.arraycopy(fArr, i, fArr, i + 1, size - i);
    } else {
      float[] fArr2 = new float[(((size * 3) / 2) + 1)];
      System.arraycopy(fArr, 0, fArr2, 0, i);
      System.arraycopy(this.array, i, fArr2, i + 1, this.count - i);
      this.array = fArr2;
    }
    this.array[i] = floatValue;
    this.count++;
    this.modCount++;
  }

  @Override
  public final boolean addAll(Collection collection) {
    ensureMutable();
    InternalUtil.checkNotNull(collection);
    // Other collections are added one element at a time through the base class; another
    // FloatArrayList is copied in bulk.
    if (!(collection instanceof FloatArrayList)) {
      return super.addAll(collection);
    }
    FloatArrayList floatArrayList = (FloatArrayList) collection;
    int i = floatArrayList.count;
    if (i == 0) {
      return false;
    }
    int i2 = this.count;
    // Guards the int sum against overflow and reports it as OutOfMemoryError; here the array grows
    // to exactly the new count, not by the 3/2 rule.
    if (Integer.MAX_VALUE - i2 >= i) {
      int i3 = i2 + i;
      float[] fArr = this.array;
      if (i3 > fArr.length) {
        this.array = Arrays.copyOf(fArr, i3);
      }
      System.arraycopy(floatArrayList.array, 0, this.array, this.count, floatArrayList.count);
      this.count = i3;
      this.modCount++;
      return true;
    }
    throw new OutOfMemoryError();
  }

  @Override
  public final boolean contains(Object obj) {
    return indexOf(obj) != -1;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Lists of other types are compared element by element in the base class.
    if (!(obj instanceof FloatArrayList)) {
      return super.equals(obj);
    }
    FloatArrayList floatArrayList = (FloatArrayList) obj;
    if (this.count != floatArrayList.count) {
      return false;
    }
    float[] fArr = floatArrayList.array;
    for (int i = 0; i < this.count; i++) {
      // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, which matches
      // hashCode.
      if (Float.floatToIntBits(this.array[i]) != Float.floatToIntBits(fArr[i])) {
        return false;
      }
    }
    return true;
  }

  public final void ensureIndexValid(int i) {
    if (i < 0 || i >= this.count) {
      throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
    }
  }

  @Override
  public final Object get(int i) {
    ensureIndexValid(i);
    return Float.valueOf(this.array[i]);
  }

  public final String makeOutOfBoundsMessage(int i) {
    int i2 = this.count;
    StringBuilder sb = new StringBuilder(35);
    sb.append("Index:");
    sb.append(i);
    sb.append(", Size:");
    sb.append(i2);
    return sb.toString();
  }

  @Override
  public final int hashCode() {
    int i = 1;
    for (int i2 = 0; i2 < this.count; i2++) {
      i = (i * 31) + Float.floatToIntBits(this.array[i2]);
    }
    return i;
  }

  @Override
  public final int indexOf(Object obj) {
    if (!(obj instanceof Float)) {
      return -1;
    }
    float floatValue = ((Float) obj).floatValue();
    int size = size();
    for (int i = 0; i < size; i++) {
      // This uses ==, so NaN is never found and -0.0 matches 0.0, unlike equals.
      if (this.array[i] == floatValue) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final Object remove(int i) {
    ensureMutable();
    ensureIndexValid(i);
    float[] fArr = this.array;
    float f = fArr[i];
    int i2 = this.count;
    // Removing the last element needs no shift; its old value stays in the array past count.
    if (i < i2 - 1) {
      System.arraycopy(fArr, i + 1, fArr, i, (i2 - i) - 1);
    }
    this.count--;
    this.modCount++;
    return Float.valueOf(f);
  }

  @Override
  public final Object set(int i, Object obj) {
    // Replaces the value in place and leaves modCount alone, since the size does not change.
    float floatValue = ((Float) obj).floatValue();
    ensureMutable();
    ensureIndexValid(i);
    float[] fArr = this.array;
    float f = fArr[i];
    fArr[i] = floatValue;
    return Float.valueOf(f);
  }

  @Override
  public final int size() {
    return this.count;
  }

  @Override
  public final ProtoList copyWithCapacity(int i) {
    // The new capacity must hold every live element; Arrays.copyOf gives the result its own array.
    if (i >= this.count) {
      return new FloatArrayList(Arrays.copyOf(this.array, i), this.count);
    }
    throw new IllegalArgumentException();
  }
}
