package app.core;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;
import java.util.Date;

/**
 * Helper task continuation for completing a {@link TaskCompletionSource} with the result of a {@link Task}.
 */
public final class TaskCompletionForwarder
    //////////////////////////////////////////////////////////////////////////////////////
    implements Continuation
{
/**
 * The completion source for this forwarder.
 */
private TaskCompletionSource source;

/**
 * Creates a new task forwarding helper.
 *
 * @param taskSource The completion source to forward result to.
 */
TaskCompletionForwarder(TaskCompletionSource taskSource)
    {
    super();

    source = taskSource;
    }

@SuppressWarnings("ThrowableResultOfMethodCallIgnored")
@Override
public final Object then(Task task)
    {
    if (task.isCancelled())
        {
        // Throws when the source was already finished, so a second forward fails loudly.
        if (!source.trySetCancelled())
            throw new IllegalStateException( "Cannot cancel a completed task." );
        }
    else if (task.isFaulted())
        {
        if (!source.trySetError(task.getError()))
            throw new IllegalStateException( "Cannot set the error on a completed task." );
        }
    else
        {
        if (!source.trySetResult(task.getResult()))
            throw new IllegalStateException( "Cannot set the result of a completed task." );
        }

    return null;
    }

/**
 * Leaves source null; calling then on such an instance throws a NullPointerException.
 */
public TaskCompletionForwarder()
    {
    }

/**
 * Evaluates a record against its stored metadata and reports the outcome through the callback.
 */
public static void evaluateSyncPolicy(MetadataStore metaStore, BackupRecord record, BooleanResultCallback callback)
    {
    final ItemEntry metadata = metaStore.getEntry(record.getToken());
    final Date now;

    // - check dates -

    now = new Date();
    if (metadata == null)
        {
        // With no metadata the record passes only when verified and its update time is still ahead
        // of now.
        if (!record.isVerified() || record.getUpdatedAt() == null || !record.getUpdatedAt().after( now ))
            {
            callback.onResult(false, false, false);
            return;
            }

        callback.onResult(true, false, false);
        return;
        }
    else if (metadata.getKind() != 0)
        {
        // Record created more than a week ago
        if (now.getTime() - record.getCreatedAt().getTime() > (7 * 24 * 60 * 60 * 1000))
            {
            if (record.isVerified())
                {
                callback.onResult(false, true, false);
                return;
                }
            else
                {
                callback.onResult(false, false, false);
                return;
                }
            }
        else
            {
            callback.onResult(false, false, false);
            return;
            }
        }
    else if (metadata.isPending() && now.after( record.getUpdatedAt() ))
        {
        callback.onResult(true, false, true);
        return;
        }
    else
        {
        callback.onResult(true, false, false);
        }
    }
}
