package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.u_2;

import java.io.IOException;

import options.DecodeOptions;

/**
 * Decoder from source type T to a resource of type Z wrapped in u_2. Call b before a; a may still
 * return null.
 */
public interface b_2<T, Z> {

    /**
     * Returns {@code true} if the data from the given source can be handled by this decoder.
     *
     * @param source  A representation of the original data.
     * @param options The set of options to apply to this request.
     */
    boolean b(@NonNull T source, @NonNull DecodeOptions options) throws IOException;

    /**
     * Returns a decoded resource or null if no resource could be decoded.
     *
     * @param source  A representation of the original data.
     * @param width   The requested width of the resource.
     * @param height  The requested height of the resource.
     * @param options The set of options to apply to this request.
     */
    @Nullable
    u_2<Z> a(
            @NonNull T source,
            int width,
            int height,
            @NonNull DecodeOptions options)
            throws IOException;
}
