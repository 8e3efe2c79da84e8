/*
 * Wraps a stream so that skip keeps going until n bytes are skipped or the stream ends, rather
 * than stopping at the first short skip of the underlying stream.
 */
package com.evbelia.simplegps;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream{
	  public FlushedInputStream(InputStream inputStream) {
	    super(inputStream);
	  }
	 
	  @Override
	  public long skip(long n) throws IOException {
	    long totalBytesSkipped = 0L;
	    while (totalBytesSkipped < n) {
	      long bytesSkipped = in.skip(n - totalBytesSkipped);
	      // A zero skip need not mean end of stream, so one byte is read to tell: -1 ends the
	      // loop, otherwise it counts as one skipped byte.
	      if (bytesSkipped == 0L) {
	          int b = read();
	          if (b < 0) {
	            break;  // we reached EOF
	          } else {
	            bytesSkipped = 1; // we read one byte
	          }
	      }
	        totalBytesSkipped += bytesSkipped;
	    }
	    return totalBytesSkipped;
	  }
}
