/*
 * Wraps an OkHttp ResponseBody so that reading its source reports progress to a ProgressListener
 * roughly every sixteenth of the body instead of on every read. Length and type come from the
 * wrapped body. source builds one buffered, counting source on first use and returns that same one
 * later, so byte counts accumulate across reads.
 */
package com.garremex.apps.mobile.yihua.download;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import api.ProgressListener;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;
            /**
             * 每片长度
             */
            final long step = Math.max(1L, contentLength() / 16);
            // step is one sixteenth of the content length, at least 1; an unknown length of -1
            // gives 0 from integer division, so step becomes 1 and every read that returns bytes
            // reports.
            long nextThreshold = step;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                // A report fires once the running total reaches nextThreshold, and also at end of
                // stream. Example: length 1600 gives step 100; after 250 bytes, 250 / 100 = 2
                // chunks, so it reports 250 of 1600 and moves nextThreshold to (250 / 100 + 1) *
                // 100 = 300.
                long chunks = totalBytesRead / nextThreshold;
                if (chunks >= 1 || bytesRead == -1) {
                    nextThreshold = (totalBytesRead / step + 1) * step;
                    if (listener != null) {
                        listener.onProgress(totalBytesRead, contentLength());
                    }
                }
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @NonNull
    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }



}
