/*
 * Bundles several unrelated roles in one class. Each constructor fixes kind and target, and most
 * methods cast target to the type their role needs, so calling a method on an instance built for
 * another role fails with ClassCastException. Roles include releasing a latch on any task outcome,
 * copying a stream into a file through a pooled buffer, and decoding a QR symbol from a bit matrix
 * with Reed-Solomon correction. Others load string pairs from a content cursor, query emoji
 * properties through FlutterJNI, and log an event when a task finishes.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class MultiTaskHelper implements encoder.Encoder, eventstore.EventStore.Producer, flags.ValueLoader, tasks.TaskCallbacks, tasks.CompletionListener {
   // Selects which role this instance plays; set by the constructors.
   public final int kind;
   /**
    * Holds the object each role works on; its type depends on which constructor ran.
    */
   public Object target;

   public MultiTaskHelper(int kind) {
      this.kind = kind;
      // Kind 9 gets a fresh TaskSource, kind 12 a Reed-Solomon decoder over the QR code field, and
      // any other kind an empty ArrayList.
      if (kind != 9) {
         if (kind != 12) {
            this.target = new ArrayList<>();
         } else {
            this.target = new support.ReedSolomonDecoder(galois.GaloisField.QR_CODE_FIELD);
         }
      } else {
         this.target = new tasks.TaskSource();
      }
   }

   public MultiTaskHelper(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public MultiTaskHelper(String text) {
      this.kind = 15;
      this.target = text;
   }

   public MultiTaskHelper(String[] values) {
      this.kind = 13;
      // Duplicate strings collapse into one set entry.
      this.target = new HashSet(Arrays.asList(values));
   }

   public MultiTaskHelper(SharedPreferences preferences) {
      this.kind = 6;
      this.target = preferences;
   }

   public MultiTaskHelper(List values) {
      this.kind = 13;
      this.target = new HashSet(values);
   }

   public MultiTaskHelper(Context context) {
      this.kind = 0;
      // Keeps the application context rather than the context passed in.
      this.target = context.getApplicationContext();
   }

   public MultiTaskHelper() {
      this.kind = 10;
      // With a count of one, the first of onSuccess, onFailure or onCanceled releases any waiter,
      // and later countdowns change nothing.
      this.target = new CountDownLatch(1);
   }

   @Override
   public void onSuccess(Object result) {
      ((CountDownLatch)this.target).countDown();
   }

   @Override
   public boolean encode(Object data, File file, encoder.EncodeOptions options) {
      InputStream input = (InputStream)data;
      bufferpool.ArrayPool arrayPool = (bufferpool.ArrayPool)this.target;
      // Borrows a 64 KiB buffer from the pool; the finally block returns it whether the copy
      // succeeds or fails.
      byte[] buffer = (byte[])arrayPool.get(65536, byte[].class);
      boolean success = false;
      OutputStream output = null;
      try {
         output = new FileOutputStream(file);

         while(true) {
            // Copies until read returns -1, writing exactly the bytes each read filled.
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         // Closing inside the try makes a failing close count as a failed encode; the finally
         // block closes again and ignores errors.
         output.close();
         success = true;
      } catch (IOException e) {
         // Level 3 is Log.DEBUG; the failure is only logged, and the caller learns of it from the
         // false result.
         if (Log.isLoggable("StreamEncoder", 3)) {
            Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
         }
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }

         arrayPool.put(buffer);
      }

      return success;
   }

   /**
    * Completes the task of the TaskSource held in target with a null result.
    */
   public void complete() {
      ((tasks.TaskImpl)((tasks.TaskSource)this.target).task).setResult(null);
   }

   /**
    * Tries a normal read first. If that throws, the same bits are read again as a mirrored symbol.
    * If that retry fails too, the exception from the first attempt is rethrown instead of the
    * retry's.
    */
   public barcode.DecoderResult decode(barcode.BitMatrix bits, Map hints) throws decoding.FormatException, decoding.ChecksumException {
      qrcode.BitMatrixParser parser = new qrcode.BitMatrixParser(bits);
      decoding.FormatException formatError = null;
      decoding.ChecksumException checksumError = null;
      try {
         return this.decodeFromParser(parser, hints);
      } catch (decoding.FormatException e) {
         formatError = e;
      } catch (decoding.ChecksumException e) {
         checksumError = e;
      }

      // Retry once with the symbol read as mirrored.
      try {
         // Clears the cached version and format information so both are read again with mirrored
         // set; only then is the matrix itself mirrored for decoding.
         parser.remask();
         parser.version = null;
         parser.formatInfo = null;
         parser.mirrored = true;
         parser.readVersion();
         parser.readFormatInformation();
         parser.mirror();
         barcode.DecoderResult result = this.decodeFromParser(parser, hints);
         // Marks the result so callers can tell it came from the mirrored reading.
         result.metadata = new qrcode.MirrorMetadata();
         return result;
      } catch (decoding.FormatException | decoding.ChecksumException e) {
         if (formatError != null) {
            throw formatError;
         }

         throw checksumError;
      }
   }

   /**
    * Turns the parsed matrix into text in four stages: unmask the data, read codewords in zigzag
    * order while skipping function modules, de-interleave and error-correct the blocks, then parse
    * the mode segments of the corrected bits. A bad codeword count or bit stream gives
    * FormatException; an uncorrectable block gives ChecksumException.
    */
   public barcode.DecoderResult decodeFromParser(qrcode.BitMatrixParser parser, Map hints) throws decoding.FormatException, decoding.ChecksumException {
      qrcode.Version version = parser.readVersion();
      int ecLevel = parser.readFormatInformation().ecLevel;
      qrcode.FormatInfo formatInfo = parser.readFormatInformation();
      qrcode.Version parsedVersion = parser.readVersion();
      qrcode.DataMask dataMask = qrcode.DataMask.values()[formatInfo.maskIndex];
      barcode.BitMatrix bitMatrix = parser.bitMatrix;
      int dimension = bitMatrix.height;
      dataMask.unmask(bitMatrix, dimension);
      int functionDimension = parsedVersion.dimension();
      // Marks the finder, separator, format, alignment, timing and version areas so the reading
      // loop skips them; for a 21-module symbol, edge is 13 and each timing run is 4 modules long.
      barcode.BitMatrix functionPattern = new barcode.BitMatrix(functionDimension, functionDimension);
      int col = 0;
      functionPattern.setRegion(0, 0, 9, 9);
      int edge = functionDimension - 8;
      functionPattern.setRegion(edge, 0, 8, 9);
      functionPattern.setRegion(0, edge, 9, 8);
      int alignmentCount = parsedVersion.alignmentCenters.length;
      for (int x = 0; x < alignmentCount; x++) {
         int top = parsedVersion.alignmentCenters[x] - 2;
         for (int y = 0; y < alignmentCount; y++) {
            // Skips the three alignment positions that would overlap finder patterns: (0,0),
            // (0,last) and (last,0).
            if ((x != 0 || y != 0 && y != alignmentCount - 1) && (x != alignmentCount - 1 || y != 0)) {
               functionPattern.setRegion(parsedVersion.alignmentCenters[y] - 2, top, 5, 5);
            }
         }
      }

      int timingLength = functionDimension - 17;
      functionPattern.setRegion(6, 9, 1, timingLength);
      functionPattern.setRegion(9, 6, timingLength, 1);
      // Versions 7 and up carry two 6-by-3 version-information areas starting at dimension minus
      // 11.
      if (parsedVersion.number > 6) {
         functionDimension -= 11;
         functionPattern.setRegion(functionDimension, 0, 3, 6);
         functionPattern.setRegion(0, functionDimension, 6, 3);
      }

      int totalCodewords = parsedVersion.totalCodewords;
      byte[] codewords = new byte[totalCodewords];
      int column;
      int lastIndex = column = dimension - 1;
      int resultOffset = 0;
      int readingUp = 1;
      int bitsRead = 0;
      int currentByte = 0;
      // Walk the symbol in two-column strips, alternating up and down.
      while (column > 0) {
         // Column 6 is the vertical timing line, so strips left of it start one column further
         // left.
         if (column == 6) {
            column--;
         }

         int count = 0;
         while (count < dimension) {
            int row;
            if (readingUp != 0) {
               row = lastIndex - count;
            } else {
               row = count;
            }

            for (; col < 2; col++) {
               int x = column - col;
               if (!functionPattern.isSet(x, row)) {
                  bitsRead++;
                  // Bits pack most significant first, and every eighth bit completes a codeword.
                  currentByte <<= 1;
                  if (parser.bitMatrix.isSet(x, row)) {
                     currentByte |= 1;
                  }

                  if (bitsRead == 8) {
                     codewords[resultOffset] = (byte)currentByte;
                     resultOffset++;
                     bitsRead = 0;
                     currentByte = 0;
                  }
               }
            }

            count++;
            col = 0;
         }

         readingUp ^= 1;
         column -= 2;
         col = 0;
      }

      // Getting fewer codewords than the version expects means the matrix is malformed.
      if (resultOffset != parsedVersion.totalCodewords) {
         throw decoding.FormatException.instance();
      }

      // This check sits outside the try below, so it surfaces as IllegalArgumentException rather
      // than FormatException.
      if (totalCodewords != version.totalCodewords) {
         throw new IllegalArgumentException();
      }

      qrcode.Version.BlockSet blockSet = version.blocksByLevel[enums.EnumOrdinals.ordinal(ecLevel)];
      qrcode.Version.BlockGroup[] groups = blockSet.groups;
      int totalBlocks = 0;
      for (qrcode.Version.BlockGroup group : groups) {
         totalBlocks += group.count;
      }

      // Each block holds ecCodewordsPerBlock plus its group's data count. Block 0 fixes the
      // shorter length, and the backward scan finds where the longer blocks begin.
      qrcode.DataBlock[] dataBlocks = new qrcode.DataBlock[totalBlocks];
      int numResultBlocks = 0;
      for (qrcode.Version.BlockGroup group : groups) {
         int k = 0;
         while (k < group.count) {
            int numDataCodewords = group.dataCodewords;
            int numBlockCodewords = blockSet.ecCodewordsPerBlock + numDataCodewords;
            dataBlocks[numResultBlocks] = new qrcode.DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            k++;
            numResultBlocks++;
         }
      }

      int shorterBlocksTotalCodewords = dataBlocks[0].codewords.length;
      int lastShorter;
      for (lastShorter = totalBlocks - 1; lastShorter >= 0 && dataBlocks[lastShorter].codewords.length != shorterBlocksTotalCodewords; lastShorter--) {
      }

      int longerBlocksStartAt = lastShorter + 1;
      int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - blockSet.ecCodewordsPerBlock;
      int rawCodewordsOffset = 0;
      // Raw codewords are interleaved in three passes. First come the shared data positions,
      // round-robin over all blocks, then one extra data codeword for each longer block. Last come
      // the error-correction codewords, which longer blocks store one slot further on. Example:
      // for blocks with 4 and 5 data codewords and 2 EC each, raw 0-7 fill data positions 0-3, raw
      // 8 is block 1's fifth codeword, and raw 9-12 alternate for EC.
      for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
         int j = 0;
         while (j < numResultBlocks) {
            dataBlocks[j].codewords[i] = codewords[rawCodewordsOffset];
            j++;
            rawCodewordsOffset++;
         }
      }

      int longerIndex = longerBlocksStartAt;
      while (longerIndex < numResultBlocks) {
         dataBlocks[longerIndex].codewords[shorterBlocksNumDataCodewords] = codewords[rawCodewordsOffset];
         longerIndex++;
         rawCodewordsOffset++;
      }

      boolean fnc1InEffect = false;
      // maxLength is the length of block 0, the shorter block; longer blocks reach their extra
      // slot through the plus-one offset.
      int maxLength = dataBlocks[0].codewords.length;
      for (; shorterBlocksNumDataCodewords < maxLength; shorterBlocksNumDataCodewords++) {
         int j = 0;
         while (j < numResultBlocks) {
            int offset = j < longerBlocksStartAt ? shorterBlocksNumDataCodewords : shorterBlocksNumDataCodewords + 1;
            dataBlocks[j].codewords[offset] = codewords[rawCodewordsOffset];
            j++;
            rawCodewordsOffset++;
         }
      }

      int totalBytes = 0;
      for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
         totalBytes += dataBlocks[blockIndex].numDataCodewords;
      }

      byte[] resultBytes = new byte[totalBytes];
      int resultBytesOffset = 0;
      for (int blockIndex = 0; blockIndex < totalBlocks; blockIndex++) {
         qrcode.DataBlock dataBlock = dataBlocks[blockIndex];
         byte[] codewordBytes = dataBlock.codewords;
         int numDataCodewords = dataBlock.numDataCodewords;
         int numCodewords = codewordBytes.length;
         int[] codewordInts = new int[numCodewords];
         for (int index = 0; index < numCodewords; index++) {
            codewordInts[index] = codewordBytes[index] & 0xff;
         }

         int index;
         // Decoding works on codewordInts, whose first numDataCodewords values are then copied
         // back into the block; an uncorrectable block becomes ChecksumException.
         try {
            ((support.ReedSolomonDecoder)this.target).decode(codewordInts, codewordBytes.length - numDataCodewords);
            index = 0;
         } catch (galois.ReedSolomonException e) {
            throw decoding.ChecksumException.instance();
         }

         for (; index < numDataCodewords; index++) {
            codewordBytes[index] = (byte)codewordInts[index];
         }

         // Only data codewords reach resultBytes, concatenated block by block.
         int copied = 0;
         while (copied < numDataCodewords) {
            resultBytes[resultBytesOffset] = codewordBytes[copied];
            copied++;
            resultBytesOffset++;
         }
      }

      char[] alphanumericChars = qrcode.BitStreamParser.ALPHANUMERIC_CHARS;
      qrcode.Mode terminator = qrcode.Mode.TERMINATOR;
      barcode.BitSource bits = new barcode.BitSource(resultBytes);
      StringBuilder builder = new StringBuilder(50);
      ArrayList byteSegments = new ArrayList<>(1);
      int symbolSequence = -1;
      int parityData = -1;
      barcode.CharacterSetEci currentCharacterSet = null;
      try {
         qrcode.Mode mode;
         do {
            // With fewer than 4 bits left, parsing stops as if a terminator were read.
            if (bits.available() >= 4) {
               int modeBits = bits.readBits(4);
               switch (modeBits) {
                  case 0:
                     mode = terminator;
                     break;
                  case 1:
                     mode = qrcode.Mode.NUMERIC;
                     break;
                  case 2:
                     mode = qrcode.Mode.ALPHANUMERIC;
                     break;
                  case 3:
                     mode = qrcode.Mode.STRUCTURED_APPEND;
                     break;
                  case 4:
                     mode = qrcode.Mode.BYTE;
                     break;
                  case 5:
                     mode = qrcode.Mode.FNC1_FIRST_POSITION;
                     break;
                  case 7:
                     mode = qrcode.Mode.ECI;
                     break;
                  case 8:
                     mode = qrcode.Mode.KANJI;
                     break;
                  case 9:
                     mode = qrcode.Mode.FNC1_SECOND_POSITION;
                     break;
                  case 13:
                     mode = qrcode.Mode.HANZI;
                     break;
                  default:
                     // An unknown 4-bit mode indicator reaches the catch below and becomes
                     // FormatException.
                     throw new IllegalArgumentException();
               }
            } else {
               mode = terminator;
            }

            switch (mode.ordinal()) {
               case 0:
                  break;
               case 3:
                  // Structured append needs 16 bits: an 8-bit sequence field followed by an 8-bit
                  // parity field.
                  if (bits.available() < 16) {
                     throw decoding.FormatException.instance();
                  }

                  symbolSequence = bits.readBits(8);
                  parityData = bits.readBits(8);
                  break;
               case 5: {
                  int firstByte = bits.readBits(8);
                  int eciValue;
                  // ECI values take 1, 2 or 3 bytes, marked by leading bits 0, 10 or 110; for
                  // example, 0x81 followed by 0x23 gives (1 << 8) | 0x23 = 291.
                  if ((firstByte & 0x80) == 0) {
                     eciValue = firstByte & 0x7f;
                  } else if ((firstByte & 0xc0) == 128) {
                     eciValue = (firstByte & 0x3f) << 8 | bits.readBits(8);
                  } else {
                     if ((firstByte & 0xe0) != 192) {
                        throw decoding.FormatException.instance();
                     }

                     eciValue = (firstByte & 0x1f) << 16 | bits.readBits(16);
                  }

                  currentCharacterSet = barcode.CharacterSetEci.forValue(eciValue);
                  if (currentCharacterSet == null) {
                     throw decoding.FormatException.instance();
                  }
                  break;
               }
               case 7:
               case 8:
                  // Both FNC1 modes set a flag that changes how later alphanumeric segments
                  // decode.
                  fnc1InEffect = true;
                  break;
               case 9: {
                  int subset = bits.readBits(4);
                  int countHanzi = bits.readBits(mode.characterCountBits(version));
                  // Characters are decoded only for subset 1.
                  if (subset == 1) {
                     qrcode.BitStreamParser.decodeHanzi(bits, builder, countHanzi);
                  }
                  break;
               }
               default: {
                  // The remaining modes read a character count whose bit width depends on the mode
                  // and version, then decode that many characters.
                  int count = bits.readBits(mode.characterCountBits(version));
                  switch (mode.ordinal()) {
                     case 1:
                        qrcode.BitStreamParser.decodeNumeric(bits, builder, count);
                        break;
                     case 2:
                        qrcode.BitStreamParser.decodeAlphanumeric(bits, builder, count, fnc1InEffect);
                        break;
                     case 4:
                        qrcode.BitStreamParser.decodeBytes(bits, builder, count, currentCharacterSet, byteSegments, hints);
                        break;
                     case 6:
                        qrcode.BitStreamParser.decodeKanji(bits, builder, count);
                        break;
                     default:
                        throw decoding.FormatException.instance();
                  }
               }
            }
         } while (mode != terminator);
      } catch (IllegalArgumentException e) {
         // Any IllegalArgumentException raised while reading bits or choosing a mode is reported
         // as FormatException.
         throw decoding.FormatException.instance();
      }

      // Byte segments are null when none were collected, and symbolSequence and parityData stay -1
      // when there is no structured-append header.
      return new barcode.DecoderResult(resultBytes, builder.toString(), byteSegments.isEmpty() ? null : byteSegments,
            androidx.appcompat.widget.u0_2.f(ecLevel), symbolSequence, parityData);
   }

   @Override
   public void onCanceled() {
      ((CountDownLatch)this.target).countDown();
   }

   /**
    * Loads the query's rows into a map, with column 0 as key and column 1 as value. A null cursor
    * or zero rows gives an empty map, and the finally block closes the cursor.
    */
   @Override
   public Object load() {
      flags.ContentCache cache = (flags.ContentCache)this.target;
      Cursor cursor = cache.resolver.query(cache.uri, flags.ContentCache.PROJECTION, null, null, null);
      if (cursor == null) {
         return Collections.emptyMap();
      } else {
         try {
            int count = cursor.getCount();
            if (count != 0) {
               Object map;
               if (count <= 256) {
                  map = new collection.SmallArrayMap(count);
               } else {
                  // A load factor of 1.0 lets count entries fit without a resize: 300 rows get
                  // capacity 512.
                  map = new HashMap(count, 1.0F);
               }

               while(cursor.moveToNext()) {
                  ((Map)map).put(cursor.getString(0), cursor.getString(1));
               }

               return (Map)map;
            }
         } finally {
            cursor.close();
         }

         return Collections.emptyMap();
      }
   }

   /**
    * Starts a transaction on the database in target and returns null; this method does not end the
    * transaction.
    */
   @Override
   public Object produce() {
      SQLiteDatabase database = (SQLiteDatabase)this.target;
      transport.Encoding encoding = eventstore.EventStore.DEFAULT_ENCODING;
      database.beginTransaction();
      return null;
   }

   /**
    * The emoji checks delegate to native code through the FlutterJNI held in target.
    */
   public boolean isEmoji(int codePoint) {
      return ((FlutterJNI)this.target).nativeFlutterTextUtilsIsEmoji(codePoint);
   }

   public boolean isEmojiModifier(int codePoint) {
      return ((FlutterJNI)this.target).nativeFlutterTextUtilsIsEmojiModifier(codePoint);
   }

   // Digits, '#' and '*'.
   public boolean isKeycapBase(int codePoint) {
      return 48 <= codePoint && codePoint <= 57 || codePoint == 35 || codePoint == 42;
   }

   public boolean isRegionalIndicator(int codePoint) {
      return ((FlutterJNI)this.target).nativeFlutterTextUtilsIsRegionalIndicator(codePoint);
   }

   public boolean isVariationSelector(int codePoint) {
      return ((FlutterJNI)this.target).nativeFlutterTextUtilsIsVariationSelector(codePoint);
   }

   /**
    * Builds a PreferenceSnapshot from all current entries of the SharedPreferences in target.
    */
   public PreferenceSnapshot snapshot() {
      return PreferenceSnapshot.of(((SharedPreferences)this.target).getAll());
   }

   @Override
   public void onComplete(tasks.Task task) {
      scanner.ScannerClient client = (scanner.ScannerClient)this.target;
      // The task's result must be a Boolean; unboxing fails when the result is null.
      boolean enabled = ((Boolean)task.getResult()).booleanValue();
      telemetry.EventLogger logger = client.logger;
      telemetry.LogEvent event = new telemetry.LogEvent();
      // The event's options record a custom source and the enabled flag. The LogTask goes to the
      // background executor instead of running here.
      builders.OptionsBuilder builder = new builders.OptionsBuilder(6, null);
      builder.source = telemetry.EventSource.CUSTOM;
      builder.enabled = enabled;
      event.options = new telemetry.EventOptions(builder);
      androidx.appcompat.widget.m_2 callback = new androidx.appcompat.widget.m_2(event);
      String label = logger.getLabel();
      Object holder = support.ExecutorHolder.DEFAULT;
      support.BackgroundExecutor.INSTANCE.execute(new telemetry.LogTask(logger, callback, label));
   }

   @Override
   public void onFailure(Exception error) {
      ((CountDownLatch)this.target).countDown();
   }

   @Override
   public String toString() {
      // Only kind 15, built from a String, prints that string; other kinds use Object.toString.
      switch(this.kind) {
      case 15:
         return (String)this.target;
      default:
         return super.toString();
      }
   }
}
