// Stand-in for com.parse.ParseObject$40$1, an anonymous class of an older Parse SDK that
// parse-android 1.13.1 no longer has: the loop predicate (a Callable<Boolean>) that
// app.core.PhotoLoader calls.
package com.parse;

import java.util.concurrent.Callable;

public interface ParseObject$40$1 extends Callable<Boolean> {
}
