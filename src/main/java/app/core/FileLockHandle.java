/*
 * Packs several unrelated roles into one object, chosen by the kind field and the two untyped
 * slots first and second. Kind 9 wraps a FileChannel and the exclusive FileLock that acquire takes
 * on a lock file, held until release. Kind 10 is a polynomial over a ModulusField, with
 * coefficients stored highest degree first, which add, subtract, scale, multiply, negate, evaluate
 * and toString work on. Kind 3 maps function id strings to FunctionGroup objects that resolve uses
 * to dispatch call nodes. The interface methods cast first and second to the collaborators their
 * role needs, so slots of the wrong types fail at run time.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.google.mlkit.vision.digitalink.downloading.DigitalInkRecognitionFileDependencyManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import eval.AuxiliaryFunctions;
import eval.CallNode;
import eval.CoreFunctions;
import eval.ExtendedFunctions;
import eval.FunctionGroup;
import eval.FunctionId;
import eval.ModeFunctions;
import eval.Node;
import eval.ScopeChecks;
import eval.VariantFunctions;
import format.FormatSpec;
import futures.FutureChains;
import galois.ModulusField;
import ink.InkModel;
import model.RemoteModel;
import persistence.EventStore;
import scope.Scope;
import tasks.Task;
import tasks.TaskContinuation;
import transport.EventContext;
import validation.UriChecks;

public final class FileLockHandle implements EventStore.Function, ResultCallback, ObjectConstructor, TaskContinuation, AsyncCallable, ValueProvider {
   /**
    * Set by each constructor: 9 from acquire, 5 from the factory constructor, 10 from the
    * coefficient constructor, and the given arity otherwise. Within this class only toString reads
    * it, to print kind 10 as a polynomial.
    */
   public final int kind;
   public final Object first;
   /**
    * Its type depends on the role: a FileLock, a Type, a coefficient array, the default
    * FunctionGroup, a DataOutputStream, or a collaborator for the interface methods.
    */
   public Object second;

   /**
    * Generic constructor for roles that only store their two collaborators; kind is taken as
    * given.
    */
   public FileLockHandle(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Opens or creates generatefid.lock in the app's files directory and blocks in FileChannel.lock
    * until this process holds an exclusive lock on the whole file. It then returns a kind 9 handle
    * that owns both the channel and the lock. If any step fails it returns null instead of
    * throwing, so callers must check for null and must call release on a non-null handle.
    */
   public static FileLockHandle acquire(Context ctx) {
      FileChannel ch = null;
      FileLock lock = null;

      FileLockHandle res;
      try {
         File lockFile = new File(ctx.getFilesDir(), "generatefid.lock");
         ch = (new RandomAccessFile(lockFile, "rw")).getChannel();
         lock = ch.lock();
         res = new FileLockHandle(ch, lock, 9);
         return res;
      } catch (IOException | Error | OverlappingFileLockException e) {
         Throwable error = e;
         Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);
         // Cleanup runs in reverse order of acquisition. lock and ch are still null if the failure
         // came before they were set, and errors during cleanup are dropped.
         if (lock != null) {
            try {
               lock.release();
            } catch (IOException ignored) {
            }
         }

         if (ch != null) {
            try {
               ch.close();
            } catch (IOException ignored) {
            }
         }

         res = null;
      }

      return res;
   }

   /**
    * Kind 5 role: construct passes object creation to pendingResult.
    */
   public FileLockHandle(ObjectFactory pendingResult, Type resultType) {
      this.kind = 5;
      this.first = pendingResult;
      this.second = resultType;
   }

   @Override
   public final Object construct() {
      return ((ObjectFactory)this.first).create();
   }

   /**
    * Builds the Uri of a storage file for the destination file groups. The context comes from the
    * ContextProvider in first and the groups from the ValueProvider in second. The file sits in
    * module mdd_pds_config under a name from ProtoFiles.fileName, and UriChecks.checkValid runs
    * before the Uri is returned.
    */
   @Override
   public final Object get() {
      Context context = ((ContextProvider)this.first).getContext();
      DestinationFileGroups groups = (DestinationFileGroups)((ValueProvider)this.second).get();
      Pattern pathPattern = StorageUris.PATH_PATTERN;
      StorageUriBuilder builder = new StorageUriBuilder(context);
      builder.setModule("mdd_pds_config");
      builder.setRelativePath(ProtoFiles.fileName("DestFileGroups", groups));
      Uri uri = builder.build();
      UriChecks.checkValid(uri);
      return uri;
   }

   /**
    * Looks up the group named by the request in second, keyed by that name plus the package name
    * of the manager in first. The outer chain waits for fileStore.load(), then runs GroupLookup on
    * the store's executor. Only when that completes does it hand the result to GroupResultHandler
    * on the manager's executor, and the returned future carries that handler's outcome.
    */
   @Override
   public final ListenableResult call() {
      FileGroupManager kubricModuleManager = (FileGroupManager)this.first;
      GroupRequest dynamicConfig = (GroupRequest)this.second;
      GroupKeyBuilder keyBuilder = GroupKey.newBuilder();
      keyBuilder.setGroupName(dynamicConfig.getGroupName());
      keyBuilder.setOwnerPackage(kubricModuleManager.context.getPackageName());
      GroupKey fileGroupKey = (GroupKey)keyBuilder.build();
      FileGroupStore fileStore = kubricModuleManager.fileStore;
      MddLog.debug("%s getFileGroup %s %s", "MDDManager", fileGroupKey.getGroupName(), fileGroupKey.getOwnerPackage());
      return FutureChains.transformAsync(
            FutureChains.transformAsync(fileStore.load(), new GroupLookup(fileStore, fileGroupKey), fileStore.executor),
            new GroupResultHandler(kubricModuleManager, fileGroupKey, dynamicConfig, 1),
            kubricModuleManager.executor);
   }

   /**
    * Runs inside a database callback and reports whether any event is stored for the given
    * context. It returns false when getContextId finds no id, and otherwise the result of a
    * one-row existence query.
    */
   @Override
   public final Object apply(Object data) {
      EventStore eventStore = (EventStore)this.first;
      EventContext storage = (EventContext)this.second;
      SQLiteDatabase database = (SQLiteDatabase)data;
      FormatSpec defaultFormat = EventStore.DEFAULT_FORMAT;
      final Long contextId = eventStore.getContextId(database, storage);
      if (contextId == null) {
         return false;
      } else {
         final long longValue;
         longValue = contextId;
         // LIMIT 1 stops the scan at the first match because only existence matters; the id is
         // bound as a parameter rather than built into the SQL text.
         final Object query = "SELECT 1 FROM events WHERE context_id = ? LIMIT 1";
         Cursor cursor = eventStore.getDatabase().rawQuery((String)query, new String[]{String.valueOf(longValue)});
         return (Boolean)EventStore.tryWithCursor(cursor, CursorHasRows.INSTANCE);
      }
   }

   /**
    * Makes the span in first current while the wrapped callback in second runs. The finally block
    * restores the previous span even if the callback throws.
    */
   @Override
   public final void onSuccess(Object data) {
      TraceSpan span = ((TraceSpan)this.first);
      TraceSpan previous = Tracing.swapCurrent(span);

      try {
         ((ResultCallback)this.second).onSuccess(data);
      } finally {
         Tracing.swapCurrent(previous);
      }

   }

   /**
    * Same span swap as onSuccess, for the failure path.
    */
   @Override
   public final void onFailure(Throwable exception) {
      TraceSpan span = ((TraceSpan)this.first);
      TraceSpan previous = Tracing.swapCurrent(span);

      try {
         ((ResultCallback)this.second).onFailure(exception);
      } finally {
         Tracing.swapCurrent(previous);
      }

   }

   /**
    * Builds a GroupRequest with one dependency taken from the model in second and submits it
    * through the fileGroupService of first. The resulting future is converted to a Task.
    */
   @Override
   public final Task chain(Object out) {
      FileGroupService binaryFilePath = ((ModelDownloadManager) this.first).fileGroupService;
      InkModel modelIdentifier = (InkModel)((RemoteModel) this.second);
      GroupRequestBuilder executionState = GroupRequest.newBuilder();
      executionState.addDependency(DigitalInkRecognitionFileDependencyManager.a(modelIdentifier));
      return TaskConverter.toTask(binaryFilePath.submit(executionState.build()));
   }

   @Override
   public final String toString() {
      int functionHash = this.kind;
      switch (functionHash) {
         // Prints terms from the highest degree down and skips zero coefficients. For {1, 0, 5}
         // the loop writes x^2, skips degree 1, then appends " + 5", giving "x^2 + 5".
         case 10 -> {
            // degree * 8 is only a starting capacity; the builder grows as needed.
            StringBuilder result = new StringBuilder(this.getDegree() * 8);

            for (int degree = this.getDegree(); degree >= 0; degree--) {
               int coefficient = this.getCoefficient(degree);
               if (coefficient != 0) {
                  // A negative coefficient prints as " - " plus its absolute value, even as the
                  // first term. A positive one gets " + " only when text already precedes it.
                  if (coefficient < 0) {
                     result.append(" - ");
                     coefficient = -coefficient;
                  } else if (result.length() > 0) {
                     result.append(" + ");
                  }

                  // A coefficient of 1 is left implicit except on the constant term, so 1x^3
                  // prints as x^3 while a constant 1 prints as 1.
                  if (degree == 0 || coefficient != 1) {
                     result.append(coefficient);
                  }

                  if (degree != 0) {
                     if (degree == 1) {
                        result.append('x');
                     } else {
                        result.append("x^");
                        result.append(degree);
                     }
                  }
               }
            }

            return result.toString();
         }
         default -> {
            return super.toString();
         }
      }
   }

   // Polynomial arithmetic below works on coefficients modulo 929.
   public final FileLockHandle add(FileLockHandle other) {
      // Both operands must share a field, and a zero operand returns the other one itself. Because
      // arrays run highest degree first, the shorter array is aligned to the end of the longer
      // one. {1, 2, 3} + {5, 6} copies 1, then sums 2+5 and 3+6 to give {1, 7, 9}. Each sum is
      // reduced modulo 929, and the constructor drops leading zeros left when the top terms
      // cancel.
      if (!((ModulusField)this.first).equals((ModulusField)other.first)) {
         throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
      } else if (this.isZero()) {
         return other;
      } else if (other.isZero()) {
         return this;
      } else {
         int[] smallerCoefficients = (int[])this.second;
         int[] largerCoefficients = (int[])other.second;
         if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
         }

         int[] sumDiff = new int[largerCoefficients.length];
         int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
         System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

         for(int i = lengthDiff; i < largerCoefficients.length; ++i) {
            sumDiff[i] = (smallerCoefficients[i - lengthDiff] + largerCoefficients[i]) % 929;
         }

         return new FileLockHandle((ModulusField)this.first, sumDiff);
      }
   }

   public final FileLockHandle subtract(FileLockHandle other) {
      if (!((ModulusField)this.first).equals((ModulusField)other.first)) {
         throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
      } else {
         // Subtraction is addition of the negation; subtracting zero returns this unchanged.
         return other.isZero() ? this : this.add(other.negate());
      }
   }

   /**
    * At a = 0 only the constant term is needed, and at a = 1 only the sum of coefficients, so {2,
    * 3, 4} gives 9 at 1. Any other point uses Horner's rule from the highest coefficient down,
    * multiplying through the field and reducing each step modulo 929.
    */
   public final int evaluate(int a) {
      if (a == 0) {
         return this.getCoefficient(0);
      } else {
         int size = ((int[])this.second).length;
         int result;
         int i;
         if (a == 1) {
            result = 0;

            for(i = 0; i < size; ++i) {
               int coefficient = ((int[])this.second)[i];
               result = (result + coefficient) % 929;
            }

            return result;
         } else {
            result = ((int[])this.second)[0];

            for(i = 1; i < size; ++i) {
               result = (((ModulusField)this.first).multiply(a, result) + ((int[])this.second)[i]) % 929;
            }

            return result;
         }
      }
   }

   /**
    * Relies on the constructor having stripped leading zeros; the zero polynomial {0} reports
    * degree 0.
    */
   public final int getDegree() {
      return ((int[])this.second).length - 1;
   }

   /**
    * Only the leading entry is checked. After the constructor strips leading zeros, {0} is the one
    * array whose first entry can be 0.
    */
   public final boolean isZero() {
      return ((int[])this.second)[0] == 0;
   }

   /**
    * Degrees count from the end of the array, so for {1, 0, 5} degree 0 is 5 and degree 2 is 1. A
    * degree below 0 or above getDegree() throws ArrayIndexOutOfBoundsException.
    */
   public final int getCoefficient(int degree) {
      return ((int[])this.second)[((int[])this.second).length - 1 - degree];
   }

   /**
    * Scaling by 0 returns the field's zero polynomial, and scaling by 1 returns this itself. Any
    * other scalar multiplies each coefficient through the field.
    */
   public final FileLockHandle scale(int scalar) {
      if (scalar == 0) {
         return ((ModulusField)this.first).zero;
      } else if (scalar == 1) {
         return this;
      } else {
         int size = ((int[])this.second).length;
         int[] product = new int[size];

         for(int i = 0; i < size; ++i) {
            product[i] = ((ModulusField)this.first).multiply(((int[])this.second)[i], scalar);
         }

         return new FileLockHandle((ModulusField)this.first, product);
      }
   }

   /**
    * Schoolbook product over arrays of lengths la and lb. Entry i of one and j of the other land
    * at index i + j, because with highest-first storage their degrees (la-1-i) and (lb-1-j) add to
    * (la+lb-2)-(i+j). If either operand is zero, the field's zero is returned without multiplying.
    */
   public final FileLockHandle multiply(FileLockHandle other) {
      if (!((ModulusField)this.first).equals((ModulusField)other.first)) {
         throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
      } else if (!this.isZero() && !other.isZero()) {
         int[] aCoefficients = (int[])this.second;
         int[] bCoefficients = (int[])other.second;
         int[] product = new int[aCoefficients.length + bCoefficients.length - 1];

         for(int i = 0; i < aCoefficients.length; ++i) {
            int aCoeff = aCoefficients[i];

            for(int j = 0; j < bCoefficients.length; ++j) {
               product[i + j] = (((ModulusField)this.first).multiply(aCoeff, bCoefficients[j]) + product[i + j]) % 929;
            }
         }

         return new FileLockHandle((ModulusField)this.first, product);
      } else {
         return ((ModulusField)this.first).zero;
      }
   }

   /**
    * (929 - c) % 929 sends 0 to 0 rather than 929, so inputs in 0..928 stay in that range.
    */
   public final FileLockHandle negate() {
      int size = ((int[])this.second).length;
      int[] negation = new int[size];

      for(int i = 0; i < size; ++i) {
         negation[i] = (929 - ((int[])this.second)[i]) % 929;
      }

      return new FileLockHandle((ModulusField)this.first, negation);
   }

   /**
    * Releases the lock before closing its channel; an IOException from either is logged and
    * swallowed.
    */
   public final void release() {
      try {
         ((FileLock)this.second).release();
         ((FileChannel)this.first).close();
      } catch (IOException e) {
         Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
      }

   }

   /**
    * Looks up a key when second is a Map or JSONObject. A null second yields null, JSONObject.opt
    * returns null for a missing key, and any other type throws ClassCastException.
    */
   public final Object getValue(String bannerInfo) {
      Object propertiesType = this.second;
      if (propertiesType == null) {
         return null;
      } else if (propertiesType instanceof Map) {
         return ((Map)propertiesType).get(bannerInfo);
      } else if (propertiesType instanceof JSONObject) {
         return ((JSONObject)propertiesType).opt(bannerInfo);
      } else {
         throw new ClassCastException();
      }
   }

   /**
    * Arity 3 builds the function registry. Any other arity builds an in-memory DataOutputStream
    * (second) over a ByteArrayOutputStream (first) with 512 bytes of starting capacity.
    */
   public FileLockHandle(int arity) {
      this.kind = arity;
      if (arity != 3) {
         ByteArrayOutputStream arrayOut = new ByteArrayOutputStream(512);
         this.first = arrayOut;
         this.second = new DataOutputStream(arrayOut);
      } else {
         this.first = new HashMap();

         // ModeFunctions(1) is the fallback for names no registered group claims; it is not itself
         // put in the map.
         this.second = new ModeFunctions(1);
         // Order matters: when two groups share an id code, the later put replaces the earlier
         // entry.
         this.registerFunction(new CoreFunctions());
         this.registerFunction(new VariantFunctions(0));
         this.registerFunction(new ModeFunctions(0));
         this.registerFunction(new VariantFunctions(1));
         this.registerFunction(new AuxiliaryFunctions());
         this.registerFunction(new VariantFunctions(2));
         this.registerFunction(new ExtendedFunctions());
      }

   }

   /**
    * Kind 10 constructor; an empty array throws. The array is kept as given when it has one entry
    * or a nonzero first entry, so the caller must not change it afterwards. Otherwise leading
    * zeros are dropped: {0, 0, 3, 4} becomes {3, 4} and {0, 0} becomes {0}.
    */
   public FileLockHandle(ModulusField field, int[] coefficients) {
      this.kind = 10;
      if (coefficients.length == 0) {
         throw new IllegalArgumentException();
      } else {
         this.first = field;
         int coefficientsLength = coefficients.length;
         // Strip leading zero coefficients, keeping a single zero for the zero polynomial.
         if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;

            while(firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
               ++firstNonZero;
            }

            if (firstNonZero == coefficientsLength) {
               this.second = new int[]{0};
            } else {
               this.second = new int[coefficientsLength - firstNonZero];
               System.arraycopy(coefficients, firstNonZero, this.second, 0, ((int[])this.second).length);
            }
         } else {
            this.second = coefficients;
         }

      }
   }

   /**
    * After ScopeChecks.checkScope, a CallNode goes with its argument list to the group registered
    * under its name, or to the default group. Any other node is returned unchanged.
    */
   public final Node resolve(Scope scope, Node expr) {
      ScopeChecks.checkScope(scope);
      if (expr instanceof CallNode) {
         CallNode exec = (CallNode)expr;
         ArrayList paramList = exec.arguments;
         String typeName = exec.name;
         // Unregistered names fall back to the default function group.
         FunctionGroup targetFunction = ((Map)this.first).containsKey(typeName) ? (FunctionGroup)((Map)this.first).get(typeName) : (ModeFunctions)this.second;
         return targetFunction.invoke(typeName, scope, paramList);
      }

      return expr;
   }

   /**
    * Keys are the decimal string of each id's code, so code 12 becomes "12", which resolve
    * compares against CallNode.name. A group with no ids adds no entries.
    */
   public final void registerFunction(FunctionGroup function) {

      var aliasIterator = ((ArrayList)function.ids).iterator();

      while(aliasIterator.hasNext()) {
         FunctionId alias = (FunctionId)aliasIterator.next();
         String aliasKey = Integer.valueOf(alias.code).toString();
         ((Map)this.first).put(aliasKey, function);
      }

   }
}
