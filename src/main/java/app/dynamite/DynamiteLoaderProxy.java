/*
 * Client-side binder proxy for the remote "IDynamiteLoader" interface. Each method writes its
 * arguments in a fixed order to a data parcel from obtainData, sends them with its own transaction
 * code through the inherited transact, and converts the reply's strong binder into an
 * ObjectWrapper. The write order and code in each method must match what the remote side reads, so
 * reordering, adding or dropping a write breaks the call. Each reply is recycled after reading,
 * and any call can throw RemoteException.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.ParcelWriter;
import ipc.RemoteProxy;

import wrappers.ObjectWrapper;

public final class DynamiteLoaderProxy extends RemoteProxy {
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder ,  "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final ObjectWrapper loadModule(ObjectWrapper iObjectWrapper,
                                String str, int i) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        // Code 2 carries a wrapper, then a string, then an int.
        Parcel reply = transact(2, data);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final ObjectWrapper loadModuleWithFallback(ObjectWrapper iObjectWrapper,
                                                     String str,
                                                     int i,
                                                ObjectWrapper iObjectWrapper2) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelWriter.writeInterface(data, iObjectWrapper2);
        // Code 8 uses the same wrapper, string and int prefix as loadModule, with a second wrapper
        // appended last.
        Parcel reply = transact(8, data);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final ObjectWrapper getModuleVersion(ObjectWrapper iObjectWrapper,
                                                String str, int i) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        // Same argument layout as loadModule, but sent under code 4.
        Parcel reply = transact(4, data);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final ObjectWrapper loadModuleWithTimeout(ObjectWrapper iObjectWrapper,
                                                          String str,
                                                          boolean flag,
                                              long timeout) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(str);
        // The boolean is sent as int 1 or 0, followed by the timeout as a 64-bit long, under code
        // 7.
        data.writeInt(flag ? 1 : 0);
        data.writeLong(timeout);
        Parcel reply = transact(7, data);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }
}
