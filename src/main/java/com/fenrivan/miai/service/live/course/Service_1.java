/*
 * Binder interface with a single call, getName, that returns a String across processes. Stub is
 * the receiving side: a subclass implements getName, and onTransact unpacks incoming calls into
 * it. asInterface gives callers either that same local object or a Proxy. Proxy.getName writes the
 * descriptor token, sends TRANSACTION_getName, then reads back the exception status and the
 * string, in the order onTransact writes them.
 */
package com.fenrivan.miai.service.live.course;

/**
 * 用来表明服务端和客户端都具备某种能力
 * 比如RemoteService和LocalService都有能访问那一方进程的能力
 */

public interface Service_1 extends android.os.IInterface {

    /**
     * 继承于binder说明他是一个服务端
     */
    public static abstract class Stub extends android.os.Binder implements Service_1    {
        //Binder的唯一标识，一般用当前的Binder类的类名
        private static final java.lang.String DESCRIPTOR = "com.fenrivan.miai.service.live.course.Service_1";

        //getName方法的事务码
        static final int TRANSACTION_getName= android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub()
        {
            //将这个serivce_1接口与当前binder绑定
            this.attachInterface(this, DESCRIPTOR);
        }

        //判断是驻守在远程还是本地的进程
        //如果是远程的会返回一个代理给当前使用
        public static Service_1 asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns the object attached in the Stub constructor only when
            // the binder lives in this process. A binder from another process yields null here and
            // falls through to a Proxy.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof Service_1)))
            {
                return ((Service_1) iin);
            }
            return new Service_1.Stub.Proxy(obj);
        }

        //返回当前binder对象
        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // INTERFACE_TRANSACTION is the system's request for the descriptor; answering it
                // lets the other side check which interface this binder implements.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getName:
                {
                    // Throws SecurityException unless the caller wrote this same DESCRIPTOR as its
                    // token, which is why Proxy calls writeInterfaceToken first.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String result = this.getName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Any other code, including system ones, goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements Service_1
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }


            @Override
            public java.lang.String getName() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    //写入接口名称
                    _data.writeInterfaceToken(DESCRIPTOR);
                    //驱动指定Binder执行request同步调用
                    mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
                    //读取异常
                    _reply.readException();
                    //读取服务端返回值
                    _result = _reply.readString();
                } finally {
                    // Parcels taken from obtain() go back to the pool in finally, so they are
                    // released even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle(); //从进程中释放内存
                }
                return _result;
            }

        }

    }

    public java.lang.String getName() throws android.os.RemoteException;
}
