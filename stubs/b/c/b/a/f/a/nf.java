// Stand-in for the Mobile Ads remote rewarded-video client interface (shrunk names).
package b.c.b.a.f.a;

import android.os.RemoteException;

import b.c.b.a.d.a_2;

public interface nf {
    void b0(xf.ListenerHolder listener) throws RemoteException;

    void c6(a_2 context) throws RemoteException;

    void w3(a_2 context) throws RemoteException;

    void V1(a_2 context) throws RemoteException;

    boolean W() throws RemoteException;

    void Z() throws RemoteException;

    void r4(vf request) throws RemoteException;
}
