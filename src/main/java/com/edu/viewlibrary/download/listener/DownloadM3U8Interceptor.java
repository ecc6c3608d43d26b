/*
 * An OkHttp interceptor lets the request go down the chain, then rebuilds the response with the
 * same status and headers but a counting body. Progress is reported only while the caller reads
 * the body, on whatever thread does the reading. A response that is never read produces no
 * callbacks.
 */
package com.edu.viewlibrary.download.listener;

import com.edu.viewlibrary.download.bean.ItemM3U8Ts;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps every response body of one segment so that reading it reports the bytes read to the
 * listener, together with the segment it belongs to.
 */
public class DownloadM3U8Interceptor implements Interceptor {

    private DownloadProgressListener listener;
    private ItemM3U8Ts info;

    public DownloadM3U8Interceptor(DownloadProgressListener listener, ItemM3U8Ts info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The body can only be wrapped after the real response exists, so the request is sent on
        // first.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener, info))
                .build();
    }

    /**
     * Forwards content type and length unchanged and changes only how bytes are read.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final DownloadProgressListener progressListener;
        private final ItemM3U8Ts info;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener, ItemM3U8Ts info) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
            this.info = info;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is built once and reused. Every read then goes through the same
            // ForwardingSource, and its running total is never reset by a later call to source().
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Counts only the bytes of this response. For a resumed segment request,
                // ProgressM3U8Subscriber.update adds the part already on disk.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read returns -1 at the end of the body, which is reported as done.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // With no listener the body is still read normally; only the reporting is
                    // skipped.
                    if (progressListener != null) {
                        // contentLength comes from the wrapped body, so it can be -1 when the
                        // server sent no length.
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1, info);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
