/*
 * Gives key events a modifier check and key tracking that work on every API level, through an
 * implementation chosen at class load. The base version normalizes the meta state itself and skips
 * tracking. From Honeycomb on, modifier checks and tracking go to native helpers.
 */
package app.core;

import android.os.Build;
import android.view.KeyEvent;

public class KeyEventCompat {
    static interface KeyEventCompatImpl {
        boolean hasNoModifiers(int metaState);
        void startTracking(KeyEvent event);
    }

    static class KeyEventCompatBase implements KeyEventCompatImpl {
        /**
         * Adds the generic shift or alt bit when either side's bit is set, then keeps only the
         * bits in mask 0xf7. For example, a state with only left alt set also gains META_ALT_ON
         * before masking.
         */
        public int normalizeMetaState(int metaState) {
            if ((metaState & (KeyEvent.META_SHIFT_LEFT_ON
                    | KeyEvent.META_SHIFT_RIGHT_ON)) != 0) {
                metaState |= KeyEvent.META_SHIFT_ON;
            }

            if ((metaState & (KeyEvent.META_ALT_LEFT_ON
                    | KeyEvent.META_ALT_RIGHT_ON)) != 0) {
                metaState |= KeyEvent.META_ALT_ON;
            }

            return metaState & 0xf7;
        }

        @Override
        public boolean hasNoModifiers(final int metaState) {
            // Repeating the mask changes nothing after normalizeMetaState; only a zero result
            // counts as no modifiers.
            return (normalizeMetaState(metaState) & 0xf7) == 0;
        }

        @Override
        public void startTracking(KeyEvent event) {
            // empty
        }
    }

    static class KeyEventCompatHoneycomb extends KeyEventCompatBase {
        @Override
        public void startTracking(KeyEvent event) {
            KeyEventNative.startTracking(event);
        }
    }

    static class KeyEventCompatApi11 extends KeyEventCompatHoneycomb {
        @Override
        public int normalizeMetaState(final int metaState) {
            return KeyEventMeta.normalizeMetaState(metaState);
        }

        @Override
        public boolean hasNoModifiers(final int metaState) {
            return KeyEventMeta.hasNoModifiers(metaState);
        }
    }

    static KeyEventCompatImpl impl;

    static {
        // Only KeyEventCompatApi11 or KeyEventCompatBase is ever chosen; the Honeycomb class is
        // used only as the parent of the Api11 class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new KeyEventCompatApi11();
        } else {
            impl = new KeyEventCompatBase();
        }
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return impl.hasNoModifiers(event.getMetaState());
    }

    public static void startTracking(KeyEvent event) {
        impl.startTracking(event);
    }
}
