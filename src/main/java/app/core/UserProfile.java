/*
 * Serializes a user profile with Externalizable. Optional parts are written as a presence boolean
 * followed, when true, by the value. The required values (contactUri, score, displayName,
 * verified, the friend and group counts, isPublic, notify and muted) are written unconditionally.
 * readExternal consumes exactly the same sequence in the same order and sets the matching
 * has-flags as it goes. Changing the order or set of values in one method without the other
 * misaligns every value read after that point.
 */
package app.core;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public final class UserProfile implements Externalizable {
    /**
     * Each section is paired with a has-flag, and the flag alone decides whether the section is
     * written.
     */
    ProfileField cover = null, header = null, contactInfo = null, location = null, work = null,
            education = null, hobbies = null, music = null, books = null, movies = null;
    private ProfileField sports = null;
    ProfileField travel = null;
    private ProfileField food = null, pets = null, health = null, finance = null;
    private String contactUri = "";
    int score = 0;
    String displayName = "";
    private String bio = "", birthday = "";
    String email = "", phone = "", website = "";
    boolean verified = false, hasStatus, hasEmail;
    /**
     * Raw lists; writeExternal casts every element to ProfileEntry, so only ProfileEntry objects
     * may be stored in them.
     */
    ArrayList friends = new ArrayList(), groups = new ArrayList();
    private boolean isPublic = false, hasNotify, hasMuted;
    String status = "";
    private boolean hasCover, hasHeader, hasContactInfo, hasLocation, hasWork, hasEducation, hasHobbies, hasMusic, hasBooks, hasMovies, hasSports, hasTravel, hasFood, hasPets, hasHealth, hasFinance, hasContactUri, hasScore, hasDisplayName, hasBio, hasBirthday, hasPhone, hasWebsite, hasVerified, hasPublic;

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        // Each section is written as a boolean, then that field's own serialized form only when
        // the boolean is true.
        out.writeBoolean(hasCover);
        if (hasCover) cover.writeExternal(out);

        out.writeBoolean(hasHeader);
        if (hasHeader) header.writeExternal(out);

        out.writeBoolean(hasContactInfo);
        if (hasContactInfo) contactInfo.writeExternal(out);

        out.writeBoolean(hasLocation);
        if (hasLocation) location.writeExternal(out);

        out.writeBoolean(hasWork);
        if (hasWork) work.writeExternal(out);

        out.writeBoolean(hasEducation);
        if (hasEducation) education.writeExternal(out);

        out.writeBoolean(hasHobbies);
        if (hasHobbies) hobbies.writeExternal(out);

        out.writeBoolean(hasMusic);
        if (hasMusic) music.writeExternal(out);

        out.writeBoolean(hasBooks);
        if (hasBooks) books.writeExternal(out);

        out.writeBoolean(hasMovies);
        if (hasMovies) movies.writeExternal(out);

        out.writeBoolean(hasSports);
        if (hasSports) sports.writeExternal(out);

        out.writeBoolean(hasTravel);
        if (hasTravel) travel.writeExternal(out);

        out.writeBoolean(hasFood);
        if (hasFood) food.writeExternal(out);

        out.writeBoolean(hasPets);
        if (hasPets) pets.writeExternal(out);

        out.writeBoolean(hasHealth);
        if (hasHealth) health.writeExternal(out);

        out.writeBoolean(hasFinance);
        if (hasFinance) finance.writeExternal(out);

        // These three values are written with no flag, so a reader always expects them; writeUTF
        // adds a two-byte length, which limits each string to 65535 encoded bytes.
        out.writeUTF(contactUri);
        out.writeInt(score);
        out.writeUTF(displayName);

        // Optional strings follow the same pattern as the sections: a flag, then the text only if
        // it is set.
        out.writeBoolean(hasBio);
        if (hasBio) out.writeUTF(bio);

        out.writeBoolean(hasBirthday);
        if (hasBirthday) out.writeUTF(birthday);

        out.writeBoolean(hasEmail);
        if (hasEmail) out.writeUTF(email);

        out.writeBoolean(hasPhone);
        if (hasPhone) out.writeUTF(phone);

        out.writeBoolean(hasWebsite);
        if (hasWebsite) out.writeUTF(website);

        out.writeBoolean(this.verified);

        // Count-prefixed list: two friends produce writeInt(2) followed by two entries, while an
        // empty list produces only 0.
        int s = friends.size();
        out.writeInt(s);
        for (int i = 0; i < s; i++) ((ProfileEntry) friends.get(i)).writeExternal(out);

        s = groups.size();
        out.writeInt(s);
        for (int i = 0; i < s; i++) ((ProfileEntry) groups.get(i)).writeExternal(out);

        out.writeBoolean(isPublic);

        out.writeBoolean(hasStatus);
        if (hasStatus) out.writeUTF(status);

        // notify and muted are the last two values in the stream; their fields are declared at the
        // end of the class.
        out.writeBoolean(this.notify);
        out.writeBoolean(this.muted);
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException {

        // Reading mirrors writeExternal step for step: each flag read decides whether a
        // ProfileField follows, and an absent section leaves its field null and its flag false.
        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasCover = true;
            cover = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasHeader = true;
            header = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasContactInfo = true;
            contactInfo = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasLocation = true;
            location = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasWork = true;
            work = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasEducation = true;
            education = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasHobbies = true;
            hobbies = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasMusic = true;
            music = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasBooks = true;
            books = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasMovies = true;
            movies = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasSports = true;
            sports = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasTravel = true;
            travel = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasFood = true;
            food = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasPets = true;
            pets = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasHealth = true;
            health = p;
        }

        if (in.readBoolean()) {
            ProfileField p = new ProfileField();
            p.readExternal(in);
            hasFinance = true;
            finance = p;
        }

        // Unflagged values are read directly, and their has-flags are set to true.
        this.contactUri = in.readUTF();
        hasContactUri = true;

        this.score = in.readInt();
        hasScore = true;

        this.displayName = in.readUTF();
        hasDisplayName = true;

        // When a string's flag is false, the field keeps its initial empty-string value.
        if (in.readBoolean()) {
            this.bio = in.readUTF();
            hasBio = true;
        }

        if (in.readBoolean()) {
            this.birthday = in.readUTF();
            hasBirthday = true;
        }

        if (in.readBoolean()) {
            this.email = in.readUTF();
            hasEmail = true;
        }

        if (in.readBoolean()) {
            this.phone = in.readUTF();
            hasPhone = true;
        }

        if(in.readBoolean()) {
            this.website = in.readUTF();
            this.hasWebsite = true;
        }

        this.verified = in.readBoolean();
        hasVerified = true;

        // Entries are appended to the existing list, so reading into an object that already holds
        // friends adds to them rather than replacing them.
        int s = in.readInt();
        for (int i = 0; i < s; i++) {
            ProfileEntry p = new ProfileEntry();
            p.readExternal(in);
            friends.add(p);
        }

        s = in.readInt();
        for (int i = 0; i < s; i++) {
            ProfileEntry p = new ProfileEntry();
            p.readExternal(in);
            groups.add(p);
        }

        this.isPublic = in.readBoolean();
        hasPublic = true;

        if (in.readBoolean()) {
            status = in.readUTF();
            hasStatus = true;
        }

        // The last two booleans in the stream, in the same order as they were written.
        this.hasNotify = true;
        this.notify = in.readBoolean();

        this.hasMuted = true;
        this.muted = in.readBoolean();
    }

    /**
     * Declared here but serialized last, after the status field.
     */
    private boolean notify = false;
    private boolean muted = false;
}
