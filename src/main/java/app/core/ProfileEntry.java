package app.core;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * One friend or group in UserProfile's lists. Its stream form is not recoverable; this writes the
 * id and display name and reads them back in that order.
 */
public final class ProfileEntry implements Externalizable {
    /**
     * Fields start empty, not null, because writeUTF throws NullPointerException on null.
     */
    String id = "";
    String name = "";

    /**
     * Externalizable needs this public no-arg constructor to read the object back.
     */
    public ProfileEntry() {
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        out.writeUTF(id);
        out.writeUTF(name);
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException {
        id = in.readUTF();
        name = in.readUTF();
    }
}
