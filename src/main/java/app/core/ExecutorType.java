package app.core;

import java.util.concurrent.Executor;

/**
 * The executor a loop step of PhotoLoader runs its continuations on.
 */
public interface ExecutorType extends Executor {
}
