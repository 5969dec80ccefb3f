/*
 * Static one-line helpers with no shared state. They cover joining strings with + or a presized
 * StringBuilder, an integer scale and offset, and drawing text at a computed height. Others put
 * into a map after t.t1 checks, log a fragment, create a RemoteException and read a strong binder
 * from a Parcel.
 */
package app.util;

import a.t.t;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b.c.b.a.f.a.bw1;
import b.c.b.a.f.a.rb1;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class StringHelpers {
    /**
     * Integer arithmetic runs left to right, so the product is truncated by the division before
     * the offset is added. For example, (7, 3, 2, 1) gives 21 / 2 = 10, plus 1 = 11. A product
     * past int range wraps before the division, and a divisor of 0 throws ArithmeticException.
     */
    public static int scaleOffset(int value, int factor, int divisor, int offset) {
        return value * factor / divisor + offset;
    }

    public static int lengthPlus(String text, int extra) {
        // String.valueOf turns a null text into "null", so lengthPlus(null, 2) returns 6.
        return String.valueOf(text).length() + extra;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is appended through its toString, and a null fragment becomes "null".
        return prefix + fragment + suffix;
    }

    public static String concat2(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String concat3(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    /**
     * Appends to the caller's builder, so the builder keeps the added text and the return value
     * holds all of its contents.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    /**
     * The capacity is only the starting size and the builder grows as needed; a negative capacity
     * throws NegativeArraySizeException.
     */
    public static StringBuilder buildString4(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * The arithmetic is float, so a divisor of 0 gives an infinite or NaN y instead of throwing.
     */
    public static void drawLabel(float rowHeight, float divisor, float top, float margin, float offset,
                                 Canvas canvas, String text, float x, Paint paint) {
        // The vertical position is rowHeight / divisor + top + margin - offset, e.g.
        // 10 / 2 + 3 + 1 - 4 = 5.
        canvas.drawText(text, x, rowHeight / divisor + top + margin - offset, paint);
    }

    /**
     * Both t.t1 calls run before the put, so if either throws, the map is left unchanged. The
     * checked values are separate from the key and value that are stored. Putting an existing key
     * replaces its value without moving it in insertion order.
     */
    public static void putValidatedPair(rb1 first, String nameA, bw1 second, String nameB,
                                        LinkedHashMap map, rb1 key, bw1 value) {
        t.t1(first, nameA);
        t.t1(second, nameB);
        map.put(key, value);
    }

    /**
     * Same order as putValidatedPair, with a String key.
     */
    public static void putValidatedKey(String first, String nameA, bw1 second, String nameB,
                                       LinkedHashMap map, String key, bw1 value) {
        t.t1(first, nameA);
        t.t1(second, nameB);
        map.put(key, value);
    }

    /**
     * Whatever the builder already holds prefixes the fragment in the log line, and the builder
     * keeps the fragment after the call.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * Returns the exception rather than throwing it. The RemoteException made here has no message
     * or cause; msg and cause go only to t.i3.
     */
    public static RemoteException remoteError(String msg, Throwable cause) {
        t.i3(msg, cause);
        return new RemoteException();
    }

    public static b.c.b.a.d.a_2 readBinder(Parcel parcel) {
        // The parcel is recycled after the read, so callers must not use it once this returns.
        final b.c.b.a.d.a_2 token = b.c.b.a.d.a_2.a_3.c1(parcel.readStrongBinder());
        parcel.recycle();
        return token;
    }

    /**
     * For example, (16, "x=", 5) returns "x=5"; the capacity sets only the starting size.
     */
    public static String buildIntString(int capacity, String text, int value) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    /**
     * For example, (8, "w", 3, "h", 4) returns "w3h4".
     */
    public static String buildMixedString(int capacity, String a, int b, String c, int d) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * The int is only the builder's starting capacity; just the two strings are appended.
     */
    public static String concatWithInt(int capacity, String first, String second) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String concat3WithInt(int capacity, String first, String second, String third) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    public static String concat4WithInt(int capacity, String first, String second,
                                        String third, String fourth) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb.toString();
    }

    /**
     * Appends the RecyclerView's exceptionLabel() to the caller's builder, which keeps it, and
     * returns the builder's whole contents.
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel());
        return sb.toString();
    }

}
