/*
 * Sends an input stream as an HTTP entity body while reporting progress. writeTo copies the stream
 * in 8192-byte chunks and passes each chunk size to tickProgress. tickProgress calls the
 * registered listener at most once a second or once enough bytes have built up, and once more when
 * the copy ends. Calling stop from another thread makes the next loop pass throw
 * TransferCancelException.
 */
package com.zalvono.lib.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.BasicHttpEntity;

public class NotifierHttpPutEntity extends BasicHttpEntity {
    //
    // private members
    //
    private static final int BUFFER_SIZE = 8192;
    /**
     * Written by stop() on another thread and read by the copy loop, hence volatile.
     */
    private volatile boolean stop = false;
    private long mIncrement = 0;
    private long mSentSize = 0;
    /**
     * Bytes counted since the last listener call; reset on each tick and compared against
     * mIncrement.
     */
    private long mBufferedTickSize = 0;
    private long mLastTickTime = 0;
    private ProgressUpdateListener mOnProgressUpdate = null;
    private String mFilename;

    public NotifierHttpPutEntity(
            final InputStream in,
            final String filename,
            final long increment) {
        super();
        setContent(in);
        mIncrement = increment;
        mFilename = filename;
    }

    //
    // public methods
    //
    public void setOnProgressUpdate(final ProgressUpdateListener progressUpdateListener) {
        mOnProgressUpdate = progressUpdateListener;
    }

    public void stop() {
        stop = true;
    }

    private boolean tickProgress(final long increaseSize) {
        boolean isTickOccur = false;
        long now = System.currentTimeMillis();

        // A negative size marks the end of writeTo and adds nothing to the counters.
        if (0 < increaseSize) {
            mSentSize += increaseSize;
            mBufferedTickSize += increaseSize;
        }

        // If it's been more than one second since a progress update
        if (1000 < (now - mLastTickTime)) {
            isTickOccur = true;
        }
        // If bufferedTickSize is more than threshold
        else if (mIncrement < mBufferedTickSize) {
            isTickOccur = true;
        }
        // writeTo() (i.e. increaseSize == -1) is finished
        else if (0 > increaseSize) {
            isTickOccur = true;
        }

        // Example with mIncrement 10000: the first chunk ticks because mLastTickTime starts at
        // zero. A second 8192-byte chunk within a second leaves 8192 buffered, so there is no
        // tick. A third makes 16384, above 10000, so the listener gets mSentSize and the buffer
        // resets. Comparisons are strict, so exactly 1000 ms or exactly mIncrement bytes does not
        // tick.
        if (isTickOccur) {
            mLastTickTime = now;
            mBufferedTickSize = 0;
            if (null != mOnProgressUpdate)
                mOnProgressUpdate.onProgressUpdate(mSentSize, mFilename);
        }

        return isTickOccur;
    }

    @Override
    public void writeTo(final OutputStream os) throws IOException, TransferCancelException {
        if (os == null) {
            throw new IllegalArgumentException("Output stream can not be null");
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream instream = getContent();
        int l;

        while ((l = instream.read(buffer)) != -1) {
            // If the transfer was stopped, throw exception.
            if (stop) {
                throw new TransferCancelException("File Transferring interrupted");
            }

            // write buffer to output stream and count current progress to update progress
            os.write(buffer, 0, l);
            tickProgress(l);
        }

        // The -1 call forces a tick so the listener sees the final total.
        tickProgress(-1);
    }

}
