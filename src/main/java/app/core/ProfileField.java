package app.core;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * One optional text section of UserProfile (cover, work, hobbies...). Its stream form is not
 * recoverable; this writes the text and a visibility flag and reads them back in that order.
 */
public final class ProfileField implements Externalizable {
    /**
     * Empty text and visible by default; a null text would make writeUTF throw
     * NullPointerException.
     */
    String text = "";
    boolean visible = true;

    /**
     * Externalizable needs this public no-arg constructor to read the object back.
     */
    public ProfileField() {
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        // Writing and reading must keep the same order, so a new field goes at the same place in
        // both.
        out.writeUTF(text);
        out.writeBoolean(visible);
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException {
        text = in.readUTF();
        visible = in.readBoolean();
    }
}
