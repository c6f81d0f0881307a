/*
 * Declares a Binder interface for reading and changing history records across processes, with Stub
 * for the serving side and Proxy for the calling side. Proxy writes the interface token and the
 * arguments into a parcel and sends them under a fixed transaction code; Stub.onTransact checks
 * the token, reads the arguments in the same order, calls the implementation and writes an
 * exception header followed by any result. Each method's code, argument order and types must stay
 * the same in Proxy and Stub, since a parcel holds no field names. Booleans travel as ints, 1 for
 * true and 0 for false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface IHistoryRecordService
  extends IInterface
{
  /**
   * Transaction 5: no arguments; the reply holds an int array.
   */
  public abstract int[] getRecordIds()
    throws RemoteException;
  
  /**
   * Transaction 7: one string in, a boolean int out.
   */
  public abstract boolean isRecordDeleted(String paramString)
    throws RemoteException;
  
  /**
   * Transaction 8: one string in, a boolean int out.
   */
  public abstract boolean isRecordLocked(String paramString)
    throws RemoteException;
  
  /**
   * Transaction 6: one string in, a boolean int out.
   */
  public abstract boolean isRecordSynced(String paramString)
    throws RemoteException;
  
  /**
   * Transaction 4: three strings, then the boolean.
   */
  public abstract void registerRecord(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
    throws RemoteException;
  
  /**
   * Transaction 11: one string, no result.
   */
  public abstract void removeRecord(String paramString)
    throws RemoteException;
  
  /**
   * Transaction 1: a string, then the boolean.
   */
  public abstract void setRecordCloud(String paramString, boolean paramBoolean)
    throws RemoteException;
  
  /**
   * Transaction 2: two strings, then the boolean.
   */
  public abstract void setRecordSynced(String paramString1, String paramString2, boolean paramBoolean)
    throws RemoteException;
  
  /**
   * Transaction 9: a string, then a long.
   */
  public abstract void setRecordTime(String paramString, long paramLong)
    throws RemoteException;
  
  /**
   * Transaction 3: a string list, then the boolean.
   */
  public abstract void syncRecords(List<String> paramList, boolean paramBoolean)
    throws RemoteException;
  
  /**
   * Transaction 10: a string, an int, a float and the two booleans, in that order.
   */
  public abstract void updateRecordState(String paramString, int paramInt, float paramFloat, boolean paramBoolean1, boolean paramBoolean2)
    throws RemoteException;
  
  /**
   * Serving side: a concrete subclass supplies the methods, and the Binder framework delivers
   * incoming calls to onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements IHistoryRecordService
  {
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface find this object when caller and
      // service share a process.
      attachInterface(this, "cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
    }
    
    /**
     * A null binder gives null; a binder whose local interface is this type is returned as is, so
     * same-process calls skip parcels; any other binder is wrapped in a Proxy.
     */
    public static IHistoryRecordService asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
      if ((localIInterface != null) && ((localIInterface instanceof IHistoryRecordService))) {
        return (IHistoryRecordService)localIInterface;
      }
      return new Proxy(paramIBinder);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // Each case mirrors one Proxy method; a mismatch in code or read order would read the wrong
      // fields.
      switch (paramInt1)
      {
      default: 
        // Unknown codes go to Binder's own handling.
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      // This code is answered with the descriptor string alone, with no exception header.
      case 1598968902: 
        paramParcel2.writeString("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        return true;
      case 1: 
      {
        // enforceInterface rejects a parcel whose token is not this descriptor before any argument
        // is read.
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        String str4 = paramParcel1.readString();
        // Any nonzero int reads as true.
        boolean bool6 = paramParcel1.readInt() != 0;
        setRecordCloud(str4, bool6);
        paramParcel2.writeNoException();
        return true;
      }
      case 2: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        String str2 = paramParcel1.readString();
        String str3 = paramParcel1.readString();
        boolean bool5 = paramParcel1.readInt() != 0;
        setRecordSynced(str2, str3, bool5);
        paramParcel2.writeNoException();
        return true;
      }
      case 3: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        // Read with createStringArrayList to match writeStringList in Proxy.
        List<String> localList = paramParcel1.createStringArrayList();
        boolean bool4 = paramParcel1.readInt() != 0;
        syncRecords(localList, bool4);
        paramParcel2.writeNoException();
        return true;
      }
      case 4: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        String str1 = paramParcel1.readString();
        String str5 = paramParcel1.readString();
        String str6 = paramParcel1.readString();
        boolean bool3 = paramParcel1.readInt() != 0;
        registerRecord(str1, str5, str6, bool3);
        paramParcel2.writeNoException();
        return true;
      }
      case 5: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        int[] arrayOfInt = getRecordIds();
        // The exception header comes first and the result after it, the order in which Proxy reads
        // them.
        paramParcel2.writeNoException();
        paramParcel2.writeIntArray(arrayOfInt);
        return true;
      }
      case 6: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        boolean bool8 = isRecordSynced(paramParcel1.readString());
        paramParcel2.writeNoException();
        // Booleans are sent back as 1 or 0.
        paramParcel2.writeInt(bool8 ? 1 : 0);
        return true;
      }
      case 7: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        boolean bool7 = isRecordDeleted(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool7 ? 1 : 0);
        return true;
      }
      case 8: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        boolean bool9 = isRecordLocked(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool9 ? 1 : 0);
        return true;
      }
      case 9: 
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        // Java evaluates these arguments left to right, so the string is read before the long, as
        // Proxy wrote them.
        setRecordTime(paramParcel1.readString(), paramParcel1.readLong());
        paramParcel2.writeNoException();
        return true;
      case 10: 
      {
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        String str7 = paramParcel1.readString();
        int i = paramParcel1.readInt();
        float f = paramParcel1.readFloat();
        boolean bool11 = paramParcel1.readInt() != 0;
        // The two booleans are read in the order Proxy wrote them; swapping them would swap their
        // meaning.
        boolean bool12 = paramParcel1.readInt() != 0;
        updateRecordState(str7, i, f, bool11, bool12);
        paramParcel2.writeNoException();
        return true;
      }
      case 11: 
        paramParcel1.enforceInterface("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
        // The reply carries only the exception header.
        removeRecord(paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      }
    }
    
    /**
     * Calling side: each method takes two pooled parcels, writes the token and arguments, makes a
     * blocking transact call and reads the reply.
     */
    static final class Proxy
      implements IHistoryRecordService
    {
      /**
       * Binder of the service, used for every transact call.
       */
      private IBinder remote;
      
      Proxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public final IBinder asBinder()
      {
        // Returns the remote binder, not this wrapper.
        return this.remote;
      }
      
      @Override
      public final int[] getRecordIds()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          // Flag 0 makes the call wait for the reply, so the reply parcel can be read right after.
          this.remote.transact(5, localParcel1, localParcel2, 0);
          // readException throws here if the service reported an exception, before any result is
          // read.
          localParcel2.readException();
          // createIntArray reads the array in the form writeIntArray used on the serving side.
          int[] arrayOfInt = localParcel2.createIntArray();
          return arrayOfInt;
        }
        finally
        {
          // Both parcels go back to the pool in finally, whether the call returned or threw.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final void registerRecord(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeString(paramString3);
          // The boolean is written as 1 or 0, which Stub reads back with a nonzero test.
          int i = 0;
          if (paramBoolean) {
            i = 1;
          }
          localParcel1.writeInt(i);
          // Code 4 must match the registerRecord case in Stub.onTransact.
          this.remote.transact(4, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final void removeRecord(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString);
          // Code 11 pairs with the removeRecord case.
          this.remote.transact(11, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final void setRecordCloud(String paramString, boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString);
          int i = 0;
          if (paramBoolean) {
            i = 1;
          }
          localParcel1.writeInt(i);
          // Code 1 pairs with the setRecordCloud case.
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final void setRecordSynced(String paramString1, String paramString2, boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          int i = 0;
          if (paramBoolean) {
            i = 1;
          }
          localParcel1.writeInt(i);
          // Code 2 pairs with the setRecordSynced case.
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final void setRecordTime(String paramString, long paramLong)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString);
          localParcel1.writeLong(paramLong);
          // Code 9: the string is written before the long, matching Stub's read order.
          this.remote.transact(9, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final void syncRecords(List<String> paramList, boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          // writeStringList pairs with createStringArrayList on the serving side.
          localParcel1.writeStringList(paramList);
          int i = 0;
          if (paramBoolean) {
            i = 1;
          }
          localParcel1.writeInt(i);
          this.remote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final void updateRecordState(String paramString, int paramInt, float paramFloat, boolean paramBoolean1, boolean paramBoolean2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString);
          localParcel1.writeInt(paramInt);
          localParcel1.writeFloat(paramFloat);
          // The two booleans keep their positions; Stub reads them in this order.
          localParcel1.writeInt(paramBoolean1 ? 1 : 0);
          localParcel1.writeInt(paramBoolean2 ? 1 : 0);
          this.remote.transact(10, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final boolean isRecordDeleted(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString);
          this.remote.transact(7, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Nonzero in the reply means true.
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final boolean isRecordLocked(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString);
          this.remote.transact(8, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Same int-as-boolean reply as isRecordDeleted, under code 8.
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final boolean isRecordSynced(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("cn.norvavio.moffice.common.cloud.history.service.IHistoryRecordService");
          localParcel1.writeString(paramString);
          // Code 6 pairs with the isRecordSynced case.
          this.remote.transact(6, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
