/*
 * Binder IPC contract through which a process is told which Room tables were invalidated. Stub is
 * the receiving side: it registers under a descriptor string, unpacks incoming transactions and
 * passes the table names to onInvalidated. Proxy is the sending side: it packs the names under the
 * same descriptor and call code. asInterface chooses between a local Stub and a Proxy for a given
 * binder.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationCallback extends IInterface {
    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements IMultiInstanceInvalidationCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which asInterface relies on for same-process calls.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        public static IMultiInstanceInvalidationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            // A same-process Stub is returned as itself, so its calls skip parceling. Any other
            // binder, including one registered under a different descriptor, is wrapped in a
            // Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IMultiInstanceInvalidationCallback)) ? new Proxy(binder) : (IMultiInstanceInvalidationCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The first call code is onInvalidated, matching the code Proxy sends.
            if (code != FIRST_CALL_TRANSACTION) {
                // INTERFACE_TRANSACTION asks for the descriptor string; any other unknown code
                // falls through to Binder's default handling.
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            }
            // Checks the interface token that Proxy writes first. A token for a different
            // interface makes Parcel throw a SecurityException before any table names are read.
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            onInvalidated(data.createStringArray());
            return true;
        }

        private static class Proxy implements IMultiInstanceInvalidationCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void onInvalidated(String[] tables) throws RemoteException {
                // FLAG_ONEWAY: transact returns without waiting and without a reply, so callee
                // errors never reach the caller. The parcel is recycled even if transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    data.writeStringArray(tables);
                    this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
