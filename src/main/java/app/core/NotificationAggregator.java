/*
 * Holds two separate pieces of work. The first is a Bolts continuation attached to each task of a
 * group: the tasks share one lock, one error list, one cancelled flag, one pending counter and one
 * completion source. The last task to finish settles that completion source with an error, a
 * cancellation or a null result, so pending must start at the number of tasks and each task must
 * call then once. The second is a pair of static helpers: one turns Parse notification objects
 * into NewsItem entries, and the other collects the object ids of those entries.
 */
package app.core;

import app.core.NewsItem.NewsType;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationAggregator implements Continuation<Object, Void> {

    /**
     * Guards results while tasks that finish at the same time append their errors.
     */
    private Object lock;
    /**
     * Errors gathered from faulted tasks, shared by every aggregator in the group.
     */
    private ArrayList results;
    /**
     * Set once any task in the group is cancelled and read only when the last task finishes.
     */
    private AtomicBoolean cancelled;
    /**
     * Count of tasks still running; the call that brings it to zero does the final settling.
     */
    private AtomicInteger pending;
    /**
     * Completion source for the whole group, settled at most once.
     */
    private TaskCompletionSource completion;

    NotificationAggregator(
            Object lock,
            ArrayList results,
            AtomicBoolean cancelled,
            AtomicInteger pending,
            TaskCompletionSource completion
    ) {
        this.lock = lock;
        this.results = results;
        this.cancelled = cancelled;
        this.pending = pending;
        this.completion = completion;
    }

    /**
     * Leaves every field null, so then throws NullPointerException at the first lock, flag or
     * counter it touches.
     */
    public NotificationAggregator() {
    }

    @Override
    public Void then(Task<Object> task) {
        if (task.isFaulted()) {
            // Tasks may finish on different threads, so appends are serialized on the shared lock.
            synchronized (lock) {
                results.add(task.getError());
            }
        }
        if (task.isCancelled()) {
            cancelled.set(true);
        }
        // Only the last finisher gets past this check. With three tasks, the first two calls see 2
        // and 1 and return null; the third sees 0 and settles the group.
        if (pending.decrementAndGet() == 0) {
            // Errors take priority over cancellation, and cancellation takes priority over
            // success, so a group with one faulted and one cancelled task ends faulted.
            if (results.size() != 0) {
                if (results.size() == 1) {
                    // A single error is passed through unwrapped. trySetError returns false when
                    // the source is already settled, and that case is turned into
                    // IllegalStateException.
                    if (!completion.trySetError((Exception) results.get(0))) {
                        throw new IllegalStateException("Cannot set the error on a completed task.");
                    }
                } else {
                    // Two or more errors are wrapped together. With three errors the message reads
                    // "There were 3 exceptions." and the array holds them in the order they were
                    // appended.
                    Throwable[] errors = (Throwable[]) results.toArray(new Throwable[results.size()]);
                    CompositeException compositeException =
                            new CompositeException(
                                    String.format("There were %d exceptions.", results.size()),
                                    errors
                            );
                    if (!completion.trySetError(compositeException)) {
                        throw new IllegalStateException("Cannot set the error on a completed task.");
                    }
                }
            } else if (cancelled.get()) {
                if (!completion.trySetCancelled()) {
                    throw new IllegalStateException("Cannot cancel a completed task.");
                }
            } else if (!completion.trySetResult(null)) {
                throw new IllegalStateException("Cannot set the result of a completed task.");
            }
        }
        return null;
    }

    /**
     * Builds one NewsItem per notification of a known type, in input order. Notifications of other
     * types are skipped. Any exception while reading a notification drops only that notification.
     * For the five change types, processed=true forces all three client flags to false; otherwise
     * the flags are copied from the object's own clientProcessed, clientImpact and clientVisible
     * fields.
     */
    public static ArrayList parseNotifications(boolean processed, List notifications) {
        ArrayList news = new ArrayList();
        for (ParseObject notification : (List<ParseObject>) notifications) {
            try {
                String id = notification.getObjectId();
                String displayName = (String) notification.get("triggerUserDisplayName");
                Date date = (Date) notification.get("date");
                NewsType type = null;
                String phone = null;
                String email = null;
                String note = null;
                String oldPhone = null;
                String newPhone = null;
                String oldEmail = null;
                String newEmail = null;
                String job = null;
                String newJob = null;
                String newPhotoUrl = null;
                String cityName = null;
                String countryName = null;
                String newCityName = null;
                String newCountryName = null;

                // A missing type gives null here, and the equals call then throws, so the catch
                // below skips the notification.
                String notificationType = (String) notification.get("type");
                if (notificationType.equals("newFriend")) {
                    type = NewsType.NEW_FRIEND;
                    // A failed phone read leaves phone null. A failed email read is tolerated only
                    // when phone is non-null; otherwise it is rethrown and the notification is
                    // dropped.
                    try { phone = (String) notification.get("phone"); } catch (Exception ex) {}
                    try { email = (String) notification.get("email"); } catch (Exception ex) {
                        if (phone == null) throw ex;
                    }
                    try { note = (String) notification.get("note"); } catch (Exception ex) {}

                    // New-friend items always get processed=false, impact=false, visible=true,
                    // whatever the processed argument is.
                    NewsItem item = new NewsItem(id, displayName, date, type);
                    item.setClientProcessed(false);
                    item.setClientImpact(false);
                    item.setClientVisible(true);
                    item.setPhone(phone);
                    item.setEmail(email);
                    item.setNote(note);
                    news.add(item);
                } else if (notificationType.equals("changePhone")) {
                    type = NewsType.CHANGE_PHONE;
                    // Old and new phone are read outside any try, so a failed read here drops the
                    // notification.
                    oldPhone = (String) notification.get("phone");
                    newPhone = (String) notification.get("newPhone");
                    try { note = (String) notification.get("note"); } catch (Exception ex) {}

                    NewsItem item = new NewsItem(id, displayName, date, type);
                    // When processed is true the item is hidden and marked unprocessed and without
                    // impact.
                    if (processed) {
                        item.setClientProcessed(false);
                        item.setClientImpact(false);
                        item.setClientVisible(false);
                    } else {
                        item.setClientProcessed((Boolean) notification.get("clientProcessed"));
                        item.setClientImpact((Boolean) notification.get("clientImpact"));
                        item.setClientVisible((Boolean) notification.get("clientVisible"));
                    }
                    item.setPhone(oldPhone);
                    item.setNewPhone(newPhone);
                    item.setNote(note);
                    news.add(item);
                } else if (notificationType.equals("changeEmail")) {
                    type = NewsType.CHANGE_EMAIL;
                    // Both email fields are required; only the note is optional.
                    oldEmail = (String) notification.get("email");
                    newEmail = (String) notification.get("newEmail");
                    try { note = (String) notification.get("note"); } catch (Exception ex) {}

                    NewsItem item = new NewsItem(id, displayName, date, type);
                    if (processed) {
                        item.setClientProcessed(false);
                        item.setClientImpact(false);
                        item.setClientVisible(false);
                    } else {
                        item.setClientProcessed((Boolean) notification.get("clientProcessed"));
                        item.setClientImpact((Boolean) notification.get("clientImpact"));
                        item.setClientVisible((Boolean) notification.get("clientVisible"));
                    }
                    item.setEmail(oldEmail);
                    item.setNewEmail(newEmail);
                    item.setNote(note);
                    news.add(item);
                } else if (notificationType.equals("changePhoto")) {
                    type = NewsType.CHANGE_PHOTO;
                    try { phone = (String) notification.get("phone"); } catch (Exception ex) {}
                    try { email = (String) notification.get("email"); } catch (Exception ex) {
                        if (phone == null) throw ex;
                    }
                    // The photo URL is required, so any failure getting the file or its URL drops
                    // the notification.
                    newPhotoUrl = notification.getParseFile("newPhoto").getUrl();
                    try { note = (String) notification.get("note"); } catch (Exception ex) {}

                    NewsItem item = new NewsItem(id, displayName, date, type);
                    if (processed) {
                        item.setClientProcessed(false);
                        item.setClientImpact(false);
                        item.setClientVisible(false);
                    } else {
                        item.setClientProcessed((Boolean) notification.get("clientProcessed"));
                        item.setClientImpact((Boolean) notification.get("clientImpact"));
                        item.setClientVisible((Boolean) notification.get("clientVisible"));
                    }
                    item.setPhone(phone);
                    item.setEmail(email);
                    item.setNewPhotoUrl(newPhotoUrl);
                    item.setNote(note);
                    news.add(item);
                } else if (notificationType.equals("changeJob")) {
                    type = NewsType.CHANGE_JOB;
                    // The old job is optional, but newJob is read without a guard and is required.
                    try { job = (String) notification.get("job"); } catch (Exception ex) {}
                    newJob = (String) notification.get("newJob");
                    try { phone = (String) notification.get("phone"); } catch (Exception ex) {}
                    try { email = (String) notification.get("email"); } catch (Exception ex) {
                        if (phone == null) throw ex;
                    }
                    try { note = (String) notification.get("note"); } catch (Exception ex) {}

                    NewsItem item = new NewsItem(id, displayName, date, type);
                    if (processed) {
                        item.setClientProcessed(false);
                        item.setClientImpact(false);
                        item.setClientVisible(false);
                    } else {
                        item.setClientProcessed((Boolean) notification.get("clientProcessed"));
                        item.setClientImpact((Boolean) notification.get("clientImpact"));
                        item.setClientVisible((Boolean) notification.get("clientVisible"));
                    }
                    item.setJob(job);
                    item.setNewJob(newJob);
                    item.setPhone(phone);
                    item.setEmail(email);
                    item.setNote(note);
                    news.add(item);
                } else if (notificationType.equals("changeLocation")) {
                    type = NewsType.CHANGE_LOCATION;
                    try { cityName = (String) notification.get("cityName"); } catch (Exception ex) {}
                    try { countryName = (String) notification.get("countryName"); } catch (Exception ex) {}
                    // The new city and country are required, while the old ones fall back to null
                    // on a failed read.
                    newCityName = (String) notification.get("newCityName");
                    newCountryName = (String) notification.get("newCountryName");
                    try { phone = (String) notification.get("phone"); } catch (Exception ex) {}
                    try { email = (String) notification.get("email"); } catch (Exception ex) {
                        if (phone == null) throw ex;
                    }
                    try { note = (String) notification.get("note"); } catch (Exception ex) {}

                    NewsItem item = new NewsItem(id, displayName, date, type);
                    if (processed) {
                        item.setClientProcessed(false);
                        item.setClientImpact(false);
                        item.setClientVisible(false);
                    } else {
                        item.setClientProcessed((Boolean) notification.get("clientProcessed"));
                        item.setClientImpact((Boolean) notification.get("clientImpact"));
                        item.setClientVisible((Boolean) notification.get("clientVisible"));
                    }
                    item.setCityName(cityName);
                    item.setCountryName(countryName);
                    item.setNewCityName(newCityName);
                    item.setNewCountryName(newCountryName);
                    item.setPhone(phone);
                    item.setEmail(email);
                    item.setNote(note);
                    news.add(item);
                }
            } catch (Exception ex) {
                // Do nothing, just move on to the next notification
            }
        }
        return news;
    }

    /**
     * Collects the objectIds of items of the six handled types. Items of any other type are
     * left out.
     */
    public static ArrayList extractObjectIds(ArrayList news) {
        ArrayList extracted = new ArrayList();
        // Elements are cast to NewsItem, so any other element type throws ClassCastException. Ids
        // are added in list order and duplicates are kept.
        for (NewsItem item : (ArrayList<NewsItem>) news) {
            NewsType type = item.getType();
            if (type == NewsType.NEW_FRIEND ||
                type == NewsType.CHANGE_PHONE ||
                type == NewsType.CHANGE_EMAIL ||
                type == NewsType.CHANGE_PHOTO ||
                type == NewsType.CHANGE_JOB ||
                type == NewsType.CHANGE_LOCATION
            ) {
                extracted.add(item.getObjectId());
            }
        }
        return extracted;
    }

}
