/*
 * Finds an image's orientation or type by trying a list of header parsers in order and taking the
 * first answer that is not the not-found value. Public entry points turn three kinds of input (a
 * rewindable file descriptor, an input stream and a byte buffer) into a one-method callback. The
 * private loops c and g run that callback once per parser. The stream and descriptor callbacks put
 * their input back after each parser, by reset to the mark or by calling rewindAndGet again, so
 * every parser reads from the same start.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.v_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ByteArrayPool;

public final class a_2 {

  /**
   * Returns the orientation of the media, or -1 if the orientation can't be obtained.
   *
   * @throws IOException if reading or rewinding the file descriptor fails.
   */
  @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
  public static int a(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder imageReader,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    // Each parser gets its own stream, opened on the descriptor that rewindAndGet returns. The
    // finally block closes that stream and ignores close errors, so they cannot replace the
    // parser's result or exception. It then calls rewindAndGet again for the next parser and for
    // the caller.
    return c(
        parsers,
        new f_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;
            try {
              is = new v_2(new FileInputStream(imageReader.rewindAndGet().getFileDescriptor()),
                      byteArrayPool);
              return parser.getOrientation(is,
                      byteArrayPool);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                  // Ignored.
                }
              }
              imageReader.rewindAndGet();
            }
          }
        });
  }



  /**
   * Returns the orientation of the media, or -1 if the orientation can't be obtained.
   *
   * @throws IOException if we try and fail to rewind the given InputStream.
   */
  public static int b(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    // A null stream returns -1 at once, and no parser is consulted.
    if (is == null) {
      return -1;
    }

    InputStream toUse = is;
    // When the stream reports no mark support it is wrapped in v_2 with the pool. The mark and
    // reset calls below then act on the wrapper, and the caller's stream is read through it.
    if (!is.markSupported()) {
      toUse = new v_2(is, byteArrayPool);
    }

    // The read limit is 5 * 1024 * 1024 = 5,242,880 bytes. Under the InputStream contract, a reset
    // after reading past that limit may fail, and the failure surfaces as the declared
    // IOException.
    toUse.mark(5 * 1024 * 1024);
    final InputStream toUseFinal = toUse;
    return c(
        parsers,
        new f_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(toUseFinal,
                      byteArrayPool);
            } finally {
              // Resetting in finally returns to the mark even when a parser throws, so each parser
              // starts at the same byte.
              toUseFinal.reset();
            }
          }
        });
  }

  /**
   * Returns the first result other than -1 in list order, so earlier parsers take priority. For
   * example, if the parsers return -1 and then 6, the result is 6 and later parsers are never
   * called. An empty list gives -1, and an IOException from any parser ends the loop and
   * propagates.
   */
  private static int c(
      @NonNull List<ImageHeaderParser> parsers, f_2 parser) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser currentParser = parsers.get(i);
      int result = parser.a(currentParser);
      if (result != -1) {
        return result;
      }
    }
    return -1;
  }

  @NonNull
  @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
  public static ImageType d(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder imageReader,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    // Uses the same open, close and rewind sequence per parser as the orientation lookup on a
    // descriptor, but asks each parser for the type.
    return g(
        parsers,
        new g_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;
            try {
              is = new v_2(new FileInputStream(
                      imageReader.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getType(is);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                  // Ignored.
                }
              }
              imageReader.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the type of the image being read, or {@link
   * com.bumptech.glide.load.ImageHeaderParser.ImageType#UNKNOWN} if the type can not be determined.
   *
   * @throws IOException if we try and fail to rewind the given InputStream.
   */
  @NonNull
  public static ImageType e(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    // A null stream yields UNKNOWN at once, and no parser is consulted.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    InputStream toUse = is;
    if (!is.markSupported()) {
      toUse = new v_2(is, byteArrayPool);
    }

    // Uses the same wrapping, the same 5,242,880-byte mark and the same reset after each parser as
    // the stream orientation lookup.
    toUse.mark(5 * 1024 * 1024);
    final InputStream toUseFinal = toUse;
    return g(
        parsers,
        new g_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(toUseFinal);
            } finally {
              toUseFinal.reset();
            }
          }
        });
  }

  /**
   * Returns the type of the image being read, or {@link
   * com.bumptech.glide.load.ImageHeaderParser.ImageType#UNKNOWN} if the type can not be determined.
   */
  @NonNull
  public static ImageType f(
      @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer)
      throws IOException {
    if (buffer == null) {
      return ImageType.UNKNOWN;
    }

    return g(
        parsers,
        new g_2() {
          @Override
          public ImageType a(ImageHeaderParser parser) throws IOException {
            // Unlike the stream paths, nothing is reset between parsers; each one receives the
            // same buffer object.
            return parser.getType(buffer);
          }
        });
  }

  /**
   * Returns the first type other than UNKNOWN in list order. An empty list, or a list where every
   * parser answers UNKNOWN, gives UNKNOWN.
   */
  @NonNull
  private static ImageType g(
      @NonNull List<ImageHeaderParser> parsers, g_2 parser) throws IOException {
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser currentParser = parsers.get(i);
      ImageType result = parser.a(currentParser);
      if (result != ImageType.UNKNOWN) {
        return result;
      }
    }

    return ImageType.UNKNOWN;
  }

  /**
   * Callback that runs one parser against input the caller has prepared; a result of -1 makes c
   * move on to the next parser.
   */
  private interface f_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Type counterpart of f_2; an UNKNOWN result makes g move on to the next parser.
   */
  private interface g_2 {
    ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
