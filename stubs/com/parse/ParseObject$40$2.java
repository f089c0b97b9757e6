// Stand-in for com.parse.ParseObject$40$2, an anonymous class of an older Parse SDK that
// parse-android 1.13.1 no longer has: the loop body (a bolts Continuation) that
// app.core.PhotoLoader chains.
package com.parse;

import bolts.Continuation;
import bolts.Task;

public interface ParseObject$40$2 extends Continuation<Void, Task<Void>> {
}
