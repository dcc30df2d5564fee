/*
 * Binder proxy for the remote "IDynamiteLoaderV2" interface. Both methods write an ObjectWrapper,
 * a string, an int and a second ObjectWrapper, in that order. They differ only in transaction
 * code, 2 or 3, and each returns the reply's binder as an ObjectWrapper after recycling the reply.
 * The codes and the argument order must agree with the remote side.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.ParcelWriter;
import ipc.RemoteProxy;

import wrappers.ObjectWrapper;

public final class DynamiteLoaderV2Proxy extends RemoteProxy {
    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder ,  "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final ObjectWrapper loadModuleV2(ObjectWrapper iObjectWrapper,
                                                         String str,
                                                         int i,
                                                ObjectWrapper iObjectWrapper2) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelWriter.writeInterface(data, iObjectWrapper2);
        // Code 2 here belongs to the V2 descriptor and has no link to code 2 in
        // DynamiteLoaderProxy.
        Parcel reply = transact(2, data);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    public final ObjectWrapper loadModuleV2WithFallback(ObjectWrapper iObjectWrapper,
                                                                     String str,
                                                                     int i,
                                                            ObjectWrapper iObjectWrapper2) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelWriter.writeInterface(data, iObjectWrapper2);
        Parcel reply = transact(3, data);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }
}
