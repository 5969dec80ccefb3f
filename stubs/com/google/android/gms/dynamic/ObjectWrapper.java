// Stand-in for Play services' ObjectWrapper: wraps an object as an IObjectWrapper (b.c.b.a.d.a_2).
package com.google.android.gms.dynamic;

import b.c.b.a.d.a_2;

public class ObjectWrapper<T> implements a_2 {

    /** Nothing reads the wrapped object back here: there is no ad service to hand it to. */
    public ObjectWrapper(T wrapped) {
    }
}
